/* Stand-in for AndEngine (GLES1): a Text with an id, usable as menu item. No OpenGL drawing. */
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

public class TextMenuItem extends Text implements IMenuItem {
	private final int mID;

	public TextMenuItem(final int pID, final Font pFont, final String pText) {
		super(0, 0, pFont, pText);
		this.mID = pID;
	}

	@Override
	public int getID() {
		return this.mID;
	}

	// A decorator shows the selection.
	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}
}
