/*
 * Draws a static texture for one physics body taken by index from the list passed in, and reports
 * the HOUSE entity type.
 */
package com.zenvonia.cheesetower.myimagesprite;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.zenvonia.cheesetower.MyScene;
import com.zenvonia.cheesetower.level.Level;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class MyStaticStaticImageSprite extends StaticImageSprite implements
		Entity  {
	private Iterator<Body> bodyItertor;
	private MyScene scene;
	protected World world;// 世界

	int index;
	Body body;
	Level level;
	DynamicLayer layer;
	Sprite sprite;
	ArrayList<Body> bodys;

	public MyStaticStaticImageSprite(MyScene scene, Texture texture,
			ArrayList<Body> bodys, int index) {
		super(scene.getContext(), texture);
		this.scene = scene;
		this.bodys = bodys;
		world = scene.getWorld();
		this.index = index;
		layer = scene.getLayer();

		// An index past the end leaves body null. hitTest calls body.getAngle() without a check,
		// so it needs an index that is in range.
		if (bodys.size() > index)
			body = bodys.get(index);

	}

	@Override
	public int getType() {
		return Entity.HOUSE;
	}

	/**
	 * The touch is turned about (x, y) by the body angle and compared with the sx by sy box, but
	 * the value returned is always that of super.hitTest.
	 */
	@Override
	public boolean hitTest(MotionHelper ev, Camera camera) {// 碰撞检测
		float tx = ev.getX();
		float ty = ev.getY();
		float xx = tx - x;
		float yy = ty - y;
		float bodyangle = body.getAngle();
		float xxx = (float) (xx * Math.cos(bodyangle) - yy * Math.sin(bodyangle)) + x;
		float yyy = (float) (xx * Math.sin(bodyangle) + yy * Math.cos(bodyangle)) + y;
		if (xxx >= x - sx / 2 && xxx < x + sx / 2 && yyy >= y - sy / 2
				&& yyy <= y + sy / 2) {
		}
		
		return super.hitTest(ev, camera);
	}

}
