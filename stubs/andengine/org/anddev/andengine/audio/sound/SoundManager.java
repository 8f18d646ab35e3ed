// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.audio.sound;

public class SoundManager {
	private float mMasterVolume = 1;

	public void setMasterVolume(float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}
}
