package com.lanviria;

import android.util.Log;

/**
 * Short log calls under the app's tag.
 */
public class L {
	static final String TAG = "LanviRia";

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void v(String message) {
		Log.v(TAG, String.valueOf(message));
	}
}
