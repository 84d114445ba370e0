/* Stand-in for AndEngine (GLES1): scene of menu items; down/move selects an item, up clicks it. No OpenGL drawing. */
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private AlphaMenuAnimator mMenuAnimator = new AlphaMenuAnimator();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setMenuAnimator(final AlphaMenuAnimator pMenuAnimator) {
		this.mMenuAnimator = pMenuAnimator;
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void buildAnimations() {
		this.mMenuAnimator.buildAnimations(this.mMenuItems, this.mCamera.getWidth(), this.mCamera.getHeight());
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if(!handled) {
			this.select(null);
		}
		return handled;
	}

	// An area that does not take the touch itself is treated as menu item (a non-item here fails the cast).
	@Override
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pLocalX, final float pLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pLocalX, pLocalY)) {
			return true;
		}
		final IMenuItem menuItem = (IMenuItem) pTouchArea;
		if(pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			this.select(menuItem);
		} else if(pSceneTouchEvent.isActionUp() && this.mOnMenuItemClickListener != null) {
			final boolean handled = this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pLocalX, pLocalY);
			this.select(null);
			return handled;
		} else {
			// This branch also catches an up when no click listener is set, so the item is
			// unselected, whereas AndEngine's MenuScene leaves it selected in that case and
			// unselects only on cancel.
			this.select(null);
		}
		return true;
	}

	private void select(final IMenuItem pMenuItem) {
		// Pressing or moving again on the item already selected does not call onSelected a second
		// time, unlike AndEngine's MenuScene, which calls it on every down or move.
		if(this.mSelectedMenuItem == pMenuItem) {
			return;
		}
		if(this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
		}
		this.mSelectedMenuItem = pMenuItem;
		if(pMenuItem != null) {
			pMenuItem.onSelected();
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
