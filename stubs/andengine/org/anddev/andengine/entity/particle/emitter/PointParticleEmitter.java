// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.particle.emitter;

public class PointParticleEmitter {
	private float mCenterX, mCenterY;

	public PointParticleEmitter(float pCenterX, float pCenterY) {
		setCenter(pCenterX, pCenterY);
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}
}
