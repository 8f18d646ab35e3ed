// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {
	protected float mBaseWidth, mBaseHeight;
	private float mWidth, mHeight;
	private boolean mCullingEnabled;
	private final TextureRegion mTextureRegion;
	private final BufferObject mVertexBuffer = new BufferObject();

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	protected Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY);
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mTextureRegion = pTextureRegion;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	/**
	 * Tests only the unrotated, unscaled rectangle given by position and size, and collidesWith
	 * below does the same; AndEngine's shapes test their transformed corners.
	 */
	public boolean contains(float pX, float pY) {
		return pX >= mX && pX <= mX + mWidth && pY >= mY && pY <= mY + mHeight;
	}

	public boolean collidesWith(Sprite pOther) {
		return mX < pOther.mX + pOther.mWidth && pOther.mX < mX + mWidth
				&& mY < pOther.mY + pOther.mHeight && pOther.mY < mY + mHeight;
	}

	public void setCullingEnabled(boolean pCullingEnabled) {
		mCullingEnabled = pCullingEnabled;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	public BufferObject getVertexBuffer() {
		return mVertexBuffer;
	}
}
