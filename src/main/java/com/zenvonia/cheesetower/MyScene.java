package com.zenvonia.cheesetower;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.cheesetower.level.Level;
import com.zenvonia.cheesetower.level.TextureResource;
import com.zenvonia.cheesetower.other.GamePreference;
import com.doodlemobile.basket.game2d.Scene;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * The game scene: the Box2D world, the sprite layer and the level being played. The world is in
 * the logical pixels of the sprites and touches (480x800, y down), so gravity points to +y.
 */
public class MyScene extends Scene {
	// Box2D moves a body at most 2 units (here 2 px) a step, so each frame runs 8 steps: bodies
	// fall at up to 960 px/s.
	private static final float GRAVITY = 1000f;
	private static final int STEPS = 8;

	private MainActivity main;
	private World world;
	private Level level;
	private Array<Body> bodies = new Array<Body>();
	private int score;
	private boolean bPause;
	private boolean bAllLevelComplete;

	public MyScene(IContext context, UIView ui_game, MainActivity main) {
		super(context);
		this.main = main;
		Box2D.init();
		world = new World(new Vector2(0, GRAVITY), true);
		newLevelData();
	}

	/**
	 * Unless paused: steps the world, moves every sprite to its body and updates the level.
	 */
	@Override
	public void update(long untilWhen) {
		if (bPause) {
			return;
		}
		for (int i = 0; i < STEPS; i++) {
			world.step(1f / 60 / STEPS, 8, 3);
		}
		world.getBodies(bodies);
		for (Body body : bodies) {
			Sprite sprite = (Sprite) body.getUserData();
			sprite.setPosition(body.getPosition().x, body.getPosition().y);
			sprite.a = body.getAngle();
		}
		level.update();
		super.update(untilWhen);
	}

	/**
	 * A paused scene takes no taps.
	 */
	@Override
	public boolean onTouchEvent(MotionHelper ev) {
		return !bPause && super.onTouchEvent(ev);
	}

	/**
	 * Builds the level MainActivity.getPlayNum() (zero-based) over its stage's background.
	 */
	public void newLevelData() {
		int playNum = MainActivity.getPlayNum();
		TextureResource res = TextureResource.getInstance(context);
		StaticImageSprite background;
		if (playNum < 25) {
			background = new StaticImageSprite(context, res.getBackground1());
		} else if (playNum < 50) {
			background = new StaticImageSprite(context, res.getBackground2());
		} else if (playNum < 75) {
			background = new StaticImageSprite(context, res.getBackground3());
		} else {
			background = new StaticImageSprite(context, res.getBackground4());
		}
		background.setPosition(240, 400);
		background.sx = 480;
		background.sy = 800;
		layer.addSprite(background);
		score = 0;
		level = new Level(this, playNum + 1);
	}

	/**
	 * Frees the bodies, sprites and floating scores of the level.
	 */
	public void destoryLevelData() {
		world.getBodies(bodies);
		for (Body body : bodies) {
			world.destroyBody(body);
		}
		for (int i = layer.getSpriteCount() - 1; i >= 0; i--) {
			layer.removeSprite(layer.getSprite(i));
		}
		level.removeBodyScoreView();
		level = null;
	}

	/**
	 * Builds the level again; MainActivity calls it when the first black flash ends.
	 */
	public void reinitLevel() {
		destoryLevelData();
		newLevelData();
	}

	/**
	 * Replays the level behind the black flash.
	 */
	public void resetLevel() {
		setPause(true);
		main.playTrailer(R.id.trailer_getnext_black_flash_first);
		main.playTrailer(R.id.trailer_getnext_black_flash_second);
	}

	/**
	 * The same flash; MainActivity moves playNum on, so reinitLevel builds the next level.
	 */
	public void getNextLevel() {
		resetLevel();
	}

	/**
	 * Ends the level: stars 0 when it is lost, else the lives left. A win keeps the stars and the
	 * best score; the cat laughs and the level-end panel shows, or the first time level 100 is won,
	 * the all-levels-complete panel.
	 */
	public void levelEnd(int stars) {
		level.setBGameOver(true);
		GamePreference preference = GamePreference.getInstance(main);
		int index = level.getLevelNumber() - 1;
		if (stars > 0) {
			preference.saveIndexLevelStar(index, stars);
			if (score > preference.getIndexPassLevel(index)) {
				preference.saveIndexPassLevel(index, score);
			}
		}
		main.setCompletePanelRateVisible(stars > 0);
		main.playTrailer(R.id.trailer_show_catlaugh);
		// The flag stays set until the panel is left: the cat laugh's end reads it for its sound.
		bAllLevelComplete = stars > 0 && index == 99 && preference.getAllLevelCompleteFirst();
		if (bAllLevelComplete) {
			main.playTrailer(R.id.trailer_show_all_level_complete);
			main.setSceneFoucesedView(R.id.id_all_level_complete_panel);
		} else {
			main.playTrailer(R.id.trailer_show_completemenu);
		}
	}

	public void onTrailerEnd(int trailerid) {
		if (trailerid == R.id.trailer_show_completemenu) {
			if (bAllLevelComplete) {
				bAllLevelComplete = false;
				GamePreference.getInstance(main).setAllLevelCompleteFirst(false);
			}
			main.setSceneFoucesedView(R.id.id_complete_panel);
		}
	}

	public void setPause(boolean b) {
		bPause = b;
	}

	public void addScore(int s) {
		score += s;
	}

	public void subScore(int s) {
		score -= s;
	}

	public MainActivity getMain() {
		return main;
	}

	public World getWorld() {
		return world;
	}

	public Level getLevel() {
		return level;
	}
}
