package de.zalvania.xtreme.android.ui.demo;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags,
		ServerMessageFlags {

	public static Sprite spieler1ScheinBack;
	public static Sprite spieler2ScheinBack;
	public static Sprite spieler3ScheinBack;

	public static boolean schwereKI = false;
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	public DataBase dataBase = new DataBase(this);

	/**
	 * Picks the card the AI discards. The hand must not be empty, since every fallback ends in
	 * get(0). A one-card hand returns that card straight away.
	 */
	private Karte welcheKarteWegwerfen(Spieler aktSpieler) {
		if (aktSpieler.getHandKarten().size() > 1) {
			ArrayList<Karte> unnoetigeKarten = welcheKartenBraucheIchNicht(aktSpieler,
					aktSpieler.getHandKarten());

			// Skips suspended players to find who plays next. The gefunden flag stops the loop
			// once it wraps back to aktSpieler, so if everyone else is suspended, naechsterSpieler
			// ends up as aktSpieler itself.
			Spieler naechsterSpieler = getNaechsterSpieler(aktSpieler);
			boolean gefunden = false;
			while (naechsterSpieler.isAussetzen() && !gefunden) {
				naechsterSpieler = getNaechsterSpieler(naechsterSpieler);
				if (naechsterSpieler.equals(aktSpieler)) {
					gefunden = true;
				}
			}

			// wenn mindestens 10 Kart,dann sichergehen, dass Spieler mit einer
			// Karte weggesetzt wird, wenn möglich
			if (aktSpieler.getHandKarten().size() >= 10) {
				ArrayList<Aussetzen> aussetzKarten = new ArrayList<Aussetzen>();
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					// The exact class is compared, so subclasses of Aussetzen are not picked up
					// here.
					if (aktKarte.getClass() == Aussetzen.class) {
						aussetzKarten.add((Aussetzen) aktKarte);
					}
				}

				if (aussetzKarten.size() > 0) {
					boolean spielerMitEinerKarteGefunden = false;
					for (Spieler currSpieler : UIContext.context.getSpiel()
							.getSpielerListe()) {
						if (!currSpieler.equals(aktSpieler)
								&& !currSpieler.isAussetzen()
								&& currSpieler.getHandKarten().size() == 1) {
							spielerMitEinerKarteGefunden = true;
							break;
						}
					}

					if (spielerMitEinerKarteGefunden && !machtFehler()) {
						return aussetzKarten.get(0);
					}
				}
			}

			// The hand size flips the preference. Below 10 cards, 70% of turns try Aussetzen
			// first. At 10 or more, 70% try other cards first. machtFehler is asked for each
			// candidate, so a matching card can still be passed over.
			if (aktSpieler.getHandKarten().size() < 10) {
				if (Math.random() < 0.7) {
					// mit 70% Wahrscheinlichkeit zuerst über
					// Aussetzkarte versuchen
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							// With schwereKI, the first pass only takes cards for which
							// brauchtGegner returns 3 and the second pass only 1. Without it, both
							// passes accept any card the next player cannot play.
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
				} else {
					// ansonsten zuerst über unnötige Karten
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
				}
			} else {
				if (Math.random() < 0.7) {
					// mit 70% Wahrscheinlichkeit erst andere
					// Karten ablegen
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
				} else {
					// ansonsten zuerst über Aussetzkarte
					// versuchen
					for (Karte aktKarte : aktSpieler.getHandKarten()) {
						if (aktKarte.getClass() == Aussetzen.class) {
							if (!machtFehler()) {
								return aktKarte;
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 3)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
					for (Karte aktKarte : unnoetigeKarten) {
						if (!checkAnlegen(naechsterSpieler, aktKarte)) {
							if ((schwereKI && brauchtGegner(aktSpieler,
									aktKarte) == 1)
									|| !schwereKI) {
								if (!machtFehler()) {
									return aktKarte;
								}
							}
						}
					}
				}
			}

			// These fallback passes no longer consult machtFehler, so from here on a match is
			// always returned.
			ArrayList<Karte> unwichtigsteKarten = welcheKartenSindAmUnwichtigsten(
					aktSpieler, aktSpieler.getHandKarten());

			// suche Karte, die von beiden Spielern
			// nicht gebraucht werden kann
			for (Karte aktKarte : unwichtigsteKarten) {
				if (!checkAnlegen(naechsterSpieler, aktKarte)) {
					if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 3)
							|| !schwereKI) {
						return aktKarte;
					}
				}
			}
			// alternativ: suche Karte, die von einem Spieler
			// nicht gebraucht werden kann
			for (Karte aktKarte : unwichtigsteKarten) {
				if (!checkAnlegen(naechsterSpieler, aktKarte)) {
					if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 1)
							|| !schwereKI) {
						return aktKarte;
					}
				}
			}
			// Handkarten nach Wert absteigend sortiert
			ArrayList<Karte> tempListe = Util
					.sortWertKartenAbsteigend(aktSpieler.getHandKarten());

			// wenn folgender Spieler nur ein Karte hat, dann höchste Karte
			// wegwerfen
			if (naechsterSpieler.getHandKarten().size() == 1) {
				// erst höchste Zahl
				for (Karte aktKarte : tempListe) {
					if (!checkAnlegen(naechsterSpieler, aktKarte)) {
						if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 3)
								|| !schwereKI) {
							return aktKarte;
						}
					}
				}
				for (Karte aktKarte : tempListe) {
					if (!checkAnlegen(naechsterSpieler, aktKarte)) {
						if ((schwereKI && brauchtGegner(aktSpieler, aktKarte) == 1)
								|| !schwereKI) {
							return aktKarte;
						}
					}
				}
				// ansonsten Joker abwerfen
				for (Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktKarte.getClass() == Joker.class) {
						return aktKarte;
					}
				}
				return tempListe.get(0);
			}

			// This is the last resort once no pass matched. It prefers an unnecessary card, then
			// an unimportant one, then the first card in hand.
			if (unnoetigeKarten.size() > 0) {
				return unnoetigeKarten.get(0);
			} else if (unwichtigsteKarten.size() > 0) {
				return unwichtigsteKarten.get(0);
			} else if (tempListe.size() > 0) {
				tempListe.get(0);
				return aktSpieler.getHandKarten().get(0);
			}
			aktSpieler.getHandKarten().get(0);
			return aktSpieler.getHandKarten().get(0);
		} else {
			return aktSpieler.getHandKarten().get(0);
		}
	}

	private void doVibrate(int milliseconds) {
		// Vibration honours the stored setting, so it is skipped entirely when disabled.
		if (dataBase.isVibrationEnabled()) {
			this.getEngine().vibrate(milliseconds);
		}
	}

	private Sprite spieler1ScheinAussetzenBack;
	private Sprite spieler2ScheinAussetzenBack;
	private Sprite spieler3ScheinAussetzenBack;
	private Sprite ichScheinAussetzenBack;

	private String myAvatar;
	private Sprite scheinAblagestapel;
	private Sprite scheinZiehstapel;

	private boolean IDDQD = false;

	float mittel = 0.5F; // Geschwindigkeit für Animationen allgemein
							// (Austeilen)
	float lang = 0.8F; // Animationsgeschwindigkeit für besonders lange
						// Animationsschritte (Austeilen)

	private void werfeAussetzkarte(final Spieler aktSpieler,
			final Karte aussetzKarte, final Spieler zielSpieler) {
		// Network messages go out before the animation runs. The device ID is always taken from
		// the player at index 0.
		if (darfMachen()) {
			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("AUSSETZEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setZielSpieler(zielSpieler);
			ueberMehr.setAktKarte(aussetzKarte);
			ueberMehr.setSpielID(UIContext.context.getSpielID());
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe()
					.get(0).getClientID());
			serverSenden(ueberMehr);

			// A turn change is sent only while another card will remain. Throwing the last card
			// ends the round further down instead.
			if (darfMachen() && aktSpieler.getHandKarten().size() > 1) {
				// Spielerwechsel
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(getNaechsterSpieler(aktSpieler));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				serverSenden(ueberMehr1);
			}
		}

		// Koordinaten der Mitte (für Animation)
		float mitteX = UIConstants.CAMERA_WIDTH / 2.0F - 42.5F;
		float mitteY = UIConstants.CAMERA_HEIGHT / 2.0F - 64.0F;

		int indexZielSpieler = UIContext.context.getSpiel().getSpielerListe()
				.indexOf(zielSpieler);
		float x = 0;
		// Seat index: 0 and 2 use the horizontal centre, 1 sits 70 px from the left and 3 sits 70
		// px from the right. An index outside 0 to 3 leaves x at 0.
		switch (indexZielSpieler) {
		case 0:
			x = UIConstants.CAMERA_WIDTH / 2.0F;
			break;
		case 1:
			x = 70;
			break;
		case 2:
			x = UIConstants.CAMERA_WIDTH / 2.0F;
			break;
		case 3:
			x = UIConstants.CAMERA_WIDTH - 70;
			break;
		}
		x = x - 42.5F;

		float y;
		// Only the local player (index 0) receives the card at hand height. Every other seat uses
		// the top edge.
		if (indexZielSpieler == 0) {
			y = UIHelper.getHandY();
		} else {
			y = 20;
		}

		aussetzKarte.setSichtbar(true);
		// The high Z index only takes effect after sortChildren, and it keeps the flying card
		// drawn above the others.
		aussetzKarte.setZIndex(1000);
		UIContext.context.getSpGroup().sortChildren();

		// The animation flag is cleared again only on the round-end path or when the local player
		// gets the turn.
		UIContext.context.setAnimation(true);

		final DelayModifier delayMod = new DelayModifier(mittel);

		// Timeline: 0.8 s (lang) flying to the centre while growing from 0.25 to 4x and spinning
		// to 360 degrees. Then a 0.5 s (mittel) pause, then 0.5 s to the target seat while
		// shrinking to 0. That is 1.8 s in total.
		final SequenceEntityModifier seqAnim = new SequenceEntityModifier(
				new ParallelEntityModifier(new MoveModifier(lang,
						aussetzKarte.getX(), mitteX, aussetzKarte.getY(),
						mitteY), new ScaleModifier(lang, .25f, 4.0f),
						new RotationModifier(lang, aussetzKarte.getRotation(),
								360.0f)), delayMod,
				new ParallelEntityModifier(new MoveModifier(mittel, mitteX, x,
						mitteY, y), new ScaleModifier(mittel, 4.0f, 0.0f)));
		// allg Sleep mittel
		delayMod.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			// The 500 ms vibration starts after the pause, and only when the local player is the
			// one suspended.
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if (zielSpieler.equals(UIContext.context.getSpiel()
						.getSpielerListe().get(0))) {
					doVibrate(500);
				}
			}
		});

		seqAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The card leaves the hand only here, after the animation. So the size check
				// before sending WECHSEL still counts it, and "> 1" there means the thrown card
				// was not the last.
				aktSpieler.abwerfenKarte(aktSpieler.getHandKarten().indexOf(
						aussetzKarte));
				aussetzKarte.setInScene(false);
				zielSpieler.setAussetzen(true);

				int opfer = UIContext.context.getSpiel().getSpielerListe()
						.indexOf(zielSpieler);
				switch (opfer) {
				case 0:
					ichScheinAussetzenBack.setVisible(true);
					break;
				case 1:
					spieler1ScheinAussetzenBack.setVisible(true);
					break;
				case 2:
					spieler2ScheinAussetzenBack.setVisible(true);
					break;
				case 3:
					spieler3ScheinAussetzenBack.setVisible(true);
					break;
				}
				UIHelper.setSpielerPositionen(UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler), null, IDDQD);
				int indexVonSpieler = UIContext.context.getSpiel()
						.getSpielerListe().indexOf(aktSpieler);
				UIContext.context.setSchonGezogen(false);

				if (darfMachen()) {
					if (aktSpieler.getHandKarten().size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.setSchonGezogen(false);
						// In multiplayer, only the server triggers the end of the round.
						if (!multiplayer
								|| (multiplayer && server)) {
							doRundeBeendet();
						}
					} else {
						// The turn passes by list order, not through getNaechsterSpieler. After
						// the last entry, control returns to the local player at index 0.
						if (indexVonSpieler < UIContext.context.getSpiel()
								.getSpielerListe().size() - 1) {
							machWasKI(UIContext.context.getSpiel()
									.getSpielerListe()
									.get(indexVonSpieler + 1));
						} else {
							// A suspended local player is routed to aussetzenMensch instead of
							// getting the piles back.
							if (!UIContext.context.getSpiel().getSpielerListe()
									.get(0).isAussetzen()) {
								sendInitialData();
								spieler1ScheinBack.setVisible(false);
								spieler2ScheinBack.setVisible(false);
								spieler3ScheinBack.setVisible(false);
								scheinAblagestapel.setVisible(true);
								scheinZiehstapel.setVisible(true);
								availableAvatarsSchein.get(myAvatar).setVisible(
										true);

								UIContext.context.setAnimation(false);

								UIContext.context.getSpiel().getSpielerListe()
										.get(0).setSchonGezogen(false);

								// Stapel pulsieren lassen
								pulseStapel(UIContext.context.getSpiel()
										.getZiehStapel().zeigeObersteKarte(),
										UIContext.context.getSpiel()
												.getAblageStapel()
												.zeigeObersteKarte());
								doVibrate(100);
							} else {
								// menschlicher Spieler muss aussetzen
								aussetzenMensch();
							}
						}
					}
				}
				// Runs after every animation, whether or not darfMachen held.
				checkPuffer();
			}
		});

		aussetzKarte.getSprite().registerEntityModifier(seqAnim);
	}

}
