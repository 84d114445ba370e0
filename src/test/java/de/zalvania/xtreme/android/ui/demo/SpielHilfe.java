package de.zalvania.xtreme.android.ui.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.Spiel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.util.Farbe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Schritte der Spieltests: Touches wie ein Spieler (über die Engine auf dem Update-Thread),
 * Warten auf Ruhe und das Zurechtlegen von Handkarten.
 */
final class SpielHilfe {

	private SpielHilfe() {
	}

	static Spiel spiel() {
		return UIContext.context.getSpiel();
	}

	static Spieler spieler(final int pIndex) {
		return spiel().getSpielerListe().get(pIndex);
	}

	/** Führt pAktion auf dem Update-Thread der Engine aus und wartet darauf. */
	static void aufUpdateThread(final XTreme10UIActivity pSpiel, final Runnable pAktion) {
		final AtomicBoolean fertig = new AtomicBoolean();
		pSpiel.getEngine().runOnUpdateThread(() -> {
			pAktion.run();
			fertig.set(true);
		});
		TestHilfe.warte(fertig::get);
	}

	/** Ein Touch in Kamerakoordinaten, so wie die Engine ihn bei Touch-auf-Update-Thread weitergibt. */
	static void touch(final XTreme10UIActivity pSpiel, final float pX, final float pY, final int pAktion) {
		final Engine engine = pSpiel.getEngine();
		engine.runOnUpdateThread(() -> engine.getScene().onSceneTouchEvent(TouchEvent.obtain(pX, pY, pAktion)));
	}

	static void tippe(final XTreme10UIActivity pSpiel, final float pX, final float pY) {
		touch(pSpiel, pX, pY, TouchEvent.ACTION_DOWN);
		touch(pSpiel, pX, pY, TouchEvent.ACTION_UP);
		// beide Touches sind erst durch, wenn ein danach eingereihter Schritt zweimal gelaufen ist
		aufUpdateThread(pSpiel, () -> { });
		aufUpdateThread(pSpiel, () -> { });
	}

	static void ziehe(final XTreme10UIActivity pSpiel, final float pVonX, final float pVonY, final float pNachX, final float pNachY) {
		touch(pSpiel, pVonX, pVonY, TouchEvent.ACTION_DOWN);
		touch(pSpiel, (pVonX + pNachX) / 2, (pVonY + pNachY) / 2, TouchEvent.ACTION_MOVE);
		touch(pSpiel, pNachX, pNachY, TouchEvent.ACTION_MOVE);
		touch(pSpiel, pNachX, pNachY, TouchEvent.ACTION_UP);
		aufUpdateThread(pSpiel, () -> { });
		aufUpdateThread(pSpiel, () -> { });
	}

