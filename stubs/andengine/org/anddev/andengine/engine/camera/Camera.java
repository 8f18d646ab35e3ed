// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
