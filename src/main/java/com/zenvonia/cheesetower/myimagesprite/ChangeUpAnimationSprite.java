/*
 * Rotated sprite that fades out by a fixed alpha step on each update and removes itself from the
 * scene layer once faded.
 */
package com.zenvonia.cheesetower.myimagesprite;

import com.zenvonia.cheesetower.MyScene;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.graphics.Animation;

public class ChangeUpAnimationSprite extends AnimationSprite{
	private float mAlpha = 1.0f;
	private MyScene scene;
	public ChangeUpAnimationSprite(MyScene scene ,Animation anim, int action, float x, float y, float angle){
		
		super(scene.getContext(),anim);
		this.scene = scene;
		changeAction(action);
		this.setPosition(x, y);
		// rotation field of the library sprite
		this.a = angle;
		
	}
	
	@Override
	public void update(long timeSpan){
		super.update(timeSpan);
		// The alpha is applied before it is lowered, so the first frame is fully opaque and
		// removal comes about twenty updates later, whatever the timeSpan.
		setAlpha(mAlpha);
		if(mAlpha < 0.1f){
			scene.getLayer().removeSprite(this);
		}
		mAlpha -= 0.05f;
	}
}
