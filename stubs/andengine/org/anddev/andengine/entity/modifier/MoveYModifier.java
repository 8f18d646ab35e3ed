// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveYModifier extends DurationEntityModifier {
	private final float mFromY, mToY;

	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		super(pDuration, null);
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentageDone) {
		pItem.setPosition(pItem.getX(), mFromY + (mToY - mFromY) * pPercentageDone);
	}
}
