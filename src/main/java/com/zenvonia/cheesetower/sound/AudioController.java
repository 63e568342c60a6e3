package com.zenvonia.cheesetower.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;

/**
 * Plays res/raw files: music by name (one stream, a new playMusic replaces the old one) and
 * effects by number from raw/sound + number, one player per number so stopSound can stop it.
 */
public class AudioController {
	private static AudioController instance = null;

	private Context mContext;
	private MediaPlayer music;
	private SparseArray<MediaPlayer> sounds = new SparseArray<MediaPlayer>();

	private AudioController(Context context) {
		mContext = context.getApplicationContext();
	}

	public static AudioController getInstance(Context context) {
		if (instance == null) {
			instance = new AudioController(context);
		}
		return instance;
	}

	// MediaPlayer.create gives null when the file cannot be played, and then nothing plays.
	private MediaPlayer start(String name, boolean loop) {
		int resId = mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
		MediaPlayer player = MediaPlayer.create(mContext, resId);
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}
		return player;
	}

	public void playMusic(String name, boolean loop) {
		stopMusic();
		music = start(name, loop);
	}

	public void pauseMusic() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public void resumeMusic() {
		if (music != null && !music.isPlaying()) {
			music.start();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	public void playSound(int id, boolean loop) {
		stopSound(id);
		sounds.put(id, start("sound" + id, loop));
	}

	public void stopSound(int id) {
		MediaPlayer player = sounds.get(id);
		if (player != null) {
			player.release();
			sounds.remove(id);
		}
	}
}
