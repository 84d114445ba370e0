/* Stand-in for AndEngine (GLES1): places menu items as a centred column and fades them in over 1 s. No OpenGL drawing. */
package org.anddev.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator {
	private static final float SPACING = 1;
	private static final float DURATION = 1;

	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		float columnHeight = 0;
		for(final IMenuItem item : pMenuItems) {
			columnHeight += item.getHeight() + SPACING;
		}
		float y = (pCameraHeight - (columnHeight - SPACING)) / 2;
		for(final IMenuItem item : pMenuItems) {
			item.setPosition((pCameraWidth - item.getWidth()) / 2, y);
			y += item.getHeight() + SPACING;
			item.setAlpha(0);
			item.registerEntityModifier(new AlphaModifier(DURATION, 0, 1));
		}
	}
}
