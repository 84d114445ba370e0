/* Stand-in for AndEngine (GLES1): what scenes, modifiers and menu decorators need of an entity. No OpenGL drawing. */
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	void onUpdate(float pSecondsElapsed);

	IEntity getParent();

	void setParent(IEntity pParent);

	int getZIndex();

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setRotation(float pRotation);

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	/** Scene coordinates to this entity's own (rotation is ignored). */
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
