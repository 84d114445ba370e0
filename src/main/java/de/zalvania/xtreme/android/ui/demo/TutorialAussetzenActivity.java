/*
 * Tutorial video for Aussetzen: names the raw resource the base class plays.
 */
package de.zalvania.xtreme.android.ui.demo;

public class TutorialAussetzenActivity extends TutorialVideoActivity {

	@Override
	protected int getVideoID() {
		return R.raw.aussetzen;
	}
}
