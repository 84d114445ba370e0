package de.zalvania.xtreme.android.ui.demo;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.FaecherModifier;
import de.zalvania.xtreme.android.ui.demo.util.HandkartenModifier;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity
		implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener,
		ClientMessageFlags, ServerMessageFlags {
	
	// =========================================================== UI-Felder
	private HashMap<Karte, TextureRegion> mCardTotextureRegionMap;

	// =========================================================== Buttons

	private Sprite abwurfbutton;

	public static Sprite spieler1ScheinBack;
	public static Sprite spieler2ScheinBack;
	public static Sprite spieler3ScheinBack;
	private Sprite scheinAblagestapel;
	private Sprite scheinZiehstapel;

	/**
	 * Static, so it is shared by all instances of the activity.
	 */
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String,Sprite>();
	private String myAvatar;

	private InitialesKartenObjekt iniObj = null;
	private boolean IDDQD = false;

	/**
	 * Animation durations in seconds.
	 */
	float kurz = 0.3f;
	float mittel = 0.5f;
	float lang = 0.8f;
	
	private HashMap<String, Text> stepText = new HashMap<String, Text>();
	private HashMap<String, Text> stepDescText = new HashMap<String, Text>();
	private HashMap<String, Sprite> stepHakenSprite = new HashMap<String, Sprite>();

	private void addCard(SpriteGroup spGroup, final Karte pCard, float pX,
			float pY, boolean sichtbar) {

		// mCardTotextureRegionMap must hold an entry for pCard.
		final Sprite sprite = new Sprite(pX, pY,
				mCardTotextureRegionMap.get(pCard));

		sprite.setCullingEnabled(true);

		pCard.setSprite(sprite);

	}

	/**
	 * liefert die vom TouchEvent berührte Karte - oder null, wenn keine
	 * berührt wird
	 */
	private Karte getTouchedKarte(TouchEvent event) {
		Karte tempKarte;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			// Exact class comparison: Abwurfort areas and any subclass of Ablageort are not
			// searched for touched cards.
			if (aktAblageort.getClass() == Ablageort.class) {
				tempKarte = ((Ablageort) aktAblageort)
						.getKarteBeruehrt(event);

				if (tempKarte != null) {
					return tempKarte;
				}
			}
		}
		// The draw and discard piles can only be touched before the current player has drawn. The
		// discard pile is checked first and wins when both are hit.
		if (!UIContext.context.getAktSpieler().isSchonGezogen()) {
			tempKarte = UIContext.context.getSpiel().getAblageStapel()
					.getKarteBeruehrt(event);
			tempKarte = (tempKarte != null) ? tempKarte : UIContext.context
					.getSpiel().getZiehStapel().getKarteBeruehrt(event);
		} else {
			tempKarte = null;
		}
		return tempKarte;
	}

	/**
	 * liefert den Ablagebereich, in dem der Punkt liegt (oder null wenn
	 * keiner)
	 */
	private Ablagemoeglichkeit getAktBereich(float x, float y) {
		Ablagemoeglichkeit rueckgabe = null;
		// The first matching area in getAblageorte order wins when areas overlap.
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.isInAblageort(x, y)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}

	private Ablagemoeglichkeit legeAufStapel(final TouchEvent event) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.isInAblageort(event)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}

	private Ablagemoeglichkeit legeAufStapel2(final TouchEvent event,
			final Karte aktiveKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			// Matches only an area that is touched and already holds the active card, either
			// placed or newly added.
			if (aktAblageort.isInAblageort(event)
					&& (aktAblageort.getKarten().contains(aktiveKarte) || aktAblageort
							.getNeueKarten().contains(aktiveKarte))) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}

	/**
	 * setzt aktuelle Lage der Karte bzgl. Abwurflagen
	 */
	private void setKartenWaehrendBewegung(final TouchEvent event,
			final Ablagemoeglichkeit ablage, final Karte aktiveKarte) {
		if (ablage != null) {
			// Einfügeindex der Karte im Stapel
			int index = 0;
			if (ablage.getClass() == Ablageort.class) {

				// Finds the insertion slot by scanning from the rightmost card: the card goes
				// after the first card whose x plus 42 lies left of the touch. For example, with
				// cards at x 100, 150 and 200 and a touch at 230, the card at 200 fails (230 is
				// not greater than 242) and the card at 150 passes (230 is greater than 192), so
				// the index is 2. If no card passes, the index stays 0.
				for (int i = ablage.getOhneAktiveKarten(aktiveKarte).size() - 1; i >= 0; i--) {
					if (event.getX() > ablage.getOhneAktiveKarten(aktiveKarte)
							.get(i).getX()
							+ 42.0f) {
						index = i + 1;
						break;
					}
				}
			} else if (ablage.getClass() == Abwurfort.class) {
				int indexInStapel = ablage.getKarten().indexOf(aktiveKarte);
				// darfAnlegen 0 lets the card go at either end (right half of the area appends,
				// otherwise front), 1 forces the front and 2 forces the end. Any other value keeps
				// index 0.
				int darfAnlegen = aktiveKarte.getPruefung().get(
						(Abwurfort) ablage);

				if (darfAnlegen == 0) {
					// rechts der Stapelmitte hinten anlegen - sonst vorne
					// anlegen
					if (ablage.getNeueKarten().size() > 0
							&& event.getX() > ablage.xLinks
									+ (ablage.xRechts - ablage.xLinks) / 2) {
						// Equals the list size, so the card is appended.
						index = (ablage.getOhneAktiveKarten(aktiveKarte).size() - 1) + 1;
					} else {
						index = 0;
					}
				} else if (darfAnlegen == 1) {
					index = 0;
				} else if (darfAnlegen == 2) {
					index = (ablage.getOhneAktiveKarten(aktiveKarte).size() - 1) + 1;
				}
				// indexOf returns -1 when the card is not yet in this area. In that case, or when
				// the slot moved, the fan has to be rebuilt.
				if (indexInStapel != index || indexInStapel == -1) {
					// wenn Punkt sich geändert hat, muss die Sequenz neu
					// gesetzt werden
					UIContext.context.setzIndexNeuSetzenFaecher(true);
				}
			}

			// entfernen aus evtl. vorhergehendem Stapel
			for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
				// The card is first removed from every placement area, so it sits in at most one
				// of them. The index was computed on the list without the active card, so the add
				// must come after this removal.
				aktAblageort.entferneAktive(aktiveKarte);
			}
			// hinzufügen zu neuem Stapel
			ablage.getNeueKarten().add(index, aktiveKarte);
		}
	}

	private Ablagemoeglichkeit getAblageortWoAktiveKarteLiegt(
			Karte aktiveKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.hatAktiveKarte(aktiveKarte)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}

	private Ablagemoeglichkeit getAblageortWoAktiveKarteLiegtFuerAussetzen(
			final Karte aussetzKarte) {
		Ablagemoeglichkeit rueckgabe = null;
		for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
			if (aktAblageort.getKarten().contains(aussetzKarte)) {
				rueckgabe = aktAblageort;
				break;
			}
		}
		return rueckgabe;
	}

	private boolean knopfGedrueckt(final TouchEvent event) {
		// The hit box spans the button width from LineXL1 and lies between 70 and 20 above LineY1.
		return event.getX() >= UIHelper.getLineXL1()
				&& event.getX() <= UIHelper.getLineXL1()
						+ abwurfbutton.getWidthScaled()
				&& event.getY() >= UIHelper.getLineY1() - 70
				&& event.getY() <= UIHelper.getLineY1() - 20;
	}

	/**
	 * Sends the cards of the player's areas at positions 1 and 2 (if present) as ABLEGEN, then
	 * animates them onto the discard areas. The server path sends player 0; the client path sends
	 * the player derived from iniObj's own index.
	 */
	private void eigeneKartenAblegen(final TouchEvent event) {
		Ablagemoeglichkeit links = UIContext.context.getAblageOrteDesSpielers()
				.get(1);

		Ablagemoeglichkeit rechts;
		if (UIContext.context.getAblageOrteDesSpielers().size() > 2) {
			rechts = UIContext.context.getAblageOrteDesSpielers().get(2);
		} else {
			rechts = null;
		}

		if (darfMachen()) {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(UIContext.context.getSpiel()
					.getSpielerListe().get(0));
			ueberMehr.setKarten1(links.getKarten());
			if (rechts != null) {
				ueberMehr.setKarten2(rechts.getKarten());
			} else {
				ueberMehr.setKarten2(null);
			}

			// The cards count as laid the right way round when the left area uses the phase's
			// first Legevariante.
			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getPhase().getLegevarianten().get(0)
					.equals(links.legevariante)) {
				ueberMehr.setLegeRichtigRum(true);
			} else {
				ueberMehr.setLegeRichtigRum(false);
			}

			ueberMehr.setSpielID(UIContext.context.getSpielID());

			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);
		} else {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABLEGEN");
			ueberMehr.setAktSpieler(UIContext.context
					.getRichtigenSpielerAnhandVonVerschiebung(iniObj
							.getIchIndex()));
			ueberMehr.setKarten1(links.getKarten());
			if (rechts != null) {
				ueberMehr.setKarten2(rechts.getKarten());
			} else {
				ueberMehr.setKarten2(null);
			}

			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getPhase().getLegevarianten().get(0)
					.equals(links.legevariante)) {
				ueberMehr.setLegeRichtigRum(true);
			} else {
				ueberMehr.setLegeRichtigRum(false);
			}

			ueberMehr.setSpielID(UIContext.context.getSpielID());

			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			clientSenden(ueberMehr);
		}

		// Midpoint between LineXL1 and LineXR2, shifted 50 left. For example, XL1 100 and XR2 500
		// give 200 + 100 - 50 = 250.
		float mittlereXPos = (UIHelper.getLineXR2() - UIHelper.getLineXL1())
				/ 2.0f + UIHelper.getLineXL1() - 50.0f;

		// Button muss verschwinden:
		abwurfbutton.setVisible(false);

		((Ablageort) links).versteckeLinien();
		if (rechts != null) {
			((Ablageort) rechts).versteckeLinien();
		}

		// Animationen in der Kreuzung
		UIContext.context.setAnimation(true);

		// auf den/die neuen Ablegeorte gehen alle anliegenden Karten
		Abwurfort neu1;
		Abwurfort neu2;
		ArrayList<Abwurfort> abwurfOrte = UIContext.context.getSpielerAbwurf()
				.get(UIContext.context.getAktSpieler());
		// With two discard areas, index 0 takes the right-hand cards and index 1 the left-hand
		// ones. rechts must be non-null whenever the player has more than one discard area.
		if (abwurfOrte.size() > 1) {
			neu2 = abwurfOrte.get(0);
			neu2.setKarten(rechts.getKarten());
			neu2.legevariante = rechts.legevariante;

			neu1 = abwurfOrte.get(1);

			neu1.setKarten(links.getKarten());
			// Legevariante austauschen
			neu1.legevariante = links.legevariante;

		} else {
			neu2 = null;

			neu1 = abwurfOrte.get(0);

			neu1.setKarten(links.getKarten());
			// Legevariante austauschen
			neu1.legevariante = links.legevariante;
		}

		// einzelne visuelle Modifier

		HandkartenModifier handAnim1 = new HandkartenModifier(
				kurz,
				UIHelper.getLineXL1(),
				50.0f + mittlereXPos - 31.875f,
				UIHelper.getLineY1(),
				neu1.yOben - 22.400002f + 16.0f,
				UIHelper.getLineXL2() - UIHelper.getLineXL1(), // Wurf über
																// ganze Länge
																// der Spalte
				63.75f);
		handAnim1.ablage = (Ablageort) links;
		handAnim1.aktiveKarte = null;

		HandkartenModifier handAnim2 = null;
		if (rechts != null && neu2 != null) {
			handAnim2 = new HandkartenModifier(
					kurz,
					UIHelper.getLineXR1(),
					50.0f + mittlereXPos - 31.875f,
					UIHelper.getLineY1(),
					neu2.yOben - 22.400002f + 16.0f,
					UIHelper.getLineXL2() - UIHelper.getLineXL1(), // Wurf über
																	// ganze Länge
																	// der Spalte
					63.75f);
			handAnim2.ablage = (Ablageort) rechts;
			handAnim2.aktiveKarte = null;
		}

		FaecherModifier faechAnim1 = new FaecherModifier(
				lang,
				3f / 4f,
				0.65f,
				0.0f,
				10.0f,
				0.0f,
				0.0f,
				0.0f,
				0.0f,
				neu1.yOben - 22.400002f,
				neu1.yOben - 22.400002f,
				0.0f,
				0.0f);
		faechAnim1.abwurf = neu1;
		faechAnim1.aktiveKarte = null;

		FaecherModifier faechAnim2 = null;
		if (rechts != null && neu2 != null) {
			faechAnim2 = new FaecherModifier(
					lang,
					3f / 4f,
					0.65f,
					0.0f,
					10.0f,
					0.0f,
					0.0f,
					0.0f,
					0.0f,
					neu2.yOben - 22.400002f,
					neu2.yOben - 22.400002f,
					0.0f,
					0.0f);
			faechAnim2.abwurf = neu2;
			faechAnim2.aktiveKarte = null;
		}

		// With two areas, both hand animations run together, then both fans together. With one
		// area, hand and fan run in sequence.
		SequenceEntityModifier seqAnim;
		if (rechts != null && neu2 != null) {

			seqAnim = new SequenceEntityModifier(new ParallelEntityModifier(
					handAnim1, handAnim2), new ParallelEntityModifier(
					faechAnim1, faechAnim2));
		} else {
			seqAnim = new SequenceEntityModifier(handAnim1, faechAnim1);
		}

		final Ablagemoeglichkeit ablagemoeglichkeit = rechts;

		final Abwurfort abwurfort = neu1;
		final Abwurfort abwurfort1 = neu2;

		// Model and placement areas change only once the whole animation has finished, so the
		// cards stay on the hand while they fly.
		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {

				// Hand indices shift after each discard, so the index is looked up again for every
				// card.
				for (Karte aktKarte : links.getKarten()) {
					UIContext.context
							.getAktSpieler()
							.abwerfenKarte(
									UIContext.context.getAktSpieler()
											.getHandKarten()
											.indexOf(aktKarte));
				}
				if (ablagemoeglichkeit != null) {
					for (Karte aktKarte : ablagemoeglichkeit
							.getKarten()) {
						UIContext.context
								.getAktSpieler()
								.abwerfenKarte(
										UIContext.context
												.getAktSpieler()
												.getHandKarten()
												.indexOf(aktKarte));
					}
				}

				// alte Ablageorte löschen
				UIContext.context.getAblageorte().remove(links);
				if (ablagemoeglichkeit != null) {
					UIContext.context.getAblageorte().remove(
							ablagemoeglichkeit);
				}
				UIHelper.setZIndexStapel(abwurfort);
				if (ablagemoeglichkeit != null) {
					UIHelper.setZIndexStapel(abwurfort1);
				}
				UIContext.context.getSpGroup().sortChildren();

				UIContext.context.setAnimation(false);

				// neuen Stufenstatus in der Liste auf grün
				int index = UIContext.context.getSpiel().getPhasen()
						.indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase());
				// Phase index 0 maps to the key "step1". The three maps must hold an entry for
				// every reachable key, or get returns null.
				stepText.get("step" + (index + 1)).setColor(0, 255, 0);
				stepDescText.get("step" + (index + 1)).setColor(0, 255, 0);
				stepHakenSprite.get("step" + (index + 1)).setVisible(true);

				Spieler ich = UIContext.context.getSpiel().getSpielerListe()
						.get(0);
				// Only phase indices 0 to 9 set a flag. Any other index marks nothing.
				switch (index) {
				case 0:
					ich.setStufe1G(true);
					break;
				case 1:
					ich.setStufe2G(true);
					break;
				case 2:
					ich.setStufe3G(true);
					break;
				case 3:
					ich.setStufe4G(true);
					break;
				case 4:
					ich.setStufe5G(true);
					break;
				case 5:
					ich.setStufe6G(true);
					break;
				case 6:
					ich.setStufe7G(true);
					break;
				case 7:
					ich.setStufe8G(true);
					break;
				case 8:
					ich.setStufe9G(true);
					break;
				case 9:
					ich.setStufe10G(true);
					break;
				}
			}
		});
		UIContext.context.getmMainScene().registerEntityModifier(seqAnim);
	}

	/**
	 * Animates a computer player's card onto the discard pile. When this device may act, it also
	 * sends ABWERFEN and, if needed, WECHSEL.
	 */
	private void abwurfKarteKI(final Spieler aktSpieler, final Karte aktKarte) {

		if (darfMachen()) {
			// Befehl abwerfen
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("ABWERFEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setAktKarte(aktKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr);

			// Befehl Spielerwechsel
			if (darfMachen() && aktSpieler.getHandKarten().size() > 1) {
				// senden NUR wenn noch Karten auf der Hand vorhanden sind
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr1);
			}
		}

		aktKarte.setSichtbar(true);
		// Lifts the flying card above every other sprite until the pile's z-order is reset
		// afterwards.
		aktKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();

		// Animationen in der Kreuzung
		UIContext.context.setAnimation(true);

		// einzelne visuelle Modifier
		SequenceEntityModifier seqAnim = new SequenceEntityModifier(
				new DelayModifier(0.1f), new ParallelEntityModifier(
						new MoveModifier(lang, aktKarte.getX(),
								UIHelper.getAblagestapelX(), aktKarte.getY(),
								UIHelper.getAblagestapelY()),
						new ScaleModifier(lang, 0.25f, 1.0f),
						new RotationModifier(lang, aktKarte.getRotation(),
								0.0f)), new DelayModifier(mittel),
				new ScaleModifier(kurz, 1.0f, 0.75f));

		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(
					IModifier<IEntity> pModifier, IEntity pItem) {

			}

			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier, IEntity pItem) {

				aktSpieler.getWeggeworfeneKarten().add(aktKarte);

				// Karte im Model abwerfen
				UIContext.context.getSpiel().getAblageStapel()
						.legeKarte(
								aktSpieler.abwerfenKarte(aktSpieler
										.getHandKarten().indexOf(
												aktKarte)));

				UIHelper.setZIndexAbZiehStapel(UIContext.context
						.getSpiel().getAblageStapel());

				UIContext.context.getSpGroup().sortChildren();
				UIHelper.setSpielerPositionen(UIContext.context
						.getSpiel().getSpielerListe()
						.indexOf(aktSpieler), null, IDDQD);

				int indexVonSpieler = UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler);
				UIContext.context.setSchonGezogen(false);
				// After the discard, an empty hand ends the round, and only single player or the
				// server runs that. Otherwise the next player in the list moves. After the last
				// player, the turn returns to player 0 unless that player must sit out.
				if (darfMachen()) {

					if (aktSpieler.getHandKarten().size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context
								.getSpiel().getSpielerListe().get(0)
								.setSchonGezogen(false);
						if (!multiplayer
								|| (multiplayer && server)) {

							doRundeBeendet();
						}
					} else if (indexVonSpieler < (UIContext
							.context.getSpiel().getSpielerListe()
							.size()) - 1) {
						machWasKI(UIContext
								.context
								.getSpiel()
								.getSpielerListe()
								.get(indexVonSpieler + 1));
					} else {
						if (UIContext.context
								.getSpiel()
								.getSpielerListe()
								.get(0).isAussetzen() == false) {
							sendInitialData();
							spieler1ScheinBack.setVisible(false);
							spieler2ScheinBack.setVisible(false);
							spieler3ScheinBack.setVisible(false);
							scheinAblagestapel.setVisible(true);
							scheinZiehstapel.setVisible(true);
							availableAvatarsSchein.get(myAvatar).setVisible(true);

							UIContext.context.setAnimation(false);
							UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
							
							// Animation
							pulseStapel(UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte(), 
									UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte());
							
							doVibrate(100);
						} else {
							aussetzenMensch();
						}
					}
				}
		
				//ggf. Puffernachrichten abarbeiten
				checkPuffer();
			}
		});
		aktKarte.getSprite().registerEntityModifier(seqAnim);


	}
}
