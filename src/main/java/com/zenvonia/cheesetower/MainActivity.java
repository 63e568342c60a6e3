/*
 * Runs the whole game as a single activity. Once the logic thread is ready it inflates the
 * main-menu and game UI trees and their trailer (animation) sets. After that it animates the
 * focused menu panel in update and sends every release of a registered button through
 * onButtonTouchUp to onChooseLevel and then onCommand. Screen changes go through playTrailer,
 * which starts a trailer or queues it in pendingTrailer/pendingTrailerSet. onTrailerEnd clears the
 * per-button press guards, reacts to specific trailer ids and starts the next queued trailer. The
 * static playNum holds the chosen level as a 0-based index over 100 levels in four stages of 25,
 * and focusedView names the panel that owns input for both per-frame animation and back-key
 * handling.
 */
package com.zenvonia.cheesetower;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenvonia.cheesetower.level.LevelManager;
import com.zenvonia.cheesetower.other.GamePreference;
import com.zenvonia.cheesetower.sound.AudioController;
import com.zenvonia.cheesetower.sound.SoundTrigger;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.InputManager;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.ui.trailer.TrailerController;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.MotionHelper;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

/**
 * Serves as the factory for the custom TvPanel view and Sound trailer controllers, the key
 * handler, and the touch handler for every fixed menu and game button and for each generated level
 * button.
 */
