package com.zenvonia.cheesetower.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.cheesetower.MainActivity;
import com.zenvonia.cheesetower.MyScene;
import com.zenvonia.cheesetower.myimagesprite.ChangeAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.ChangeUpAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.CheeseAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.GroundAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.IceAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.MouseAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.MyStaticStaticImageSprite;
import com.zenvonia.cheesetower.myimagesprite.RectImageSprite;
import com.zenvonia.cheesetower.other.BodyScore;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.Animation;

import java.util.ArrayList;

/**
 * One level: its bodies and sprites, the lives, the ice phase and the floating scores. Line
 * levelNumber (one-based) of the asset "levels" lists its bodies, separated by spaces, each as
 * kind,n,x,y,degrees with (x, y) the centre in logical pixels:
 * f floor (a plain 120n x 40 rectangle), g ground bar type n (1-4, 120n x 30), s static block,
 * m mouse, c cheese (shape n), h change block (type n, 2-6, shaped as shape n), i ice block (60x60).
 * Shapes: 1 60x60, 2 120x60, 3 180x60, 4 240x60, 5 120x120, 6 the L of three 60x60 squares (the
 * 120x120 square without its x>0, y<0 quarter), 7 the triangle (0,-30) (60,30) (-60,30).
 */
public class Level {
	private static final float[] WIDTH = { 0, 60, 120, 180, 240, 120, 120, 120 };
	private static final float[] HEIGHT = { 0, 60, 60, 60, 60, 120, 120, 60 };
	// Frames the tower stays frozen after an ice block is tapped.
	private static final int ICE_FRAMES = 180;

	// True from the start of a level until the first tap wakes the tower.
	private static boolean firstSetActive = true;

	private MyScene scene;
	private World world;
	private DynamicLayer layer;
	private TextureResource res;
	private int levelNumber;
	private int lives = 3;
	private int iceCount;
	private boolean bGameOver;
	private ArrayList<Body> blueBodys = new ArrayList<Body>();
	private ArrayList<Body> changeBodys = new ArrayList<Body>();
	private ArrayList<Body> iceBodys = new ArrayList<Body>();
	private ArrayList<Body> staticBodys = new ArrayList<Body>();
	private ArrayList<BodyScore> bodyScores = new ArrayList<BodyScore>();
	private Array<Body> bodies = new Array<Body>();

	public Level(MyScene scene, int levelNumber) {
		this.scene = scene;
		this.levelNumber = levelNumber;
		world = scene.getWorld();
		layer = scene.getLayer();
		res = TextureResource.getInstance(scene.getContext());
		firstSetActive = true;
		for (String token : MainActivity.mLevelManager.loadData(levelNumber).trim().split(" ")) {
			String[] p = token.split(",");
			int n = Integer.parseInt(p[1]);
			float x = Float.parseFloat(p[2]);
			float y = Float.parseFloat(p[3]);
			float angle = (float) Math.toRadians(Float.parseFloat(p[4]));
			Body body;
			switch (p[0].charAt(0)) {
			case 'f':
				body = createBody(BodyType.StaticBody, x, y, angle);
				addBox(body, 120 * n, 40, 0, 0);
				addSprite(body, new RectImageSprite(scene.getContext()), 120 * n, 40);
				break;
			case 'g':
				body = createBody(BodyType.StaticBody, x, y, angle);
				addBox(body, 120 * n, 30, 0, 0);
				addSprite(body, new GroundAnimationSprite(scene, res.getAniBar(), n), 120 * n, 30);
				break;
			case 's':
				body = createBody(BodyType.StaticBody, x, y, angle);
				addShape(body, n);
				staticBodys.add(body);
				addSprite(body, new MyStaticStaticImageSprite(scene, res.getStatic(), staticBodys,
						staticBodys.size() - 1), WIDTH[n], HEIGHT[n]);
				break;
			case 'm':
				genBody(0, n, angle, x, y);
				break;
			case 'c':
				genBody(1, n, angle, x, y);
				break;
			case 'h':
				body = createBody(BodyType.DynamicBody, x, y, angle);
				addShape(body, n);
				changeBodys.add(body);
				addSprite(body, new ChangeAnimationSprite(scene, res.getAniChange(), n, body), WIDTH[n], HEIGHT[n]);
				break;
			case 'i':
				body = createBody(BodyType.DynamicBody, x, y, angle);
				addShape(body, 1);
				iceBodys.add(body);
				addSprite(body, new IceAnimationSprite(scene, res.getAniIce(), 1, body), 60, 60);
				break;
			}
		}
	}

	/**
	 * Adds a piece of the given shape (1-7) to the blue list: kind 0 is a mouse, 1 a cheese.
	 */
	public void genBody(int kind, int shape, float angle, float x, float y) {
		Body body = createBody(BodyType.DynamicBody, x, y, angle);
		addShape(body, shape);
		blueBodys.add(body);
		if (kind == 0) {
			addSprite(body, new MouseAnimationSprite(scene, getAniMouse(shape), shape, body), WIDTH[shape], HEIGHT[shape]);
		} else {
			addSprite(body, new CheeseAnimationSprite(scene, res.getAniCheese(), shape, body), WIDTH[shape], HEIGHT[shape]);
		}
	}

