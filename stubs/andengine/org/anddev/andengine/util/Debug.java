// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public static void e(String pMessage) {
		Log.e("AndEngine", pMessage);
	}
}
