/*
 * Tutorial video for Anlegen: names the raw resource the base class plays.
 */
package de.zalvania.xtreme.android.ui.demo;

public class TutorialAnlegenActivity extends TutorialVideoActivity {

	@Override
	protected int getVideoID() {
		return R.raw.anlegen;
	}
}
