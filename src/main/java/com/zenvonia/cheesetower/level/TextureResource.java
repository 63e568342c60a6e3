/*
 * Loads a fixed set of textures and animations once, and hands out the same loaded objects to
 * every caller through a lazily created single instance. The constructor loads the textures first
 * and then the animations, so every getter returns a loaded object once getInstance has returned.
 * The IContext from the first getInstance call is the one used for loading.
 */
package com.zenvonia.cheesetower.level;

import com.zenvonia.cheesetower.R;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class TextureResource {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static TextureResource instance = null;
	private IContext context;
	private Animation aniMouse1;
	private Animation aniMouse2;
	private Animation aniMouse3;
	private Animation aniMouse4;
	private Animation aniMouse5;
	private Animation aniMouse6;
	private Animation aniMouse7;
	private Animation aniCheese;
	private Animation anichange;
	private Animation aniIce;
	private Animation aniBar;
	private Texture background1;
	private Texture background2;
	private Texture background3;
	private Texture background4;
	private Texture staticblock;
	
	/**
	 * Runs both loaders at once, so the first getInstance call pays the whole loading cost.
	 */
	private TextureResource(IContext context){
		this.context = context;
		initResource();
		initLoadAnimation();
	}
	
	/**
	 * The context argument only matters on the first call; later calls ignore it and return the
	 * existing instance.
	 */
	public static TextureResource getInstance(IContext context){
		if (instance == null){
			instance = new TextureResource(context);
		}
		return instance;
	}
	
	public Animation getAniMouse1(){
		return aniMouse1;
	}
	
	public Animation getAniMouse2(){
		return aniMouse2;
	}
	
	public Animation getAniMouse3(){
		return aniMouse3;
	}
	
	public Animation getAniMouse4(){
		return aniMouse4;
	}
	public Animation getAniMouse5(){
		return aniMouse5;
	}
	public Animation getAniMouse6(){
		return aniMouse6;
	}
	public Animation getAniMouse7(){
		return aniMouse7;
	}
	
	public Animation getAniCheese(){
		return aniCheese;
	}
	
	public Animation getAniChange(){
		return anichange;
	}
	
	public Animation getAniIce(){
		return aniIce;
	}
	
	public Animation getAniBar(){
		return aniBar;
	}
	
	/**
	 * Each of the seven mouse variants has its own animation resource, numbered 1 to 7 to match
	 * the getters.
	 */
	private void initLoadAnimation() {
		aniMouse1 = Animation.loadResource(context, R.drawable.a_mouse_1);
		aniMouse2 = Animation.loadResource(context, R.drawable.a_mouse_2);
		aniMouse3 = Animation.loadResource(context, R.drawable.a_mouse_3);
		aniMouse4 = Animation.loadResource(context, R.drawable.a_mouse_4);
		aniMouse5 = Animation.loadResource(context, R.drawable.a_mouse_5);
		aniMouse6 = Animation.loadResource(context, R.drawable.a_mouse_6);
		aniMouse7 = Animation.loadResource(context, R.drawable.a_mouse_7);
		aniCheese = Animation.loadResource(context, R.drawable.a_cheese);
		anichange = Animation.loadResource(context, R.drawable.a_change);
		aniIce = Animation.loadResource(context, R.drawable.a_ice);
		aniBar = Animation.loadResource(context, R.drawable.a_bar);
	}

	/**
	 * Loaded from the game_bg resource, while backgrounds 2 to 4 come from the chooselevel
	 * backgrounds.
	 */
	public Texture getBackground1(){
		return background1;
	}
	
	public Texture getBackground2(){
		return background2;
	}
	public Texture getBackground3(){
		return background3;
	}
	public Texture getBackground4(){
		return background4;
	}
	
	/**
	 * Returns the texture loaded from the staticblock resource.
	 */
	public Texture getStatic(){
		return staticblock;
	}
	
	private void initResource() {
		staticblock = Texture.loadResource(context, R.drawable.staticblock);
		background1 = Texture.loadResource(context, R.drawable.game_bg);
		background2 = Texture.loadResource(context, R.drawable.chooselevel2_bg);
		background3 = Texture.loadResource(context, R.drawable.chooselevel3_bg);
		background4 = Texture.loadResource(context, R.drawable.chooselevel4_bg);
	}
	
	
}
