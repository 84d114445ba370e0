package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Startet die App wie ein Launcher (kein Test, nicht im Testlauf): Intro, Video zu Ende, Hauptmenue.
 * Druckt jeden erreichten Bildschirm mit den Texten seiner Szene.
 * Aufruf: mvn -B -q verify -Dtest=StartLauf -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauf {

	@Test
	public void starteWieLauncher() throws Exception {
		final Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("keine Launcher-Activity im Manifest", start);
		final Activity intro = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class), start).setup().get();
		final ShadowVideoView video = shadowOf((VideoView) intro.findViewById(R.id.intro));
		System.out.println("== " + intro.getClass().getSimpleName() + ": spielt " + video.getVideoURIString());

		System.out.println("   (Host) Video zu Ende");
		video.getOnCompletionListener().onCompletion(null);
		final Intent weiter = shadowOf(intro).getNextStartedActivityForResult().intent;

		final BaseGameActivity menue = MenueHilfe.starte(MenuActivity.class, weiter);
		System.out.println("== " + menue.getClass().getSimpleName());
		// Von oben nach unten, wie der Bildschirm sie zeigt.
		final List<IEntity> elemente = MenueHilfe.elemente(menue);
		elemente.sort(Comparator.comparingDouble(IEntity::getY));
		for (final IEntity entity : elemente) {
			final String text = text(entity);
			if (text != null) {
				System.out.println("   " + text);
			}
		}
	}

	// Ein Menueeintrag ist ein Dekorator um seinen TextMenuItem: den umhuellten Eintrag lesen.
	private static String text(final Object pEntity) throws IllegalAccessException {
		if (pEntity instanceof Text) {
			return ((Text) pEntity).getText();
		}
		if (pEntity instanceof IMenuItem) {
			for (final Field feld : pEntity.getClass().getDeclaredFields()) {
				if (IMenuItem.class.isAssignableFrom(feld.getType())) {
					feld.setAccessible(true);
					return text(feld.get(pEntity));
				}
			}
		}
		return null;
	}
}