	private Animation getAniMouse(int shape) {
		switch (shape) {
		case 1: return res.getAniMouse1();
		case 2: return res.getAniMouse2();
		case 3: return res.getAniMouse3();
		case 4: return res.getAniMouse4();
		case 5: return res.getAniMouse5();
		case 6: return res.getAniMouse6();
		default: return res.getAniMouse7();
		}
	}

	/**
	 * Dynamic bodies sleep (inactive) while the tower waits for its first tap.
	 */
	private Body createBody(BodyType type, float x, float y, float angle) {
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		def.angle = angle;
		def.active = type == BodyType.StaticBody || !firstSetActive;
		return world.createBody(def);
	}

	private void addShape(Body body, int shape) {
		if (shape == 6) {
			addBox(body, 120, 60, 0, 30);
			addBox(body, 60, 60, -30, -30);
		} else if (shape == 7) {
			PolygonShape triangle = new PolygonShape();
			triangle.set(new float[] { 0, -30, 60, 30, -60, 30 });
			body.createFixture(triangle, 1).setFriction(0.6f);
			triangle.dispose();
		} else {
			addBox(body, WIDTH[shape], HEIGHT[shape], 0, 0);
		}
	}

	private void addBox(Body body, float width, float height, float cx, float cy) {
		PolygonShape box = new PolygonShape();
		box.setAsBox(width / 2, height / 2, new Vector2(cx, cy), 0);
		body.createFixture(box, 1).setFriction(0.6f);
		box.dispose();
	}

	private void addSprite(Body body, Sprite sprite, float width, float height) {
		body.setUserData(sprite);
		sprite.setPosition(body.getPosition().x, body.getPosition().y);
		sprite.a = body.getAngle();
		sprite.sx = width;
		sprite.sy = height;
		layer.addSprite(sprite);
	}

	/**
	 * Each frame: bodies whose centre left the screen (left, right or bottom) leave the world and
	 * their list, the ice phase counts down, the scores float, and the level ends when no life or
	 * no mouse is left.
	 */
	public void update() {
		removeFallenBodys(blueBodys);
		removeFallenBodys(changeBodys);
		removeFallenBodys(iceBodys);
		if (iceCount > 0) {
			iceCount--;
			if (iceCount == 0) {
				setAllBodysActive();
			}
		}
		for (BodyScore bodyScore : bodyScores) {
			bodyScore.update();
		}
		if (!bGameOver) {
			if (lives <= 0) {
				scene.levelEnd(0);
			} else if (!hasMouse()) {
				scene.levelEnd(lives);
			}
		}
	}

	private void removeFallenBodys(ArrayList<Body> bodys) {
		for (int i = bodys.size() - 1; i >= 0; i--) {
			Body body = bodys.get(i);
			Vector2 pos = body.getPosition();
			if (pos.x < 0 || pos.x > 480 || pos.y > 800) {
				layer.removeSprite((Sprite) body.getUserData());
				bodys.remove(i);
				world.destroyBody(body);
			}
		}
	}

	private boolean hasMouse() {
		for (Body body : blueBodys) {
			if (body.getUserData() instanceof MouseAnimationSprite) {
				return true;
			}
		}
		return false;
	}

	public void setAllBodysActive() {
		setBodysActive(true);
	}

	public void setAllBodysInActive() {
		setBodysActive(false);
	}

	/**
	 * Pieces a change block makes during the ice phase freeze with the rest of the tower.
	 */
	public void setChangeBodyInActive() {
		if (iceCount > 0) {
			setBodysActive(false);
		}
	}

	private void setBodysActive(boolean active) {
		world.getBodies(bodies);
		for (Body body : bodies) {
			if (body.getType() == BodyType.DynamicBody) {
				body.setActive(active);
			}
		}
	}

	public void setIceBegin() {
		iceCount = ICE_FRAMES;
	}

	public void updateLives() {
		lives--;
	}

	/**
	 * Shows score at the point (x, y) of the scene on the game panel, whose centre is (240, 400).
	 */
	public void addBodyScore(int score, float x, float y) {
		bodyScores.add(new BodyScore(scene.getContext(), scene.getMain().getGamePanel(), score,
				x - 240, y - 400));
	}

	public void removeBodyScoreView() {
		for (BodyScore bodyScore : bodyScores) {
			bodyScore.removeScore();
		}
		bodyScores.clear();
	}

	/**
	 * The fading copy of a tapped change block. It keeps no size, so it takes no taps from the
	 * pieces under it.
	 */
	public void addChangeUpSpi(Animation animation, int action, float x, float y, float angle) {
		layer.addSprite(new ChangeUpAnimationSprite(scene, animation, action, x, y, angle));
	}

	public static boolean getFirstSetActive() {
		return firstSetActive;
	}

	public static void setFirstSetActive(boolean b) {
		firstSetActive = b;
	}

	public boolean getBGameOver() {
		return bGameOver;
	}

	public void setBGameOver(boolean b) {
		bGameOver = b;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public ArrayList<Body> getBlueBodys() {
		return blueBodys;
	}

	public ArrayList<Body> getChangeBodys() {
		return changeBodys;
	}

	public ArrayList<Body> getIceBodys() {
		return iceBodys;
	}
}
