// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.audio.sound;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}
}
