// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.modifier;

public class ScaleAtModifier extends ScaleModifier {
	private final float mScaleCenterX, mScaleCenterY;

	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale, float pScaleCenterX, float pScaleCenterY) {
		super(pDuration, pFromScale, pToScale);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}
}
