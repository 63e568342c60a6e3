// Stand-in for the Flurry analytics agent (not the real service): it logs what it is given and sends
// nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session");
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event " + event);
	}
}
