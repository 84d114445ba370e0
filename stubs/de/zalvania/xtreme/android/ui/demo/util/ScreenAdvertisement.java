/* Stand-in for the ad service: no ad network, it only shows or hides the ad view of the layout. */
package de.zalvania.xtreme.android.ui.demo.util;

import android.app.Activity;
import android.view.View;

public class ScreenAdvertisement {

	private final Activity mActivity;

	private final int mViewID;

	public ScreenAdvertisement(final Activity pActivity, final int pViewID) {
		this.mActivity = pActivity;
		this.mViewID = pViewID;
	}

	public void showAdvertisement() {
		this.setVisibility(View.VISIBLE);
	}

	public void hideAdvertisement() {
		this.setVisibility(View.GONE);
	}

	// Die View wird erst beim Aufruf gesucht: vor setContentView und nach onDestroy gibt es sie nicht.
	private void setVisibility(final int pVisibility) {
		final View view = this.mActivity.getWindow() == null ? null : this.mActivity.findViewById(this.mViewID);
		if (view != null) {
			view.setVisibility(pVisibility);
		}
	}
}