public class MainActivity extends GameActivity implements TrailerInflater.Factory,
		InputManager.IKeydownHandler, UIInflater.Factory, Button.IButtonTouchEventHandler {

	private int tmpi = 0;
	private boolean bWindowFocus = false;
	/**
	 * Message codes handled by mHandler. onCommand and onChooseLevel post these instead of opening
	 * a dialog or activity themselves.
	 */
	private final int RESETGAME_DIALOG = 101;
	private final int PLAY_VIDEOVIEW = 102;
	private final int RATEGAME = 103;
	
	/**
	 * The Handler is built while the activity is constructed, so it is bound to the main thread's
	 * looper and handleMessage runs there. This is what lets game callbacks ask for an
	 * AlertDialog, startActivityForResult or startActivity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage (Message msg) {

			if (msg.what == RESETGAME_DIALOG){
				showResetGameDialog();
			}  else if (msg.what == PLAY_VIDEOVIEW){
				Intent intent = new Intent(MainActivity.this, VideoActivity.class);
				// The result comes back to onActivityResult under requestCode. A RESULT_OK there
				// starts the first level's game scene.
				startActivityForResult(intent, requestCode);
			} else if (msg.what == RATEGAME) {
				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
					    final String BASE_URL ="market://details?id=";
					    String referrer = BASE_URL +  getPackageName();
					    intent.setData(Uri.parse(referrer));
					    try{
					    	startActivity(intent);
					    } catch (Exception e) {
					    	Toast toast = Toast.makeText(MainActivity.this.getBaseContext(), "Market Not Work", Toast.LENGTH_LONG);
					    	toast.show();
					    }
					}
				});
			}
		}
	};
	
	/**
	 * Request code for the video activity. onActivityResult compares against it so that any other
	 * result is ignored.
	 */
	private final int requestCode = 2012;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the hardware volume keys change the music stream that AudioController plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindowManager().getDefaultDisplay();
		// Key events from the engine's input manager are delivered to onKeyEvent.
		input_manager.setKeyHandler(this);
		createGLSurfaceView(true);
		// A static field, so every instance shares it and each onCreate replaces it.
		mLevelManager = new LevelManager(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {  
        
		// Only the video started for level index 0 is handled here. RESULT_OK switches to the game
		// scene; any other result code leaves the menu where it was.
		if (requestCode == this.requestCode) {  
			
			switch (resultCode) {  
            case android.app.Activity.RESULT_OK:
            	switchToMyScene();
                break;
            default:  
                break;  
            }  
			
        }
		
		
    }
	
	public static LevelManager mLevelManager;
	
	LayoutParams lptower;
	LayoutParams lpmouse;
	LayoutParams lpcheese;
	LayoutParams lpshadow;
	LayoutParams lpselectshadow;
	LayoutParams lpchoose1shadow;
	LayoutParams lpchoose2shadow;
	LayoutParams lpchoose3shadow;
	LayoutParams lpchoose4shadow;
	LayoutParams lpplay;
	LayoutParams lpoptions;
	LayoutParams lphelp;
	
	/**
	 * Loading screen reused on every entry into a level. It is null until onLogicThreadReady
	 * inflates R.xml.ui_loading, which is why callers check it first.
	 */
	private Loading mLoading;
	
	
	@Override
	public Trailer onCreateTrailer(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	@Override
	public TrailerController onCreateTrailerController(String name,
			IContext context, AttributeSet attrs) {
		// Only trailer controllers named "Sound" are built here, as a SoundTrigger bound to this
		// activity. Every other name returns null.
		if (name.equals("Sound"))
			return new SoundTrigger(context,attrs,this);
		else
			return null;
	}

	@Override
	public TrailerSet onCreateTrailerSet(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}
	
	/**
	 * Runs when a trailer finishes. It first performs the reaction tied to that trailer id, then
	 * advances the pending queue at the bottom. Several branches return early to chain a tutorial
	 * trailer, and those returns skip the queue step for this call.
	 */
	@Override
	protected void onTrailerEnd(Trailer trailer) {
		int trailerid = trailer.getId();
		
		// The pause guard is released whenever any trailer ends, not only the pause-menu one, so
		// the pause button works again once the current animation is over.
		bPauseBtnHasPress = false;
		
		// After the first half of the black flash the level is unpaused and rebuilt while the
		// screen is covered.
		if (trailerid == R.id.trailer_getnext_black_flash_first){
			mGameScene.setPause(false);
			mGameScene.reinitLevel();
			
		} else if (trailerid == R.id.trailer_show_completemenu) {
			
			mGameScene.onTrailerEnd(trailerid);
			
			// The tutorial hint images are hidden whenever the complete menu has appeared.
			clickMouseTextView.setVisible(false);
			subtractLifeTextView.setVisible(false);
			
			
		} else if (trailerid == R.id.trailer_show_game_maskpanel) {
			
			// Game music starts at most once per entry into a level. switchToMyScene sets
			// bCanPlayGameMusic, and this branch clears it before checking the music preference.
			if (bCanPlayGameMusic) {
				bCanPlayGameMusic = false;
				if (GamePreference.getInstance(this).getMusicOn()) {
					AudioController.getInstance(this).playMusic("background", true);
				}
			}
			
			// Shows the claw tutorial only for level index 0: playNum 0 gives 0 % 100 + 1 = 1,
			// while playNum 5 gives 6. The same check follows the second half of the black flash,
			// which runs when a level is restarted.
			int num = getPlayNum() % 100 + 1;
			if (num == 1) {
				clickMouseTextView.setVisible(true);
				subtractLifeTextView.setVisible(true);
				
				playTrailer(R.id.trailer_show_teach_catclaw);
				return;
			}
			
		} else if (trailerid == R.id.trailer_getnext_black_flash_second) {
			
			int num = getPlayNum() % 100 + 1;
			if (num == 1) {
				clickMouseTextView.setVisible(true);
				subtractLifeTextView.setVisible(true);
				
				playTrailer(R.id.trailer_show_teach_catclaw);
				return;
			}
			
		} else if (trailerid == R.id.trailer_show_teach_catclaw) {
			
			// While the physics world holds exactly 11 bodies, the claw tutorial is started again.
			// It therefore keeps looping until the body count changes.
			if (mGameScene.getWorld().getBodyCount() == 11) {
				playTrailer(R.id.trailer_show_teach_catclaw);
				return;
			} 
			
		} else if (trailerid == R.id.trailer_mainmenu_to_stageselect) {
			
			// Each of the following branches clears the press guard that the matching onCommand
			// case set. That button accepts presses again only after its transition has finished.
			bPlayHasPress = false;
			
		} else if (trailerid == R.id.trailer_mainmenu_to_options) {
			
			bOptionsHasPress = false;
			
		} else if (trailerid == R.id.trailer_stageselect_to_mainmenu) {
			
			bStageBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_help_to_mainmenu) {
			
			bHelpBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_mainmenu_to_help) {
			
			bHelpHasPress = false;
			
		} else if (trailerid == R.id.trailer_stageselect_to_chooselevel_1) {
			
			// Leaving stage select for any of the four level grids also clears the stage-back
			// guard, so its back button works again on the next visit.
			bStageBackHasPress = false;
			
			
		} else if (trailerid == R.id.trailer_stageselect_to_chooselevel_2) {
			
			bStageBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_stageselect_to_chooselevel_3) {
			
			bStageBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_stageselect_to_chooselevel_4) {
			
			bStageBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_chooselevel_1_to_stageselect) {
			
			bChoose1BackHasPress = false;
			
		} else if (trailerid == R.id.trailer_chooselevel_2_to_stageselect) {
			
			bChoose2BackHasPress = false;
			
		} else if (trailerid == R.id.trailer_chooselevel_3_to_stageselect) {
			
			bChoose3BackHasPress = false;
			
		} else if (trailerid == R.id.trailer_chooselevel_4_to_stageselect) {
			
			bChoose4BackHasPress = false;
			
		} else if (trailerid == R.id.trailer_options_to_mainmenu) {
			
			bOptionBackHasPress = false;
			
		} else if (trailerid == R.id.trailer_show_pausemenu) {
			
			bPauseBtnHasPress = false;
			
		} else if (trailerid == R.id.trailer_open_lock) {
			
			// TvPanel switches to its unlocked look once the lock-opening animation has played.
			tvpanel.setUnlockView();
			
		} else if (trailerid == R.id.trailer_show_catlaugh) {
			
			// Sound 119 plays when the laugh trailer ends on the last level (index 99),
			// getAllLevelCompleteFirst returns true, and sound is on.
			if (playNum == 99 && GamePreference.getInstance(this).getAllLevelCompleteFirst()) {
				if (GamePreference.getInstance(this).getSoundOn()) {
					AudioController.getInstance(this).playSound(119, false);
				}
			}			
			
		}
		
	    // With nothing pending, the focused panel stops intercepting all touches. Otherwise the
	    // oldest entry at index 0 is taken, the rest shift left by one, and it starts from the
	    // trailer set recorded when it was queued. Example: a queue [A, B] with count 2 starts A
	    // and leaves [B] with count 1.
	    if (pendingTrailerCount == 0)
	    	this.focusedView.interceptAllTouchEvent = false;
	    else {
	        int trailerId = this.pendingTrailer[0];
	        this.current_ts = this.pendingTrailerSet[0];
	        this.pendingTrailerCount --;
	        for (int i=0;i<pendingTrailerCount;i++) {
	        	pendingTrailer[i] = pendingTrailer[i+1];
	        	pendingTrailerSet[i]=pendingTrailerSet[i+1];
	        }
	        currentTrailer = current_ts.getTrailer(trailerId);
	        currentTrailer.start();
	    }
	}
	
	
	/**
	 * Dispatches a command by view id. Each case moves focusedView, plays trailers, or changes
	 * preferences and audio. Most cases set bPlayClickSound so that one click sound (id 107) plays
	 * at the end if sound is on. Ids with no case, such as level buttons, do nothing here.
	 */
	public void onCommand(int command) {
		
		boolean bPlayClickSound = false;
		
		switch (command) {
		
		case R.id.id_pausebutton://游戏暂停按钮
			
			bPlayClickSound = true;
			
			// Press guard: the first press sets the flag, and later presses return at once until
			// onTrailerEnd clears it. Repeated taps during a transition therefore cannot trigger
			// the same transition again. The other HasPress cases below follow the same pattern.
			if (!bPauseBtnHasPress) {
				bPauseBtnHasPress = true;
			} else {
				return;
			}
			
			// The pause label is filled from playNum before the pause menu slides in.
			setPauseGameLevelNumber();
			
			// The pause menu has one combined audio toggle. It shows as on when either sound or
			// music is enabled.
			if (GamePreference.getInstance(this).getSoundOn() || GamePreference.getInstance(this).getMusicOn()) {
				btnpausesound.changeAction(R.id.pause_sound);
			} else {
				btnpausesound.changeAction(R.id.pause_sound_off);
			}
			
			// A level that is already over is not paused. The guard flag still stays set until the
			// next trailer ends.
			if (mGameScene.getLevel() != null && !mGameScene.getLevel().getBGameOver()) {
				
				AudioController.getInstance(this).pauseMusic();
				
				mGameScene.setPause(true);
				// Any running or queued trailer is flushed so the pause menu shows at once instead
				// of waiting its turn in the queue.
				clearTrailer();
				playTrailer(R.id.trailer_show_pausemenu);
				
				// Input now belongs to the pause panel. onKeyEvent uses this to make the back and
				// menu keys resume play.
				focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_pause_panel);
			}
			
			
			break;
			
		case R.id.id_pause_menu://暂停按钮菜单
			
			bPlayClickSound = true;
			
			// Leaving a level for the menu: music stops and the level's score views are removed
			// before switchToMainActivity discards the level data.
			AudioController.getInstance(this).stopMusic();
			
			clickMouseTextView.setVisible(false);
			subtractLifeTextView.setVisible(false);
			
			mGameScene.setPause(false);
			mGameScene.getLevel().removeBodyScoreView();
			playTrailer(R.id.trailer_move_pausemenu);
			
			// The grid to return to is picked from playNum in blocks of 25. Example: playNum 60 is
			// not below 50 but is below 75, so chooselevel_3 gets focus.
			if (playNum < 25) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_1_panel);
			} else if (playNum < 50) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_2_panel);
			} else if (playNum < 75) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_3_panel);
			} else {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_4_panel);
			}
			
			switchToMainActivity();
			
			break;
			
		case R.id.id_pause_replay://暂停按钮重玩
			
			bPlayClickSound = true;
			
			// Restarting from pause: the level is marked over, music resumes if enabled, the pause
			// menu hides, and the level is reset once focus is back on the game panel.
			mGameScene.getLevel().setBGameOver(true);
			if (GamePreference.getInstance(this).getMusicOn()) {
				AudioController.getInstance(this).resumeMusic();
			}
			playTrailer(R.id.trailer_hide_pausemenu);
			mGameScene.getLevel().removeBodyScoreView();
			focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
			mGameScene.resetLevel();
			
			break;
			
		// The button's current action decides the new state, and both the sound and music
		// preferences are written together. This case does not flag the click sound.
		case R.id.id_pause_sound://暂停按钮声音
			
			if (btnpausesound.getAction() == R.id.pause_sound) {
				btnpausesound.changeAction(R.id.pause_sound_off);
				
				GamePreference.getInstance(this).setSoundOn(false);
				GamePreference.getInstance(this).setMusicOn(false);
				
				AudioController.getInstance(this).stopMusic();
			
				
			} else {
				btnpausesound.changeAction(R.id.pause_sound);
				
				GamePreference.getInstance(this).setMusicOn(true);
				GamePreference.getInstance(this).setSoundOn(true);
				
				// Turning audio back on restarts the in-game background track rather than resuming
				// the paused one.
				AudioController.getInstance(this).playMusic("background", true);
			}
			
			break;
			
		case R.id.id_pause_play://暂停按钮播放
			
			bPlayClickSound = true;
			
			mGameScene.setPause(false);
			if (GamePreference.getInstance(this).getMusicOn()) {
				AudioController.getInstance(this).resumeMusic();
			}
			playTrailer(R.id.trailer_hide_pausemenu);
			focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
			
			break;
			
		// The complete-menu trailer is requested right after the hide trailer, so it waits in the
		// queue while the hide is running.
		case R.id.id_all_level_complete_button:
			
			bPlayClickSound = true;
			
			playTrailer(R.id.trailer_hide_all_level_complete);
			playTrailer(R.id.trailer_show_completemenu);
			
			break;
			
		case R.id.id_complete_replay:		//通关后重玩
			
			bPlayClickSound = true;
			
			// Sound 116 is stopped in each complete-menu action so it does not carry over to the
			// next screen.
			AudioController.getInstance(this).stopSound(116);
			
			playTrailer(R.id.trailer_move_completemenu);
			focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
			mGameScene.resetLevel();
			
			break;
			
		case R.id.id_complete_menu://通关后菜单
			
			bPlayClickSound = true;
			
			AudioController.getInstance(this).stopMusic();
			AudioController.getInstance(this).stopSound(116);
			
			playTrailer(R.id.trailer_move_completemenu);
			focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
			// The grid that receives focus follows the same block-of-25 rule on playNum as the
			// pause-menu exit.
			if (playNum < 25) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_1_panel);
			} else if (playNum < 50) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_2_panel);
			} else if (playNum < 75) {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_3_panel);
			} else {
				focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_chooselevel_4_panel);
			}
			
			switchToMainActivity();
			
			break;
			
		case R.id.id_complete_next:			//通关后下一关
			
			bPlayClickSound = true;
			
			AudioController.getInstance(this).stopSound(116);
			
			playTrailer(R.id.trailer_move_completemenu);
			focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
			
			// Level numbers 25, 50, 75 and 100 end a stage. The player is sent to the menu and
			// then back from that stage's grid to stage select, through recursive onCommand calls.
			// Any other number stays in the game scene: getNextLevel loads the next level and
			// playNum is incremented to follow it.
			int levelnum = mGameScene.getLevel().getLevelNumber();
			if (levelnum == 25 || levelnum == 75 || levelnum == 50 || levelnum == 100) {
				onCommand(R.id.id_complete_menu);
				if (levelnum == 25) {
					onCommand(R.id.id_chooselevel_1_back);
					// The unlock animation plays only the first time each of the first three
					// stages is finished, tracked by its FirstTouch preference. Finishing stage
					// four has no unlock step.
					if (!GamePreference.getInstance(this).getNormalFirstTouch()) {
						GamePreference.getInstance(this).setNormalFirstTouch();
						
						playTrailer(R.id.trailer_open_lock);
					}
				} else if (levelnum == 50) {
					onCommand(R.id.id_chooselevel_2_back);
					if (!GamePreference.getInstance(this).getExpertFirstTouch()) {
						GamePreference.getInstance(this).setExpertFirstTouch();
						
						playTrailer(R.id.trailer_open_lock);
					}
				} else if (levelnum == 75) {
					onCommand(R.id.id_chooselevel_3_back);
					if (!GamePreference.getInstance(this).getInsanceFirstTouch()) {
						GamePreference.getInstance(this).setInsanceFirstTouch();
						
						playTrailer(R.id.trailer_open_lock);
					}
				} else {
					onCommand(R.id.id_chooselevel_4_back);
				}
				
				// turnLeft runs for every stage end, after the back command has already given
				// focus to stage select.
				tvpanel.turnLeft();
			} else {
				mGameScene.getNextLevel();
				playNum++;			
			}
			
			break;
			
		case R.id.id_complete_panel_rate:	//通关页面评分
			
			// The analytics event name uses the 1-based level, playNum + 1. Example: playNum 9
			// logs level 10.
			FlurryAgent.logEvent("Complete Level " + (playNum + 1) + " Rate Button");
			// Opening the store goes through mHandler so that startActivity and any toast run on
			// the main thread.
			mHandler.sendEmptyMessage(RATEGAME);
			
			bPlayClickSound = true;
			
			break;
			
		case R.id.id_mainmenu_help://帮助菜单帮助
			
			bPlayClickSound = true;
			
			if (!bHelpHasPress) {
				bHelpHasPress = true;
			} else {
				return;
			}
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_help_panel);
			
			playTrailer(R.id.trailer_mainmenu_to_help);
			
			break;
			
		case R.id.id_mainmenu_options: //主菜单选项
			
			bPlayClickSound = true;
			
			if (!bOptionsHasPress) {
				bOptionsHasPress = true;
			} else {
				return;
			}
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_options_panel);
			
			// The option buttons are synced to the stored preferences each time the panel opens,
			// because the pause-menu toggle may have changed them since.
			if (GamePreference.getInstance(this).getSoundOn()) {
				btnsoundson.changeAction(R.id.soundon);
			} else {
				btnsoundson.changeAction(R.id.soundoff);
			}
			if (GamePreference.getInstance(this).getMusicOn()) {
				btnmusicon.changeAction(R.id.musicon);
			} else {
				btnmusicon.changeAction(R.id.musicoff);
			}
			
			playTrailer(R.id.trailer_mainmenu_to_options);
			
			break;
			
		case R.id.id_mainmenu_play: //Play按钮
			
			bPlayClickSound = true;
			
			if (!bPlayHasPress) {
				bPlayHasPress = true;
			} else {
				return;
			}
			// The clock hands and the total cheese count are refreshed just before stage select
			// slides in.
			updateClock();
			setTotalCheeseView();
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_stageselect_panel);
			
			playTrailer(R.id.trailer_mainmenu_to_stageselect);
		break;
		
		case R.id.id_mainmenu_rate: //主菜单评分
			
			FlurryAgent.logEvent("Mainmenu Rate Button");
			mHandler.sendEmptyMessage(RATEGAME);
			
			bPlayClickSound = true;
			
			break;
		
		case R.id.id_stage_back://关卡选择返回
			
			bPlayClickSound = true;
			
			if (!bStageBackHasPress) {
				bStageBackHasPress = true;
			} else {
				return;
			}
			
			playTrailer(R.id.trailer_stageselect_to_mainmenu);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_mainmenu_panel);
			
			break;
		
		case R.id.id_chooselevel_1_back://关卡1返回
			
			bPlayClickSound = true;
			
			if (!bChoose1BackHasPress) {
				bChoose1BackHasPress = true;
			} else {
				return;
			}
			// Returning to stage select hides the TV snow, then refreshes the cheese totals and
			// the clock before the transition plays.
			mTvSnowView.setVisible(false);
			setTotalCheeseView();
			updateClock();
			playTrailer(R.id.trailer_chooselevel_1_to_stageselect);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_stageselect_panel);
			
			break;
			
		case R.id.id_chooselevel_2_back://关卡2返回
			
			bPlayClickSound = true;
			
			if (!bChoose2BackHasPress) {
				bChoose2BackHasPress = true;
			} else {
				return;
			}
			mTvSnowView.setVisible(false);
			setTotalCheeseView();
			updateClock();
			playTrailer(R.id.trailer_chooselevel_2_to_stageselect);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_stageselect_panel);
			
			break;
			
		case R.id.id_chooselevel_3_back://关卡3返回
			
			bPlayClickSound = true;
			
			if (!bChoose3BackHasPress) {
				bChoose3BackHasPress = true;
			} else {
				return;
			}
			mTvSnowView.setVisible(false);
			setTotalCheeseView();
			updateClock();
			playTrailer(R.id.trailer_chooselevel_3_to_stageselect);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_stageselect_panel);
			
			break;
			
		case R.id.id_chooselevel_4_back://关卡4返回
			
			bPlayClickSound = true;
			
			if (!bChoose4BackHasPress) {
				bChoose4BackHasPress = true;
			} else {
				return;
			}
			
			setTotalCheeseView();
			updateClock();
			playTrailer(R.id.trailer_chooselevel_4_to_stageselect);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_stageselect_panel);
			
			break;
			
		case R.id.id_sound_on://选项声音
			
			bPlayClickSound = true;
			
			// The button's current action is the source of truth for this toggle. The preference
			// is written to match the new action.
			if (btnsoundson.getAction() == R.id.soundoff) {
				
				btnsoundson.changeAction(R.id.soundon);
				GamePreference.getInstance(this).setSoundOn(true);
			} else {
				
				btnsoundson.changeAction(R.id.soundoff);
				GamePreference.getInstance(this).setSoundOn(false);
			}
			
			break;
			
		case R.id.id_music_on://选项音乐
			
			bPlayClickSound = true;
			
			if (btnmusicon.getAction() == R.id.musicoff) {
				
				btnmusicon.changeAction(R.id.musicon);
				GamePreference.getInstance(this).setMusicOn(true);
				// Music-on restarts the menu track, since this toggle belongs to the main-menu
				// options panel.
				AudioController.getInstance(this).playMusic("backgroundmenu", true);
			} else {
				
				btnmusicon.changeAction(R.id.musicoff);
				GamePreference.getInstance(this).setMusicOn(false);
				AudioController.getInstance(this).stopMusic();
			}
			
			break;
			
		case R.id.id_reset_game://选项重置游戏
			
			bPlayClickSound = true;
			// The confirmation dialog is built on the main thread through mHandler. Progress is
			// reset only when Yes is chosen.
			mHandler.sendEmptyMessage(RESETGAME_DIALOG);
			
			break;
			
		case R.id.id_options_back://选项返回
			
			bPlayClickSound = true;
			
			if (!bOptionBackHasPress) {
				bOptionBackHasPress = true;
			} else {
				return;
			}
			
			playTrailer(R.id.trailer_options_to_mainmenu);
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_mainmenu_panel);
			
			break;
			
		case R.id.id_help_back://选项帮助返回
			
			bPlayClickSound = true;
			
			if (!bHelpBackHasPress) {
				bHelpBackHasPress = true;
			} else {
				return;
			}
			
			playTrailer(R.id.trailer_help_to_mainmenu);
			
			focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_mainmenu_panel);
			
			break;
	}	
		
		
		
		// The single click sound for every case that flagged it. It plays after the command's own
		// work and only when the sound preference is on.
		if (bPlayClickSound) {
			if (GamePreference.getInstance(this).getSoundOn()) {
				AudioController.getInstance(this).playSound(107, false);
			}
		}
		
	}
	
	public Trailer getCurrentTrailer() {
		return currentTrailer;
	}
	
    /**
     * Empties the queue and forces the running trailer to its end state and then resets it. The
     * next playTrailer call therefore starts immediately instead of queuing.
     */
    public void clearTrailer() {
		pendingTrailerCount = 0;
		if ( currentTrailer != null ) {
			currentTrailer.playToEnd();
			currentTrailer.reset();
			currentTrailer = null;
		}
	}
    
	/**
	 * Last step of onLogicThreadReady. It selects the menu trailer set and main panel, activates
	 * the stage-select and TV textures, and then shows the menu tree with no scene.
	 */
	private void loadGameScene() {
		current_ts = ts_mainmenu;
		focusedView = (UIViewGroup)ui_mainmenu.findViewById(R.id.id_mainmenu_panel);
		Texture.loadResource(context, R.drawable.stageselect_bg).active();
		Texture.loadResource(context, R.drawable.stageselectelement).active();
		Texture.loadResource(context, R.drawable.stageselectsnow).active();
		Texture.loadResource(context, R.drawable.tv).active();
		
		switchCurrentUI(ui_mainmenu, null);
	}
	
	/**
	 * Returns from a level to the menu. It frees level data, resets the loading screen, rebuilds
	 * the level buttons and per-stage totals from stored stars, and sets bCanPlayMenuMusic so
	 * update starts the menu track on its next call.
	 */
	private void switchToMainActivity() {
		if (mGameScene != null)
			mGameScene.destoryLevelData();
		mLoading.reInit();
		current_ts = ts_mainmenu;
		switchCurrentUI(ui_mainmenu,null);
		
		setLevelButton();
		setTotalCheese1();
		setTotalCheese2();
		setTotalCheese3();
		setTotalCheese4();
		
		bCanPlayMenuMusic = true;
		
	}
	
	/**
	 * Set on first entry into a level. Until then the start-up loading screen set in
	 * onLogicThreadReady stays in place.
	 */
	private boolean bFirstSetLoading = true;
	
	/**
	 * Enters the level chosen by playNum. MyScene is created once and reused after that through
	 * newLevelData. Menu music stops here. bCanPlayGameMusic and bShowGame hand off to update and
	 * onTrailerEnd, which start the mask trailer and then the game music.
	 */
	private void switchToMyScene() {
		
		if (mGameScene == null) {
			mGameScene = new MyScene(context,ui_game,this);
		} else {
			mGameScene.newLevelData();
		}
		
		if (bFirstSetLoading) {
			bFirstSetLoading = false;
			setLoading(mLoading);
		}
		
		AudioController.getInstance(this).stopMusic();
		bCanPlayGameMusic = true;
		
		if (mLoading != null) {
			mLoading.reInit();
		}
		current_ts = ts_game;
		focusedView = (UIViewGroup)ui_game.findViewById(R.id.id_game_all);
		switchCurrentUI(ui_game, mGameScene);
		bShowGame = true;
	}
	
    /**
     * Starts a trailer from current_ts, or queues it when one is already running. Each queued
     * entry keeps the trailer set that was active when it was queued, so a trailer queued before a
     * scene switch still resolves in its own set. If current_ts is null or getTrailer yields null,
     * nothing starts.
     */
    public void playTrailer(int trailerId) {
		if ( currentTrailer != null ) {
			pendingTrailerSet[pendingTrailerCount]=current_ts;
			pendingTrailer[pendingTrailerCount++]=trailerId;
		}else {
	    	if ( current_ts != null)
	    		currentTrailer = current_ts.getTrailer(trailerId);
			if ( currentTrailer != null )
				currentTrailer.start(); 	
		}
	} 
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

	/**
	 * Per-frame hook. It handles one-shot music requests, animates the decorations of the focused
	 * main-menu panel, and starts the mask trailer that switchToMyScene asked for.
	 */
	@Override
	protected void update(long untilWhen) {
		super.update(untilWhen);
		// A menu-music request wins over a pending resume in the same frame. bCanResumeMusic stays
		// set and is handled on the following call.
		if (bCanPlayMenuMusic) {
			bCanPlayMenuMusic = false;
			if (GamePreference.getInstance(this).getMusicOn()) {
				AudioController.getInstance(this).playMusic("backgroundmenu", true);
			}
		} else if (bCanResumeMusic) {
			bCanResumeMusic = false;
			if (GamePreference.getInstance(this).getMusicOn()) {
				AudioController.getInstance(this).resumeMusic();
			}
		}
		
		// Only the focused panel's decorations move, so panels that are off screen keep their last
		// positions.
		if (mView == ui_mainmenu) {
			int focusedid = focusedView.getId();
			switch (focusedid) {
		   case R.id.id_mainmenu_panel:
			   updateLight();
			   updateMouseShadow();
			   updateButton();
			   updateCheeseAndMouse();
			   break;
		   case R.id.id_stageselect_panel:
			   updateSelectLight();
			   updateSignal();
			   
			   break;
		   case R.id.id_chooselevel_1_panel:
			   updateChoose1Light();
			   break;
		   case R.id.id_chooselevel_2_panel:
			   updateChoose2Light();
			   break;
		   case R.id.id_chooselevel_3_panel:
			   updateChoose3Light();
			   break;
		   case R.id.id_chooselevel_4_panel:
			   updateChoose4Light();
			   break;
			} 
		}
		
		
		// switchToMyScene only sets this flag. The mask trailer starts here on the next update,
		// with current_ts already set to ts_game.
		if (bShowGame) {
			playTrailer(R.id.trailer_show_game_maskpanel);
			bShowGame = false;
		}
		
	}
	
	public void setLoadingImage1() {
		if (mLoading != null) {
			mLoading.setLoading1Bg();
		}
	}
	
	public void setLoadingImage2() {
		if (mLoading != null) {
			mLoading.setLoading2Bg();
		}
	}
	
	public void setLoadingImage3() {
		if (mLoading != null) {
			mLoading.setLoading3Bg();
		}
	}
	
	public void setLoadingImage4() {
		if (mLoading != null) {
			mLoading.setLoading4Bg();
		}
	}
	
	public void setCompleteMenu() {
	}
	
	boolean bcheesetouch = false;
	boolean bmousetouch = false;
	boolean bbuttontouch = false;
	boolean btowershow = false;
	boolean btowershowfinish = false;
	/**
	 * Number of frames in the cheese bounce. cheesevelocityy holds one ry step per frame.
	 */
	final int LENY = 20;
	int[] cheesevelocityy = new int[LENY];
	int cheeseIndexY = 0;
	int towerShowIndex = 0;
	/**
	 * Main-menu intro, advanced one step per frame in a fixed order. First the mouse slides in,
	 * then the cheese falls and bounces, and then the tower fades in. Once btowershowfinish is
	 * set, updateButton starts moving the buttons.
	 */
	private void updateCheeseAndMouse() {
		 // The mouse moves left 5 units per frame from its start offset, which initCheeseAndMouse
		 // shifts 435 to the right, until rx is at most 145.
		 if (lpmouse.rx > 145.0f) {
			  lpmouse.rx -=5.0f;
			  mouse.setLayoutParams(lpmouse);
		  } else if (!bmousetouch) {
			  bmousetouch = true;
			  // These first-play flags are never set back to true in this class, so each intro
			  // sound plays only once per activity instance.
			  if (bFirstPlayMouseMoveSound) {
				  bFirstPlayMouseMoveSound = false;
				  if (GamePreference.getInstance(this).getSoundOn()) {
					  AudioController.getInstance(this).playSound(102, false);
				  }
			  }
		  }
		  if (bmousetouch) {
			  if (!bcheesetouch) {
				  // The cheese drops 10 units of ry per frame while ry is below -280. It starts
				  // 600 units above its layout position.
				  if (lpcheese.ry < -280.0f) {
					  lpcheese.ry +=10.0f; 
					  cheese.setLayoutParams(lpcheese);
				  } else {
					  bcheesetouch = true;
					  if (bFirstPlayWoodDropSound) {
						  bFirstPlayWoodDropSound = false;
						  if (GamePreference.getInstance(this).getSoundOn()) {
							  AudioController.getInstance(this).playSound(108, false);
						  }
					  }
				  }
			  } else {
				  // Bounce: ten frames of -1 followed by ten frames of +1 from
				  // initCheeseVelocityY, so the cheese ends where it landed.
				  if (cheeseIndexY < LENY) {
					  lpcheese.ry += cheesevelocityy[cheeseIndexY++];
					  cheese.setLayoutParams(lpcheese);
				  } else {
					  if (!btowershow) {
						  btowershow = true;
						  tower.setVisible(true);
						  tower.setAlpha(0.0f);
					  }
					  // The tower fades in over 34 frames. Alpha goes 0.03, 0.06 and so on up to
					  // 1.02 as towerShowIndex goes from 1 to 34. The next call sets
					  // btowershowfinish.
					  if  (towerShowIndex++ < 34) {
						  tower.setAlpha(towerShowIndex*0.03f);
					  } else if (!btowershowfinish) {
						  btowershowfinish = true;
					  }
				  }
				  
			  }
		  }
	}
	
	boolean bselectlefttouch = false;
	boolean bselectrighttouch = false;
	boolean bselecttoptouch = false;
	boolean bselectbottomtouch = false;
	/**
	 * Per-frame drift of the stage-select light shadow. Each axis is negated at its bounds in
	 * updateSelectLight.
	 */
	float selectlightx = 0.3f;
	float selectlighty = 0.3702f;
	AnimationView signalview;
	float signalangle = 0;
	boolean bsignaltouchleft = false;
	
	// swings the signal needle back and forth between two angles (radians)
	private void updateSignal() {
		if (bsignaltouchleft) {
			// The angle moves by a fixed step each frame and reverses at the same limit on either
			// side. Rotation is applied before the step, so the view trails the field by one step.
			if (signalangle < 0.4487989505128276) {
				signalview.setRotation(signalangle);
				signalangle += 0.005235987755982988;
			} else {
				bsignaltouchleft = false;
			}
		} else { 
			if (signalangle > -0.4487989505128276) {
				signalview.setRotation(signalangle);
				signalangle -= 0.005235987755982988;
			} else {
				bsignaltouchleft = true;
			}
		}
	}
	
	/**
	 * Shows the current local time. Both hands are first put back at the twelve o'clock base by
	 * setTwelve, then rotated, and each position is pushed along its hand's direction. Example at
	 * 3:30: hour angle = 3/12·2π + 30/60·π/6 = 7π/12, and minute angle = π. Since cos π = -1, the
	 * minute hand's ry grows by 16.
	 */
	private void updateClock() {
		Calendar c = Calendar.getInstance();
		int minute = c.getTime().getMinutes();
		int hour = c.getTime().getHours();
		setTwelve();
		float hourangle =(float) ((hour%12/12.0f)*Math.PI*2+minute/60.0f*Math.PI/6);
		float minuteangle =(float) (minute/60.0f*Math.PI*2);
		hourview.setRotation(hourangle);
		lphour.rx += 12.0*Math.sin(hourangle);
		lphour.ry -= 12.0*Math.cos(hourangle);
		minuteview.setRotation(minuteangle);
		lpminute.rx += 16.0*Math.sin(minuteangle);
		lpminute.ry -= 16.0*Math.cos(minuteangle);
	}
	
	boolean bchoose1lefttouch = false;
	boolean bchoose1righttouch = false;
	boolean bchoose1toptouch = false;
	boolean bchoose1bottomtouch = false;
	float choose1lightx = 0.3f;
	float choose1lighty = 0.3702f;
	/**
	 * Same bouncing drift as updateLight for the first level grid's shadow, bounded to rx in [-15,
	 * 15] and ry in [-45, 0].
	 */
	private void updateChoose1Light() {
		lpchoose1shadow = choose1shadow.getLayoutParams();
		lpchoose1shadow.rx += choose1lightx;
		lpchoose1shadow.ry += choose1lighty;
		if (lpchoose1shadow.rx < -15.0f) {
			if (!bchoose1lefttouch) {
				bchoose1lefttouch = true;
				choose1lightx = -choose1lightx;
				bchoose1righttouch = false;
			}
		} else if (lpchoose1shadow.rx > 15.0f) {
			if (!bchoose1righttouch) {
				bchoose1righttouch = true;
				bchoose1lefttouch = false;
				choose1lightx = -choose1lightx;
			}
		}
		if (lpchoose1shadow.ry < -45.0f) {
			if (!bchoose1toptouch) {
				bchoose1toptouch = true;
				bchoose1bottomtouch = false;
				choose1lighty = -choose1lighty;
			}
		} else if (lpchoose1shadow.ry > 0f) {
			if (!bchoose1bottomtouch) {
				bchoose1bottomtouch = true;
				bchoose1toptouch = false;
				choose1lighty = -choose1lighty;
			}
		}
		choose1shadow.setLayoutParams(lpchoose1shadow);
	}
	boolean bchoose2lefttouch = false;
	boolean bchoose2righttouch = false;
	boolean bchoose2toptouch = false;
	boolean bchoose2bottomtouch = false;
	float choose2lightx = 0.3f;
	float choose2lighty = 0.3702f;
	/**
	 * Same bouncing drift for grid two, with ry bounded to [-50, 0].
	 */
	private void updateChoose2Light() { 
		lpchoose2shadow = choose2shadow.getLayoutParams();
		lpchoose2shadow.rx += choose2lightx;
		lpchoose2shadow.ry += choose2lighty;
		if (lpchoose2shadow.rx < -15.0f) {
			if (!bchoose2lefttouch) {
				bchoose2lefttouch = true;
				choose2lightx = -choose2lightx;
				bchoose2righttouch = false;
			}
		} else if (lpchoose2shadow.rx > 15.0f) {
			if (!bchoose2righttouch) {
				bchoose2righttouch = true;
				bchoose2lefttouch = false;
				choose2lightx = -choose2lightx;
			}
		}
		if (lpchoose2shadow.ry < -50.0f) {
			if (!bchoose2toptouch) {
				bchoose2toptouch = true;
				bchoose2bottomtouch = false;
				choose2lighty = -choose2lighty;
			}
		} else if (lpchoose2shadow.ry > 0f) {
			if (!bchoose2bottomtouch) {
				bchoose2bottomtouch = true;
				bchoose2toptouch = false;
				choose2lighty = -choose2lighty;
			}
		}
		choose2shadow.setLayoutParams(lpchoose2shadow);
	}
	
	boolean bchoose3lefttouch = false;
	boolean bchoose3righttouch = false;
	boolean bchoose3toptouch = false;
	boolean bchoose3bottomtouch = false;
	float choose3lightx = 0.3f;
	float choose3lighty = 0.3702f;
	/**
	 * Same bouncing drift for grid three, with ry bounded to [-55, 0].
	 */
	private void updateChoose3Light() {
		lpchoose3shadow = choose3shadow.getLayoutParams();
		lpchoose3shadow.rx += choose3lightx;
		lpchoose3shadow.ry += choose3lighty;
		if (lpchoose3shadow.rx < -15.0f) {
			if (!bchoose3lefttouch) {
				bchoose3lefttouch = true;
				choose3lightx = -choose3lightx;
				bchoose3righttouch = false;
			}
		} else if (lpchoose3shadow.rx > 15.0f) {
			if (!bchoose3righttouch) {
				bchoose3righttouch = true;
				bchoose3lefttouch = false;
				choose3lightx = -choose3lightx;
			}
		}
		if (lpchoose3shadow.ry < -55.0f) {
			if (!bchoose3toptouch) {
				bchoose3toptouch = true;
				bchoose3bottomtouch = false;
				choose3lighty = -choose3lighty;
			}
		} else if (lpchoose3shadow.ry > 0f) {
			if (!bchoose3bottomtouch) {
				bchoose3bottomtouch = true;
				bchoose3toptouch = false;
				choose3lighty = -choose3lighty;
			}
		}
		choose3shadow.setLayoutParams(lpchoose3shadow);
	}
	
	boolean bchoose4lefttouch = false;
	boolean bchoose4righttouch = false;
	boolean bchoose4toptouch = false;
	boolean bchoose4bottomtouch = false;
	float choose4lightx = 0.3f;
	float choose4lighty = 0.3702f;
	/**
	 * Same bouncing drift for grid four, with ry bounded to [-55, 0].
	 */
	private void updateChoose4Light() {
		lpchoose4shadow = choose4shadow.getLayoutParams();
		lpchoose4shadow.rx += choose4lightx;
		lpchoose4shadow.ry += choose4lighty;
		if (lpchoose4shadow.rx < -15.0f) {
			if (!bchoose4lefttouch) {
				bchoose4lefttouch = true;
				choose4lightx = -choose4lightx;
				bchoose4righttouch = false;
			}
		} else if (lpchoose4shadow.rx > 15.0f) {
			if (!bchoose4righttouch) {
				bchoose4righttouch = true;
				bchoose4lefttouch = false;
				choose4lightx = -choose4lightx;
			}
		}
		if (lpchoose4shadow.ry < -55.0f) {
			if (!bchoose4toptouch) {
				bchoose4toptouch = true;
				bchoose4bottomtouch = false;
				choose4lighty = -choose4lighty;
			}
		} else if (lpchoose4shadow.ry > 0f) {
			if (!bchoose4bottomtouch) {
				bchoose4bottomtouch = true;
				bchoose4toptouch = false;
				choose4lighty = -choose4lighty;
			}
		}
		choose4shadow.setLayoutParams(lpchoose4shadow);
	}
	
	/**
	 * Same bouncing drift for the stage-select shadow, bounded to rx in [-15, 15] and ry in [-50,
	 * 20].
	 */
	private void updateSelectLight() {
		lpselectshadow = selectstageshadow.getLayoutParams();
		lpselectshadow.rx += selectlightx;
		lpselectshadow.ry += selectlighty;
		if (lpselectshadow.rx < -15.0f) {
			if (!bselectlefttouch) {
				bselectlefttouch = true;
				selectlightx = -selectlightx;
				bselectrighttouch = false;
			}
		} else if (lpselectshadow.rx > 15.0f) {
			if (!bselectrighttouch) {
				bselectrighttouch = true;
				bselectlefttouch = false;
				selectlightx = -selectlightx;
			}
		}
		if (lpselectshadow.ry < -50.0f) {
			if (!bselecttoptouch) {
				bselecttoptouch = true;
				bselectbottomtouch = false;
				selectlighty = -selectlighty;
			}
		} else if (lpselectshadow.ry > 20f) {
			if (!bselectbottomtouch) {
				bselectbottomtouch = true;
				bselecttoptouch = false;
				selectlighty = -selectlighty;
			}
		}
		selectstageshadow.setLayoutParams(lpselectshadow);
	}
	boolean blefttouch = false;
	boolean brighttouch = false;
	boolean btoptouch = false;
	boolean bbottomtouch = false;
	float lightx = 0.3f;
	float lighty = 0.3702f;
	/**
	 * Moves the main-menu light shadow by (lightx, lighty) each frame and negates an axis once it
	 * passes a bound (rx ±15, ry -110 to 10). The touched flags allow one reversal per excursion.
	 * Going from 14.9 to 15.2 flips lightx to -0.3; if a later frame still read above 15, the flag
	 * stops a second flip that would push the shadow back outward.
	 */
	private void updateLight() {
			lpshadow = shadow.getLayoutParams();
			lpshadow.rx += lightx;
			lpshadow.ry += lighty;
			if (lpshadow.rx < -15.0f) {
				if (!blefttouch) {
					blefttouch = true;
					lightx = -lightx;
					brighttouch = false;
				}
			} else if (lpshadow.rx > 15.0f) {
				if (!brighttouch) {
					brighttouch = true;
					blefttouch = false;
					lightx = -lightx;
				}
			}
		   if (lpshadow.ry < -110.0f) {
			   if (!btoptouch) {
				   btoptouch = true;
				   bbottomtouch = false;
				   lighty = -lighty;
		  }
	  } else if (lpshadow.ry > 10.0f) {
		   if (!bbottomtouch) {
			   bbottomtouch = true;
			   btoptouch = false;
				lighty = -lighty;
		  }
	  }
		shadow.setLayoutParams(lpshadow);
	}
	
	/**
	 * Runs only after the tower fade. Play, options and help move up 20 units per frame until
	 * their ry is at most 130, 230 and 330, having started 450, 710 and 950 units lower. The rate
	 * button gains 0.025 alpha per frame, about 40 frames, and is clamped at 1.
	 */
	private void updateButton() {
		if (btowershowfinish) {
			if (lpplay.ry > 130.0f) {
				lpplay.ry -= 20.0f;
				btnplay.setLayoutParams(lpplay);
			} 
			if (lpoptions.ry > 230.0f) {
				lpoptions.ry -= 20.0f; 
				btnoptions.setLayoutParams(lpoptions); 
			} 
			if (lphelp.ry > 330.0f) {
				lphelp.ry -= 20.0f;
				btnhelp.setLayoutParams(lphelp);
			} else if (!bbuttontouch) {
				// Set once help stops moving. It starts the mouse-shadow scroll in
				// updateMouseShadow.
				bbuttontouch = true;
			} 
			if (mRateAlpha < 1.0f ) {
				mRateAlpha += 0.025f;
			} else {
				mRateAlpha = 1.0f;
			}
			btnrate.setAlpha(mRateAlpha);
		}
	}
	
	/**
	 * The five shadows move right 1 unit per frame, and one that passes 482 jumps to -322. Each
	 * therefore loops over 805 positions, which matches the 161-unit spacing from initMouseShadow
	 * (5 × 161 = 805).
	 */
	private void updateMouseShadow() {
		if (bbuttontouch) {
			for (int i = 0; i < 5; i++) {
				lpmouseshadow[i].rx+=1;
				if (lpmouseshadow[i].rx > 482.0f) {
					lpmouseshadow[i].rx = -322;
				}
				mouseshadow[i].setLayoutParams(lpmouseshadow[i]);
			}
		}
	}
	LayoutParams[] lpmouseshadow = new LayoutParams[5];
	/**
	 * Per-level arrays indexed 0 to 99 in the order initLevelView builds them.
	 */
	LayoutParams[] lplevel = new LayoutParams[100];
	AnimationView[] mouseshadow = new AnimationView[5];
	AnimationView cheese;
	AnimationView tower;
	AnimationView mouse;
	TextView[] levelnumber = new TextView[100];
	/**
	 * Three cheese icons per level, at i*3, i*3+1 and i*3+2. setLevelButton shows +2 for one star,
	 * adds +1 for two stars and +0 for three.
	 */
	AnimationView[] levelcheese = new AnimationView[300];
	Button[] levelButton = new Button[100];
	Panel[] levelPanel = new Panel[100];
	ImageView shadow;
	ImageView selectstageshadow;
	ImageView choose1shadow;
	ImageView choose2shadow;
	ImageView choose3shadow;
	ImageView choose4shadow;
	AnimationView minuteview;
	AnimationView hourview;
	Button btnoptions;
	Button btnhelp;
	Button btnplay;
	Button btnrate;
	Button btnsoundson;
	Button btnmusicon;
	Button btnresetgame;
	Button btnstageback;
	Button btnoptionsback;
	Button btnhelpback;
	
	/**
	 * Press guards for onCommand. Each is cleared by onTrailerEnd when its matching transition
	 * finishes.
	 */
	private boolean bPlayHasPress = false;
	private boolean bOptionsHasPress = false;
	private boolean bHelpHasPress = false;
	private boolean bStageBackHasPress = false;
	private boolean bChoose1BackHasPress = false;
	private boolean bChoose2BackHasPress = false;
	private boolean bChoose3BackHasPress = false;
	private boolean bChoose4BackHasPress = false;
	private boolean bOptionBackHasPress = false;
	private boolean bHelpBackHasPress = false;
	private boolean bPauseBtnHasPress = false;
	
	Button btnchooselevel1back;
	Button btnchooselevel2back;
	Button btnchooselevel3back;
	Button btnchooselevel4back;
	Button btnpause;
	Button btnpauseplay;
	Button btnpausereplay;
	Button btnpausemenu;
	Button btnpausesound;
	Button btncmprate;
	Button btncpmenu;
	Button btncpreplay;
	Button btncpnext;
	Button btnAllLevelComplete;
	
	private boolean bFirstPlayMouseMoveSound = true;
	private boolean bFirstPlayWoodDropSound = true;
	/**
	 * One-shot music requests consumed by update (menu and resume) and onTrailerEnd (game).
	 */
	private boolean bCanPlayMenuMusic = true;
	private boolean bCanResumeMusic = false;
	private boolean bCanPlayGameMusic = false;
	
	private float mRateAlpha = 0f;
	Random random = new Random();
	
	/**
	 * Looks up mouseshadow1 to mouseshadow5 by resource name and spaces them 161 units apart with
	 * rx = (i-2)·161 - 640. That gives -962 for i = 0 and -318 for i = 4.
	 */
	private void initMouseShadow() {
		for (int i = 0; i < 5; i++) {
			int id = this.getResources().getIdentifier("mouseshadow"+(i+1), "id", this.getPackageName());
			mouseshadow[i] = (AnimationView) ui_mainmenu.findViewById(id);
			lpmouseshadow[i] = mouseshadow[i].getLayoutParams();
			lpmouseshadow[i].rx = (i-2)*161-640;
			mouseshadow[i].setLayoutParams(lpmouseshadow[i]);
		}
	}
	
	/**
	 * Moves the intro pieces away from their layout positions: mouse rx +435 and ry -85, cheese ry
	 * -600, tower ry -160 and hidden. updateCheeseAndMouse then animates them back in.
	 */
	private void initCheeseAndMouse() {
			cheese = (AnimationView) ui_mainmenu.findViewById(R.id.cheese);
			tower = (AnimationView) ui_mainmenu.findViewById(R.id.tower);
			mouse = (AnimationView) ui_mainmenu.findViewById(R.id.mouse);
			lpmouse = mouse.getLayoutParams();
			lptower = tower.getLayoutParams();
			lpcheese = cheese.getLayoutParams();
			lptower.ry -= 160.0f;
			lpcheese.ry -= 600.0f;
			lpmouse.ry -=85.0f;
			lpmouse.rx += 435.0f;
			 tower.setVisible(false);
			mouse.setLayoutParams(lpmouse);
		tower.setLayoutParams(lptower);
		cheese.setLayoutParams(lpcheese);
	}
	
	/**
	 * Finds every fixed button in both UI trees and registers this activity as its touch handler,
	 * so a release reaches onButtonTouchUp and then onCommand.
	 */
	private void initButton() {
		btnoptions = (Button) ui_mainmenu.findViewById(R.id.id_mainmenu_options);
		btnhelp = (Button) ui_mainmenu.findViewById(R.id.id_mainmenu_help);
		btnplay = (Button) ui_mainmenu.findViewById(R.id.id_mainmenu_play);
		btnrate = (Button) ui_mainmenu.findViewById(R.id.id_mainmenu_rate);
		btnstageback = (Button) ui_mainmenu.findViewById(R.id.id_stage_back);
		btnhelpback = (Button) ui_mainmenu.findViewById(R.id.id_help_back);
		btnchooselevel1back = (Button) ui_mainmenu.findViewById(R.id.id_chooselevel_1_back);
		btnchooselevel2back = (Button) ui_mainmenu.findViewById(R.id.id_chooselevel_2_back);
		btnchooselevel3back = (Button) ui_mainmenu.findViewById(R.id.id_chooselevel_3_back);
		btnchooselevel4back = (Button) ui_mainmenu.findViewById(R.id.id_chooselevel_4_back);
		btnoptionsback = (Button) ui_mainmenu.findViewById(R.id.id_options_back);
		btnsoundson = (Button) ui_mainmenu.findViewById(R.id.id_sound_on);
		btnmusicon = (Button) ui_mainmenu.findViewById(R.id.id_music_on);
		btnresetgame = (Button) ui_mainmenu.findViewById(R.id.id_reset_game);
		btnpause = (Button) ui_game.findViewById(R.id.id_pausebutton);
		btnpauseplay = (Button) ui_game.findViewById(R.id.id_pause_play);
		btnpausereplay = (Button) ui_game.findViewById(R.id.id_pause_replay);
		btnpausemenu = (Button) ui_game.findViewById(R.id.id_pause_menu);
		btnpausesound = (Button) ui_game.findViewById(R.id.id_pause_sound);
		btncmprate = (Button) ui_game.findViewById(R.id.id_complete_panel_rate);
		btncpmenu = (Button) ui_game.findViewById(R.id.id_complete_menu);
		btncpreplay = (Button) ui_game.findViewById(R.id.id_complete_replay);
		btncpnext = (Button) ui_game.findViewById(R.id.id_complete_next);
		btnAllLevelComplete = (Button) ui_game.findViewById(R.id.id_all_level_complete_button);
		btnmusicon.setTouchHandler(this);
		btnsoundson.setTouchHandler(this);
		btnresetgame.setTouchHandler(this);
		btnAllLevelComplete.setTouchHandler(this);
		btncpmenu.setTouchHandler(this);
		btncpreplay.setTouchHandler(this);
		btncpnext.setTouchHandler(this);
		btnoptionsback.setTouchHandler(this);
		btnpauseplay.setTouchHandler(this);
		btnpausereplay.setTouchHandler(this);
		btnpausemenu.setTouchHandler(this);
		btnpausesound.setTouchHandler(this);
		btnpause.setTouchHandler(this);
		btnoptions.setTouchHandler(this);
		btnhelp.setTouchHandler(this);
		btnplay.setTouchHandler(this);
		btnrate.setTouchHandler(this);
		btncmprate.setTouchHandler(this);
		btnstageback.setTouchHandler(this);
		btnhelpback.setTouchHandler(this);
		btnchooselevel1back.setTouchHandler(this);
		btnchooselevel2back.setTouchHandler(this);
		btnchooselevel3back.setTouchHandler(this);
		btnchooselevel4back.setTouchHandler(this);
		lpplay = btnplay.getLayoutParams();
		lpoptions = btnoptions.getLayoutParams();
		lphelp = btnhelp.getLayoutParams();
		// The main buttons start 450, 710 and 950 units below their layout spots and the rate
		// button starts fully transparent. updateButton brings them in after the tower fade.
		lpplay.ry += 450.0f;
		lpoptions.ry += 710.0f;
		lphelp.ry += 950.0f;
		btnplay.setLayoutParams(lpplay);
		btnoptions.setLayoutParams(lpoptions);
		btnhelp.setLayoutParams(lphelp);
		btnrate.setAlpha(0);
	}
	
	/**
	 * Caches the light-shadow images of the menu panels and the tutorial hint images. The
	 * stage-select hint is hidden for good once the FirstTurnLeft preference is set.
	 */
	private void initLight() {
		shadow = (ImageView) ui_mainmenu.findViewById(R.id.mainmenushadow);
		selectstageshadow = (ImageView) ui_mainmenu.findViewById(R.id.id_selectstageshadow);
		choose1shadow = (ImageView) ui_mainmenu.findViewById(R.id.id_choose_1_shadow);
		choose2shadow = (ImageView) ui_mainmenu.findViewById(R.id.id_choose_2_shadow);
		choose3shadow = (ImageView) ui_mainmenu.findViewById(R.id.id_choose_3_shadow);
		choose4shadow = (ImageView) ui_mainmenu.findViewById(R.id.id_choose_4_shadow);
		
		clickMouseTextView = (ImageView) ui_game.findViewById(R.id.id_click_mouse_text);
		subtractLifeTextView = (ImageView) ui_game.findViewById(R.id.id_subtract_life_text);
		firstTurnLeftView = (ImageView) ui_mainmenu.findViewById(R.id.id_stage_teach_text);
		if (GamePreference.getInstance(this).getFirstTurnLeft()) {
			firstTurnLeftView.setVisible(false);
		}
	}
	
	ImageView clickMouseTextView;
	ImageView subtractLifeTextView;
	ImageView firstTurnLeftView;
	
	public void setFirstTurnLeftViewVisible(boolean b) {
		if (firstTurnLeftView != null) {
			firstTurnLeftView.setVisible(b);
		}
	}
	
	/**
	 * First half -1, second half +1. With LENY 20 that means indices 0 to 9 and 10 to 19.
	 */
	private void initCheeseVelocityY() {
		for (int i = 0; i < LENY / 2; i++) {
			cheesevelocityy[i] = -1;
		}
		for (int i = LENY / 2 ; i < LENY; i++) {
			cheesevelocityy[i] = 1;
		}
	}

	/**
	 * Only caches the hand views and their layout params and sets them to twelve. updateClock
	 * applies the real time when stage select opens.
	 */
	private void initClock() {
		hourview = (AnimationView) ui_mainmenu.findViewById(R.id.hourhand);
		minuteview = (AnimationView) ui_mainmenu.findViewById(R.id.minutehand);
		lphour = hourview.getLayoutParams();
		lpminute = minuteview.getLayoutParams();
		setTwelve();
	}
	
	private ImageView loading_bg;
	/**
	 * Builds the whole UI once the logic thread exists. The start-up loading screen is set first
	 * so it can show while the rest inflates. Then come the menu and game trees, the trailer sets
	 * bound to them through prepare, and the init helpers, which cache the views that later code
	 * reads. loadGameScene ends the sequence by showing the menu.
	 */
	@Override
	public void onLogicThreadReady() {
		UIInflater inflater = new UIInflater(context, this);
		TrailerInflater tsinflater = new TrailerInflater(context, this);
		XmlPullParser tmpxmlpullparser = context.getXmlResource(R.xml.ui_beginingloading);
		if ( tmpxmlpullparser != null ){
			mBeginingLoading = new BeginingLoading(inflater.inflate(tmpxmlpullparser), this);
		}
		XmlPullParser tmpxmlpulllparserloading = context.getXmlResource(R.xml.ui_loading);
        if (tmpxmlpulllparserloading != null) {
         mLoading = new Loading(inflater.inflate(tmpxmlpulllparserloading),this);
        }
        setLoading(mBeginingLoading);
		
		HWResourceManager.setMinumLoadingTime(2000);
		ui_mainmenu = inflater.inflate(context.getXmlResource(R.xml.ui_mainmenu));
		ui_game = inflater.inflate(context.getXmlResource(R.xml.ui_game));
        ui_loading = inflater.inflate(context.getXmlResource(R.xml.ui_loading));
        loading_bg = (ImageView) ui_loading.findViewById(R.id.id_loading_bg);
		ts_mainmenu = tsinflater.inflate(context.getXmlResource(R.xml.uit_mainmenu));
		ts_mainmenu.prepare(ui_mainmenu);
		ts_game = tsinflater.inflate(context.getXmlResource(R.xml.uit_game));
		ts_game.prepare(ui_game);
		
		initLight();
		
		initMouseShadow();
		
		initButton();
		
		initCheeseAndMouse();
		
		initCheeseVelocityY();

		initClock();
		
		initLevelView();
		
		initSignalView();
		
		initTotalCheeseView();
		
		loadGameScene();
	}
	
	TextView pausegamelevelnumber;
	
	/**
	 * Turns the 0-based playNum into stage-level text. Example: playNum 30 gives "2-6", and
	 * playNum 99 gives "4-25".
	 */
	private void setPauseGameLevelNumber() {
		if (playNum < 25) {
			pausegamelevelnumber.setText("1-" + (playNum + 1));
		} else if (playNum < 50) {
			pausegamelevelnumber.setText("2-" + (playNum - 24));
		} else if (playNum < 75) {
			pausegamelevelnumber.setText("3-" + (playNum - 49));
		} else {
			pausegamelevelnumber.setText("4-" + (playNum - 74));
		}
	}
	
	
	private void initTotalCheeseView() {
		totalcheese = (TextView) ui_mainmenu.findViewById(R.id.id_total_cheese);
		mHaveGotCheese = (AnimationView) ui_mainmenu.findViewById(R.id.id_have_got_cheese);
		totalcheese1 = (TextView) ui_mainmenu.findViewById(R.id.id_stage1_total_cheese);
		totalcheese2 = (TextView) ui_mainmenu.findViewById(R.id.id_stage2_total_cheese);
		totalcheese3 = (TextView) ui_mainmenu.findViewById(R.id.id_stage3_total_cheese);
		totalcheese4 = (TextView) ui_mainmenu.findViewById(R.id.id_stage4_total_cheese);
		mTrophyView = (AnimationView) ui_mainmenu.findViewById(R.id.id_trophy);
		mTvSnowView = (AnimationView) ui_mainmenu.findViewById(R.id.tv_snow);
		mainTvAnimation = (AnimationView) ui_mainmenu.findViewById(R.id.tvanimation);
		
		pausegamelevelnumber = (TextView) ui_game.findViewById(R.id.id_game_level_number);
	}
	
	TextView totalcheese;
	AnimationView mHaveGotCheese;
	TextView totalcheese1;
	TextView totalcheese2;
	TextView totalcheese3;
	TextView totalcheese4;
	AnimationView mTrophyView;
	AnimationView mTvSnowView;
	AnimationView mainTvAnimation;
	
	private void initSignalView() {
		signalview = (AnimationView) ui_mainmenu.findViewById(R.id.id_signal);
	}

	private void setTwelve() {
		lphour.ry = -296.0f;
		lphour.rx = -133.0f;
		lpminute.rx = -133.0f;
		lpminute.ry = -296.0f;
	}
	
	public UIView getUIMainmenuzView() {
		return ui_mainmenu;
	}
	
	LayoutParams lphour;
	LayoutParams lpminute;
	/**
	 * Sums the stars of all 100 levels and moves the label and the cheese icon right as the count
	 * gains digits. Example: 42 gives rx 155 and 210. The trophy appears at 300, which means three
	 * stars on every level.
	 */
	private void setTotalCheeseView() {
		int[] levelstar = GamePreference.getInstance(this).getLevelStar();
		int count = 0;
		for (int i = 0; i < 100; i++) {
			count += levelstar[i];
		}
		if (count < 10) {
			totalcheese.getLayoutParams().rx = 150;
			mHaveGotCheese.getLayoutParams().rx = 195;
		} else if (count < 100) {
			totalcheese.getLayoutParams().rx = 155;
			mHaveGotCheese.getLayoutParams().rx = 210;
		} else {
			totalcheese.getLayoutParams().rx = 165;
			mHaveGotCheese.getLayoutParams().rx = 220;
		}
		totalcheese.setText(""+ count);
		if (count >= 300) {
			mTrophyView.setVisible(true);
		} else {
			mTrophyView.setVisible(false);
		}
	}
	
	/**
	 * Stars for levels 0 to 24 out of 25 × 3 = 75. setTotalCheese2 to 4 do the same for 25-49,
	 * 50-74 and 75-99.
	 */
	public void setTotalCheese1() {
		int total = 0;
		for (int i = 0; i < 25; i++) {
			total += GamePreference.getInstance(this).getIndexLevelStar(i);
		}
		totalcheese1.setText(total + "/75");
	}
	
	public void setTotalCheese2() {
		int total = 0;
		for (int i = 25; i < 50; i++) {
			total += GamePreference.getInstance(this).getIndexLevelStar(i);
		}
		totalcheese2.setText(total + "/75");
	}
	
	public void setTotalCheese3() {
		int total = 0;
		for (int i = 50; i < 75; i++) {
			total += GamePreference.getInstance(this).getIndexLevelStar(i);
		}
		totalcheese3.setText(total + "/75");
	}
	
	public void setTotalCheese4() {
		int total = 0;
		for (int i = 75; i < 100; i++) {
			total += GamePreference.getInstance(this).getIndexLevelStar(i);
		}
		totalcheese4.setText(total + "/75");
	}

	/**
	 * Called on every button release, but only level buttons have ids in levelButton, so any other
	 * button passes through with no effect. The first level of each stage (index 0, 25, 50, 75) is
	 * always open. Any other level needs at least one star on the previous one; otherwise sound
	 * 118 plays and nothing starts.
	 */
	private void onChooseLevel(Button button) {
		for (int i = 0; i < 100; i++) {
   			if (button.getId() == levelButton[i].getId()) {
   				if (i < 25) {
    					this.setLoadingImage1();
    				} else if (i < 50) {
    					this.setLoadingImage2();
    				} else if (i < 75) {
    					this.setLoadingImage3();
    				} else {
    					this.setLoadingImage4();
    				}
   				if (i == 0 || i == 25 || i == 50 || i == 75) { 
   					if (GamePreference.getInstance(this).getSoundOn()) {
   						AudioController.getInstance(this).playSound(107, false);
   					}
   					playNum = i;
   					// Index 0 first shows the video activity on the main thread, and the game
   					// scene starts later from onActivityResult.
   					if (i == 0) {
   						AudioController.getInstance(this).stopMusic();
   						//post video
   						mHandler.sendEmptyMessage(PLAY_VIDEOVIEW);
   					}  else {
   						switchToMyScene();
   					}
   					
   				} else if (GamePreference.getInstance(this).getIndexLevelStar(i - 1) > 0) {
   					if (GamePreference.getInstance(this).getSoundOn()) {
   						AudioController.getInstance(this).playSound(107, false);
   					}
   					
   					playNum = i;
   					
   					switchToMyScene();
   				} else {
   					if (GamePreference.getInstance(this).getSoundOn()) {
   						AudioController.getInstance(this).playSound(118, false);
   					}
   				}
   				break;
   			}
   	 }
	}
	
	public static int getPlayNum() {
		return playNum;
	}
	
	/**
	 * Rebuilds all 100 grid buttons from the stored stars. Starred levels show their stage icon,
	 * number and one to three cheese icons, and unstarred levels show the lock. In each stage the
	 * first unstarred index becomes the current level and is shown unlocked with its number.
	 * Example: stars on 0 to 4 give currentLevelNum1 = 5. The starting value 100 means no
	 * unstarred level was found.
	 */
	public void setLevelButton() {
		levelstar = GamePreference.getInstance(this).getLevelStar();
		int currentLevelNum1 = 100;
		int currentLevelNum2 = 100;
		int currentLevelNum3 = 100;
		int currentLevelNum4 = 100;
		 boolean bFirst1 = true;
		 boolean bFirst2 = true;
		 boolean bFirst3 = true;
		 boolean bFirst4 = true;
		 for (int i = 0; i < 100; i++) {
			 if (levelstar[i] > 0) {
				 if (i < 25) {
					 levelButton[i].changeAction(R.id.stage1icon);
				 } else if (i < 50) {
					 levelButton[i].changeAction(R.id.stage2icon);
				 } else if (i < 75) {
					 levelButton[i].changeAction(R.id.stage3icon);
				 } else {
					 levelButton[i].changeAction(R.id.stage4icon);
				 }
				 levelnumber[i].setVisible(true);
				 // Example: level 7 with two stars shows icons 23 and 22 and hides 21.
				 levelcheese[i*3+2].setVisible(true);
				 if (levelstar[i] > 1) {
					 levelcheese[i*3+1].setVisible(true);
					 if (levelstar[i] > 2) {
						 levelcheese[i*3].setVisible(true);
					 } else {
						 levelcheese[i*3].setVisible(false);
					 }
				 } else {
					 levelcheese[i*3+1].setVisible(false);
					 levelcheese[i*3].setVisible(false);
				 }
			 } else {
				 
				 if (i < 25) {
					 if (bFirst1) {
						 bFirst1 = false;
						currentLevelNum1 = i;
					 } 
				 } else if (i < 50) {
					 if (bFirst2) {
						 bFirst2 = false;
						currentLevelNum2 = i;
					 } 
				 } else if (i < 75) {
					 if (bFirst3) {
						 bFirst3 = false;
						currentLevelNum3 = i;
					 } 
				 } else {
					 if (bFirst4) {
						 bFirst4 = false;
						currentLevelNum4 = i;
					 } 
				 }
				 levelButton[i].changeAction(R.id.lockicon);
				 levelnumber[i].setVisible(false);
				 for (int j = 0; j < 3; j++) {
					 levelcheese[i*3+j].setVisible(false);
				 }
			 }
		 }
		 if (currentLevelNum1 < 25) {
			 levelButton[currentLevelNum1].changeAction(R.id.stage1icon);
			 levelnumber[currentLevelNum1].setVisible(true);
		 }
		 if (currentLevelNum2 < 50) {
			 levelButton[currentLevelNum2].changeAction(R.id.stage2icon);
			 levelnumber[currentLevelNum2].setVisible(true);
		 }
		 if (currentLevelNum3 < 75) {
			 levelButton[currentLevelNum3].changeAction(R.id.stage3icon);
			 levelnumber[currentLevelNum3].setVisible(true);
		 }
		 if (currentLevelNum4 < 100) {
			 levelButton[currentLevelNum4].changeAction(R.id.stage4icon);
			 levelnumber[currentLevelNum4].setVisible(true);
		 }
	}
	
	/**
	 * Builds the four 5×5 level grids in code. Each level gets a panel with its button (id 1234500
	 * + i), a number label and three cheese icons. Position comes from the index j within the
	 * stage: rx = j % 5 · 94 - 187 and ry = j / 5 · 101 - 222. Example: i = 37 is j = 12, column 2
	 * and row 2, giving rx 1 and ry -20.
	 */
	private void initLevelView() {
		Animation chooseanimation = Animation.loadResource(context, R.drawable.a_chooselevel);
		Font font = Font.loadResource(context, R.drawable.a_levelnumber);
		Font fontdouble = Font.loadResource(context, R.drawable.a_levelnumberdouble);
		int id = 1234500;
		Panel levelpanel_1;
		Panel levelpanel_2;
		Panel levelpanel_3;
		Panel levelpanel_4;
		levelpanel_1 = (Panel)ui_mainmenu.findViewById(R.id.id_chooselevel_1_panel);
		levelpanel_2 = (Panel)ui_mainmenu.findViewById(R.id.id_chooselevel_2_panel);
		levelpanel_3 = (Panel)ui_mainmenu.findViewById(R.id.id_chooselevel_3_panel);
		levelpanel_4 = (Panel)ui_mainmenu.findViewById(R.id.id_chooselevel_4_panel);
		for (int i = 0; i < 100; i++) {
			Panel panel = new Panel(context);
			LayoutParams lp= new LayoutParams();
			lp.rx = 0.0f;
			lp.ry = 0.0f;
			lp.width = 72f;
			lp.height = 64f;
			levelButton[i] = new Button(context, chooseanimation, R.id.lockicon, -1,
					-1, -1);
			levelButton[i].setId(id+i);
			levelButton[i].setLayoutParams(lp);
			levelButton[i].setTouchHandler(this);
			panel.addView(levelButton[i]);
			// The two-digit font is used when the global index gives i + 1 of 10 or more.
			if ((i+1)/10 > 0) {
				levelnumber[i] = new TextView(context, fontdouble, 3);
			} else {
				levelnumber[i] = new TextView(context, font, 3);
			}
			
			if (i < 25) {
				// The label shows the number within the stage. Example: i = 30 shows "6".
				levelnumber[i].setText(""+(i+1));
			} else if (i < 50) {
				levelnumber[i].setText(""+(i-24));
			} else if (i < 75) {
				levelnumber[i].setText(""+(i-49));
			} else if (i < 100) {
				levelnumber[i].setText(""+(i-74));
			}
			
			// The button and its number share the same LayoutParams object, so both sit at the
			// same offset in the panel.
			levelnumber[i].setLayoutParams(lp);
			panel.addView(levelnumber[i]);
			for (int j = 0; j < 3; j++) {
				LayoutParams lp1= new LayoutParams();
				lp1.rx = j*10+13;
				lp1.ry = 20f;
				// Cheese icons sit 10 units apart from rx 13 at ry 20 and are scaled to 0.8.
				levelcheese[i*3+j] = new AnimationView(context, chooseanimation);
				levelcheese[i*3+j].changeAction(R.id.cheeseicon);
				levelcheese[i*3+j].setLayoutParams(lp1);
				levelcheese[i*3+j].setScale(0.8f);
				panel.addView(levelcheese[i*3+j]);
			}
			LayoutParams lp1= new LayoutParams();
			if (i < 25) {
				lp1.rx = i%5*94-187;
				lp1.ry = i/5*101-222;
				levelpanel_1.addView(panel);
			} else if (i < 50) {
				lp1.rx = (i-25)%5*94-187;
				lp1.ry = (i-25)/5*101-222;	
				levelpanel_2.addView(panel);
			} else if (i < 75) {
				lp1.rx = (i-50)%5*94-187;
				lp1.ry = (i-50)/5*101-222;	
				levelpanel_3.addView(panel);
			} else if (i < 100) {
				lp1.rx = (i-75)%5*94-187;
				lp1.ry = (i-75)/5*101-222;	
				levelpanel_4.addView(panel);
			}
			panel.setLayoutParams(lp1);
		}
		setLevelButton();
	}
	
	int[] levelstar = new int[100];
	
	private boolean bShowGame = false;
	
	/**
	 * Keeps a fixed 480×800 logical canvas at a 3:5 ratio. A wider screen gets side bars and a
	 * taller one gets top and bottom bars. MotionHelper's offsets and factors map touches back
	 * onto the logical canvas. Example 1080×1920: 5400 < 5760, so the screen is too tall. That
	 * gives needh 1800, dh 120, fac ≈ 0.444, viewport (0, 60, 1080, 1800) and a Y adjust of about
	 * -26.7.
	 */
	@Override
	public void onSurfaceChanged(GLCommon gl, int w, int h) {
		Log.d("Basket", "Actual size: w=" + w + ", h=" + h );
		super.onSurfaceChanged(gl, 480, 800);
		
		float fac = 1;
		
		MotionHelper.globalMotionAdjustX = 0;
		MotionHelper.globalMotionAdjustY = 0;

		// Example of a wide screen, 800×1280: 4000 > 3840, needw 768, dw 32 and fac 0.625. The
		// viewport starts at x 16 and the X adjust is -10.
		if ( w*5 > h * 3 ) {
			//too wide
			int needw = h * 3 / 5;
			int dw = w - needw;
			if ( h != 800 )
				fac = 800.0f / h;
			
			MotionHelper.globalMotionAdjustX =  (dw/2)*-fac;
			
			gl.glViewport( dw / 2, 0, needw, h );

		}else {
			if (w*5 < h*3){
				//too high
				int needh = w*5/3;
				int dh = h - needh;
				
				if ( w != 480 )
					fac = 480.0f / w;
				
				MotionHelper.globalMotionAdjustY  = (dh/2)*-fac;
				
				gl.glViewport( 0, dh/2, w, needh );
			}else {
				if ( w != 480 )
					fac = 480.0f / w;
				gl.glViewport( 0, 0, w, h );
			}
		}
		
		// fac stays 1 only when the limiting dimension is already 800 high or 480 wide.
		if ( fac != 1 ) {
			MotionHelper.globalMotionFactoryY = fac;
			MotionHelper.globalMotionFactoryX = fac;
		}else {
			MotionHelper.globalMotionFactoryY = 1;
			MotionHelper.globalMotionFactoryX = 1;			
		}

		// Linear filtering for both shrinking and enlarging, since textures are drawn scaled to
		// the real viewport.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}

	private MyScene mGameScene;
	
	/**
	 * Acts on key-down only. On the menu, back replays the focused panel's back command and quits
	 * from the main panel. In a level, back pauses or resumes, closes the all-levels banner, and
	 * does nothing on the complete panel. The menu key only toggles pause.
	 */
	@Override
	public void onKeyEvent(KeyEvent key) {
		if (key.getAction()==KeyEvent.ACTION_DOWN){
			if (mView == ui_mainmenu){
			if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				switch (focusedView.getId()) {
				case R.id.id_mainmenu_panel:
					AudioController.getInstance(this).stopMusic();
					finish();
					break;
				case R.id.id_stageselect_panel:
					onCommand(R.id.id_stage_back);
					break;
				case R.id.id_chooselevel_1_panel:
					onCommand(R.id.id_chooselevel_1_back);
					break;
				case R.id.id_chooselevel_2_panel:
					onCommand(R.id.id_chooselevel_2_back);
					break;
				case R.id.id_chooselevel_3_panel:
					onCommand(R.id.id_chooselevel_3_back);
					break;
				case R.id.id_chooselevel_4_panel:
					onCommand(R.id.id_chooselevel_4_back);
					break;
				case R.id.id_options_panel:
					onCommand(R.id.id_options_back);
					break;
				case R.id.id_help_panel:
					onCommand(R.id.id_help_back);
					break;
				
			} 
			} 
			} else if (mView == ui_game){
				if (key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					int fId = focusedView.getId();
					if(fId == R.id.id_pause_panel) {
						onCommand(R.id.id_pause_play);
					} else if (fId == R.id.id_complete_panel) {
						
					} else if (fId == R.id.id_game_all) {
						onCommand(R.id.id_pausebutton); 
					} else if (fId == R.id.id_all_level_complete_panel) {
						onCommand(R.id.id_all_level_complete_button);
					}
				} else if (key.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					int fId = focusedView.getId();
					if(fId == R.id.id_pause_panel) {
						onCommand(R.id.id_pause_play);
					} else if (fId == R.id.id_game_all) {
						onCommand(R.id.id_pausebutton); 
					}
				}
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	/**
	 * Each loading screen that exists is re-initialised when the activity pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if ( mLoading != null )mLoading.reInit(); 
        if ( mBeginingLoading != null ) mBeginingLoading.reInit();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Losing focus pauses the music at once. Regaining focus only sets bCanResumeMusic, and update
	 * resumes playback on its next call if music is enabled.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		bWindowFocus = hasFocus;
		
		if (hasFocus) {
			
			bCanResumeMusic = true;
			
		} else {
			
			AudioController.getInstance(this).pauseMusic();
			
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	
	public UIView onCreateView(String name, IContext context, AttributeSet attrs) {
		// TvPanel is the only custom view built here. The instance is kept for the unlock
		// animation and turnLeft.
		if (name.equals("TvPanel")) {
	     tvpanel = new TvPanel(context,attrs,this);
	     return tvpanel;
	    } else {
	     return null;
	    }
	}
	
	private void showResetGameDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to reset?\nThis action cannot be undone!");

		builder.setTitle("Reset Game");

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

		 public void onClick(DialogInterface dialog, int which) {
		  dialog.dismiss();
		 }
		});

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
			 // Yes clears stored progress through GamePreference and switches the TV animation. No
			 // only closes the dialog.
			 GamePreference.getInstance(MainActivity.this).resetGame();
			 mainTvAnimation.changeAction(R.id.kids);
			 dialog.dismiss(); 
		 }
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	
	}

	/**
	 * Press feedback: the touched button grows to scale 1.1. Ids without a case fall to
	 * setScaleChooseButton, which matches the level buttons.
	 */
	@Override
	public void onButtonTouchDown(Button button) {
		switch ( button.getId() ) { 
		case R.id.id_pausebutton:
			btnpause.setScale(1.1f);
			break;
		case R.id.id_pause_menu:
			btnpausemenu.setScale(1.1f);
			break;
		case R.id.id_pause_replay:
			btnpausereplay.setScale(1.1f);
			break;
		case R.id.id_pause_sound:
			btnpausesound.setScale(1.1f);
			break;
		case R.id.id_pause_play:
			btnpauseplay.setScale(1.1f);
			break;
		case R.id.id_complete_replay:
			btncpreplay.setScale(1.1f);
			break;
		case R.id.id_complete_menu:
			btncpmenu.setScale(1.1f);
			break;
		case R.id.id_complete_next:
			btncpnext.setScale(1.1f);
			break;
		case R.id.id_mainmenu_help:
			btnhelp.setScale(1.1f);
			break;
		case R.id.id_mainmenu_options:
			btnoptions.setScale(1.1f);
			break;
		case R.id.id_mainmenu_play:
			btnplay.setScale(1.1f);
			break;
		case R.id.id_chooselevel_1_back:
			btnchooselevel1back.setScale(1.1f);
			break;
		case R.id.id_chooselevel_2_back:
			btnchooselevel2back.setScale(1.1f);
			break;
		case R.id.id_chooselevel_3_back:
			btnchooselevel3back.setScale(1.1f);
			break;
		case R.id.id_chooselevel_4_back:
			btnchooselevel4back.setScale(1.1f);
			break;
		case R.id.id_sound_on:
			btnsoundson.setScale(1.1f);
			break;
		case R.id.id_music_on:
			btnmusicon.setScale(1.1f);
			break;
		case R.id.id_reset_game:
			btnresetgame.setScale(1.1f);
			break;
		case R.id.id_options_back:
			btnoptionsback.setScale(1.1f);
			break;
		case R.id.id_help_back:
			btnhelpback.setScale(1.1f);
			break;
		default:
			setScaleChooseButton(button, 1.1f);
			break;
		}
	}

	@Override
	public void onButtonTouchMove(Button button) {
		
	}
	
	/**
	 * Restores the scale, then dispatches: onChooseLevel first, which only acts on level buttons,
	 * then onCommand with the same id. The default branch also resets the three main-menu buttons
	 * to scale 1.
	 */
	@Override
	public void onButtonTouchUp(Button button) {
		switch ( button.getId() ) { 
		case R.id.id_pausebutton:
			btnpause.setScale(1f);
			break;
		case R.id.id_pause_menu:
			btnpausemenu.setScale(1f);
			break;
		case R.id.id_pause_replay:
			btnpausereplay.setScale(1f);
			break;
		case R.id.id_pause_sound:
			btnpausesound.setScale(1f);
			break;
		case R.id.id_pause_play:
			btnpauseplay.setScale(1f);
			break;
		case R.id.id_complete_replay:
			btncpreplay.setScale(1f);
			break;
		case R.id.id_complete_menu:
			btncpmenu.setScale(1f);
			break;
		case R.id.id_complete_next:
			btncpnext.setScale(1f);
			break;
		case R.id.id_mainmenu_help:
			btnhelp.setScale(1f);
			break;
		case R.id.id_mainmenu_options:
			btnoptions.setScale(1f);
			break;
		case R.id.id_mainmenu_play:
			btnplay.setScale(1f);
			break;
		case R.id.id_chooselevel_1_back:
			btnchooselevel1back.setScale(1f);
			break;
		case R.id.id_chooselevel_2_back:
			btnchooselevel2back.setScale(1f);
			break;
		case R.id.id_chooselevel_3_back:
			btnchooselevel3back.setScale(1f);
			break;
		case R.id.id_chooselevel_4_back:
			btnchooselevel4back.setScale(1f);
			break;
		case R.id.id_sound_on:
			btnsoundson.setScale(1f);
			break;
		case R.id.id_music_on:
			btnmusicon.setScale(1f);
			break;
		case R.id.id_reset_game:
			btnresetgame.setScale(1f);
			break;
		case R.id.id_options_back:
			btnoptionsback.setScale(1f);
			break;
		case R.id.id_help_back:
			btnhelpback.setScale(1f);
			break;
		default:
			btnplay.setScale(1f);
			btnoptions.setScale(1f);
			btnhelp.setScale(1f);
			setScaleChooseButton(button, 1f);
			break;
		}
		onChooseLevel(button);
		onCommand(button.getId());
	}
	
	/**
	 * Linear search of the 100 level buttons by id. If nothing matches, nothing changes.
	 */
	private void setScaleChooseButton(Button button, float scale) {	
		for (int i = 0; i < 100; i++) { 
			if (button.getId() == levelButton[i].getId()) { 
				levelButton[i].setScale(scale);
				break;
			}
		}
	}
	
	@Override
	public void onTouchEvent(MotionHelper event) {
		
	}
	
	public Panel getGamePanel() {
		return (Panel)ui_game.findViewById(R.id.id_game_all);
	}
	
	TrailerSet current_ts;
	TrailerSet ts_game;
	UIViewGroup focusedView;
	UIViewGroup mainmenu_panel;
	TrailerSet ts_mainmenu;
	UIView ui_mainmenu;
	UIView ui_loading;
	UIView ui_game;
	/**
	 * FIFO of trailers waiting for the current one to end, paired by index with the trailer set
	 * each came from. Each array holds 20 entries.
	 */
	int[] pendingTrailer = new int[20];
	int pendingTrailerCount = 0;
	TrailerSet[] pendingTrailerSet=new TrailerSet [20];
	
	private TvPanel tvpanel;
	
	/**
	 * The 0-based level index shared through getPlayNum: 0 to 24 is stage one, 25 to 49 stage two,
	 * and so on.
	 */
	private static int playNum = 1;
	
	private BeginingLoading mBeginingLoading;
	 /**
	  * Moves input focus to a panel of the menu tree, or with setSceneFoucesedView to one of the
	  * game tree. Both update and onKeyEvent read focusedView.
	  */
	 public void setFocusedView(int id) {
	  focusedView = (UIViewGroup) ui_mainmenu.findViewById(id);
	 }
	 public void setSceneFoucesedView(int id) {
	  focusedView = (UIViewGroup) ui_game.findViewById(id);
	 }
	 
	 /**
	  * Shows or hides the rate button on the level-complete panel.
	  */
	 public void setCompletePanelRateVisible(boolean b) {
		 btncmprate.setVisible(b);
	 }

	 boolean bfirstlog = true;
	 
	 private VideoView videoView;
	 
	 private View mVideoView; 
	
}
