/*
 * Inflates a layout chosen by the subclass and connects the RenderSurfaceView inside it to the
 * engine, instead of creating the view in code. The view ID must exist in that layout, because
 * findViewById would otherwise return null for the calls that follow.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * ProgressBaseActivity mit einem Layout, das die RenderSurfaceView enthaelt.
 */
public abstract class ProgressLayoutGameActivity extends ProgressBaseActivity {

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		this.setContentView(this.getLayoutID());

		this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID());
		// false asks GLSurfaceView for a config without a depth buffer.
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		// mEngine draws every frame, so it must already be set when onSetContentView runs.
		this.mRenderSurfaceView.setRenderer(this.mEngine);
	}
}
