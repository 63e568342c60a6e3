/*
 * Tappable ice block tied to a Box2D body. A touch that lands inside its rotated 60 by 60 box
 * plays sound 112, replaces the running trailer with the ice-shadow trailer, and destroys the
 * body. It then tells the level to set all bodies inactive and begin the ice state. update
 * randomly switches the idle sprite to a flash action and hides and removes the tapped sprite once
 * its boom reaches the end action.
 */
package com.zenvonia.cheesetower.myimagesprite;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.cheesetower.MyScene;
import com.zenvonia.cheesetower.R;
import com.zenvonia.cheesetower.level.Level;
import com.zenvonia.cheesetower.other.GamePreference;
import com.zenvonia.cheesetower.sound.AudioController;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.Iterator;
import java.util.Random;

public class IceAnimationSprite extends AnimationSprite implements Entity{
	private float mWidth;
	private float mHeight;
	private World world;
	private Body body;
	private Iterator<Body> bodyItertor;
	private MyScene scene;
	private IceAnimationSprite sprite;
	private DynamicLayer layer;
	private Random random = new Random();
	private Level level;
	
	public IceAnimationSprite(MyScene scene, Animation anim, int Type, Body body) {
		super(scene.getContext(),anim);
		this.scene = scene;
		this.body = body;
		world = scene.getWorld();
		layer = scene.getLayer();
		mWidth = 60.0f;
		mHeight = 60.0f;
		changeAction(R.id.ice1_normal);
	}
	
	public int getType(){
		return Entity.HOUSE;
	}
	@Override
	public boolean hitTest(MotionHelper ev, Camera camera) {
		if(level == null){
			level = scene.getLevel();
		}else{
			if(level.getBGameOver()){
				return false;
			}
		}
		float inputX = ev.getX();
		float inputY = ev.getY();
		float disx = inputX - x;//x变成由中点为原点
		float disy = inputY - y;//y
		if(body!=null){
			float angle = body.getAngle(); 
			// Rotates the touch offset back by the body angle around the sprite centre before
			// testing the box.
			float rotatedX = (float) (Math.cos(angle)*disx + (Math.sin(angle) * disy)) + x;
	        float rotatedY = (float) (-Math.sin(angle) * disx + Math.cos(angle)* disy) + y;
	        // The left, bottom and top edges count as hits but the right edge does not; at angle
	        // 0, x-30 hits and x+30 misses.
	        if(rotatedX>=x-mWidth/2&&rotatedX<x+mWidth/2&&rotatedY>=y-mHeight/2&&rotatedY<=y+mHeight/2){
	        	return true;
	        }
		}
		return false;
        
	}
	
	@Override
	public boolean onTouchEvent(MotionHelper helper){
		boolean dealt = false;
		if(helper.getAction() == MotionEvent.ACTION_DOWN){
			if(GamePreference.getInstance(scene.getMain()).getSoundOn()){
				AudioController.getInstance(scene.getMain()).playSound(112,false);
			}
			scene.getMain().clearTrailer();
			scene.getMain().playTrailer(R.id.trailer_show_iceshadow);
			destoryBodyAndRemoveSprite();
			setAllBodysInActive();
			dealt = true;
		}
		return dealt;
	}
	
	/**
	 * Clearing the static first-set-active flag stops a later cheese tap from activating all
	 * bodies again.
	 */
	private void setAllBodysInActive(){
		level = scene.getLevel();
		if(level!=null){
			level.setAllBodysInActive();
			level.setIceBegin();
			Level.setFirstSetActive(false);
		}
	}
	
	/**
	 * Runs only when the body's user data is an ice sprite; the body leaves the level's ice list
	 * and is deactivated before it is destroyed.
	 */
	private void destoryBodyAndRemoveSprite(){
		if(body!=null){
			if(body.getUserData() instanceof IceAnimationSprite){
				sprite = (IceAnimationSprite)body.getUserData();
				sprite.changeAction(R.id.ice1_boom);
				scene.getLevel().getIceBodys().remove(body);
				body.setActive(false);
				body.setAwake(false);
				world.destroyBody(body);
				// With the body null, hitTest returns false, so the block cannot be tapped twice.
				body = null;
			}
		}
	}
	
	public void update(long timeSpan){
		super.update(timeSpan);
		// Each update has a 1 in 100 chance of starting the flash, and only from the normal
		// action.
		if(random.nextInt(100) == 1){
			if(getAction() == R.id.ice1_normal){
				changeAction(R.id.ice1_flash);
			}
			
		}
		if(sprite!=null){
			if(sprite.getAction() == R.id.ice1_end){
				sprite.setVisible(false);
				if(sprite.getLayer() == layer){
					layer.removeSprite(sprite);
				}
			}
		}
	}
}
