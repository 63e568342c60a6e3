/*
 * Turns a tapped block sprite into a random set of replacement physics bodies placed where its
 * body was. A press reaches onTouchEvent, which plays a sound and calls removeBody. removeBody
 * copies the touched body's position and angle, and the action of the sprite in its user data,
 * into fields, then destroys the body. addChangeBodys and the level's addChangeUpSpi then read
 * those fields, so the copy has to happen first. hitTest decides which presses arrive: change
 * types 2 to 5 use a rotated rectangle and type 6 an eight-vertex polygon. A static flag on Level
 * decides which of two activation helpers acts after each press.
 */
package com.zenvonia.cheesetower.myimagesprite;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.cheesetower.MyScene;
import com.zenvonia.cheesetower.R;
import com.zenvonia.cheesetower.level.Level;
import com.zenvonia.cheesetower.other.GamePreference;
import com.zenvonia.cheesetower.other.HitJudge;
import com.zenvonia.cheesetower.sound.AudioController;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as a scene entity and as a touchable animated sprite. Every piece of per-press state lives
 * in the fields below, so one instance handles its presses one after another.
 */
public class ChangeAnimationSprite extends AnimationSprite implements Entity {
	/**
	 * Kind chosen at construction, meant to be 2 to 6. It selects the hit-rectangle size, the hit
	 * shape in hitTest and the replacement table in addChangeBodys.
	 */
	private int changeType;

	/**
	 * Scratch vertex list shared by both polygon tests. Each test clears and refills it, so its
	 * contents are valid only for the call that built them.
	 */
	private ArrayList<Vector2> vers = new ArrayList<Vector2>();

	/**
	 * Physics body this sprite stands for. Both hit tests read it, and the first press destroys it
	 * through removeBody.
	 */
	private Body body;
	private MyScene scene;
	private Animation animation;
	private DynamicLayer layer;
	/**
	 * Full width and height of the hit rectangle. Only types 2 to 5 set them; type 6 leaves both
	 * at zero and uses the polygon test instead.
	 */
	private float mWidth;
	private float mHeight;
	/**
	 * Pose of the removed body. removeBody saves it before world.destroyBody, so the replacements
	 * can still be placed after the body is gone.
	 */
	private float bodyx;
	private float bodyy;
	private float bodyangle;
	/**
	 * Action of the sprite found in the body's user data, forwarded to addChangeUpSpi. If the user
	 * data is not a ChangeAnimationSprite, it keeps its earlier value, which is zero on a first
	 * press.
	 */
	private int action;
	/**
	 * Fetched lazily from the scene in hitTest and fetched again before each use in the other
	 * methods, so it follows whatever level the scene holds at that moment.
	 */
	private Level level;
	/**
	 * Point-in-polygon helper used by both polygon hit tests.
	 */
	private HitJudge hitjudge = new HitJudge();
	/**
	 * The level's list of change bodies, fetched in removeBody so that the destroyed body can be
	 * taken out of it.
	 */
	private ArrayList<Body> bodys;
	/**
	 * Sprite taken from the body's user data. It may be a different object from this one, and
	 * removeBody and removeSprite act on it rather than on this.
	 */
	private ChangeAnimationSprite sprite;
	private World world;
	/**
	 * One generator per sprite, read only by addChangeBodys to pick a replacement pattern.
	 */
	private Random random = new Random();

	/**
	 * Used only in the diagonal offsets of addChangeBodys. SQRT2 * 30 is about 42.4, and at a
	 * 45-degree turn that lands about 30 units along each axis.
	 */
	private static final float PI = 3.1415925f;
	private static final float SQRT2 = 1.414f;

	private float mAlpha = 1.0f;
	private int index;

	/**
	 * The type switch runs before any field is assigned, so the setters may only touch the
	 * animation state and the size fields. An index outside 2 to 6 keeps the default action and a
	 * zero size, and hitTest never accepts a touch for it.
	 */
	public ChangeAnimationSprite(MyScene scene, Animation animation,
			int indexChange, Body body) {

		super(scene.getContext(), animation);
		switch (indexChange) {
		case 2:
			setChange2();
			break;
		case 3:
			setChange3();
			break;
		case 4:
			setChange4();
			break;
		case 5:
			setChange5();
			break;
		case 6:
			changeAction(R.id.change6_normal);
			break;
		}

		changeType = indexChange;
		this.body = body;
		this.scene = scene;
		this.animation = animation;
		// Layer and world are cached here because removeBody needs both: the layer to drop the
		// sprite, the world to destroy the body.
		layer = scene.getLayer();
		world = scene.getWorld();

	}

