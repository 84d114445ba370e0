/*
 * Tutorial video for Ablegen: names the raw resource the base class plays.
 */
package de.zalvania.xtreme.android.ui.demo;

public class TutorialAblegenActivity extends TutorialVideoActivity {

	@Override
	protected int getVideoID() {
		return R.raw.ablegen;
	}
}
