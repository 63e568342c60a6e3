// Stand-in for the engine's input manager (not the real engine): hands key events to one handler.
package com.doodlemobile.basket;

import android.view.KeyEvent;

public class InputManager {
	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent key);
	}

	IKeydownHandler handler;

	public void setKeyHandler(IKeydownHandler handler) {
		this.handler = handler;
	}
}
