package de.zalvania.xtreme.android.ui.demo;

import static de.zalvania.xtreme.android.ui.demo.SpielHilfe.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.util.Farbe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Die Züge der drei Computergegner nach dem Abwurf des Menschen.
 */
@RunWith(RobolectricTestRunner.class)
public class KiTest {

	private XTreme10UIActivity aktivitaet;

	@After
	public void beende() {
		if (aktivitaet != null) {
			beenden(aktivitaet);
		}
	}

	@Test
	public void gegnerZiehenUndWerfenAufJederStufeDannIstDerMenschDran() {
		aktivitaet = TestHilfe.starteSpiel(false);
		ordneKarten();

		spieleEinenUmlauf();
		XTreme10UIActivity.anfaengerKI = true;
		spieleEinenUmlauf();
		XTreme10UIActivity.anfaengerKI = false;
		XTreme10UIActivity.schwereKI = true;
		spieleEinenUmlauf();
	}

	@Test
	public void gegnerLegtSeinePhaseAb() {
		aktivitaet = TestHilfe.starteSpiel(false);
		ordneKarten();
		// Gegner 1 hat Phase 1; seine übrigen Karten passen an nichts
		gibHand(aktivitaet, 1, wert(7), wert(7), wert(7), wert(1), wert(2), wert(3), wert(4), wert(10), wert(12), wert(13));

		spieleEinenUmlauf();

		int gelegt = 0;
		for (final Abwurfort ort : UIContext.context.getSpielerAbwurf().get(spieler(1))) {
			gelegt += ort.getKarten().size();
		}
		assertTrue(gelegt >= 7);
		assertTrue(spieler(1).getHandKarten().size() <= 3);
	}

	@Test
	public void gegnerLegtFarbenphaseAuchWennSeineBeidenFarbenSchonAusliegen() {
		final SaveGameObject stand = new SaveGameObject();
		stand.setNickname("Tom");
		stand.setAvatar("Bernd");
		stand.setWithJoker(true);
		stand.setWithSkip(false);
		// die Gegner stehen auf Phase 8 (sieben Karten einer Farbe), der Mensch beginnt
		stand.setStufe1(7);
		stand.setStufe2(7);
		stand.setStufe3(7);
		new DataBase(RuntimeEnvironment.getApplication()).saveGame(stand);
		aktivitaet = TestHilfe.starteSpiel(true);
		final List<Karte> mensch = gibHand(aktivitaet, 0, farbe(Farbe.LILA), farbe(Farbe.LILA), farbe(Farbe.GELB), art(Joker.class));
		// Gegner 1 schafft Grün und Rot erst mit einem dritten Joker
		gibHand(aktivitaet, 1, farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN),
				farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), art(Joker.class), art(Joker.class));
		// Gegner 2 und 3 behalten nach ihrer Phase gelbe Karten, so endet die Runde nicht vorher
		gibHand(aktivitaet, 2, farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN), farbe(Farbe.GRUEN),
				farbe(Farbe.GELB), farbe(Farbe.GELB), farbe(Farbe.GELB));
		gibHand(aktivitaet, 3, farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT), farbe(Farbe.ROT),
				farbe(Farbe.GELB), farbe(Farbe.GELB), farbe(Farbe.GELB));

		// oben auf den Ziehstapel kommt Gelb, so legt Gegner 1 noch nichts; Gegner 2 legt Grün, Gegner 3 Rot aus
		zieheVomZiehstapel(aktivitaet);
		aufUpdateThread(aktivitaet, () -> tausche(mensch.get(2), spiel().getZiehStapel().zeigeObersteKarte()));
		wirfAb(aktivitaet, mensch.get(0));
		warteAufMenschen();
		assertTrue(UIContext.context.getSpielerAbwurf().get(spieler(2)).get(0).getKarten().size() >= 7);
		assertTrue(UIContext.context.getSpielerAbwurf().get(spieler(3)).get(0).getKarten().size() >= 7);
		assertEquals(0, UIContext.context.getSpielerAbwurf().get(spieler(1)).get(0).getKarten().size());

		// mit dem Joker vom Ablagestapel gehen beide Farben, die schon ausliegen; Gegner 1 legt
		// eine davon, legt den Rest an und beendet die Runde mit Phase 8
		zieheVomZiehstapel(aktivitaet);
		wirfAb(aktivitaet, mensch.get(3));
		warte(() -> spieler(1).getPhase() == spiel().getPhasen().get(8));
	}

	@Test
	public void vibrationNurWennEingeschaltet() {
		final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());
		dataBase.setVibrationEnabled(false);
		aktivitaet = TestHilfe.starteSpiel(false);
		final Vibrator vibrator = (Vibrator) aktivitaet.getSystemService(Context.VIBRATOR_SERVICE);
		ordneKarten();

		spieleEinenUmlauf();
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		dataBase.setVibrationEnabled(true);
		spieleEinenUmlauf();
		// der Zug kommt zum Menschen zurück
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@After
	public void setzeStufeZurueck() {
		XTreme10UIActivity.anfaengerKI = false;
		XTreme10UIActivity.schwereKI = false;
	}

	/** Der Mensch zieht und wirft ab; die Gegner ziehen selbst, bis der Mensch wieder dran ist. */
	private void spieleEinenUmlauf() {
		final int[] vorher = new int[4];
		for (int i = 1; i < 4; i++) {
			vorher[i] = spieler(i).getWeggeworfeneKarten().size();
		}
		zieheVomZiehstapel(aktivitaet);
		Karte weg = null;
		for (final Karte karte : spieler(0).getHandKarten()) {
			if (karte.getClass() != Aussetzen.class) {
				weg = karte;
			}
		}
		wirfAb(aktivitaet, weg);
		warteAufMenschen();

		// jeder Gegner hat eine Karte gezogen und eine abgeworfen (Ablegen und Anlegen verschieben nur)
		int karten = 0;
		for (int i = 1; i < 4; i++) {
			karten += spieler(i).getHandKarten().size();
			for (final Abwurfort ort : UIContext.context.getSpielerAbwurf().get(spieler(i))) {
				karten += ort.getKarten().size();
			}
			assertTrue("Gegner " + i + " hat nicht abgeworfen", spieler(i).getWeggeworfeneKarten().size() > vorher[i]);
		}
		assertEquals(30, karten);
		assertFalse(spieler(0).isSchonGezogen());
		final List<Karte> alle = new ArrayList<Karte>(spiel().getZiehStapel().getKarten());
		alle.addAll(spiel().getAblageStapel().getKarten());
		for (int i = 0; i < 4; i++) {
			alle.addAll(spieler(i).getHandKarten());
			for (final Abwurfort ort : UIContext.context.getSpielerAbwurf().get(spieler(i))) {
				alle.addAll(ort.getKarten());
			}
		}
		assertEquals(119, new HashSet<Karte>(alle).size());
		assertEquals(119, alle.size());
	}

	/**
	 * Alle Aussetzkarten zum Menschen, so zieht und wirft jeder Gegner in jedem Umlauf genau einmal;
	 * den Gegnern Paare, damit keiner die Runde beendet.
	 */
	private void ordneKarten() {
		gibHand(aktivitaet, 0, art(Aussetzen.class), art(Aussetzen.class), art(Aussetzen.class), art(Aussetzen.class), art(Aussetzen.class));
		gibGegnernPaare(aktivitaet);
	}
}
