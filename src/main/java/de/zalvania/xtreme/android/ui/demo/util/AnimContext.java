/*
 * Builds and starts the fan-out animation for the large discard pile on the game view. The
 * constructor reads the pile, its position in the placement list and its owning player from the
 * shared UIContext.context, then derives the start rotation and the card index for a
 * FaecherModifier. It registers that modifier on the main scene, which starts the animation. When
 * the modifier finishes, the listener removes cards from the hand (placement 0) that now lie in
 * the pile, lays the hand out again, restacks the pile and removes this context from the
 * activity's list of running animations.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.XTreme10UIActivity;
import de.zalvania.xtreme.karten.Karte;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Kontext für Animationen auf der Spielansicht, zB Animation des Faechers
 */
public class AnimContext {

	/**
	 * Position of the pile in getAblageorte() times 50, e.g. position 2 gives 100; it is handed to
	 * FaecherModifier.index.
	 */
	private int abwurfIndex;
	public TimerHandler timerHandler;
	public float startDrehen, endeDrehen, drehenSchritt;
	public float winkelSchritt, startWinkel, endeWinkel;
	public float abweichZuRotationsZentrumSchritt, startAbweichZuRotationsZentrum;
	public float groesseSchritt, startGroesse, endeGroesse;
	public AnimContext selbst;
	public float yKarteSchritt, endeYKarte, startYKarte;
	public Abwurfort tempAbwurf;
	public float ySchritt, startY, endeY;

	public AnimContext() {
	}

	public AnimContext(final XTreme10UIActivity uIActivity) {
		startDrehen = 0F;
		tempAbwurf=UIContext.context.getGrosserAbwurf();
		// If the pile is not in the placement list, indexOf returns -1 and the index becomes -50.
		abwurfIndex = UIContext.context.getAblageorte().indexOf(tempAbwurf) * 50;
		// Finds the first player whose stored discard spots contain the pile; player 1 starts
		// rotated +45 degrees, player 3 -45, every other player 0, and the search stops at the
		// first match.
		for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			ArrayList<Abwurfort> aktAbwurforte = UIContext.context.getSpielerAbwurf().get(aktSpieler);
			boolean gefunden = false;
			if (aktAbwurforte != null) {
				for (Abwurfort aktAbwurf : aktAbwurforte) {// Laufe durch alle
															// Spielerspezifisch
															// gepeicherten
															// Abwurforte
					if (tempAbwurf.equals(aktAbwurf)) {
						int indexSpieler = UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler);
						switch (indexSpieler) {
						case 1:
							startDrehen += 45F;
							break;
						case 3:
							startDrehen -= 45F;
							break;
						}
						gefunden = true;
						break;
					}
				}
			}
			if (gefunden)
				break;
		}

		// Arguments in pairs after the 0.3 s duration: size 1 to 0.65, angle 15 to 10, offset to
		// the rotation centre 40 to 0, rotation startDrehen to 0, pile Y yOben-100 to yOben-22.4,
		// card Y yOben-140 to yOben-22.4.
		final FaecherModifier faechAnim = new FaecherModifier(
				0.3F,
				1F,
				0.65F,
				15F,
				10F,
				40F,
				0F,
				startDrehen,
				0F,
				tempAbwurf.yOben-100F,
				tempAbwurf.yOben-22.400002F,
				tempAbwurf.yOben-100F-40F,
				tempAbwurf.yOben-22.400002F);
		faechAnim.index=abwurfIndex;
		faechAnim.abwurf = tempAbwurf;
		// Kept in a field because inside the anonymous listener below, this refers to the
		// listener, not to this context.
		selbst = this;
		faechAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
	
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
	
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Loesche Karte aus Handkartenliste
				for(Karte aktKarte:tempAbwurf.getKarten()){
					// Iterates over a copy so that removing from the real hand list inside the
					// loop does not disturb the iteration.
					for(Karte currKarte:new ArrayList<Karte>(UIContext.context.getAblageorte().get(0).getKarten())){
						if(aktKarte.getCode()==currKarte.getCode()){
							UIContext.context.getAblageorte().get(0).getKarten().remove(
									UIContext.context.getAblageorte().get(0).getKarten().indexOf(currKarte));
							ZalvaniaLog.v("Handkarten", "AnlegenFehler aufgetreten - Wurde korrigiert!");
						}
					}
				}
				// Zeige Handkarten wieder
				UIHelper.setHandPositionen((Ablageort) UIContext.context.getAblageorte().get(0), null);
				
				// Setze ZIndex des Kartenstapels
				UIHelper.setZIndexStapel(tempAbwurf);
				
				// Sorting after setZIndexStapel makes the new z-indices take effect in drawing
				// order.
				UIContext.context.getSpGroup().sortChildren();
				
				// Animation aus der Liste der laufenden Animationen entfernen
				uIActivity.animationen.remove(selbst);
				
			}
		});
		// The entity the scene passes to the modifier is not used by FaecherModifier, which moves
		// the cards of abwurf directly.
		UIContext.context.getmMainScene().registerEntityModifier(faechAnim);
	}

}
