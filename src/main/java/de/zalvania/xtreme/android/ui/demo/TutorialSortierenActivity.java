/*
 * Tutorial video for Sortieren: names the raw resource the base class plays.
 */
package de.zalvania.xtreme.android.ui.demo;

public class TutorialSortierenActivity extends TutorialVideoActivity {

	@Override
	protected int getVideoID() {
		return R.raw.sortieren;
	}
}
