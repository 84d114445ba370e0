/* Stand-in for AndEngine (GLES1): root entity with child scene, touch areas and scene touch listener. No OpenGL drawing. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingEnabled;
	/**
	 * A single bound area serves every pointer here, while AndEngine keeps one binding per pointer
	 * ID, so with multi-touch a second finger's down replaces the first finger's binding.
	 */
	private ITouchArea mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private SpriteBackground mBackground;
	private boolean mBackgroundEnabled = true;

	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	// pModalDraw only matters for drawing.
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	// Removes this scene from its parent scene (and its own child scene).
	public void back() {
		this.clearChildScene();
		if(this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	public void setBackground(final SpriteBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingEnabled = pEnabled;
		this.mBoundTouchArea = null;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	// With a modal-update child scene only the child scene is updated.
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if(childScene == null || !this.mChildSceneModalUpdate) {
			// The background is not updated here, unlike AndEngine, which updates it together with
			// the children whenever no modal-update child scene blocks them.
			super.onManagedUpdate(pSecondsElapsed);
		}
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Dispatches a touch in camera coordinates: child scene, bound area, touch areas (last registered first), scene listener. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if(this.mChildSceneModalTouch) {
				return false;
			}
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ITouchArea bound = this.mBoundTouchArea;
		if(this.mTouchAreaBindingEnabled && bound != null && !pSceneTouchEvent.isActionDown()) {
			if(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
				this.mBoundTouchArea = null;
			}
			if(this.onAreaTouchEvent(pSceneTouchEvent, bound, x, y)) {
				return true;
			}
		}
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for(final ITouchArea area : areas) {
			if(area.contains(x, y) && this.onAreaTouchEvent(pSceneTouchEvent, area, x, y)) {
				if(this.mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
					this.mBoundTouchArea = area;
				}
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pSceneX, final float pSceneY) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		return this.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pLocalX, final float pLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pLocalX, pLocalY);
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
