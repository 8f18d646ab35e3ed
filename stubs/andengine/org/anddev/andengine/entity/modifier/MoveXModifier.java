// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends DurationEntityModifier {
	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pFromX, pToX, pListener);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pValue) {
		pItem.setPosition(pValue, pItem.getY());
	}
}
