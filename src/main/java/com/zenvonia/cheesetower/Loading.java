package com.zenvonia.cheesetower;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.ILoading;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.UIView;

/**
 * Loading screen shown while a level loads, over the background of the stage being entered.
 */
public class Loading implements ILoading {
	private UIView view;
	private MainActivity main;
	private ImageView bg;
	private AnimationView anim;

	public Loading(UIView view, MainActivity main) {
		this.view = view;
		this.main = main;
		bg = (ImageView) view.findViewById(R.id.id_loading_bg);
		anim = (AnimationView) view.findViewById(R.id.id_loading_anim);
	}

	@Override
	public UIView getLoadingView() {
		return view;
	}

	/**
	 * Restarts the loading animation; the stage background stays as last set.
	 */
	public void reInit() {
		anim.changeAction(R.id.loading);
	}

	public void setLoading1Bg() {
		setBg(R.drawable.game_bg);
	}

	public void setLoading2Bg() {
		setBg(R.drawable.chooselevel2_bg);
	}

	public void setLoading3Bg() {
		setBg(R.drawable.chooselevel3_bg);
	}

	public void setLoading4Bg() {
		setBg(R.drawable.chooselevel4_bg);
	}

	private void setBg(int id) {
		bg.setTexture(Texture.loadResource(main.context, id));
	}
}
