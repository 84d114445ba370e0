package de.zalvania.xtreme.android.ui.demo;
import static de.zalvania.xtreme.android.ui.demo.util.UIContext.context;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.AnimContext;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

@SuppressWarnings("all")
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
        MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags,
        ServerMessageFlags {



    public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();
    private Sprite abwurfbutton;
    private boolean touchEnabled = true;
    private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();
    public ArrayList<AnimContext> animationen = new ArrayList<AnimContext>();
    private Sprite scheinAblagestapel;
    private ChangeableText meinname;
    private Aussetzen aussetzKarte = null;
    private Sprite spieler1Aussetzen;
    private Sprite spieler2Aussetzen;
    private Sprite spieler3Aussetzen;
    private String myAvatar;
    private Sprite speakerSprite;
    private Sprite drilling;
    private Sprite vierling;
    private Sprite vierling2;
    private Sprite fuenfling;
    private Sprite viererfolge;
    private Sprite fuenferfolge;
    private Sprite viergleichefarbe;
    private Sprite achterfolge;
    private Sprite neunerfolge;
    private Sprite siebengleichefarbe;
    private Spieler werGeklickt;

    /**
     * Touches are ignored while touchEnabled is false.
     */
    private void doActionDown(TouchEvent event) {
         if(touchEnabled) {
	        Ablagemoeglichkeit tempAblage = legeAufStapel(event);
	        // Tapping a discard pile that holds cards opens its enlarged view. This happens only
	        // when no card is active, no animation is running and no player has been selected. The
	        // exact class is compared, so subclasses of Abwurfort do not match.
	        if(!context.isAnimation() && tempAblage != null && tempAblage.getClass() == Abwurfort.class
	                && werGeklickt==null && tempAblage.getKarten().size() > 0 && context.getAktiveKarte() == null) { // Der Abwurfort wird gerade angeklickt
	            boolean gefunden = false;
	            for(AnimContext aktAnim : animationen) {
	                if(aktAnim.tempAbwurf == tempAblage) {
	                    gefunden = true;
	                }
	            }
	            // A pile that a running animation is still moving to is not enlarged.
	            if(!gefunden) {
		            ((Abwurfort)tempAblage).setKartenPositionenGrossOhneAktive();
		            context.setGrosserAbwurf((Abwurfort)tempAblage);
	            }
	            return;
	        }
	        // A new card can be picked only when no card is active and no animation is running or
	        // queued. Touches on the button are handled in the else branch.
	        if (context.getAktiveKarte() == null && !context.isAnimation() && !knopfGedrueckt(event) && animationen.size() == 0) { // Normaler Touch
	            context.setAktiveHandKarteX(0);
	            context.setAktiveHandKarteY(0);
	            context.setGeklickt(false);
	            context.setAktiveKarte(getTouchedKarte(event));
	            if (context.getAktiveKarte() != null) {
	                context.setAktiveHandKarteX(context.getAktiveKarte().getX());
	                context.setAktiveHandKarteY(context.getAktiveKarte().getY());
	                // Selecting a skip card puts the screen into target selection. This happens
	                // only for an exact Aussetzen that is not the top of the draw pile, and only
	                // once the local player (index 0) has drawn. This step needs at least four
	                // entries in the player list.
	                if (context.getAktiveKarte() != context.getSpiel().getZiehStapel().zeigeObersteKarte() && context.getAktiveKarte().getClass() == Aussetzen.class && context.getSpiel().getSpielerListe().get(0).isSchonGezogen()) {
	                    aussetzKarte = (Aussetzen)context.getAktiveKarte();
	                    // Only cards held by other players stay visible. The active card and the
	                    // draw pile are handled on their own.
	                    for(Karte aktKarte : Util.getAlleKarten()) {
	                        if(!aktKarte.equals(context.getAktiveKarte())) {
	                            boolean karteVonSpieler = false;
	                            for(Spieler aktSpieler : context.getSpiel().getSpielerListe()) {
	                                if(!aktSpieler.equals(context.getSpiel().getSpielerListe().get(0))) {
	                                    if(aktSpieler.getHandKarten().contains(aktKarte)) {
	                                        karteVonSpieler = true;
	                                        break;	                                        
	                                    }		                                
	                                }
	                            }
	                            if(!karteVonSpieler) {
	                                aktKarte.setVisible(false);
	                            }
	                            else {
	                                aktKarte.setVisible(true);
	                            }
	                        }
	                    }
	                    for(Karte karte : context.getSpiel().getZiehStapel().getKarten()) {
	                        karte.setVisible(false);
	                    }
                        abwurfbutton.setVisible(false);
	                    scheinAblagestapel.setVisible(false);
	                    availableAvatars.get(myAvatar).setVisible(false);
	                    availableAvatarsSchein.get(myAvatar).setVisible(false);

	                    meinname.setVisible(false);
	                    drilling.setVisible(false);
	                    vierling.setVisible(false);
	                    vierling2.setVisible(false);
	                    fuenfling.setVisible(false);
	                    viererfolge.setVisible(false);
	                    fuenferfolge.setVisible(false);
	                    viergleichefarbe.setVisible(false);
	                    achterfolge.setVisible(false);
	                    neunerfolge.setVisible(false);
	                    siebengleichefarbe.setVisible(false);
	                    speakerSprite.setVisible(false);
	                    // These positions and the scale of 2 must match the boxes in
	                    // welcherSpielerAussetzenKopf, or touches on the avatars will miss.
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).setPosition(37.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).setScale(2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(2).getName()).setPosition(UIConstants.CAMERA_WIDTH/2.0f-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(2).getName()).setScale(2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(3).getName()).setPosition(UIConstants.CAMERA_WIDTH-70-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-availableAvatars.get(context.getSpiel().getSpielerListe().get(1).getName()).getHeight()/2);
	                    availableAvatars.get(context.getSpiel().getSpielerListe().get(3).getName()).setScale(2);
	                    spieler1Aussetzen.setPosition(37.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler1Aussetzen.setScale(2);
	                    spieler2Aussetzen.setPosition(UIConstants.CAMERA_WIDTH/2.0f-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler2Aussetzen.setScale(2);
	                    spieler3Aussetzen.setPosition(UIConstants.CAMERA_WIDTH-70-32.5f, UIConstants.CAMERA_HEIGHT/2.0f-37.5f);
	                    spieler3Aussetzen.setScale(2);

	                    // Players who are already skipped show the skip marker over their avatar.
	                    spieler1Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(1).isAussetzen());
	                    spieler2Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(2).isAussetzen());
	                    spieler3Aussetzen.setVisible(context.getSpiel().getSpielerListe().get(3).isAussetzen());
	                }
	                // The Pruefung results are rebuilt on every pick, so values from an earlier
	                // card never remain. Every pile is reset first, then any pile that accepts the
	                // card is spread out.
	                context.getAktiveKarte().getPruefung().clear();
	                for (Ablagemoeglichkeit aktAblageort : context.getAblageorte()) {
	                    aktAblageort.resetKarten();
	                    if(aktAblageort.getClass()==Abwurfort.class) {
	                        int pruefErgebnis = darfAnlegen((Abwurfort)aktAblageort, context.getAktiveKarte());
	                        context.getAktiveKarte().getPruefung().put((Abwurfort)aktAblageort, pruefErgebnis);
	                        if(pruefErgebnis != -1) {
	                            if(context.getAktSpieler().isSchonGezogen()) {
	                                ((Abwurfort)aktAblageort).setKartenPositionenGrossOhneAktiveOhneZIndex();
	                            }
	                        }
	                    }
	                }
	                context.setGeklickt(true);
	                // A card from the hand, rather than the top of either pile, remembers where it
	                // came from: its screen position and its Ablageort with index. This lets it be
	                // returned after the move.
	                if (context.getAktiveKarte() != context.getSpiel().getAblageStapel().zeigeObersteKarte() && context.getAktiveKarte() != context.getSpiel().getZiehStapel().zeigeObersteKarte()) { 
	                    context.setAktiveHandKarteX(context.getAktiveKarte().getX());
	                    context.setAktiveHandKarteY(context.getAktiveKarte().getY());
	                    for (Ablagemoeglichkeit aktAblage : context.getAblageorte()) {
	                        if (aktAblage.getClass() == Ablageort.class) {
	                            if (aktAblage.getKarten().contains(context.getAktiveKarte())) {
	                                context.setQuelleOrt((Ablageort) aktAblage);
	                                context.setQuelleIndex(aktAblage.getKarten().indexOf(context.getAktiveKarte()));
	                                break;
	                            }
	                        }
	                    }
			            Karte aktKarte = context.getAktiveKarte();
			            float x = aktKarte.getX();
			            // The picked hand card is raised by 40 units times its size. For example,
			            // a size of 1.5 raises it 60 units.
			            float y = aktKarte.getY() - (40 * aktKarte.getGroesse());
			            aktKarte.setPosition(x, y);
	                    UIHelper.setZIndexAlle();		                    	
	                    return;
	                }
	                else {
	                    // The top card of a pile is drawn above everything else while it is being
	                    // dragged.
	                    context.getAktiveKarte().setZIndex(1000);
	                    context.getSpGroup().sortChildren();
	                    return;
	                }
	            }
	        } else {
	            if (knopfGedrueckt(event)) {
	                if (!context.isAnimation() && context.getAktSpieler().isSchonGezogen()) {
	                    // Laying down requires having drawn and no animation running. The flag is
	                    // set only after eigeneKartenAblegen returns.
	                    if (darfRunterLegen()) {
	                        eigeneKartenAblegen(event);
	                        context.getAktSpieler().setSchonRunterGelegt(true);
	                    }
	                }
	            }
	        }
         }
    }

    /**
     * Anything except a skip card may be added to an Ablageort.
     */
    private boolean darfAnlegenFuerAblegen(Ablageort ort, Karte karte) {
        return karte.getClass() != Aussetzen.class;
    }

    /**
     * Decides whether a card may be added to a discard pile. Returns -1 if not allowed, 0 if
     * allowed (on a stack, or at either end of a run), 1 if only the left end of the run fits, 2
     * if only the right end fits. doActionDown stores this result per pile in the card's Pruefung
     * map.
     */
    private int darfAnlegen(Abwurfort ort, Karte karte) {
        // The active player must keep at least one card after adding, must already have laid down
        // and must already have drawn. Skip cards and empty piles are always refused.
        if (context.getAktSpieler().getHandKarten().size() < 2) {
            return -1;
        }
        if (!context.getAktSpieler().isSchonRunterGelegt()) {
            return -1;
        }
        if (!context.getAktSpieler().isSchonGezogen()) {
            return -1;
        }
        if (karte.getClass() == Aussetzen.class) {
            return -1;
        }
        if (ort.getKarten().size() == 0) {
            return -1;
        }
        // On a stack a joker always fits. Otherwise the card is compared with the first WertKarte
        // on the pile, by colour when colours are collected and by value when they are not. A pile
        // holding only jokers refuses everything except a joker.
        if (ort.legevariante.getClass() == Stapel.class) {
            if (karte.getClass() == Joker.class) {
                return 0;
            }
            if (((Stapel) ort.legevariante).isFarbenSammeln()) {
                for (Karte aktKarte : ort.getKarten()) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getFarbe() == ((WertKarte) karte)
                                .getFarbe()) {
                            return 0;
                        }
                        return -1;
                    }
                }
                return -1;
            } else {
                for (Karte aktKarte : ort.getKarten()) {
                    if (aktKarte.getClass() == WertKarte.class) {
                        if (((WertKarte) aktKarte).getWert() == ((WertKarte) karte)
                                .getWert()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                }
                return -1;
            }
        } else {
            // On a run, jokers stand in for the missing values. The left check works out the value
            // at position 0 as the first WertKarte's value minus its index. For example, with
            // [Joker, 5, 6] the value at position 0 is 4, so a 3 fits on the left.
            boolean links = false;
            boolean rechts = false;
            for (int i = 0; i < ort.getKarten().size(); i++) {
                Karte aktKarte = ort.getKarten().get(i);
                if (aktKarte.getClass() == WertKarte.class) {
                    int wertDerErstenKarte = ((WertKarte) aktKarte).getWert()
                            - i;
                    // The run already starts at 1, so nothing can go before it, not even a joker.
                    if (wertDerErstenKarte == 1) { // Neue Karte darf links nicht angelegt werden
                        links = false;
                        break;
                    }
                    if (karte.getClass() == Joker.class
                            || wertDerErstenKarte == ((WertKarte) karte)
                                    .getWert() + 1) {
                        links = true;
                    } else {
                        links = false;
                    }
                    break;
                }
            }

            // The right check counts the trailing jokers and adds them to the last WertKarte's
            // value. For example, with [4, 5, Joker] the result is 6, so a 7 fits on the right.
            int uebersprungen = 0;
            for (int i = ort.getKarten().size() - 1; i >= 0; i--) {
                Karte aktKarte = ort.getKarten().get(i);
                if (aktKarte.getClass() == WertKarte.class) {
                    int wertDerLetztenKarte = ((WertKarte) aktKarte).getWert()
                            + uebersprungen;
                    // The run already ends at 13, so nothing can go after it.
                    if (wertDerLetztenKarte == 13) { // Neue Karte darf rechts nicht angelegt werden
                        rechts = false;
                        break;
                    }
                    if (karte.getClass() == Joker.class
                            || wertDerLetztenKarte == ((WertKarte) karte)
                                    .getWert() - 1) {
                        rechts = true;
                    } else {
                        rechts = false;
                    }
                    break;
                } else {
                    uebersprungen++;
                }
            }

            if (links && rechts) {
                return 0;
            } else if (!links && !rechts) {
                return -1;
            } else if (!links && rechts) {
                return 2;
            } else if (links && !rechts) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Hit test for the three enlarged opponent avatars laid out in doActionDown. It returns 1 to 3
     * for the opponent's position in the player list, or -1 if no avatar was touched. All three
     * boxes use the size and vertical position of the avatar of player 1.
     */
    private int welcherSpielerAussetzenKopf(TouchEvent event) {
        float x = event.getX();
        float y = event.getY();
        float avatar1X = 37.5f;
        float avatar1Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float avatar2X = UIConstants.CAMERA_WIDTH / 2.0f - 32.5f;
        float avatar2Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float avatar3X = UIConstants.CAMERA_WIDTH - 70 - 32.5f;
        float avatar3Y = UIConstants.CAMERA_HEIGHT / 2.0f
                - availableAvatars.get(context.getSpiel().getSpielerListe()
                        .get(1).getName()).getHeight() / 2;
        float breite = availableAvatars.get(
                context.getSpiel().getSpielerListe().get(1).getName())
                .getWidth();
        float hoehe = availableAvatars.get(
                context.getSpiel().getSpielerListe().get(1).getName())
                .getHeight();
        // The avatars are drawn at scale 2 around their centre, so each box is moved left and up
        // by half the unscaled size and then doubled. For example, a 70-wide sprite at x = 37.5
        // covers 2.5 to 142.5.
        avatar1X = avatar1X - breite / 2;
        avatar2X = avatar2X - breite / 2;
        avatar3X = avatar3X - breite / 2;
        avatar1Y = avatar1Y - hoehe / 2;
        avatar2Y = avatar2Y - hoehe / 2;
        avatar3Y = avatar3Y - hoehe / 2;
        breite = breite * 2;
        hoehe = hoehe * 2;
        if (x >= avatar1X && x <= avatar1X + breite) {
            if (y >= avatar1Y && y <= avatar1Y + hoehe) {
                return 1;
            }
        }
        if (x >= avatar2X && x <= avatar2X + breite) {
            if (y >= avatar2Y && y <= avatar2Y + hoehe) {
                return 2;
            }
        }
        if (x >= avatar3X && x <= avatar3X + breite) {
            if (y >= avatar3Y && y <= avatar3Y + hoehe) {
                return 3;
            }
        }
        return -1;
    }
}
