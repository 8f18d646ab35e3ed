// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier implements IParticleModifier {
	private final float mFromScale, mToScale, mFromTime, mToTime;

	public ScaleModifier(float pFromScale, float pToScale, float pFromTime, float pToTime) {
		mFromScale = pFromScale;
		mToScale = pToScale;
		mFromTime = pFromTime;
		mToTime = pToTime;
	}
}
