// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
	private final float mFromX, mToX;

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pListener);
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentageDone) {
		pItem.setPosition(mFromX + (mToX - mFromX) * pPercentageDone, pItem.getY());
	}
}
