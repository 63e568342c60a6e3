/*
 * Plays the bundled story video and ends with RESULT_OK when playback completes or on any touch.
 * Volume keys are routed to the music stream.
 */
package com.zenvonia.cheesetower;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.zenvonia.cheesetower.other.GamePreference;

public class VideoActivity extends Activity {
	private VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.videoview);
		// Set when playback starts, not when it ends, so it stays true even if the video is
		// skipped.
		GamePreference.bPlayVideoEnd = true;
		videoView = findViewById(R.id.id_myvideo);
		
		videoView.setVideoURI(Uri.parse("android.resource://com.zenvonia.cheesetower/raw/story"));
		
		videoView.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				videoFinish();
		    	// One touch finishes the activity right away, which skips the rest of the video.
		    	return false;
			}
		});
		
		 videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		        @Override
		        public void onCompletion(MediaPlayer mp)
		        {
		        	videoFinish();
		        }
		        });
		videoView.start();
	}
	
	private void videoFinish(){
		setResult(RESULT_OK);
    	finish();
	}

}