	/**
	 * Every change type reports Entity.HOUSE.
	 */
	@Override
	public int getType() {
		return Entity.HOUSE;
	}

	/**
	 * Each setter picks the normal-state action for its type and the hit-rectangle size. The sizes
	 * are 120 by 60, 180 by 60, 240 by 60 and 120 by 120 for types 2 to 5.
	 */
	private void setChange2() {

		changeAction(R.id.change2_normal);
		mWidth = 120;
		mHeight = 60;
	}

	private void setChange3() {
		changeAction(R.id.change3_normal);
		mWidth = 180;
		mHeight = 60;
	}

	private void setChange4() {
		changeAction(R.id.change4_normal);
		mWidth = 240;
		mHeight = 60;
	}

	private void setChange5() {
		changeAction(R.id.change5_normal);
		mWidth = 120;
		mHeight = 120;
	}

	/**
	 * Reads the pose before destroyBody, because the body must not be used once the world has
	 * destroyed it. The body also leaves the level's change list, so that list no longer holds it.
	 * When body is null nothing happens, and the saved pose keeps its earlier values.
	 */
	private void removeBody() {
		if (null != body) {

			bodyx = body.getPosition().x;
			bodyy = body.getPosition().y;
			bodyangle = body.getAngle();
			// Whichever sprite the user data names has its action saved and is taken off the
			// layer, and removeDeadSprites runs straight after. User data of any other kind skips
			// this block, but the body is still removed and destroyed.
			if (body.getUserData() instanceof ChangeAnimationSprite) {
				sprite = (ChangeAnimationSprite) body.getUserData();
				action = sprite.getAction();
				layer.removeSprite(sprite);
				layer.removeDeadSprites();
			}
			bodys = scene.getLevel().getChangeBodys();
			bodys.remove(body);
			world.destroyBody(body);

		}
	}

	@Override
	public boolean onTouchEvent(MotionHelper helper) {
		boolean bState = false;
		// Only a press is handled, and it is consumed. Every other action returns false.
		if (helper.getAction() == MotionEvent.ACTION_DOWN) {

			// The press is marked as handled before any work, so it is consumed even when the
			// later steps find nothing to act on.
			bState = true;

			// The sound preference is read on every press; sound 113 plays only when it is on, and
			// the rest of the press runs either way.
			if (GamePreference.getInstance(scene.getMain()).getSoundOn()) {
				AudioController.getInstance(scene.getMain()).playSound(
						113, false);
			}
			// Order matters here. removeBody fills bodyx, bodyy, bodyangle and action, which
			// addChangeBodys and addChangeUpSpi read next. Running those two first would use the
			// previous pose, which is the origin with angle zero on a first press.
			removeBody();

			addChangeBodys();

			// Hands the level this sprite's animation, together with the saved action and pose.
			scene.getLevel().addChangeUpSpi(animation, action, bodyx, bodyy,
					bodyangle);
			// With a level present, exactly one of the next two calls acts. If
			// Level.getFirstSetActive() is true, setChangeBodyInActive skips; setAllBodysActive
			// then activates every body and clears the flag. If the flag is false, the change
			// bodies are set inactive and setAllBodysActive skips. Later presses keep deactivating
			// change bodies until something sets the flag again.
			setChangeBodyInActive();

			setAllBodysActive();
		}
		return bState;
	}

	/**
	 * The level is fetched on the first call, and the game-over check runs only once it is cached,
	 * so the very first call goes straight to the shape test. After game over every touch misses.
	 */
	@Override
	public boolean hitTest(MotionHelper ev, Camera cam) {
		if (null == level) {
			level = scene.getLevel();
		} else {
			if (level.getBGameOver()) {
				return false;
			}
		}
		// Types 2 to 5 use the rotated rectangle and type 6 the polygon. Any other type matches
		// neither switch and returns false.
		switch (changeType) {
		case 2:
		case 3:
		case 4:
		case 5:
			if (isPointInRect(ev)) {

				return true;
			}

			break;

		}
		switch (changeType) {
		case 6:
			if (isPointInAngle(ev)) {
				return true;
			}

		}

		return false;
	}

