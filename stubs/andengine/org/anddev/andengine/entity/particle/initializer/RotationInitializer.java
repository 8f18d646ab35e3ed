// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer implements IParticleInitializer {
	private final float mMinRotation, mMaxRotation;

	public RotationInitializer(float pMinRotation, float pMaxRotation) {
		mMinRotation = pMinRotation;
		mMaxRotation = pMaxRotation;
	}
}
