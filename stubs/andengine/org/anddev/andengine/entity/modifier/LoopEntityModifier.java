// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final int mLoopCount;
	private final IEntityModifier mModifier;
	private int mLoop;

	public LoopEntityModifier(IEntityModifier pModifier) {
		this(-1, pModifier);
	}

	/** Runs pModifier pLoopCount times, or for ever when pLoopCount is -1. */
	public LoopEntityModifier(int pLoopCount, IEntityModifier pModifier) {
		mLoopCount = pLoopCount;
		mModifier = pModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (!isFinished() && used < pSecondsElapsed) {
			used += mModifier.onUpdate(pSecondsElapsed - used, pItem);
			if (mModifier.isFinished()) {
				mLoop++;
				if (!isFinished()) {
					mModifier.reset();
				}
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mLoopCount >= 0 && mLoop >= mLoopCount;
	}

	@Override
	public void reset() {
		mLoop = 0;
		mModifier.reset();
	}
}