	/**
	 * Wartet wie TestHilfe.warte und danach auf das Ende des laufenden Ticks, denn die Bedingung kann
	 * mitten in einem Listener wahr werden, der danach noch weiterarbeitet.
	 */
	static void warte(final BooleanSupplier pBedingung) {
		TestHilfe.warte(pBedingung);
		synchronized (UIContext.context.getGameObject().getEngine()) {
			// der Tick ist durch
		}
		// was der Update-Thread an den UI-Thread geschickt hat (Toasts), ist jetzt da
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Wartet, bis keine Animation läuft und keine Karte gehalten wird. */
	static void warteRuhe() {
		warte(() -> !UIContext.context.isAnimation() && UIContext.context.getAktiveKarte() == null);
	}

	/** Wartet, bis der Mensch am Zug ist und noch nicht gezogen hat. */
	static void warteAufMenschen() {
		warte(() -> !UIContext.context.isAnimation() && !spieler(0).isSchonGezogen()
				&& !XTreme10UIActivity.austeilenAktiv);
	}

	static void zieheVomZiehstapel(final XTreme10UIActivity pSpiel) {
		final float[] p = ziehstapel();
		tippe(pSpiel, p[0], p[1]);
		warteRuhe();
	}

	static void zieheVomAblagestapel(final XTreme10UIActivity pSpiel) {
		final float[] p = ablagestapel();
		tippe(pSpiel, p[0], p[1]);
		warteRuhe();
	}

	/** Zieht eine Handkarte an das rechte Ende eines Kastens (Ablageort 1 oder 2 des Menschen). */
	static void legeInKasten(final XTreme10UIActivity pSpiel, final Karte pKarte, final int pKasten) {
		final Ablagemoeglichkeit kasten = UIContext.context.getAblageOrteDesSpielers().get(pKasten);
		final float[] p = punkt(pKarte);
		ziehe(pSpiel, p[0], p[1], kasten.xRechts - 3, mitte(kasten)[1]);
		warteRuhe();
	}

	/** Zieht eine Handkarte auf den Ablagestapel. */
	static void wirfAb(final XTreme10UIActivity pSpiel, final Karte pKarte) {
		final float[] p = punkt(pKarte);
		final float[] z = ablagestapel();
		ziehe(pSpiel, p[0], p[1], z[0], z[1]);
	}

	static Sprite knopf(final XTreme10UIActivity pSpiel) {
		return (Sprite) feld(pSpiel, "abwurfbutton");
	}

	static void drueckeKnopf(final XTreme10UIActivity pSpiel) {
		tippe(pSpiel, UIHelper.getLineXL1() + 20, UIHelper.getLineY1() - 45);
		warteRuhe();
	}

	/** Mitte einer Handkarte (bzw. einer Karte in einem Kasten), an ihrer sichtbaren linken Kante. */
	static float[] punkt(final Karte pKarte) {
		for (final Ablagemoeglichkeit ort : UIContext.context.getAblageorte()) {
			if (ort.getClass() == Ablageort.class && ort.getKarten().contains(pKarte)) {
				final float x = pKarte.getX() + (1 - ort.scale) * 85f / 2 + 3;
				return new float[] { x, ort.yOben + 10 };
			}
		}
		throw new AssertionError("Karte liegt in keinem Ablageort: " + pKarte);
	}

	static float[] mitte(final Ablagemoeglichkeit pOrt) {
		return new float[] { (pOrt.xLinks + pOrt.xRechts) / 2, (pOrt.yOben + pOrt.yUnten) / 2 };
	}

	static float[] ziehstapel() {
		return new float[] { UIHelper.getZiehstapelX() + 42.5f, UIHelper.getZiehstapelY() + 64 };
	}

	static float[] ablagestapel() {
		return new float[] { UIHelper.getAblagestapelX() + 42.5f, UIHelper.getAblagestapelY() + 64 };
	}

	/**
	 * Gibt Sitz pSitz Karten nach Wunsch: für jede Bedingung eine passende Karte, zuerst aus der
	 * eigenen Hand, sonst aus dem Ziehstapel oder der Hand eines späteren Sitzes; sie tauscht den
	 * Platz mit einer nicht gewünschten Handkarte. Liefert die gewählten Karten.
	 */
	@SafeVarargs
	static List<Karte> gibHand(final XTreme10UIActivity pSpiel, final int pSitz, final Predicate<Karte>... pWuensche) {
		final List<Karte> gewaehlt = new ArrayList<Karte>();
		aufUpdateThread(pSpiel, () -> {
			final List<Karte> hand = spieler(pSitz).getHandKarten();
			final List<Karte> kandidaten = new ArrayList<Karte>(hand);
			kandidaten.addAll(spiel().getZiehStapel().getKarten());
			for (int i = pSitz + 1; i < 4; i++) {
				kandidaten.addAll(spieler(i).getHandKarten());
			}
			for (final Predicate<Karte> wunsch : pWuensche) {
				Karte karte = null;
				for (final Karte k : kandidaten) {
					if (karte == null && wunsch.test(k) && !gewaehlt.contains(k)) {
						karte = k;
					}
				}
				assertTrue("keine passende Karte frei", karte != null);
				gewaehlt.add(karte);
			}
			for (final Karte neu : gewaehlt) {
				if (!hand.contains(neu)) {
					Karte alt = null;
					for (final Karte k : hand) {
						if (alt == null && !gewaehlt.contains(k)) {
							alt = k;
						}
					}
					tausche(neu, alt);
				}
			}
			UIHelper.zeichneAlles(false, null, false);
			UIHelper.setAblageUndZiehstapelPositionen();
			UIHelper.setZIndexAlle();
		});
		return gewaehlt;
	}

	/**
	 * Gibt jedem Gegner nur Paare mit Lücken (etwa 1,1,4,4,7,7,10,10,13,13): mit ein, zwei
	 * gezogenen Karten schafft keiner Phase 1, so endet die Runde nicht durch einen Gegner.
	 */
	static void gibGegnernPaare(final XTreme10UIActivity pSpiel) {
		final int[][] werte = { { 1, 4, 7, 10, 13 }, { 2, 5, 8, 11, 13 }, { 3, 6, 9, 12, 1 } };
		for (int i = 1; i < 4; i++) {
			final List<Predicate<Karte>> wuensche = new ArrayList<Predicate<Karte>>();
			for (final int w : werte[i - 1]) {
				wuensche.add(wert(w));
				wuensche.add(wert(w));
			}
			@SuppressWarnings("unchecked")
			final Predicate<Karte>[] feld = wuensche.toArray(new Predicate[0]);
			gibHand(pSpiel, i, feld);
		}
	}

	/** Liste (Ziehstapel oder Hand), in der die Karte liegt. */
	private static List<Karte> liste(final Karte pKarte) {
		for (final Spieler s : spiel().getSpielerListe()) {
			if (s.getHandKarten().contains(pKarte)) {
				return s.getHandKarten();
			}
		}
		assertTrue("Karte weder in Hand noch Ziehstapel", spiel().getZiehStapel().getKarten().contains(pKarte));
		return spiel().getZiehStapel().getKarten();
	}

	/**
	 * Tauscht zwei Karten aus Händen oder Ziehstapel und stellt ihre Anzeige wie am neuen Platz
	 * ein: offen beim Menschen, verdeckt beim Gegner und oben auf dem Ziehstapel, tiefer im
	 * Ziehstapel nicht in der Szene; das Pulsieren der obersten Ziehkarte zieht mit. Aufruf auf dem
	 * Update-Thread.
	 */
	static void tausche(final Karte pA, final Karte pB) {
		final Kartenstapel zieh = spiel().getZiehStapel();
		final Karte oben = zieh.zeigeObersteKarte();
		final Sprite obenSprite = oben.getSprite();
		final List<Karte> la = liste(pA);
		final List<Karte> lb = liste(pB);
		final int ia = la.indexOf(pA);
		final int ib = lb.indexOf(pB);
		la.set(ia, pB);
		lb.set(ib, pA);
		final List<Karte> hand = spieler(0).getHandKarten();
		final Ablagemoeglichkeit handOrt = UIContext.context.getAblageorte().get(0);
		if (handOrt.getKarten() != hand && (la == hand || lb == hand)) {
			final List<Karte> ort = handOrt.getKarten();
			ort.set(ort.indexOf(la == hand ? pA : pB), la == hand ? pB : pA);
		}
		handOrt.resetKarten();
		zeige(pA, lb, ib);
		zeige(pB, la, ia);
		final IEntityModifier puls = (IEntityModifier) feld(UIContext.context.getGameObject(), "karte1Pulse");
		if (zieh.zeigeObersteKarte() != oben && puls != null && obenSprite.unregisterEntityModifier(puls)) {
			zieh.zeigeObersteKarte().getSprite().registerEntityModifier(puls);
		}
	}

	private static void zeige(final Karte pKarte, final List<Karte> pListe, final int pIndex) {
		pKarte.setInSceneInit(false);
		pKarte.sichtbar = false;
		if (pListe == spieler(0).getHandKarten()) {
			pKarte.setSichtbarInit(true);
		} else if (pListe != spiel().getZiehStapel().getKarten() || pIndex >= pListe.size() - 2) {
			pKarte.setInSceneInit(true);
		}
	}

	static Predicate<Karte> wert(final int pWert) {
		return k -> k.getClass() == WertKarte.class && ((WertKarte) k).getWert() == pWert;
	}

	static Predicate<Karte> farbe(final Farbe pFarbe) {
		return k -> k.getClass() == WertKarte.class && ((WertKarte) k).getFarbe() == pFarbe;
	}

	static Predicate<Karte> art(final Class<? extends Karte> pKlasse) {
		return k -> k.getClass() == pKlasse;
	}

	/** Wert eines privaten Felds des Spielbildschirms. */
	static Object feld(final Object pObjekt, final String pName) {
		try {
			final Field feld = XTreme10UIActivity.class.getDeclaredField(pName);
			feld.setAccessible(true);
			return feld.get(pObjekt);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Hält den Update-Thread an, damit kein Spiel in den nächsten Test hineinläuft. */
	static void beenden(final XTreme10UIActivity pSpiel) {
		final Engine engine = pSpiel.getEngine();
		engine.interruptUpdateThread();
		synchronized (engine) {
			// ein laufender Tick ist jetzt durch
		}
	}
}
