package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Kartenstapel;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.AnimContext;
import de.zalvania.xtreme.android.ui.demo.util.FaecherModifier;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener,
		ClientMessageFlags, ServerMessageFlags {
	// ===========================================================
	// Fields
	// ===========================================================
	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	private Sprite scheinZiehstapel;
	private Sprite scheinAblagestapel;

	private Sprite drilling;
	private Sprite viererfolge;
	private Sprite vierling;
	private Sprite viergleichefarbe;
	private Sprite fuenferfolge;
	private Sprite achterfolge;
	private Sprite vierling2;
	private Sprite fuenfling;
	private Sprite neunerfolge;
	private Sprite siebengleichefarbe;
	
	
	private Sprite abwurfbutton;

	// Zentrales DatenobjektKommunikation
	private InitialesKartenObjekt iniObj = null;

	private boolean IDDQD = false;

	private String myAvatar;

	/**
	 * Durations in seconds: kurz for returning and pile moves, mittel for the meld fan.
	 */
	float kurz = 0.3f;
	float mittel = 0.5f;

	private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();

	private ChangeableText meinname;

	public ArrayList<AnimContext> animationen = new ArrayList<AnimContext>();


	/**
	 * Non-null while a skip card waits for a target player to be tapped.
	 */
	private Aussetzen aussetzKarte = null;

	private Sprite spieler1Aussetzen;
	private Sprite spieler2Aussetzen;
	private Sprite spieler3Aussetzen;

	/**
	 * karte1Pulse runs on the draw-pile top, karte2Pulse on the discard-pile top.
	 */
	private LoopEntityModifier karte1Pulse = null;
	private LoopEntityModifier karte2Pulse = null;
	
	private Sprite speakerSprite;

	// ===========================================================
	// Methods
	// ===========================================================

	private void doActionUp(TouchEvent event) {
		// The release first runs the move handling, so the checks below see the state it leaves.
		doActionMove(event);

		// AktiveKarte
		Karte aktiveKarte = UIContext.context.getAktiveKarte();
		
		// Wenn Grosser Abwurf -> between rounds springt an
		if (UIContext.context.getGrosserAbwurf() != null) {
			// A pending big discard only queues an AnimContext and clears the flag; nothing else
			// of this release is handled.
			AnimContext neueAnimation = new AnimContext(this);
			animationen.add(neueAnimation);
			UIContext.context.setGrosserAbwurf(null);
		} else {
			// Aussetzen anzeigen
			if (aussetzKarte != null && UIContext.context.isAnimation() == false) {
				// -1 means no opponent's head was hit.
				int indexSpielerAussetzen = welcherSpielerAussetzenKopf(event);

				// Releasing off every head, or on a player who already skips, cancels the skip
				// selection and restores the normal table view.
				if (indexSpielerAussetzen == -1
						|| UIContext.context.getSpiel().getSpielerListe().get(indexSpielerAussetzen).isAussetzen() == true) {
					aussetzKarte = null;
					// Only cards whose sprite is currently a child of the sprite group are shown
					// again, since getChildIndex gives -1 for the rest.
					for (Karte aktKarte : Util.getAlleKarten()) {
						if (aktKarte.getSprite() != null
								&& UIContext.context.getSpGroup().getChildIndex(
										aktKarte.getSprite()) != -1) {
							aktKarte.getSprite().setVisible(true);
						}
					}
					abwurfbutton.setVisible(darfRunterLegen());
					scheinAblagestapel.setVisible(true);
					spieler1Aussetzen.setVisible(false);
					spieler2Aussetzen.setVisible(false);
					spieler3Aussetzen.setVisible(false);
					availableAvatars.get(myAvatar).setVisible(true);
					availableAvatarsSchein.get(myAvatar).setVisible(true);
					meinname.setVisible(true);

					// index is the 1-based phase number of player 0: the phase at list position 0
					// gives 1, showing drilling left and viererfolge right. Phases 5, 7 and 8 have
					// only a left hint, so rechtsSprite stays null.
					int index = UIContext.context.getSpiel().getPhasen()
							.indexOf(UIContext.context.getSpiel().getSpielerListe()
									.get(0).getPhase()) + 1;
					Sprite linksSprite = null;
					Sprite rechtsSprite = null;
					switch (index) {
					case 1:
						linksSprite = drilling;
						rechtsSprite = viererfolge;
						break;
					case 2:
						linksSprite = drilling;
						rechtsSprite = vierling;
						break;
					case 3:
						linksSprite = vierling;
						rechtsSprite = viererfolge;
						break;
					case 4:
						linksSprite = viergleichefarbe;
						rechtsSprite = fuenferfolge;
						break;
					case 5:
						linksSprite = achterfolge;
						break;
					case 6:
						linksSprite = vierling;
						rechtsSprite = vierling2;
						break;
					case 7:
						linksSprite = neunerfolge;
						break;	
					case 8:
						linksSprite = siebengleichefarbe;
						break;	
					case 9:
						linksSprite = drilling;
						rechtsSprite = fuenferfolge;
						break;									
					case 10:
						linksSprite = fuenfling;
						rechtsSprite = drilling;
						break;
					}
					linksSprite.setVisible(!UIContext.context.getSpiel().getSpielerListe().get(0).isSchonRunterGelegt());
					if(rechtsSprite != null) {
						rechtsSprite.setVisible(!UIContext.context.getSpiel().getSpielerListe().get(0).isSchonRunterGelegt());					
					}
					
					speakerSprite.setVisible(true);

					// The avatars of players 1 to 3 go along the top edge at scale 0.65, at x =
					// 37.5, CAMERA_WIDTH/2 - 32.5 and CAMERA_WIDTH - 102.5. This needs at least
					// four players, each with an avatar keyed by name.
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(1).getName()).setPosition(37.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(1).getName()).setScale(0.65f);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(2).getName()).setPosition(
							UIConstants.CAMERA_WIDTH / 2.0f - 32.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(2).getName()).setScale(0.65f);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(3).getName()).setPosition(
							UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
					availableAvatars.get(UIContext.context.getSpiel().getSpielerListe()
							.get(3).getName()).setScale(0.65f);

				} else {
					// Gültigen Spieler getroffen -> aussetzen lassen
					doAnimationAussetzen(UIContext.context.getSpiel().getSpielerListe().get(0),
							indexSpielerAussetzen, aussetzKarte);
					// Returning here skips the discard-button refresh and the final reset of the
					// active card.
					return;
				}
			}

			if (aktiveKarte != null && UIContext.context.isAnimation() == false) {
				// 1. Karte vom Ablage- oder Ziehstapel ziehen
				if (UIContext.context.isGeklickt()
						&& (aktiveKarte == UIContext.context.getSpiel().getAblageStapel()
								.zeigeObersteKarte() || aktiveKarte == UIContext.context.getSpiel()
								.getZiehStapel().zeigeObersteKarte())) {
					// Kartenpuls stoppen
					Karte checkKarte = aktiveKarte;
					if (checkKarte == UIContext.context.getSpiel()
							.getAblageStapel().zeigeObersteKarte()
							|| checkKarte == UIContext.context.getSpiel()
									.getZiehStapel().zeigeObersteKarte()) {
						// The discard pile can be empty, so its top is checked before its pulse is
						// removed; the draw pile is expected to have a top card.
						if(UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() != null){
							UIContext.context.getSpiel().getAblageStapel()
								.zeigeObersteKarte().getSprite()
								.unregisterEntityModifier(karte2Pulse);
						}
						
						UIContext.context.getSpiel().getZiehStapel()
								.zeigeObersteKarte().getSprite()
								.unregisterEntityModifier(karte1Pulse);

						// As host (darfMachen), the action goes to serverSenden in player 0's
						// name. As a client it goes to clientSenden, with the acting player
						// resolved from iniObj's own index through the shift mapping.
						if(darfMachen()){
							UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
							ueberMehr.setBefehl("ZIEHEN");
							ueberMehr
							.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
							ueberMehr.setAktKarte(aktiveKarte);						
						
							ueberMehr.setSpielID(UIContext.context.getSpielID());
							ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
							serverSenden(ueberMehr);
						}else{
							UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
							ueberMehr.setBefehl("ZIEHEN");
							ueberMehr
							.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
							ueberMehr.setAktKarte(aktiveKarte);
							ueberMehr.setSpielID(UIContext.context.getSpielID());
							ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
							
							clientSenden(ueberMehr);						
						}
						
						
						Karte aktKarte;
						if (aktiveKarte == UIContext.context.getSpiel()
								.getAblageStapel().zeigeObersteKarte()) {
							aktKarte = UIContext.context.getSpiel().getAblageStapel()
									.zieheKarte();
							UIContext.context.getAblageorte().get(0).getKarten().add(aktKarte);
							UIContext.context.getAktSpieler().getGezogeneKarten().add(aktKarte);
						} else {
							aktKarte = UIContext.context.getSpiel().getZiehStapel()
									.zieheKarte();
							UIContext.context.getAblageorte().get(0).getKarten().add(aktKarte);
							// When the card comes from the draw pile, the discard-pile top that
							// was not taken is recorded among the active player's discarded cards.
							if (UIContext.context.getSpiel().getAblageStapel()
									.zeigeObersteKarte() != null) {
								UIContext.context.getAktSpieler()
										.getWeggeworfeneKarten()
										.add(UIContext.context.getSpiel()
												.getAblageStapel()
												.zeigeObersteKarte());
							}

						}

						UIContext.context.getAktSpieler().aufnehmenKarte(aktKarte);
						UIContext.context.getAktSpieler().setSchonGezogen(true);
						UIContext.context.setPulse(false);

						// Beide Stapel neu zeichnen
						UIHelper.setAblageUndZiehstapelPositionen();
						
						if (!UIContext.context.getAktSpieler().isSchonRunterGelegt()) {
							abwurfbutton.setVisible(darfRunterLegen());							
						}
						scheinZiehstapel.setVisible(false);

						Karte currKarte = aktiveKarte;
						currKarte.setPosition(
								UIHelper.getHandXr() - 85,
								UIHelper.getHandY());
						currKarte.setGroesse(0);
						currKarte.setRotationsZentrum(
								42.5f,
								64);
						// The drawn card starts at scale 0 and rotated 180. The 0.25 s animation
						// scales it 0 to 1 and turns it 180 to 360, so it ends upright at full
						// size.
						currKarte.setRotation(180);

						// Karte nach vorne
						currKarte.setZIndex(1000);
						UIContext.context.getSpGroup().sortChildren();
						currKarte.setSichtbar(true);

						// isAnimation blocks further touch handling until the listener clears it.
						UIContext.context.setAnimation(true);

						ParallelEntityModifier parAnim = new ParallelEntityModifier(
								new ScaleModifier(0.25f, 0, 1), new RotationModifier(
										0.25f, 180, 360));

						parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								UIContext.context.setAktiveKarte(null);
								UIContext.context.setAnimation(false);
								UIHelper.setHandPositionen((Ablageort) UIContext.context.getAblageorte().get(0), null);
								UIHelper.setAblageUndZiehstapelPositionen();
								UIHelper.setZIndexStapel(UIContext.context.getAblageorte().get(0));
								UIContext.context.getSpGroup().sortChildren();
							}
						});
						currKarte.getSprite().registerEntityModifier(parAnim);
					}
				}
				// Sonst mochte ich irgendwo dran rum
				else {
					// Ziel-Stapel ermitteln
					Ablagemoeglichkeit legeAufStapel = legeAufStapel2(event, aktiveKarte);
					Karte aktuelleKarte = aktiveKarte;
					// A drop is accepted only if all of these hold. The card is not the draw-pile
					// top and a target was hit. A skip card may only be played before drawing. The
					// target is the own hand (location index 0), another Ablageort that
					// darfAnlegenFuerAblegen allows, or a non-empty Abwurfort. An Abwurfort also
					// needs the player to have drawn and laid down, and the card's Pruefung entry
					// for it must not be -1.
					if (
							// Nicht die oberste Karte des Ziehstapels
							(aktuelleKarte != UIContext.context.getSpiel()
									.getZiehStapel().zeigeObersteKarte())
									&& 
									// Ich muss einen Stapel bzw. einen Spieler getroffen haben,
									// Wenn schon gezogen darf ich keine Aussetzkarte legen
									legeAufStapel != null && ((
											UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen() && aktuelleKarte.getClass() != Aussetzen.class)
											|| UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen() == false
											)
											&& 
										// Mein gemeintes Ziel fängt gefälligst mit A an
										(
											(legeAufStapel.getClass() == Ablageort.class 
											&& (
												(UIContext.context.getAblageorte().indexOf(legeAufStapel) == 0) 
												||
												(UIContext.context.getAblageorte().indexOf(legeAufStapel) != 0 
														&& darfAnlegenFuerAblegen(
													(Ablageort) legeAufStapel,
													aktuelleKarte))
												))
											|| (legeAufStapel.getClass() == Abwurfort.class
												&& legeAufStapel.getKarten().size() > 0
												&& UIContext.context.getAktSpieler().isSchonGezogen() == true
												&& UIContext.context.getAktSpieler().isSchonRunterGelegt() == true
												&& ((Integer) aktuelleKarte.getPruefung().get(
													legeAufStapel)) != -1)
												)) {
							
							for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
								aktAblageort.setNeueKarten();
							}
							
							// Karte aus dem entsprechenden Stapel entfernen
							if (legeAufStapel.getKarten() != null && legeAufStapel.getKarten().contains(aktuelleKarte) == false) {								
								for (Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()) {
									
									aktAblageort.getKarten().remove(aktuelleKarte);
									if (aktAblageort.getClass() == Ablageort.class) {
										aktAblageort = (Ablageort)aktAblageort;
										UIHelper.setHandPositionen((Ablageort) aktAblageort,aktiveKarte);
									} else {
										aktAblageort = (Abwurfort)aktAblageort;
										UIHelper.setAbwurfPositionen((Abwurfort) aktAblageort, false, aktiveKarte);
									}
								}
								
								Ablagemoeglichkeit legeAuf = legeAufStapel;
								legeAuf.getKarten().add(aktuelleKarte);							
								UIHelper.setZIndexStapel(legeAuf);
								UIContext.context.getSpGroup().sortChildren();
							}
							
							// Ausfuehren, wenn ich nicht aussetze
							if (legeAufStapel.getClass() == Abwurfort.class) {
								if(darfMachen()){
									UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
									ueberMehr.setBefehl("ANLEGEN");
									ueberMehr
									.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
									ueberMehr.setAktKarte(aktuelleKarte);
									ueberMehr.setAbwurf((Abwurfort) legeAufStapel);
									// setLinks reports whether the card is the first entry in the
									// target's card list.
									if (legeAufStapel.getKarten().get(0).equals(aktuelleKarte)) {
										ueberMehr.setLinks(true);
									}else{
										ueberMehr.setLinks(false);
									}
									ueberMehr.setSpielID(UIContext.context.getSpielID());						
									
									ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
									serverSenden(ueberMehr);
								}else{
									UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
									ueberMehr.setBefehl("ANLEGEN");
									ueberMehr
									.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
									ueberMehr.setAktKarte(aktuelleKarte);
									ueberMehr.setAbwurf((Abwurfort) legeAufStapel);
									if (legeAufStapel.getKarten().get(0).equals(aktuelleKarte)) {
										ueberMehr.setLinks(true);
									}else{
										ueberMehr.setLinks(false);
									}
									ueberMehr.setSpielID(UIContext.context.getSpielID());						
									
									ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
									clientSenden(ueberMehr);
									
								}
								// Logisch
								UIContext.context.getAktSpieler()
										.getHandKarten().remove(aktuelleKarte);

								// Abwurforte drehen
								float startDrehen = 0;
								for (Spieler currSpieler : UIContext.context.getSpiel()
										.getSpielerListe()) {
									ArrayList<Abwurfort> aktAbwurforte = UIContext.context
											.getSpielerAbwurf().get(
													currSpieler);
									if (aktAbwurforte != null) {
										boolean gefundenAbwurf = false;
										for (Abwurfort aktAbwurf : aktAbwurforte) {
											if (aktAbwurf.equals(legeAufStapel)) {
												switch (UIContext.context
														.getSpiel()
														.getSpielerListe()
														.indexOf(currSpieler)) {
												case 1:
													startDrehen = startDrehen + 45;
													break;
												case 3:
													startDrehen = startDrehen - 45;
													break;
												}
												gefundenAbwurf = true;
												break;
											}
										}
										if(gefundenAbwurf){
											break;
										}
									}
								}

								UIContext.context.setAnimation(true);
								FaecherModifier faechAnim = new FaecherModifier(
										mittel,
										1,
										0.65f,
										15,
										10,
										40,
										0,
										startDrehen,
										0,
										legeAufStapel.yOben - 100,
										legeAufStapel.yOben
												- 22.400002f, legeAufStapel.yOben
												- 100 - 40, legeAufStapel.yOben
												- 22.400002f);

								final Ablagemoeglichkeit ablagemoeglichkeit = legeAufStapel;
								faechAnim
										.addModifierListener(new IModifier.IModifierListener<IEntity>() {

											@Override
											public void onModifierStarted(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
											}

											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {

												UIContext.context.setAktiveKarte(null);
												UIHelper.setKartenPositionen(
														false, null);
												UIHelper.setZIndexStapel(ablagemoeglichkeit);
												UIContext.context.getSpGroup()
														.sortChildren();
												UIContext.context.setAnimation(false);

											}

										});
								legeAufStapel = (Abwurfort) legeAufStapel;
								faechAnim.abwurf = (Abwurfort) legeAufStapel;
								faechAnim.aktiveKarte = aktiveKarte;
								UIContext.context.getmMainScene().registerEntityModifier(
										faechAnim);
							} 
							else {
								// Drops on an Ablageort send no message and only redraw the table.
								UIContext.context.setAktiveKarte(null);
								UIHelper.zeichneAlles(false, null, IDDQD);
							}
						} else {
							// Wenn ich bereits gezogen habe und die Karte in
							// meiner Hand liegt -> abwerfen
							boolean karteVonSpieler = false;
							// A card is discarded only when its current location is known, it was
							// dropped within reach of the discard pile, the player has already
							// drawn, and it is not a skip card. karteVonSpieler records this so
							// the end of the animation can advance the turn.
							if (getAblageortWoAktiveKarteLiegt(aktiveKarte) != null && (Kartenstapel.isInAblageReichweite(aktiveKarte) && UIContext.context.getAktSpieler().isSchonGezogen()
									&& aktiveKarte.getClass() != Aussetzen.class)) {
								// # In Ablagestapel
								UIContext.context.getAktSpieler().getWeggeworfeneKarten()
										.add(aktiveKarte);
								UIContext.context.getSpiel()
										.getAblageStapel()
										.legeKarte(
												getAblageortWoAktiveKarteLiegt(
														aktiveKarte)
														.getKarten()
														.remove(getAblageortWoAktiveKarteLiegt(aktiveKarte)
																.getKarten()
																.indexOf(
																		aktiveKarte)));
								// # Hand
								UIContext.context.getAktSpieler().getHandKarten()
										.remove(aktiveKarte);

								karteVonSpieler = true;
							}

							// Nun wieder zurücksetzen
							if (aktiveKarte != UIContext.context.getSpiel()
									.getAblageStapel().zeigeObersteKarte()
									&& aktiveKarte != UIContext.context.getSpiel()
											.getZiehStapel()
											.zeigeObersteKarte()) {
								// Hinweise anzeigen, wenn die Karte auf einem
								// fremden Ablageort losgelassen wurde
								if(aktiveKarte.getClass() != Aussetzen.class){
									// A release over another player's non-empty location shows a
									// hint: draw first if not yet drawn, or finish the step with
									// 10 or more hand cards. The first such location hit ends the
									// search.
									for (Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()) {
										boolean gefunden = false;
										for (Ablageort currAblage : UIContext.context.getAblageOrteDesSpielers()) {
											if (currAblage.equals(aktAblage)) {
												gefunden = true;
												break;
											}
										}
										if (!gefunden) {
											if (aktAblage.getKarten().size() > 0) {
												if (aktAblage.isInAblageort(event)) {
													if (UIContext.context.getSpiel().getSpielerListe()
															.get(0).isSchonGezogen() == false) {
														toast(getString(R.string.TipDrawCard));
														break;
													} else if(UIContext.context.getSpiel().getSpielerListe()
															.get(0).getHandKarten().size() >= 10){
														toast(getString(R.string.TipFinishStep));
														break;
													}
													break;
												}
											}
										}
									}
								}

								
								Ablagemoeglichkeit tempAblage = getAblageortWoAktiveKarteLiegt(aktiveKarte);

								UIContext.context.setAnimation(true);
								// The card returns to the active hand slot in kurz seconds; on
								// finish its y snaps to its location's y.
								MoveModifier moveAnim = new MoveModifier(
										kurz,
										aktiveKarte.getX(),
										UIContext.context.getAktiveHandKarteX(),
										aktiveKarte.getY(),
										UIContext.context.getAktiveHandKarteY());
								moveAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										Karte currKarte = aktiveKarte;
										currKarte.setPosition(
												UIContext.context.getAktiveHandKarteX(),
												tempAblage.getY());
										UIContext.context.setAktiveKarte(null);
										UIContext.context.setAnimation(false);
										if (tempAblage.getClass() == Abwurfort.class) {
											UIHelper.setAbwurfPositionen(
													(Abwurfort)tempAblage,
													false,
													null);
										} else {
											UIHelper.setHandPositionen(
													(Ablageort)tempAblage,null);
										}
										UIHelper.setZIndexStapel(tempAblage);
										UIContext.context.getSpGroup()
										.sortChildren();
									}
								});
								aktiveKarte.getSprite().registerEntityModifier(
										moveAnim);

							} else {
								availableAvatarsSchein.get(myAvatar).setVisible(
										false);

								// Animationen
								// Position ist Anfangs Position
								float quellX = UIHelper.getZiehstapelX();
								if (aktiveKarte == UIContext.context.getSpiel()
										.getAblageStapel().zeigeObersteKarte()) {
									quellX = UIHelper.getAblagestapelX();
								}
								float ablagestapelY = UIHelper.getZiehstapelY();
								if (aktiveKarte == UIContext.context.getSpiel()
										.getAblageStapel().zeigeObersteKarte()) {
									ablagestapelY = UIHelper
											.getAblagestapelY();
								}

								// Bewegung der Karte

								UIContext.context.setAnimation(true);
								ParallelEntityModifier parAnim = new ParallelEntityModifier(
										new ScaleModifier(kurz,aktiveKarte.getGroesse(), 0.75f), 
										new MoveModifier(
										kurz,
										aktiveKarte.getX(),
										quellX,
										aktiveKarte.getY(),
										ablagestapelY));

								// Final copies are needed because quellX and ablagestapelY are
								// reassigned above but read inside the listener.
								final float f = quellX;
								final float quellY = ablagestapelY;
								final boolean z = karteVonSpieler;
								parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {

										// Levels neu setzen
										Karte currKarte = aktiveKarte;
										currKarte.setPosition(f, quellY);
										currKarte.setGroesse(0.75f);
										UIHelper.setZIndexAbZiehStapel(
												UIContext.context.getSpiel().getAblageStapel());
										UIContext.context.getSpGroup()
												.sortChildren();
										// ABWERFEN is sent only after the fly animation ends. The
										// host then also sends WECHSEL to pass the turn, unless
										// the active hand is empty and the round is over.
										if(darfMachen()){
											UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
											ueberMehr.setBefehl("ABWERFEN");
											ueberMehr
											.setAktSpieler(UIContext.context.getSpiel().getSpielerListe().get(0));
											ueberMehr.setAktKarte(aktiveKarte);						
										
											ueberMehr.setSpielID(UIContext.context.getSpielID());						
											
											ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
											
											serverSenden(ueberMehr);
											
											// Zug weiterschalten
											if(darfMachen() && UIContext.context.getAktSpieler().getHandKarten().size() > 0) {
												UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
												ueberMehr1.setBefehl("WECHSEL");
												ueberMehr1.setAktSpieler(getNaechsterSpieler(UIContext.context.getSpiel().getSpielerListe().get(0)));						
									
												ueberMehr1.setSpielID(UIContext.context.getSpielID());									
												
												ueberMehr1.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
									
												serverSenden(ueberMehr1);
											}
										}else{
											UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
											ueberMehr.setBefehl("ABWERFEN");
											ueberMehr
											.setAktSpieler(UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(iniObj.getIchIndex()));
											ueberMehr.setAktKarte(aktiveKarte);						
										
											ueberMehr.setSpielID(UIContext.context.getSpielID());						
											
											ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
											
											clientSenden(ueberMehr);
										}
										
										UIHelper.zeichneAlles(false, aktiveKarte, IDDQD);
										// z is false when a pile top was only put back, so input
										// is simply unlocked. Otherwise, an empty hand ends the
										// round, with isAnimation left true so input stays
										// blocked. doRundeBeendet runs only in single player or on
										// the server. With cards left, input stays locked while
										// machWasKI plays player 1.
										if (!z) {
											UIContext.context.setAktiveKarte(null);
											UIContext.context.setAnimation(false);
										} else {
											if(UIContext.context.getAktSpieler().getHandKarten().size() == 0){												
												UIContext.context.setAnimation(true);
												UIContext.context.getSpiel().getSpielerListe().get(0).setSchonGezogen(false);
												UIContext.context.setAktiveKarte(null);
												abwurfbutton.setVisible(false);
												if(multiplayer == false || (multiplayer == true && server == true)){
													doRundeBeendet();												
												}
											}else{
												UIContext.context.setAnimation(true);
												scheinAblagestapel.setVisible(false);
												scheinZiehstapel.setVisible(false);
												UIContext.context.setAktiveKarte(null);
												abwurfbutton.setVisible(false);
												Spieler naechsterSpieler = UIContext.context.getSpiel().getSpielerListe().get(1);
												
												machWasKI(naechsterSpieler);
											}
										}
									}
								});
								aktiveKarte.getSprite().registerEntityModifier(
										parAnim);
							}
						}
				}
			}

			// für Mein Spieler
			if (UIContext.context.getAktSpieler().isSchonRunterGelegt() == false && UIContext.context.isAnimation() == false) {
				abwurfbutton.setVisible(darfRunterLegen());
			}

			UIContext.context.setAktiveKarte(null);
		}
	}

}
