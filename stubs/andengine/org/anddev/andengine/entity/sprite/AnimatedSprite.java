// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mLoopCount;
	private long mAnimationDuration, mAnimationProgress;
	private boolean mAnimationRunning;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void stopAnimation(int pTileIndex) {
		mAnimationRunning = false;
		mCurrentTileIndex = pTileIndex;
	}

	public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pAnimationListener) {
		int count = ((TiledTextureRegion) getTextureRegion()).getTileCount();
		long[] durations = new long[count];
		int[] frames = new int[count];
		for (int i = 0; i < count; i++) {
			durations[i] = pFrameDurationEach;
			frames[i] = i;
		}
		animate(durations, frames, pLoopCount, pAnimationListener);
	}

	public void animate(long[] pFrameDurations, int[] pFrames, int pLoopCount) {
		animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	/** Plays the frames pLoopCount times (at least once), or for ever when it is -1. */
	public void animate(long[] pFrameDurations, int[] pFrames, int pLoopCount, IAnimationListener pAnimationListener) {
		// Frame and duration arrays of different lengths are not checked in this stub; AndEngine
		// throws an IllegalArgumentException.
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoopCount = pLoopCount < 0 ? -1 : Math.max(pLoopCount, 1);
		mAnimationListener = pAnimationListener;
		mAnimationDuration = 0;
		for (long d : pFrameDurations) {
			mAnimationDuration += d;
		}
		mAnimationProgress = 0;
		mAnimationRunning = true;
		mCurrentTileIndex = pFrames[0];
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			// Progress is kept in whole milliseconds, so an update shorter than half a millisecond
			// adds nothing here; AndEngine counts it in nanoseconds.
			mAnimationProgress += Math.round(pSecondsElapsed * 1000);
			if (mLoopCount >= 0 && mAnimationProgress >= mAnimationDuration * mLoopCount) {
				mAnimationRunning = false;
				mCurrentTileIndex = mFrames[mFrames.length - 1];
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
			} else {
				long t = mAnimationProgress % mAnimationDuration;
				int i = 0;
				while (t >= mFrameDurations[i]) {
					t -= mFrameDurations[i++];
				}
				mCurrentTileIndex = mFrames[i];
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
