// Stand-in for the engine's game activity (not the real engine). It draws nothing: its content view
// only reports its size and touches. Frames run on the main looper every 16 ms while the activity
// is resumed; each frame advances the current trailer, the UI's animations and the scene.
package com.doodlemobile.basket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.doodlemobile.basket.game2d.Scene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.ILoading;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

import org.xmlpull.v1.XmlPullParser;

public class GameActivity extends Activity {
	public IContext context;
	public InputManager input_manager = new InputManager();
	public Trailer currentTrailer;
	public UIView mView;
	public Scene mScene;

	private final GLCommon gl = new GLCommon();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean logicReady;
	private boolean resumed;
	private ILoading loading;
	private UIView nextView;
	private Scene nextScene;
	private long switchAt = -1;
	private UIView touchTarget;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (logicReady)
				update(SystemClock.uptimeMillis());
			if (resumed)
				handler.postDelayed(this, 16);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = new IContext() {
			public XmlPullParser getXmlResource(int id) {
				return getResources().getXml(id);
			}

			public Context getContext() {
				return GameActivity.this;
			}
		};
	}

	public void createGLSurfaceView(boolean b) {
		setContentView(new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				onSurfaceChanged(gl, w, h);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				touch(event);
				return true;
			}
		});
		handler.post(new Runnable() {
			public void run() {
				onLogicThreadReady();
				logicReady = true;
			}
		});
	}

	public void onLogicThreadReady() {
	}

	/** w and h are the logical size the game is laid out in. */
	public void onSurfaceChanged(GLCommon gl, int w, int h) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		handler.removeCallbacks(frame);
	}

	/** The loading screen that later UI switches show. */
	public void setLoading(ILoading loading) {
		this.loading = loading;
	}

	/**
	 * Makes ui the current UI and scene the running scene; with a loading screen set, that screen
	 * shows first for at least HWResourceManager's minimum loading time.
	 */
	public void switchCurrentUI(UIView ui, Scene scene) {
		touchTarget = null;
		if (loading == null) {
			mView = ui;
			mScene = scene;
			return;
		}
		mView = loading.getLoadingView();
		mScene = null;
		nextView = ui;
		nextScene = scene;
		switchAt = SystemClock.uptimeMillis() + HWResourceManager.minumLoadingTime;
	}

	protected void update(long untilWhen) {
		if (switchAt >= 0) {
			if (untilWhen < switchAt)
				return;
			switchAt = -1;
			mView = nextView;
			mScene = nextScene;
		}
		if (currentTrailer != null && currentTrailer.update(untilWhen)) {
			Trailer ended = currentTrailer;
			currentTrailer = null;
			onTrailerEnd(ended);
		}
		if (mView != null)
			mView.step();
		if (mScene != null)
			mScene.update(untilWhen);
	}

	protected void onTrailerEnd(Trailer trailer) {
	}

	/** Gets the touches that neither the UI nor the scene took. */
	public void onTouchEvent(MotionHelper event) {
	}

	private void touch(MotionEvent e) {
		int action = e.getActionMasked();
		if (action > 2 || mView == null || switchAt >= 0)
			return;
		MotionHelper event = new MotionHelper(action, e.getX(), e.getY());
		UIView target = touchTarget;
		if (action == 0)
			target = touchTarget = mView.dispatchTouch(event);
		else if (target != null)
			target.onTouchEvent(event);
		if (action == 1)
			touchTarget = null;
		if (target == null && (mScene == null || !mScene.onTouchEvent(event)))
			onTouchEvent(event);
	}

	/** Back and Menu go to the key handler; other keys keep their usual meaning. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (code != KeyEvent.KEYCODE_BACK && code != KeyEvent.KEYCODE_MENU)
			return super.dispatchKeyEvent(event);
		if (input_manager.handler != null)
			input_manager.handler.onKeyEvent(event);
		return true;
	}
}
