/*
 * Robolectric tests of the tutorial: one taps each list entry by index and checks which activity
 * was started next, the other checks the video URI of the ablegen screen and that completing
 * playback finishes it.
 */
package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.eintrag;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.starte;
import static de.zalvania.xtreme.android.ui.demo.MenueHilfe.tippe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Das Tutorial: jedes Thema oeffnet seinen Video-Bildschirm, der mit dem Video endet.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void jedesThemaOeffnetSeinenBildschirm() {
		final TutorialActivity tutorial = starte(TutorialActivity.class);
		final Class<?>[] ziele = {TutorialSortierenActivity.class, TutorialAblegenActivity.class, TutorialAnlegenActivity.class,
				TutorialAussetzenActivity.class};
		// Entry index id must match ziele[id], so the array order follows the list order;
		// getNextStartedActivity removes each intent, so every round sees only the one its own tap
		// started.
		for (int id = 0; id < ziele.length; id++) {
			tippe(tutorial, eintrag(tutorial, id));
			assertEquals(ziele[id].getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void videoBildschirmSpieltSeinVideoUndEndetDamit() {
		final TutorialAblegenActivity ablegen = Robolectric.buildActivity(TutorialAblegenActivity.class).setup().get();
		final ShadowVideoView video = shadowOf((VideoView) ablegen.findViewById(R.id.intro));
		assertEquals("android.resource://de.zalvania.xtreme.android.ui.demo/" + R.raw.ablegen, video.getVideoURIString());
		assertFalse(ablegen.isFinishing());

		// The shadow plays no video, so the test fires the registered listener itself, passing
		// null as the player.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(ablegen.isFinishing());
	}
}