	@Override
	public void update(long timeSpan) {
		// Only advances the inherited animation; the physics body is not read here.
		super.update(timeSpan);

	}

	/**
	 * Acts only when the static first-set flag is false and the scene has a level; the flag itself
	 * is left unchanged.
	 */
	private void setChangeBodyInActive() {
		if (!Level.getFirstSetActive()) {
			level = scene.getLevel();
			if (null != level) {
				level.setChangeBodyInActive();

			}
		}
	}

	/**
	 * Hides the saved sprite and removes it only when it sits on this sprite's layer, so a sprite
	 * on another layer is hidden but kept there.
	 */
	private void removeSprite() {
		if (null != sprite) {
			sprite.setVisible(false);

			if (sprite.getLayer() == layer) {
				layer.removeSprite(sprite);
			}

		} else {
			sprite = null;
		}
	}

	/**
	 * Lets callers tell the kind apart, since getType returns the same value for every kind.
	 */
	public int getChangeType() {
		return changeType;
	}

	/**
	 * Runs only while the static flag is true and clears it after activating, so it happens once
	 * until the flag is set again. With no level, the flag stays set.
	 */
	private void setAllBodysActive() {

		if (Level.getFirstSetActive()) {
			level = scene.getLevel();
			if (null != level) {
				level.setAllBodysActive();
				Level.setFirstSetActive(false);
			}
		}
	}

