/*
 * Draws a tappable mouse that is tied to one physics body and runs its wink, boom and removal
 * cycle. The constructor picks the animation for the type and, for types 1 to 5, a box size.
 * hitTest checks a touch against a rotated shape for that type and returns false once the level
 * reports game over. A press in onTouchEvent plays a sound, switches the stored sprite to its boom
 * action, destroys the body and scores the type, then activates all bodies once. update reads that
 * sprite from the body's user data, makes it wink now and then, and takes it off the layer when it
 * reaches its end action.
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

// 老鼠精灵
public class MouseAnimationSprite extends AnimationSprite implements Entity {
	private ArrayList<Body> bodys;// 所有未爆炸的可爆炸的中间体
	private World world;// 世界
	private Body body;// 刚提供该精灵构造的实体
	private float bodyx, bodyy;// body刚被摧毁时的坐标
	private MyScene scene;// 场景
	private int mouseType;// 老鼠类型
	private DynamicLayer layer;// 自身所在的层
	private float mWidth, mHeight;// 宽高
	private ArrayList<Vector2> vers = new ArrayList<Vector2>();// 多边形的顶点
	private HitJudge hitjudge = new HitJudge();// 点是否在多边形的中间判断
	private Random random = new Random();
	private Level level;// 当前关卡
	private MouseAnimationSprite sprite;// 要爆炸的精灵
	private boolean bFirstSet = true;// 是否是第一次更新
	private int index;
	public int getMouseType() {// 获得老鼠类型
		return mouseType;
	}

	/**
	 * Types 6 and 7 set no width or height, so mWidth and mHeight stay 0 for them, and any other
	 * type sets no starting action at all.
	 */
	public MouseAnimationSprite(MyScene scene, Animation animation, int type, Body body) {
		super(scene.getContext(), animation);
		// 设置老鼠类型
		switch (type) {
		case 1:
			setMouse1();
			break;
		case 2:
			setMouse2();
			break;
		case 3:
			setMouse3();
			break;
		case 4:
			setMouse4();
			break;
		case 5:
			setMouse5();
			break;
		case 6:
			changeAction(R.id.mouse6_normal);
			break;
		case 7:
			changeAction(R.id.mouse7_normal);
			break;

		default:
			break;
		}
		mouseType = type;
		this.body = body;
		this.scene = scene;
		layer = scene.getLayer();// 获得层信息
	}

	private void setMouse1() {// 矩形
		// 设置图片
		changeAction(R.id.mouse1_normal);
		mWidth = 60;
		mHeight = 60;

	}

	private void setMouse2() {
		changeAction(R.id.mouse2_normal);
		mWidth = 120;
		mHeight = 60;
	}

	private void setMouse3() {
		changeAction(R.id.mouse3_normal);
		mWidth = 180;
		mHeight = 60;
	}

	private void setMouse4() {
		changeAction(R.id.mouse4_normal);
		mWidth = 240;
		mHeight = 60;
	}

	private void setMouse5() {
		changeAction(R.id.mouse5_normal);
		mWidth = 120;
		mHeight = 120;
	}

	/**
	 * Returns HOUSE, the same value as the other Entity sprites in this package.
	 */
	@Override
	public int getType() {
		return Entity.HOUSE;
	}

	@Override
	public boolean onTouchEvent(MotionHelper event) {
		// Only a press is consumed; other actions return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下触屏,播放声音
			if (scene != null&&GamePreference.getInstance(scene.getMain()) // 获取偏好设置
					.getSoundOn()) // 设置音效是打开
			{
				AudioController.getInstance(scene.getMain()).playSound(
						103, false); // 播放音效
			}
			// The body is destroyed and scored before the bodies are activated. After the first
			// press body is null, so later presses skip destroying and scoring but still return
			// true.
			destoryBodyAndRemoveSprite();// 爆炸计分，移除
			setAllBodysActive();
			return true;
		}
		return false;

	}

	@Override
	public boolean hitTest(MotionHelper ev, Camera camera) {// 碰撞检测

		// The level is fetched lazily, so the first call skips the game-over check. From the next
		// call on, a finished level makes every touch miss.
		if (level == null) {
			// 获得当前关卡
			if (scene != null)
				level = scene.getLevel();
		} else {
			if (level.getBGameOver()) {
				return false;
			}
		}

		// Any type outside 1 to 7 never hits.
		switch (mouseType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			if (isPointInRect(ev))
				return true;
			break;
		case 6:
			if (isPointInAngle(ev))
				return true;
			break;
		case 7:
			if (isPointInTriAngle(ev))
				return true;
			break;
		}
		return false;
	}

	@Override
	public void update(long timeSpan) {// 更新逻辑
		super.update(timeSpan);
		// This is retried each frame until the body's user data is a MouseAnimationSprite. That
		// object is then kept in sprite and is still reachable after a press nulls body.
		if (bFirstSet && body != null
				&& body.getUserData() instanceof MouseAnimationSprite) {
			sprite = (MouseAnimationSprite) body.getUserData();
			bFirstSet = false;
		}
		if (sprite != null) {
			// Each type follows the same two rules. Its end action removes the sprite. In its
			// normal action, random.nextInt(200) == 1 gives a 1 in 200 chance per update to switch
			// to its wink action.
			if (mouseType == 1) {
				if (sprite.getAction() == R.id.mouse1_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse1_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse1_wink);
				}
			}else if (mouseType == 2) {
				if (sprite.getAction() == R.id.mouse2_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse2_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse2_wink);
				}
			}else if (mouseType == 3) {
				if (sprite.getAction() == R.id.mouse3_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse3_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse3_wink);
				}
			}else if (mouseType == 4) {
				if (sprite.getAction() == R.id.mouse4_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse4_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse4_wink);
				}
			}else if (mouseType == 5) {
				if (sprite.getAction() == R.id.mouse5_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse5_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse5_wink);
				}
			}else if (mouseType == 6) {
				if (sprite.getAction() == R.id.mouse6_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse6_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse6_wink);
				}
			}else if (mouseType == 7) {
				if (sprite.getAction() == R.id.mouse7_end) {
					removeSprite();
				} else if (sprite.getAction() == R.id.mouse7_normal
						&& random.nextInt(200) == 1) {
					sprite.changeAction(R.id.mouse7_wink);
				}
			}
		}

	}

	/**
	 * The stored sprite is hidden in every case but is removed only from this sprite's own layer;
	 * in another layer it stays, just invisible.
	 */
	private void removeSprite() {// 移除兄弟精灵
		if (sprite != null) {
			sprite.setVisible(false);
			if (sprite.getLayer() == layer) {
				layer.removeSprite(sprite);
			}
		} else {
			sprite = null;
		}

	}

	/**
	 * Scores by type 1 to 7 are 10, 20, 30, 40, 40, 30 and 20, and 0 otherwise. For example, a
	 * type 3 press adds 30 to the scene and 30 to the level at (bodyx, bodyy). The saved
	 * coordinates are used because body is already null when this runs.
	 */
	private void updateScoreAndLives() {// 更新分数和命数
		int score = 0;
		if (mouseType == 1) {// 判断中间体的类型
			score = 10;
		} else if (mouseType == 2) {
			score = 20;
		} else if (mouseType == 3) {
			score = 30;
		} else if (mouseType == 4) {
			score = 40;
		} else if (mouseType == 5) {
			score = 40;
		}else if (mouseType == 6) {
			score = 30;
		}else if (mouseType == 7) {
			score = 20;
		}
		// 更新分数到MyScene
		scene.addScore(score);
		// 更新分数到当前关卡
		level = scene.getLevel();
		level.addBodyScore(score, bodyx, bodyy);

	}

	/**
	 * 
	 * 点击可爆炸的中间体时:播放爆炸动画,摧毁中间体并计分. <br/>
	 * 
	 */

	private void destoryBodyAndRemoveSprite() {// 可爆炸的中间体要摧毁
		// bodys and world are refreshed on every press; with a null scene they are not set here.
		if (scene != null) {
			bodys = scene.getLevel().getBlueBodys();
			world = scene.getWorld();// 实体
		}
		
		if (body != null) {
			bodyx = body.getPosition().x;// 摧毁之前实体的位置
			bodyy = body.getPosition().y;
			// 加载爆炸动画
			if (body.getUserData() instanceof MouseAnimationSprite) {
				if (mouseType == 1) {
					sprite.changeAction(R.id.mouse1_boom);
				} else if (mouseType == 2) {
					sprite.changeAction(R.id.mouse2_boom);
				} else if (mouseType == 3) {
					sprite.changeAction(R.id.mouse3_boom);
				} else if (mouseType == 4) {
					sprite.changeAction(R.id.mouse4_boom);
				} else if (mouseType == 5) {
					sprite.changeAction(R.id.mouse5_boom);
				} else if (mouseType == 6) {
					sprite.changeAction(R.id.mouse6_boom);
				} else if (mouseType == 7) {
					sprite.changeAction(R.id.mouse7_boom);
				}

			}
			
			// The body leaves the level's list and is deactivated and put to sleep before the
			// world destroys it. Nulling it afterwards makes later hit tests miss.
			bodys.remove(body);
			body.setActive(false);
			body.setAwake(false);
			world.destroyBody(body);
			body = null;
			updateScoreAndLives();
		}

	}

	private void setAllBodysActive() {// 将全部中间体激活
		// The flag is static, so across all mice only the first press that finds a level activates
		// every body. The flag stays set if no level was found.
		if (Level.getFirstSetActive()) {
			if (scene != null) {
				level = scene.getLevel();
			}
			if (level != null) {
				level.setAllBodysActive();
				Level.setFirstSetActive(false);
			}
		}
	}

	/**
	 * Turns the touch offset about (x, y) back by the body angle, then tests the unrotated box with
	 * strict bounds, so edges miss. With a 120 by 60 mouse at angle 0, an offset of (50, 0) hits.
	 * At angle pi/2 the same offset becomes (0, -50), which is outside the half-height of 30 and
	 * misses.
	 */
	private boolean isPointInRect(MotionHelper ev) {// 判断触摸事件是否在长方形的中间体中.这里要支持当长方形旋转角度的判断.
		float tx = ev.getX();
		float ty = ev.getY();
		float xx = tx - x;
		float yy = ty - y;
		if (body == null)
			return false;
		else {
			float bodyangle = body.getAngle();
			float xxx = (float) (xx * Math.cos(bodyangle) + yy
					* Math.sin(bodyangle))
					+ x;
			float yyy = (float) (-xx * Math.sin(bodyangle) + yy
					* Math.cos(bodyangle))
					+ y;
			if (xxx > x - mWidth / 2 && xxx < x + mWidth / 2
					&& yyy > y - mHeight / 2 && yyy < y + mHeight / 2)
				return true;
			else
				return false;
		}
	}

	/**
	 * This builds eight vertices with rr = 60. At angle 0 their offsets from the body position are
	 * (0,0), (60,0), (60,60), (0,60), (-60,60), (-60,0), (-60,-60) and (0,-60). That outlines a
	 * 120 by 120 square missing its (+x, -y) quarter, and the outline is turned by the body angle.
	 */
	private boolean isPointInAngle(MotionHelper ev) {// 判断触摸事件是否在正八边形中间体中.这里要支持当正八边形旋转角度的判断.
		if (body == null)
			return false;
		else {
			vers.clear();
			Vector2 vec = body.getPosition();
			float angle = body.getAngle();

			float rr = 60;
			vers.add(new Vector2(vec.x, vec.y));
			vers.add(new Vector2(
					(float) (vec.x + Math.cos(angle) * rr),
					(float) (vec.y + Math.sin(angle) * rr)));
			vers.add(new Vector2(
					(float) (vec.x + Math.cos(angle) * rr - Math.sin(angle)
							* rr),
					(float) (vec.y + Math.sin(angle) * rr + Math.cos(angle)
							* rr)));
			vers.add(new Vector2(
					(float) (vec.x - Math.sin(angle) * rr),
					(float) (vec.y + Math.cos(angle) * rr)));
			vers.add(new Vector2(
					(float) (vec.x - Math.cos(angle) * rr - Math.sin(angle)
							* rr),
					(float) (vec.y - Math.sin(angle) * rr + Math.cos(angle)
							* rr)));
			vers.add(new Vector2(
					(float) (vec.x - Math.cos(angle) * rr),
					(float) (vec.y - Math.sin(angle) * rr)));
			vers.add(new Vector2(
					(float) (vec.x - Math.cos(angle) * rr + Math.sin(angle)
							* rr),
					(float) (vec.y - Math.sin(angle) * rr - Math.cos(angle)
							* rr)));
			vers.add(new Vector2(
					(float) (vec.x + Math.sin(angle) * rr),
					(float) (vec.y - Math.cos(angle) * rr)));
			// Each vertex was copied into a new Vector2, so vec can now hold the touch point for
			// hitjudge.isInPolygon.
			vec.x = ev.getX();
			vec.y = ev.getY();
			return hitjudge.isInPolygon(vers, vec);
		}
	}

	/**
	 * With rr = 30 at angle 0, the vertex offsets are (0,-30), (60,30) and (-60,30). That is a
	 * triangle 120 wide and 60 tall with its apex on the -y side, turned by the body angle.
	 */
	private boolean isPointInTriAngle(MotionHelper ev) {// 判断触摸事件是否在正三角形中间体中.这里要支持当正三角形旋转角度的判断.
		if (body == null)
			return false;
		else {
			vers.clear();
			Vector2 vec = body.getPosition();
			float angle = body.getAngle();

			float rr = 30;
			vers.add(new Vector2(
					(float) (vec.x + Math.sin(angle) * rr),
					(float) (vec.y - Math.cos(angle) * rr)));
			vers.add(new Vector2(
					(float) (vec.x + Math.cos(angle) * rr*2 - Math.sin(angle)
							* rr),
					(float) (vec.y + Math.sin(angle) * rr*2 + Math.cos(angle)
							* rr)));
			vers.add(new Vector2(
					(float) (vec.x - Math.cos(angle) * rr*2 - Math.sin(angle)
							* rr),
					(float) (vec.y - Math.sin(angle) * rr*2 + Math.cos(angle)
							* rr)));
			vec.x = ev.getX();
			vec.y = ev.getY();
			return hitjudge.isInPolygon(vers, vec);
		}
	}

}
