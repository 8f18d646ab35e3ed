// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	private final float mMinLifeTime, mMaxLifeTime;

	public ExpireModifier(float pLifeTime) {
		this(pLifeTime, pLifeTime);
	}

	public ExpireModifier(float pMinLifeTime, float pMaxLifeTime) {
		mMinLifeTime = pMinLifeTime;
		mMaxLifeTime = pMaxLifeTime;
	}
}
