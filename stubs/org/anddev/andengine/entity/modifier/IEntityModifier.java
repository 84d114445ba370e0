/* Stand-in for AndEngine (GLES1): modifier of an entity. No OpenGL drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
	@Override
	IEntityModifier deepCopy();

	public interface IEntityModifierListener extends IModifierListener<IEntity> {
	}
}
