// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Runs for a fixed time, moving its value from pFrom to pTo, and tells its listener once at the end. */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration, mFrom, mTo;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected DurationEntityModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
		mListener = pListener;
	}

	protected abstract void onSetValue(IEntity pItem, float pValue);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		onSetValue(pItem, mFrom + (mTo - mFrom) * mSecondsElapsed / mDuration);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
