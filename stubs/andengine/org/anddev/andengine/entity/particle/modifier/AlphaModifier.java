// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
	private final float mFromAlpha, mToAlpha, mFromTime, mToTime;

	public AlphaModifier(float pFromAlpha, float pToAlpha, float pFromTime, float pToTime) {
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
		mFromTime = pFromTime;
		mToTime = pToTime;
	}
}