	// Turns the touch point around the sprite centre back by the body angle and tests it against the unrotated rectangle.
	private boolean isPointInRect(MotionHelper ev) {

		// The offset runs from the sprite position (the inherited x and y) to the touch point, and
		// is then rotated back by the body angle.
		float x1 = ev.getX();
		float y1 = ev.getY();
		float disx = x1 - x;
		float disy = y1 - y;
		// Without a body there is no angle to undo, so nothing is hit.
		if (null == body) {
			return false;
		}

		float fw = mWidth / 2;
		float fh = mHeight / 2;

		float angle = body.getAngle();
		// This rotates by minus the angle. Worked example: angle PI/2 and offset (0, 50) give sx =
		// 50 and sy = 0. For type 2 (fw 60, fh 30), 50 < 60 and 0 < 30, so the touch hits.
		float sx = (float) (disx * Math.cos(angle) + disy * Math.sin(angle));
		float sy = (float) (-disx * Math.sin(angle) + disy * Math.cos(angle));
		// Adding x and y back and comparing with x ± fw and y ± fh is the same as comparing the
		// rotated offsets with ±fw and ±fh.
		sx = sx + x;
		sy = sy + y;
		// The comparisons are strict, so a touch exactly on the border misses.
		if ((sx > (x - fw)) && (sx < (x + fw)) && (sy > (y - fh))
				&& (sy < (y + fh))) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * Builds eight vertices from the body position, not the sprite fields, at 60-unit steps along
	 * the body's rotated axes. At angle 0 and position (0, 0) they are (0,0), (60,0), (60,60),
	 * (0,60), (-60,60), (-60,0), (-60,-60) and (0,-60). That is an L shape covering three 60-unit
	 * quadrants and leaving out the one with positive x and negative y.
	 */
	private boolean isPointInAngle(MotionHelper ev) {
		if (null == body) {
			return false;
		}
		vers.clear();
		Vector2 vec = body.getPosition();
		float angle = body.getAngle();
		// Side of each quadrant square, so the whole shape spans 120 units on each axis.
		int width = 60;

		// Each vertex is a new Vector2 built from vec's coordinates, so overwriting vec with the
		// touch point later does not move them. That overwrite must stay after the last add.
		vers.add(new Vector2(vec.x, vec.y));
		vers.add(new Vector2((float) (vec.x + Math.cos(angle) * width),
				(float) (vec.y + Math.sin(angle) * width)));
		vers.add(new Vector2((float) (vec.x + Math.cos(angle) * width
				- Math.sin(angle) * width), (float) (vec.y + Math.sin(angle)
				* width + Math.cos(angle) * width)));

		vers.add(new Vector2((float) (vec.x - Math.sin(angle) * width),
				(float) (vec.y + Math.cos(angle) * width)));
		vers.add(new Vector2((float) (vec.x - Math.cos(angle) * width
				- Math.sin(angle) * width), (float) (vec.y - Math.sin(angle)
				* width + Math.cos(angle) * width)));
		vers.add(new Vector2((float) (vec.x - Math.cos(angle) * width),
				(float) (vec.y - Math.sin(angle) * width)));
		vers.add(new Vector2((float) (vec.x - Math.cos(angle) * width
				+ Math.sin(angle) * width), (float) (vec.y - Math.sin(angle)
				* width - Math.cos(angle) * width)));
		vers.add(new Vector2((float) (vec.x + Math.sin(angle) * width),
				(float) (vec.y - Math.cos(angle) * width)));

		// From here vec holds the touch point in the same coordinates as the vertices.
		vec.x = ev.getX();
		vec.y = ev.getY();
		return hitjudge.isInPolygon(vers, vec);
	}

	/**
	 * Three vertices with half base 60 and a 30-unit offset across the body's axis. At angle 0 and
	 * position (0, 0) they are (0,-30), (60,30) and (-60,30): a triangle 120 wide and 60 tall
	 * around the body position. Like isPointInAngle, it builds the vertices before vec is
	 * overwritten.
	 */
	private boolean isPointInTriAngle(MotionHelper ev) {
		if (null == body) {
			return false;
		}
		vers.clear();
		Vector2 vec = body.getPosition();
		float angle = body.getAngle();
		int width = 30;
		int height = 60;

		vers.add(new Vector2((float) (vec.x + Math.sin(angle) * width),
				(float) (vec.y - Math.cos(angle) * width)));
		vers.add(new Vector2((float) (vec.x + Math.cos(angle) * height
				- Math.sin(angle) * width), (float) (vec.y + Math.sin(angle)
				* height + Math.cos(angle) * width)));

		vers.add(new Vector2((float) (vec.x - Math.cos(angle) * height
				- Math.sin(angle) * width), (float) (vec.y - Math.sin(angle)
				* height + Math.cos(angle) * width)));

		vec.x = ev.getX();
		vec.y = ev.getY();
		return hitjudge.isInPolygon(vers, vec);
	}

	// Spawns a random combination of replacement bodies where the removed body was.
	private void addChangeBodys() {
		// Each offset below is a distance d along the saved body's own x axis, placed at (bodyx +
		// d cos bodyangle, bodyy + d sin bodyangle), and every new body gets bodyangle. The first
		// two genBody arguments come straight from the tables. For angle 0 and pose (100, 200), d
		// = 30 gives (130, 200) and d = -30 gives (70, 200).
		level = scene.getLevel();
		if (changeType == 2) {
			// nextInt(6) yields 0 to 5 and each value has a case. So every press on type 2 spawns
			// either one body at the centre or a pair at offsets +30 and -30.
			int rancase = random.nextInt(6);
			switch (rancase) {
			case 0:
				level.genBody(0, 2, bodyangle,
						bodyx, bodyy);
				break;
			case 1:
				level.genBody(1, 2, bodyangle,
						bodyx, bodyy);
				break;
			case 2:
				float tmpxx;
				tmpxx = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmpyy;
				tmpyy = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpxx, tmpyy);

				float tmpx2;
				tmpx2 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float tmpy2;
				tmpy2 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx2, tmpy2);
				break;
			case 3:
				float tmpbx;
				tmpbx = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmpby;
				tmpby = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpbx, tmpby);

				float tmpbx2;
				tmpbx2 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float tmpby2;
				tmpby2 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpbx2, tmpby2);
				break;
			case 4:
				float tmpb2x;
				tmpb2x = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmpb2y;
				tmpb2y = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpb2x, tmpb2y);

				float tmprx2;
				tmprx2 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float tmpry2;
				tmpry2 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmprx2, tmpry2);
				break;
			case 5:
				float tmprr2x;
				tmprr2x = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmprr2y;
				tmprr2y = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmprr2x, tmprr2y);

				float tmpbbx2;
				tmpbbx2 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float tmpbby2;
				tmpbby2 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpbbx2, tmpbby2);
				break;
			}
		} else if (changeType == 3) {
			// nextInt(8) yields 0 to 7, all handled. The result is one body at the centre, a pair
			// at +30 and -60, or three bodies at -60, 0 and +60.
			int rancase = random.nextInt(8);
			switch (rancase) {
			case 0:

				level.genBody(0, 3, bodyangle,
						bodyx, bodyy);
				break;
			case 1:

				level.genBody(1, 3, bodyangle,
						bodyx, bodyy);
				break;
			case 2:
				float tmpx;
				tmpx = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmpy;
				tmpy = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						tmpx, tmpy);

				float tmpx2;
				tmpx2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2;
				tmpy2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx2, tmpy2);
				break;
			case 3:
				float tmpx_2;
				tmpx_2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float tmpy_2;
				tmpy_2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						tmpx_2, tmpy_2);

				float tmpx2_2;
				tmpx2_2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2_2;
				tmpy2_2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpx2_2, tmpy2_2);
				break;
			case 4:

				float tmpx_3;
				tmpx_3 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float tmpy_3;
				tmpy_3 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpx_3, tmpy_3);

				float tmpx2_3;
				tmpx2_3 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2_3;
				tmpy2_3 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpx2_3, tmpy2_3);
				level.genBody(1, 1, bodyangle,
						bodyx, bodyy);
				break;
			case 5:

				float tmpx_4;
				tmpx_4 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float tmpy_4;
				tmpy_4 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx_4, tmpy_4);

				float tmpx2_4;
				tmpx2_4 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2_4;
				tmpy2_4 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpx2_4, tmpy2_4);
				level.genBody(1, 1, bodyangle,
						bodyx, bodyy);
				break;
			case 6:
				float tmpx_5;
				tmpx_5 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float tmpy_5;
				tmpy_5 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx_5, tmpy_5);

				float tmpx2_5;
				tmpx2_5 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2_5;
				tmpy2_5 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						tmpx2_5, tmpy2_5);
				level.genBody(0, 1, bodyangle,
						bodyx, bodyy);
				break;
			case 7:
				float tmpx_6;
				tmpx_6 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float tmpy_6;
				tmpy_6 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx_6, tmpy_6);

				float tmpx2_6;
				tmpx2_6 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float tmpy2_6;
				tmpy2_6 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						tmpx2_6, tmpy2_6);
				level.genBody(0, 1, bodyangle,
						bodyx, bodyy);
				break;
			}

		} else if (changeType == 4) {
			// nextInt(16) yields 0 to 15 and each has a branch. Branches 0 and 1 place one body at
			// the centre. Branches 2 and 3 pair +30 with -90, and branches 4, 5, 14 and 15 pair
			// +60 with -60. Branches 6 to 10 put four bodies at -90, -30, +30 and +90.
			int rancase = random.nextInt(16);

			if (rancase == 0) {
				level.genBody(0, 4, bodyangle,
						bodyx, bodyy);
			} else if (rancase == 1) {
				level.genBody(1, 4, bodyangle,
						bodyx, bodyy);
			}
			else if (rancase == 2) {
				float rec4x1;
				rec4x1 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 3, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x2, rec4y2);

			}
			else if (rancase == 3) {
				float rec4x1;
				rec4x1 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 3, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x2, rec4y2);

			}
			else if (rancase == 4) {
				float rec4x1;
				rec4x1 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						rec4x2, rec4y2);
			}
			else if (rancase == 5) {

				float rec4x1;
				rec4x1 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						rec4x2, rec4y2);

			}
			else if (rancase == 6) {

				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x3, rec4y3);

				float rec4x4;
				rec4x4 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y4;
				rec4y4 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x4, rec4y4);
			}
			else if (rancase == 7) {

				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-30 * Math.sin(bodyangle)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec4x3, rec4y3);

				float rec4x4;
				rec4x4 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y4;
				rec4y4 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x4, rec4y4);

			}
			else if (rancase == 8) {
				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-30 * Math.sin(bodyangle)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec4x3, rec4y3);

				float rec4x4;
				rec4x4 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y4;
				rec4y4 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x4, rec4y4);

			}
			else if (rancase == 9) {

				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-30 * Math.sin(bodyangle)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec4x3, rec4y3);

				float rec4x4;
				rec4x4 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y4;
				rec4y4 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x4, rec4y4);

			}
			else if (rancase == 10) {
				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-30 * Math.sin(bodyangle)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec4x3, rec4y3);

				float rec4x4;
				rec4x4 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y4;
				rec4y4 = (float) (-90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x4, rec4y4);
			}
			else if (rancase == 11) {
				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				level.genBody(1, 2, bodyangle,
						bodyx, bodyy);

				float rec4x3;
				rec4x3 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-90 * Math.sin(bodyangle)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec4x3, rec4y3);

			}
			else if (rancase == 12) {
				float rec4x1;
				rec4x1 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-30 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-30 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 1, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (-90 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (-90 * Math.sin(bodyangle)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec4x3, rec4y3);
			}
			else if (rancase == 13) {

				float rec4x1;
				rec4x1 = (float) (90 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (90 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						rec4x2, rec4y2);

				float rec4x3;
				rec4x3 = (float) (30 * Math.cos(bodyangle)) + bodyx;
				float rec4y3;
				rec4y3 = (float) (30 * Math.sin(bodyangle)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec4x3, rec4y3);
			}
			else if (rancase == 14) {
				float rec4x1;
				rec4x1 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(1, 2, bodyangle,
						rec4x2, rec4y2);
			}
			else if (rancase == 15) {

				float rec4x1;
				rec4x1 = (float) (60 * Math.cos(bodyangle)) + bodyx;
				float rec4y1;
				rec4y1 = (float) (60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						rec4x1, rec4y1);

				float rec4x2;
				rec4x2 = (float) (-60 * Math.cos(bodyangle)) + bodyx;
				float rec4y2;
				rec4y2 = (float) (-60 * Math.sin(bodyangle)) + bodyy;
				level.genBody(0, 2, bodyangle,
						rec4x2, rec4y2);

			}

		} else if (changeType == 5) {
			// nextInt(17) yields 0 to 16; branch 0 comes last in the chain but is still reached.
			// The diagonal offsets fall on a 30-unit grid around the pose. At angle 0, SQRT2 * 30
			// at bodyangle - PI/4 gives about (30, -30). The negated form at -3PI/4 gives (30,
			// 30), the plain form at -5PI/4 gives (-30, 30), and the negated form at -7PI/4 gives
			// (-30, -30).
			int rancase = random.nextInt(17);
			if (rancase == 1) {
				level.genBody(0, 5, bodyangle,
						bodyx, bodyy);
			} else if (rancase == 2) {
				level.genBody(1, 5, bodyangle,
						bodyx, bodyy);
			} else if (rancase == 3) {
				// Branches 3 to 6 place a body at the centre, with second argument 6, and one more
				// at the (30, -30) corner in the angle-0 example.
				level.genBody(0, 6, bodyangle,
						bodyx, bodyy);

				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);

			} else if (rancase == 4) {
				level.genBody(0, 6, bodyangle,
						bodyx, bodyy);

				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);

			} else if (rancase == 5) {
				level.genBody(1, 6, bodyangle,
						bodyx, bodyy);

				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);

			} else if (rancase == 6) {
				level.genBody(1, 6, bodyangle,
						bodyx, bodyy);

				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);

			} else if (rancase == 7) {
				// Offsets at bodyangle - PI/2 run along the body's own y axis. At angle 0 they
				// give (0, -30) and (0, 30), so branches 7 to 9 stack two bodies across the block.
				float rec5x1;
				rec5x1 = (float) (30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y1;
				rec5y1 = (float) (30 * Math.sin(bodyangle - PI / 2)) + bodyy;
				float rec5x2;
				rec5x2 = (float) (-30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y2;
				rec5y2 = (float) (-30 * Math.sin(bodyangle - PI / 2)) + bodyy;

				level.genBody(0, 2, bodyangle,
						rec5x1, rec5y1);
				level.genBody(0, 2, bodyangle,
						rec5x2, rec5y2);

			} else if (rancase == 8) {
				float rec5x1;
				rec5x1 = (float) (30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y1;
				rec5y1 = (float) (30 * Math.sin(bodyangle - PI / 2)) + bodyy;
				float rec5x2;
				rec5x2 = (float) (-30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y2;
				rec5y2 = (float) (-30 * Math.sin(bodyangle - PI / 2)) + bodyy;

				level.genBody(1, 2, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 2, bodyangle,
						rec5x2, rec5y2);

			} else if (rancase == 9) {
				float rec5x1;
				rec5x1 = (float) (30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y1;
				rec5y1 = (float) (30 * Math.sin(bodyangle - PI / 2)) + bodyy;
				float rec5x2;
				rec5x2 = (float) (-30 * Math.cos(bodyangle - PI / 2)) + bodyx;
				float rec5y2;
				rec5y2 = (float) (-30 * Math.sin(bodyangle - PI / 2)) + bodyy;

				level.genBody(1, 2, bodyangle,
						rec5x1, rec5y1);
				level.genBody(0, 2, bodyangle,
						rec5x2, rec5y2);

			} else if (rancase == 10) {

				// Branches 10, 14, 15, 16 and 0 place four bodies at all four grid corners. They
				// differ only in the first genBody argument of each body.
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (-SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (-SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 5 * PI / 4)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 5 * PI / 4)) + bodyy;
				float rec5x4;
				rec5x4 = (float) (-SQRT2 * 30 * Math
						.cos(bodyangle - 7 * PI / 4)) + bodyx;
				float rec5y4;
				rec5y4 = (float) (-SQRT2 * 30 * Math
						.sin(bodyangle - 7 * PI / 4)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(0, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(0, 1, bodyangle,
						rec5x3, rec5y3);
				level.genBody(0, 1, bodyangle,
						rec5x4, rec5y4);

			} else if (rancase == 11) {
				// Branches 11 to 13 use the plain -3PI/4 form, which lands at (-30, -30) for angle
				// 0, and also (30, -30). A third body goes at (0, 30), from bodyangle + PI/2.
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(0, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(0, 2, bodyangle,
						rec5x3, rec5y3);

			} else if (rancase == 12) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(1, 2, bodyangle,
						rec5x3, rec5y3);

			} else if (rancase == 13) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;
				level.genBody(0, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(0, 2, bodyangle,
						rec5x3, rec5y3);

			} else if (rancase == 14) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (-SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (-SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 5 * PI / 4)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 5 * PI / 4)) + bodyy;
				float rec5x4;
				rec5x4 = (float) (-SQRT2 * 30 * Math
						.cos(bodyangle - 7 * PI / 4)) + bodyx;
				float rec5y4;
				rec5y4 = (float) (-SQRT2 * 30 * Math
						.sin(bodyangle - 7 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(1, 1, bodyangle,
						rec5x3, rec5y3);
				level.genBody(1, 1, bodyangle,
						rec5x4, rec5y4);

			} else if (rancase == 15) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (-SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (-SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 5 * PI / 4)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 5 * PI / 4)) + bodyy;
				float rec5x4;
				rec5x4 = (float) (-SQRT2 * 30 * Math
						.cos(bodyangle - 7 * PI / 4)) + bodyx;
				float rec5y4;
				rec5y4 = (float) (-SQRT2 * 30 * Math
						.sin(bodyangle - 7 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(1, 1, bodyangle,
						rec5x3, rec5y3);
				level.genBody(0, 1, bodyangle,
						rec5x4, rec5y4);

			} else if (rancase == 16) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (-SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (-SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 5 * PI / 4)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 5 * PI / 4)) + bodyy;
				float rec5x4;
				rec5x4 = (float) (-SQRT2 * 30 * Math
						.cos(bodyangle - 7 * PI / 4)) + bodyx;
				float rec5y4;
				rec5y4 = (float) (-SQRT2 * 30 * Math
						.sin(bodyangle - 7 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(0, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(1, 1, bodyangle,
						rec5x3, rec5y3);
				level.genBody(0, 1, bodyangle,
						rec5x4, rec5y4);

			} else if (rancase == 0) {
				float rec5x1;
				rec5x1 = (float) (SQRT2 * 30 * Math.cos(bodyangle - PI / 4))
						+ bodyx;
				float rec5y1;
				rec5y1 = (float) (SQRT2 * 30 * Math.sin(bodyangle - PI / 4))
						+ bodyy;
				float rec5x2;
				rec5x2 = (float) (-SQRT2 * 30 * Math.cos(bodyangle - PI * 3
						/ 4))
						+ bodyx;
				float rec5y2;
				rec5y2 = (float) (-SQRT2 * 30 * Math.sin(bodyangle - PI * 3
						/ 4))
						+ bodyy;

				float rec5x3;
				rec5x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 5 * PI / 4)) + bodyx;
				float rec5y3;
				rec5y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 5 * PI / 4)) + bodyy;
				float rec5x4;
				rec5x4 = (float) (-SQRT2 * 30 * Math
						.cos(bodyangle - 7 * PI / 4)) + bodyx;
				float rec5y4;
				rec5y4 = (float) (-SQRT2 * 30 * Math
						.sin(bodyangle - 7 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec5x1, rec5y1);
				level.genBody(1, 1, bodyangle,
						rec5x2, rec5y2);
				level.genBody(0, 1, bodyangle,
						rec5x3, rec5y3);
				level.genBody(0, 1, bodyangle,
						rec5x4, rec5y4);

			}

		} else if (changeType == 6) {
			// nextInt(11) yields 0 to 10, all handled. At angle 0 the three diagonal offsets land
			// at (-30, -30), (30, 30) and (-30, 30), the centres of the three quadrants that
			// isPointInAngle accepts. bodyangle + PI/2 gives (0, 30).
			int rancase = random.nextInt(11);
			if (rancase == 0) {
				level.genBody(0, 6, bodyangle,
						bodyx, bodyy);
			} else if (rancase == 1) {
				level.genBody(1, 6, bodyangle,
						bodyx, bodyy);
			} else if (rancase == 2) {
				// Branches 2 and 7 to 10 put one body in each of the three quadrants, differing
				// only in the first genBody argument. Branches 3 to 6 put one body at (-30, -30)
				// and one at (0, 30) for angle 0.
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + PI / 4)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + PI / 4)) + bodyy;
				float rec6x3;
				rec6x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + 3 * PI / 4)) + bodyx;
				float rec6y3;
				rec6y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + 3 * PI / 4)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(0, 1, bodyangle,
						rec6x2, rec6y2);
				level.genBody(0, 1, bodyangle,
						rec6x3, rec6y3);

			} else if (rancase == 3) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(1, 2, bodyangle,
						rec6x2, rec6y2);

			} else if (rancase == 4) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;

				level.genBody(0, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(0, 2, bodyangle,
						rec6x2, rec6y2);

			} else if (rancase == 5) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(0, 2, bodyangle,
						rec6x2, rec6y2);

			} else if (rancase == 6) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (30 * Math.cos(bodyangle + PI / 2)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (30 * Math.sin(bodyangle + PI / 2)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(1, 2, bodyangle,
						rec6x2, rec6y2);

			} else if (rancase == 7) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + PI / 4)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + PI / 4)) + bodyy;
				float rec6x3;
				rec6x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + 3 * PI / 4)) + bodyx;
				float rec6y3;
				rec6y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + 3 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(1, 1, bodyangle,
						rec6x2, rec6y2);
				level.genBody(0, 1, bodyangle,
						rec6x3, rec6y3);

			} else if (rancase == 8) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + PI / 4)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + PI / 4)) + bodyy;
				float rec6x3;
				rec6x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + 3 * PI / 4)) + bodyx;
				float rec6y3;
				rec6y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + 3 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(1, 1, bodyangle,
						rec6x2, rec6y2);
				level.genBody(1, 1, bodyangle,
						rec6x3, rec6y3);

			} else if (rancase == 9) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + PI / 4)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + PI / 4)) + bodyy;
				float rec6x3;
				rec6x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + 3 * PI / 4)) + bodyx;
				float rec6y3;
				rec6y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + 3 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(0, 1, bodyangle,
						rec6x2, rec6y2);
				level.genBody(1, 1, bodyangle,
						rec6x3, rec6y3);

			} else if (rancase == 10) {
				float rec6x1;
				rec6x1 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle - 3 * PI / 4)) + bodyx;
				float rec6y1;
				rec6y1 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle - 3 * PI / 4)) + bodyy;
				float rec6x2;
				rec6x2 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + PI / 4)) + bodyx;
				float rec6y2;
				rec6y2 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + PI / 4)) + bodyy;
				float rec6x3;
				rec6x3 = (float) (SQRT2 * 30 * Math
						.cos(bodyangle + 3 * PI / 4)) + bodyx;
				float rec6y3;
				rec6y3 = (float) (SQRT2 * 30 * Math
						.sin(bodyangle + 3 * PI / 4)) + bodyy;

				level.genBody(1, 1, bodyangle,
						rec6x1, rec6y1);
				level.genBody(0, 1, bodyangle,
						rec6x2, rec6y2);
				level.genBody(0, 1, bodyangle,
						rec6x3, rec6y3);

			}

		}

	}

}
