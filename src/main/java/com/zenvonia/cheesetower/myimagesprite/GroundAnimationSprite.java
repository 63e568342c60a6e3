/*
 * Static bar sprite that shows one of four bar actions for Type 1 to 4; other values call no
 * changeAction.
 */
package com.zenvonia.cheesetower.myimagesprite;

import com.zenvonia.cheesetower.MyScene;
import com.zenvonia.cheesetower.R;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.graphics.Animation;

public class GroundAnimationSprite extends AnimationSprite implements Entity {

	public GroundAnimationSprite(MyScene scene, Animation anim, int Type) {
		super(scene.getContext(), anim);
		if(Type == 1){
			changeAction(R.id.bar1);
		}else if(Type == 2){
			changeAction(R.id.bar2);
		}else if(Type == 3){
			changeAction(R.id.bar3);
		}else if(Type == 4){
			changeAction(R.id.bar4);
		}
		
	}

	/**
	 * Reports HOUSE like the cheese and ice sprites.
	 */
	public int getType() {
		return Entity.HOUSE;
	}

}
