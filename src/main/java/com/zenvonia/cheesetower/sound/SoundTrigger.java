package com.zenvonia.cheesetower.sound;

import android.util.AttributeSet;

import com.zenvonia.cheesetower.MainActivity;
import com.zenvonia.cheesetower.other.GamePreference;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.trailer.TrailerController;

/**
 * A trailer's Sound element, e.g. <Sound at="0" sound="116"/>: plays that effect when the trailer
 * reaches it, only while the sound setting is on.
 */
public class SoundTrigger extends TrailerController {
	private MainActivity main;
	private int sound;

	public SoundTrigger(IContext context, AttributeSet attrs, MainActivity main) {
		super(context, attrs);
		this.main = main;
		sound = Integer.parseInt(attrs.getAttributeValue(null, "sound"));
	}

	@Override
	public void trigger() {
		if (GamePreference.getInstance(main).getSoundOn()) {
			AudioController.getInstance(main).playSound(sound, false);
		}
	}
}
