// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveYModifier extends DurationEntityModifier {
	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		super(pDuration, pFromY, pToY, null);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pValue) {
		pItem.setPosition(pItem.getX(), pValue);
	}
}
