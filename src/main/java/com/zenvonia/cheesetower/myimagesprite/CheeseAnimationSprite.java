/*
 * Tappable cheese block tied to a Box2D body, where the type from 1 to 7 picks its animation
 * action, hit-test shape and score. hitTest returns false after game over and otherwise tests the
 * touch against a rotated box or polygon. onTouchEvent then plays the boom action on the body's
 * user-data sprite, destroys the body, passes the score to the scene and level, updates lives, and
 * on the first such tap activates all bodies. update later hides and removes that sprite once it
 * reaches the type's end action.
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

public class CheeseAnimationSprite extends AnimationSprite implements Entity{
	private float mWidth;
	private float mHeight;
	private World world;
	private Body body;
	private MyScene scene;
	/**
	 * Types 1 to 5 use the box test with sizes set in the constructor, type 6 uses the
	 * three-quadrant polygon and type 7 the triangle.
	 */
	private int CheeseType;
	/**
	 * Set from the body's user data when tapped; update watches it for the end action.
	 */
	private CheeseAnimationSprite sprite;
	private DynamicLayer layer;
	private ArrayList<Body> bodys;
	private Level level;
	private HitJudge hitjudge = new HitJudge();
	/**
	 * Reused vertex buffer, cleared before each polygon test.
	 */
	private ArrayList<Vector2> vers = new ArrayList<Vector2>();
	/**
	 * Body position captured before the body is destroyed, then passed to addBodyScore.
	 */
	private float bodyx;
	private float bodyy;
	private int index;
	
	
	/**
	 * Types 6 and 7 leave mWidth and mHeight at 0 because their hit tests use polygons built from
	 * the body; a Type outside 1 to 7 sets no action.
	 */
	public CheeseAnimationSprite(MyScene scene, Animation anim, int Type, Body body) {
		super(scene.getContext(), anim);
		switch(Type) {
			case 1:setCheese1();break;
			case 2:setCheese2();break;
			case 3:setCheese3();break;
			case 4:setCheese4();break;
			case 5:setCheese5();break;
			case 6:changeAction(R.id.cheese6_normal);break;
			case 7:changeAction(R.id.cheese7_normal);break;
		}
		CheeseType = Type;
		this.body = body;
		this.scene = scene;
		layer = scene.getLayer();
	}
	/**
	 * Every cheese reports HOUSE, whatever its type.
	 */
	public int getType() {
		return Entity.HOUSE;
	}
	
	private void setCheese1(){
		changeAction(R.id.cheese1_normal);
		mWidth = 60.0f;
		mHeight = 60.0f;
		
	}
	private void setCheese2(){
		changeAction(R.id.cheese2_normal);
		mWidth = 120.0f;
		mHeight = 60.0f;
		
	}
	private void setCheese3(){
		changeAction(R.id.cheese3_normal);
		mWidth = 180.0f;
		mHeight = 60.0f;
	}
	private void setCheese4(){
		changeAction(R.id.cheese4_normal);
		mWidth = 240.0f;
		mHeight = 60.0f;
	}
	private void setCheese5(){
		changeAction(R.id.cheese5_normal);
		mWidth = 120.0f;
		mHeight = 120.0f;
	}
	
	/**
	 * Only ACTION_DOWN counts; the body is destroyed and scored before bodies are activated, and
	 * sound 104 plays only when the preference allows it.
	 */
	public boolean onTouchEvent(MotionHelper helper){
		boolean dealt = false;
		if(helper.getAction() == MotionEvent.ACTION_DOWN){
			if(GamePreference.getInstance(scene.getMain()).getSoundOn()){
				AudioController.getInstance(scene.getMain()).playSound(104, false);
			}
			destoryBodyAndRemoveSprite();
			setAllBodysActive();
			dealt = true;
		}
		return dealt;
	}
	
	/**
	 * The call that first caches the level skips the game-over check; every later call applies it.
	 */
	public boolean hitTest(MotionHelper ev, Camera camera) {
		if(level == null){
			level = scene.getLevel();
		}else{
			if(level.getBGameOver()){
				return false;
			}
		}
		switch(CheeseType){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			if(isPointInRect(ev)){
				return true;
			}
			break;
		case 6:
			if(isPointInAngle(ev)){
				return true;
			}
			break;
		case 7:
			if(isPointInTriAngle(ev)){
				return true;
			}
			break;
		}
		return false;
		
	}
	/**
	 * Once the tapped sprite's boom action has moved on to the matching end action, the sprite is
	 * hidden and removed.
	 */
	public void update(long timeSpan) {
		super.update(timeSpan);
		if(sprite!=null){
			if(CheeseType == 1){
				if(sprite.getAction() == R.id.cheese1_end){
					removeSprite();
				}
			}else if(CheeseType == 2){
				if(sprite.getAction() == R.id.cheese2_end){
					removeSprite();
				}
			}else if(CheeseType == 3){
				if(sprite.getAction() == R.id.cheese3_end){
					removeSprite();
				}
			}else if(CheeseType == 4){
				if(sprite.getAction() == R.id.cheese4_end){
					removeSprite();
				}
			}else if(CheeseType == 5){
				if(sprite.getAction() == R.id.cheese5_end){
					removeSprite();
				}
			}else if(CheeseType == 6){
				if(sprite.getAction() == R.id.cheese6_end){
					removeSprite();
				}
			}else if(CheeseType == 7){
				if(sprite.getAction() == R.id.cheese7_end){
					removeSprite();
				}
			}
		}
	}
	
	/**
	 * Removes the sprite only while it still belongs to the layer captured at construction.
	 */
	private void removeSprite(){
		if(sprite!=null){
			sprite.setVisible(false);
			if(sprite.getLayer() == layer){
				layer.removeSprite(sprite);
			}
		}else{
			sprite = null;
		}
	}
	
	/**
	 * The type maps to a negative score, and the scene receives its positive value; for type 3,
	 * subScore gets 30 and addBodyScore gets -30 at the saved body position.
	 */
	private void updateScoreAndLives(){
		int score = 0;
		if(CheeseType == 1){
			score = -10;
		}else if(CheeseType == 2){
			score = -20;
		}else if(CheeseType == 3){
			score = -30;
		}else if(CheeseType == 4){
			score = -40;
		}else if(CheeseType == 5){
			score = -40;
		}else if(CheeseType == 6){
			score = -30;
		}else if(CheeseType ==7){
			score = -20;
		}
		scene.subScore(-score);
		level = scene.getLevel();
		level.addBodyScore(score, bodyx, bodyy);
		level.updateLives();
	}
	
	public int getCheeseType(){
		return CheeseType;
	}
	
	/**
	 * Runs only while the body exists, so a second tap on the same cheese neither destroys nor
	 * scores again.
	 */
	private void destoryBodyAndRemoveSprite(){
		bodys = scene.getLevel().getBlueBodys();
		world = scene.getWorld();
		if(body!=null){
			bodyx = body.getPosition().x;
			bodyy = body.getPosition().y;
			// The boom action goes to the user-data sprite, the same one update later checks for
			// the end action.
			if(body.getUserData() instanceof CheeseAnimationSprite){
				sprite = (CheeseAnimationSprite)body.getUserData();
				if(CheeseType == 1){
					sprite.changeAction(R.id.cheese1_boom);
				}else if(CheeseType == 2){
					sprite.changeAction(R.id.cheese2_boom);
				}else if(CheeseType == 3){
					sprite.changeAction(R.id.cheese3_boom);
				}else if(CheeseType == 4){
					sprite.changeAction(R.id.cheese4_boom);
				}else if(CheeseType == 5){
					sprite.changeAction(R.id.cheese5_boom);
				}else if(CheeseType == 6){
					sprite.changeAction(R.id.cheese6_boom);
				}else if(CheeseType == 7){
					sprite.changeAction(R.id.cheese7_boom);
				}
			}
			// The body leaves the level's blue body list before it is destroyed, so that list
			// never holds a destroyed body.
			bodys.remove(body);
			world.destroyBody(body);
			// With the body gone, all three hit tests return false for this sprite.
			body = null;
			updateScoreAndLives();
		}
		
	}
	
	/**
	 * Uses the static first-set-active flag so that only the first cheese tap activates all
	 * bodies; the flag stays set if no level is available.
	 */
	private void setAllBodysActive(){
		if(Level.getFirstSetActive()){
			level = scene.getLevel();
			if(level!=null){
				level.setAllBodysActive();
				Level.setFirstSetActive(false);
			}
		}
	}
	
	/**
	 * Turns the touch offset back by the body angle around the sprite centre (x, y), then tests an
	 * mWidth by mHeight box with open edges. For type 2 at angle 0, a touch at x+59 hits and x+60
	 * misses.
	 */
	private boolean isPointInRect(MotionHelper ev){
		float inputX = ev.getX();
		float inputY = ev.getY();
		float disx = inputX - x;//x变成由中点为原点
		float disy = inputY - y;//y
		boolean isInRot = false;
		if(body == null){
			isInRot = false;
		}else{
			float angle = body.getAngle();					
	        float rotatedX = (float) (Math.cos(angle)*disx + (Math.sin(angle) * disy)) + x;
	        float rotatedY = (float) (-Math.sin(angle) * disx + Math.cos(angle)* disy) + y;
	        isInRot =  rotatedX >x -mWidth/2&&rotatedX<x+mWidth/2&&rotatedY>y -mHeight/2&&rotatedY<y+mHeight/2;
		}
		return isInRot;
	}
	
	/**
	 * Vertices in the body frame, rotated by the body angle, are (0,0), (60,0), (60,60), (0,60),
	 * (-60,60), (-60,0), (-60,-60) and (0,-60). They form three quadrants of a 120 by 120 square,
	 * without the +x,-y quadrant.
	 */
	private boolean isPointInAngle(MotionHelper ev){
		boolean isInAngle = false;
		if(body == null){
			isInAngle = false;
		}else{
			vers.clear();
			Vector2 vec = body.getPosition();
			float angle = body.getAngle();
			vers.add(new Vector2(vec.x,vec.y));
			vers.add(new Vector2((float)(vec.x + 60*Math.cos(angle)),(float)(vec.y + 60*Math.sin(angle))));
			vers.add(new Vector2((float)(vec.x + 60*Math.cos(angle) - 60*Math.sin(angle)),(float)(vec.y + 60*Math.sin(angle) + 60*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x - 60*Math.sin(angle)),(float)(vec.y + 60*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x - 60*Math.cos(angle) - 60*Math.sin(angle)),(float)(vec.y - 60*Math.sin(angle) + 60*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x - 60*Math.cos(angle)),(float)(vec.y - 60*Math.sin(angle))));
			vers.add(new Vector2((float)(vec.x - 60*Math.cos(angle) + 60*Math.sin(angle)),(float)(vec.y - 60*Math.sin(angle) -60*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x + 60*Math.sin(angle)),(float)(vec.y - 60*Math.cos(angle))));
			// The position vector is reused to hold the touch point passed to isInPolygon.
			vec.x = ev.getX();
			vec.y = ev.getY();
			isInAngle = hitjudge.isInPolygon(vers,vec);
		}
		return isInAngle;
	}
	
	/**
	 * Vertices in the body frame are (0,-30), (60,30) and (-60,30), a triangle 120 wide and 60
	 * tall centred on the body position.
	 */
	private boolean isPointInTriAngle(MotionHelper ev){
		boolean isInAngle = false;
		if(body == null){
			isInAngle = false;
		}else{
			vers.clear();
			Vector2 vec = body.getPosition();
			float angle = body.getAngle();
			vers.add(new Vector2((float)(vec.x + 30*Math.sin(angle)),(float)(vec.y - 30*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x + 60*Math.cos(angle) - 30*Math.sin(angle)),(float)(vec.y + 60*Math.sin(angle) + 30*Math.cos(angle))));
			vers.add(new Vector2((float)(vec.x - 60*Math.cos(angle) - 30*Math.sin(angle)),(float)(vec.y - 60*Math.sin(angle) + 30*Math.cos(angle))));
			vec.x = ev.getX();
			vec.y = ev.getY();
			isInAngle = hitjudge.isInPolygon(vers,vec);
		}
		return isInAngle;
	}
}
