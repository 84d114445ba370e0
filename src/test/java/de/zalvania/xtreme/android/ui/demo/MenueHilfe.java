/*
 * Test helpers for AndEngine menu screens under Robolectric. `starte` runs an activity through its
 * lifecycle and blocks until the engine is running with a scene. `elemente` flattens the scene
 * graph, including child scenes, while holding the engine's monitor; the finder methods search
 * that list. Tapping waits in `ruhendeMitte` until the element's centre has stayed still for five
 * engine ticks, counted by a temporary update handler. It then converts that camera-space point
 * into pixels of the `RenderSurfaceView` and dispatches a down/up pair to it.
 */
package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Schritte der Menue-Tests: AndEngine-Bildschirm starten, Elemente der Szene finden, darauf tippen.
 */
final class MenueHilfe {

	private MenueHilfe() {
	}

	static Intent intent(final Class<?> pKlasse) {
		return new Intent(RuntimeEnvironment.getApplication(), pKlasse);
	}

	/** Startet den Bildschirm wie der Host (mit Fensterfokus) und wartet, bis seine Szene laeuft. */
	static <T extends BaseGameActivity> T starte(final Class<T> pKlasse, final Intent pIntent) {
		final T aktivitaet = Robolectric.buildActivity(pKlasse, pIntent).setup().windowFocusChanged(true).get();
		// Both conditions are needed because `elemente`, `text` and `tippe` dereference
		// `getScene()` and read the camera of a running engine right after this returns.
		TestHilfe.warte(() -> aktivitaet.getEngine().isRunning() && aktivitaet.getEngine().getScene() != null);
		return aktivitaet;
	}

	static <T extends BaseGameActivity> T starte(final Class<T> pKlasse) {
		return starte(pKlasse, intent(pKlasse));
	}

	/** Alle Elemente der Szene und ihrer Kind-Szenen, in Zeichenreihenfolge. */
	static List<IEntity> elemente(final BaseGameActivity pAktivitaet) {
		final List<IEntity> liste = new ArrayList<IEntity>();
		// Locks the engine object, the same monitor `ruhendeMitte` takes, so the walk is not
		// interleaved with other code that synchronizes on the engine.
		synchronized (pAktivitaet.getEngine()) {
			sammle(pAktivitaet.getEngine().getScene(), liste);
		}
		return liste;
	}

	/**
	 * Pre-order walk: the node comes first, then its children by index, then a child scene after
	 * all of the parent's own children. A scene with children A and B and child scene M yields
	 * [scene, A, B, M, M's children...].
	 */
	private static void sammle(final IEntity pEntity, final List<IEntity> pListe) {
		pListe.add(pEntity);
		if (pEntity instanceof Entity) {
			final Entity entity = (Entity) pEntity;
			for (int i = 0; i < entity.getChildCount(); i++) {
				sammle(entity.getChild(i), pListe);
			}
		}
		// A child scene is not among `getChild(i)`, so it is visited separately; non-`Entity`
		// nodes contribute only themselves.
		if (pEntity instanceof Scene && ((Scene) pEntity).hasChildScene()) {
			sammle(((Scene) pEntity).getChildScene(), pListe);
		}
	}

	/** Der Text der Szene mit genau diesem Inhalt, oder null. */
	static Text text(final BaseGameActivity pAktivitaet, final String pText) {
		for (final IEntity entity : elemente(pAktivitaet)) {
			// Exact match only, first hit in draw order wins; `pText` must not be null, because
			// `equals` is called on it.
			if (entity instanceof Text && pText.equals(((Text) entity).getText())) {
				return (Text) entity;
			}
		}
		return null;
	}

	/**
	 * Resolves the resource string and fails the test with that string instead of returning null.
	 */
	static Text text(final BaseGameActivity pAktivitaet, final int pStringID) {
		final Text text = text(pAktivitaet, pAktivitaet.getString(pStringID));
		assertNotNull("Text fehlt: " + pAktivitaet.getString(pStringID), text);
		return text;
	}

	/** Der Menueeintrag mit dieser ID, oder null. */
	static IMenuItem eintrag(final BaseGameActivity pAktivitaet, final int pID) {
		for (final IEntity entity : elemente(pAktivitaet)) {
			// Returns the first item in draw order with this ID; only `IMenuItem` instances are
			// considered.
			if (entity instanceof IMenuItem && ((IMenuItem) entity).getID() == pID) {
				return (IMenuItem) entity;
			}
		}
		return null;
	}

	/** Tippt auf die Mitte des Elements, sobald es an seinem Platz steht. */
	static void tippe(final BaseGameActivity pAktivitaet, final IEntity pEntity) {
		tippe(pAktivitaet, pEntity, 0);
	}

	/** Drueckt auf die Mitte des Elements und hebt den Finger pTiefer Punkte darunter. */
	static void tippe(final BaseGameActivity pAktivitaet, final IEntity pEntity, final float pTiefer) {
		// A positive `pTiefer` adds to camera y, so the finger is lifted that many camera units
		// lower than where it went down.
		final float[] mitte = ruhendeMitte(pAktivitaet, pEntity);
		tippe(pAktivitaet, mitte[0], mitte[1], mitte[1] + pTiefer);
	}

