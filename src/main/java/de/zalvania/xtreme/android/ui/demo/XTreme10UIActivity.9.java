package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stapel;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {

	private Sprite spieler1Aussetzen;
	private Sprite spieler2Aussetzen;
	private Sprite spieler3Aussetzen;

	private void doActionMove(TouchEvent event){
		if(UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte() ||
				UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte()){
			// While the touch is still over the draw or discard pile the card keeps moving; only
			// outside both piles is it let go.
			if(UIContext.context.getSpiel().getAblageStapel().isInAblageReichweiteEvent(event) ||
					UIContext.context.getSpiel().getZiehStapel().isInAblageReichweiteEvent(event)){
				return;
			}
			else if(UIContext.context.isAnimation()){
				return;
			}
			else{
				//Nichts drauf gelegt--> Karte wird nicht mehr bewegt
				UIContext.context.setAktiveKarte(null);
				UIContext.context.setGeklickt(false);
			}
		}
		else if(UIContext.context.getAktiveKarte() == null || UIContext.context.isAnimation()){
			return;
		}
		//Wenn der erste Spieler schon gezogen hat, kann auch ausgesetzt werden.
		else if(UIContext.context.getAktiveKarte().getClass() == Aussetzen.class && UIContext.context.getSpiel().getSpielerListe().get(0).isSchonGezogen()){
			// A result of -1 is handled the same as a player who is already skipped.
			int welcherSpieler = welcherSpielerAussetzenKopf(event);
			Spieler opfer = null;
			if(welcherSpieler != -1){
				opfer = UIContext.context.getSpiel().getSpielerListe().get(welcherSpieler);
			}
			if(welcherSpieler == -1 || opfer == null || opfer != null && opfer.isAussetzen()){
				//Karte an nächste Stelle in Zieh- /Ablagestapel, von wo sie gezogen gehört.
				UIContext.context.getAktiveKarte().getSprite().setVisible(true);
				// The markers are reset to each player's real state, which reads indices 1 to 3,
				// so the player list needs at least four entries.
				spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
				spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
				spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
				Karte tempKarte = UIContext.context.getAktiveKarte();
				tempKarte.setGroesse(1f);
				tempKarte.setRotation(0);
				// The card is drawn at the touch point minus (42, 64); a touch at (100, 200) puts
				// it at (58, 136).
				UIContext.context.getAktiveKarte().setPosition(event.getX() - 42, event.getY() - 64);
				//Anstatt Allem die neuen Position zu geben: Nur Karte entfernen.
				for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
					// The card is removed from every place before going back to its source index,
					// so it is never listed twice.
					aktAblageort.getKarten().remove(UIContext.context.getAktiveKarte());
				}
				
				UIContext.context.getQuelleOrt().getKarten().add(UIContext.context.getQuelleIndex(), UIContext.context.getAktiveKarte());
			}
			else if(opfer != null && !opfer.isAussetzen()){
				//Ausgesetzt.
				UIContext.context.getAktiveKarte().setVisible(false);
				switch(welcherSpieler){
				case 1:
					spieler1Aussetzen.setVisible(true);
					spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
					spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
					break;
				case 2:
					spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
					spieler2Aussetzen.setVisible(true);
					spieler3Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(3).isAussetzen());
					break;
				case 3:
					spieler1Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(1).isAussetzen());
					spieler2Aussetzen.setVisible(UIContext.context.getSpiel().getSpielerListe().get(2).isAussetzen());
					spieler3Aussetzen.setVisible(true);
					break;
				default:
					break;
				}
			}
		}
		else{
			//Ablageort unter dem Finger suchen, auf den die Karte gelegt werden darf.
			boolean gefunden = false;
			Ablagemoeglichkeit tempAblage = null;
			for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
				if(!aktAblageort.isInAblageort(event.getX(), event.getY())){
					continue;
				}
				// The place at index 0 always accepts the card; any other Ablageort needs
				// darfAnlegenFuerAblegen.
				if(aktAblageort.getClass() == Ablageort.class && (UIContext.context.getAblageorte().indexOf(aktAblageort) == 0
						|| darfAnlegenFuerAblegen((Ablageort) aktAblageort, UIContext.context.getAktiveKarte()))){
					tempAblage = aktAblageort;
					gefunden = true;
					break;
				}
				if(aktAblageort.getKarten().size() > 0 && UIContext.context.getAktSpieler().isSchonGezogen()
						&& UIContext.context.getAktSpieler().isSchonRunterGelegt()
						&& ((Integer) UIContext.context.getAktiveKarte().getPruefung().get(aktAblageort)).intValue() != -1){
					tempAblage = aktAblageort;
					gefunden = true;
					break;
				}
			}
			if(!gefunden){
				//Karte folgt dem Finger und kehrt in ihren Ursprungsort zurück.
				if(UIContext.context.iszIndexNeuSetzen()){
					UIHelper.setZIndexAlle();
					UIContext.context.getAktiveKarte().setZIndex(1000);
					UIContext.context.getSpGroup().sortChildren();
					UIContext.context.setzIndexNeuSetzen(false);
				}
				Karte tempKarte = UIContext.context.getAktiveKarte();
				tempKarte.setGroesse(1f);
				tempKarte.setRotation(0);
				UIContext.context.getAktiveKarte().setPosition(event.getX() - 42, event.getY() - 64);
				for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
					aktAblageort.getKarten().remove(UIContext.context.getAktiveKarte());
					aktAblageort.setKartenPositionen(false, UIContext.context.getAktiveKarte());
				}
				UIContext.context.getQuelleOrt().getKarten().add(UIContext.context.getQuelleIndex(), UIContext.context.getAktiveKarte());
				return;
			}
			Ablagemoeglichkeit aktBereichSicher = getAktBereich(event.getX(), event.getY());
			Ablagemoeglichkeit aktBereich = tempAblage;
			if(aktBereich == null){
				aktBereich = aktBereichSicher;
			}
			if(aktBereich.getClass() != Ablageort.class && (aktBereich.getClass() != Abwurfort.class
					|| ((Integer) UIContext.context.getAktiveKarte().getPruefung().get(aktBereich)).intValue() == -1)){
				return;
			}
			UIContext.context.setzIndexNeuSetzen(true);
			// A card from the draw pile is only taken when dropped on an Ablageort, a card from
			// the discard pile on any accepted place; either way the player counts as having
			// drawn.
			if(aktBereich.getClass() == Ablageort.class && UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getZiehStapel().zeigeObersteKarte()){
				UIContext.context.setAktiveKarte(UIContext.context.getSpiel().getZiehStapel().zieheKarte());
				UIContext.context.getAktSpieler().setSchonGezogen(true);
			}
			else if(UIContext.context.getAktiveKarte() == UIContext.context.getSpiel().getAblageStapel().zeigeObersteKarte()){
				UIContext.context.setAktiveKarte(UIContext.context.getSpiel().getAblageStapel().zieheKarte());
				UIContext.context.getAktSpieler().setSchonGezogen(true);
			}
			// Positions are set first, then every place takes over its new card list.
			setKartenWaehrendBewegung(event, aktBereich, UIContext.context.getAktiveKarte());
			for(Ablagemoeglichkeit aktAblageort : UIContext.context.getAblageorte()){
				aktAblageort.setNeueKarten();
			}
			if(aktBereich.getClass() == Abwurfort.class){
				//Drehung des Fächers je nach Sitzplatz des Spielers, dem der Abwurfort gehört.
				float startDrehen = 0f;
				for(Spieler currSpieler : UIContext.context.getSpiel().getSpielerListe()){
					ArrayList<Abwurfort> aktAbwurforte = (ArrayList<Abwurfort>) UIContext.context.getSpielerAbwurf().get(currSpieler);
					if(aktAbwurforte != null){
						boolean gefundenAbwurf = false;
						for(Abwurfort aktAbwurf : aktAbwurforte){
							if(!aktAbwurf.equals(aktBereich)){
								continue;
							}
							int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(currSpieler);
							switch(indexSpieler){
							case 1:
								startDrehen += 45f;
								break;
							case 3:
								startDrehen -= 45f;
								break;
							default:
								break;
							}
							gefundenAbwurf = true;
							break;
						}
						if(gefundenAbwurf){
							break;
						}
					}
				}
				// The other Abwurforte are laid out again without the active card.
				for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
					if(aktAblage.getClass() == Abwurfort.class && !aktAblage.equals(aktBereich)){
						aktAblage.setKartenPositionen(false, UIContext.context.getAktiveKarte());
					}
				}
				((Abwurfort) aktBereich).setKartenPositionenAnim(aktBereich.getKarten(), true, 1, true, startDrehen, UIContext.context.getAktiveKarte());
				if(UIContext.context.iszIndexNeuSetzenFaecher()){
					UIHelper.setZIndexAlle();
					UIContext.context.getSpGroup().sortChildren();
					UIContext.context.setzIndexNeuSetzenFaecher(false);
				}
				return;
			}
			UIHelper.setKartenPositionenMove(aktBereich.getClass() == Abwurfort.class, UIContext.context.getAktiveKarte());
			UIHelper.setZIndexAlle();
			UIContext.context.getSpGroup().sortChildren();
		}
	}

	private boolean darfRunterLegen(){
		boolean darf;
		// Laying down needs a drawn card, a first lay-down still to come and at least one card in
		// hand.
		if(!UIContext.context.getAktSpieler().isSchonGezogen()){
			darf = false; 
		}
		else if(UIContext.context.getAktSpieler().isSchonRunterGelegt()){
			darf = false;
		}
		else{
			// Index 0 of the Ablageorte is the hand; it is left out of the check below and must
			// not be empty.
			if(UIContext.context.getAblageorte().get(0).getKarten().size() < 1){
				darf = false;
			}
			else{
				ArrayList<Ablageort> ablageOrte = new ArrayList<Ablageort>();
				//Nur eigene Ablageorte:
				for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
					if(aktAblage.getClass() == Ablageort.class){
						if(UIContext.context.getAblageorte().indexOf(aktAblage) != 0){
							ablageOrte.add((Ablageort) aktAblage);
						}
					}
				}
				darf = darfRunterLegenHelper(ablageOrte);
				if(ablageOrte.size() > 1 && !darf){
					//Letzter Versuch: Ablageorte vertauschen und es nochmal versuchen.
					Legevariante lege1 = ablageOrte.get(0).legevariante;
					Legevariante lege2 = ablageOrte.get(1).legevariante;
					ablageOrte.get(0).legevariante = lege2;
					ablageOrte.get(1).legevariante = lege1;
					darf = darfRunterLegenHelper(ablageOrte);
				}
			}
		}
		
		return darf;
	}

	private boolean darfRunterLegenHelper(
			ArrayList<Ablageort> ablageOrte) {
		boolean darf = true;
		// The label lets the first failing place end the whole check; an empty list passes.
		zaehleAblageort:
		for(Ablageort aktAblage : ablageOrte){
			Legevariante lege = aktAblage.legevariante;
			// Each place must hold at least as many cards as its Legevariante asks for.
			if(lege.getAnzahl() > aktAblage.getKarten().size()){
				darf = false;
				break zaehleAblageort;
			}
			else{
				if(lege.getClass() == Stapel.class){
					// Every non-joker card must be a WertKarte in the colour of the first
					// WertKarte; any other card type fails.
					if(((Stapel) lege).isFarbenSammeln()){
						WertKarte wertKarte = null;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == WertKarte.class){
								wertKarte = (WertKarte) aktKarte;
								break;
							}
						}
						if(wertKarte == null){
							darf = false;
							break zaehleAblageort;
						}
						else{
							for(Karte aktKarte : aktAblage.getKarten()){
								if(aktKarte.getClass() == Joker.class){
									//Es gibt genug Joker.
								}
								else if(aktKarte.getClass() == WertKarte.class && ((WertKarte)aktKarte).getFarbe() == wertKarte.getFarbe()){
									//In der gleichen Farbe
								}
								else{
									darf = false;
									break zaehleAblageort;
								}
							}
							
						}
					}
					else{
						// Every non-joker card must be a WertKarte with the value of the first
						// WertKarte.
						WertKarte wertKarte = null;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == WertKarte.class){
								wertKarte = (WertKarte) aktKarte;
								break;
							}
						}
						if(wertKarte == null){
							darf = false;
							break zaehleAblageort;
						}
						else{
							for(Karte aktKarte : aktAblage.getKarten()){
								if(aktKarte.getClass() == Joker.class){
									//Es gibt genug Joker.
								}
								else if(aktKarte.getClass() == WertKarte.class && ((WertKarte)aktKarte).getWert() == wertKarte.getWert()){
									//Mit dem gleichen Wert
								}
								else{
									darf = false;
									break zaehleAblageort;
								}
							}
						}
					}
				}
				else{
					//ist Reihe
					boolean wertKarte = false;
					for(Karte aktKarte : aktAblage.getKarten()){
						if(aktKarte.getClass() == WertKarte.class){
							wertKarte = true;
							break;
						}
					}
					// A row made only of jokers is refused.
					if(!wertKarte){
						darf = false;
						break zaehleAblageort;
					}
					else{
						int alterWert = -1;
						for(Karte aktKarte : aktAblage.getKarten()){
							if(aktKarte.getClass() == Joker.class){
								//Das einfügen eines Jokers vergrößert den Wert, wo die nächste Zahl sein muss.
								if(alterWert == -1){
									//Joker am Anfang.
								}
								else{
									alterWert++;
								}
							}
							else{
								if(alterWert == -1){
									alterWert = ((WertKarte)aktKarte).getWert();
								}
								else{
									if(((WertKarte)aktKarte).getWert() == alterWert + 1){
										alterWert++;
									}
									else{
										darf = false;
										break zaehleAblageort;
									}
								}
							}
						}
						//Die Reihe muss mit den Jokern zwischen 1 und 13 bleiben.
						for(int i = 0; i < aktAblage.getKarten().size(); i++){
							Karte aktKarte = aktAblage.getKarten().get(i);
							if(aktKarte.getClass() == WertKarte.class){
								//Wert minus Index darf nicht kleiner als 1 sein.
								if(((WertKarte)aktKarte).getWert() - i < 1){
									darf = false;
									break zaehleAblageort;
								}
							}
						}
						int j = 0;
						for(int i = aktAblage.getKarten().size() - 1; i >= 0; i--){
							Karte aktKarte = aktAblage.getKarten().get(i);
							if(aktKarte.getClass() == WertKarte.class){
								//Wert plus umgekehrter Index darf nicht größer als 13 sein.
								if(((WertKarte)aktKarte).getWert() + j > 13){
									darf = false;
									break zaehleAblageort;
								}
							}
							j++;
						}
					}
				}
			}
		}
		return darf;
	}

}
