// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public class SequenceEntityModifier implements IEntityModifier {
	public interface ISubSequenceShapeModifierListener {
		void onSubSequenceFinished(IModifier<IEntity> pModifier, IEntity pItem, int pIndex);
	}

	private final IEntityModifierListener mListener;
	private final ISubSequenceShapeModifierListener mSubSequenceListener;
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		this(null, null, pModifiers);
	}

	public SequenceEntityModifier(IEntityModifierListener pListener, IEntityModifier... pModifiers) {
		this(pListener, null, pModifiers);
	}

	/**
	 * An empty modifier list is accepted here and gives a sequence that counts as finished at once
	 * and never calls its listener; AndEngine rejects an empty list with an
	 * IllegalArgumentException.
	 */
	public SequenceEntityModifier(IEntityModifierListener pListener, ISubSequenceShapeModifierListener pSubSequenceListener, IEntityModifier... pModifiers) {
		mListener = pListener;
		mSubSequenceListener = pSubSequenceListener;
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float used = 0;
		while (!isFinished() && used < pSecondsElapsed) {
			IEntityModifier part = mModifiers[mCurrent];
			used += part.onUpdate(pSecondsElapsed - used, pItem);
			if (part.isFinished()) {
				mCurrent++;
				if (mSubSequenceListener != null) {
					mSubSequenceListener.onSubSequenceFinished(part, pItem, mCurrent - 1);
				}
				if (isFinished() && mListener != null) {
					mListener.onModifierFinished(this, pItem);
				}
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mCurrent >= mModifiers.length;
	}

	@Override
	public void reset() {
		mCurrent = 0;
		for (IEntityModifier m : mModifiers) {
			m.reset();
		}
	}
}
