// Stand-in for AndEngine (GLES1), written from this game's calls only: no GL, nothing is drawn or played.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	void onUpdate(float pSecondsElapsed);

	IEntity getParent();

	void setParent(IEntity pParent);

	IEntity getChild(int pIndex);

	int getChildCount();

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	void unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScale);
}