	/** Finger ab an dieser Stelle und auf bei pYAuf (Kamerakoordinaten), ueber die RenderSurfaceView. */
	private static void tippe(final BaseGameActivity pAktivitaet, final float pX, final float pY, final float pYAuf) {
		// Touches go to the `RenderSurfaceView`, found depth-first under the decor view; if none
		// exists, the next calls throw a `NullPointerException`.
		final View view = flaeche(pAktivitaet.getWindow().getDecorView());
		final Camera kamera = pAktivitaet.getEngine().getCamera();
		// Linear map from camera to view pixels per axis. With a camera minX of 0 and width 480
		// and a view 960 wide, camera x 100 becomes pixel 200.
		final float x = (pX - kamera.getMinX()) * view.getWidth() / kamera.getWidth();
		final float y = (pY - kamera.getMinY()) * view.getHeight() / kamera.getHeight();
		final float yAuf = (pYAuf - kamera.getMinY()) * view.getHeight() / kamera.getHeight();
		// Both events share one down time; the up event is stamped 50 ms later so the pair reads
		// as a short tap.
		final long zeit = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(zeit, zeit + 50, MotionEvent.ACTION_UP, x, yAuf, 0));
		// Runs the main-looper work queued by the dispatch before returning, so callers see its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first `RenderSurfaceView` in depth-first child order, or null if the tree holds
	 * none.
	 */
	private static View flaeche(final View pView) {
		if (pView instanceof RenderSurfaceView) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final View view = flaeche(((ViewGroup) pView).getChildAt(i));
				if (view != null) {
					return view;
				}
			}
		}
		return null;
	}

	/** Wartet, bis die Mitte des Elements sichtbar ist und sich fuenf Engine-Takte lang nicht bewegt hat. */
	private static float[] ruhendeMitte(final BaseGameActivity pAktivitaet, final IEntity pEntity) {
		// Incremented on each engine update, so elapsed ticks can be counted from the test thread.
		final AtomicInteger takte = new AtomicInteger();
		final IUpdateHandler zaehler = new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				takte.incrementAndGet();
			}

			@Override
			public void reset() {
			}
		};
		// One-element arrays let the lambda replace the values. `Arrays.equals` on floats compares
		// bit patterns, so NaN equals NaN and an unchanged position, even a non-finite one, never
		// resets `seit`.
		final float[][] mitte = {{Float.NaN, Float.NaN}};
		final int[] seit = {0};
		pAktivitaet.getEngine().registerUpdateHandler(zaehler);
		try {
			TestHilfe.warte(() -> {
				final float[] jetzt;
				synchronized (pAktivitaet.getEngine()) {
					jetzt = mitte(pEntity);
				}
				// Each change restarts the count at the current tick. For example, a first finite
				// centre seen at tick 3 sets `seit` to 3, and the wait ends at tick 8 if the
				// centre is still the same.
				if (!Arrays.equals(jetzt, mitte[0])) {
					mitte[0] = jetzt;
					seit[0] = takte.get();
				}
				// A non-finite centre, for instance from a scale of zero making the divisor in
				// `mitte` zero, never ends the wait.
				return Float.isFinite(jetzt[0]) && Float.isFinite(jetzt[1]) && takte.get() - seit[0] >= 5;
			});
		} finally {
			// Removed in `finally` so the counter does not stay on the engine when the wait
			// throws.
			pAktivitaet.getEngine().unregisterUpdateHandler(zaehler);
		}
		return mitte[0];
	}

	// Szene -> lokal ist je Achse affin (Verschiebung und Skalierung): aus zwei Punkten umkehren.
	private static float[] mitte(final IEntity pEntity) {
		// Width and height come from `IMenuItem` or `RectangularShape`; any other entity type
		// fails with a `ClassCastException`.
		final float breite = pEntity instanceof IMenuItem ? ((IMenuItem) pEntity).getWidth() : ((RectangularShape) pEntity).getWidth();
		final float hoehe = pEntity instanceof IMenuItem ? ((IMenuItem) pEntity).getHeight() : ((RectangularShape) pEntity).getHeight();
		// The local coordinate is a + b·scene: `null0` gives a and `eins − null0` gives b, so the
		// scene centre is (local centre − a)/b. At scene x 100 with scale 1, `null0` is −100,
		// `eins` is −99 and a width of 50 gives (25 + 100)/1 = 125.
		final float[] null0 = pEntity.convertSceneToLocalCoordinates(0, 0);
		final float[] eins = pEntity.convertSceneToLocalCoordinates(1, 1);
		return new float[] {(breite / 2 - null0[0]) / (eins[0] - null0[0]), (hoehe / 2 - null0[1]) / (eins[1] - null0[1])};
	}
}
