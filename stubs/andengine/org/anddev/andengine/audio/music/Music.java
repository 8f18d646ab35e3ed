// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.audio.music;

public class Music {
	private final MusicManager mMusicManager;
	private boolean mPlaying, mLooping;

	Music(MusicManager pMusicManager) {
		mMusicManager = pMusicManager;
	}

	public void play() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
