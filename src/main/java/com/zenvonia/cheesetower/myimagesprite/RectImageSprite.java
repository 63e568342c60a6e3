package com.zenvonia.cheesetower.myimagesprite;

import com.doodlemobile.basket.game2d.RectSprite;
import com.doodlemobile.basket.interfaces.IContext;

//矩形
public class RectImageSprite extends RectSprite implements Entity {

	public RectImageSprite(IContext context) {
		super(context);
	}

	/**
	 * Returns HOUSE, like the other Entity sprites here.
	 */
	@Override
	public int getType() {
		return Entity.HOUSE;
	}

}
