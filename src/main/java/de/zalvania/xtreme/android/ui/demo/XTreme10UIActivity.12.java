package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.karten.WertKarte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.phase.Strasse;
import de.zalvania.xtreme.util.Farbe;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener,
Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {
	
	private boolean rundeBeendet;
	private static boolean lautsprecherGeklickt = false;
	public static boolean austeilenAktiv = false;
	private Sprite speakerSprite;
	private boolean isAudioVisible = false;
	
	private boolean spielBeendet = false;

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// While dealing or after the game ends, touches are swallowed. Returning true still marks
		// the event as consumed.
		if( austeilenAktiv || spielBeendet || austeilenAktiv)
			return true;

		// All handling is deferred to the engine's update thread, so the flags below are read and
		// written there, not on the UI thread.
		this.runOnUpdateThread( new Runnable() {
			public void run() {
				// A press arms the speaker only when it lands on the speaker, no card is being
				// dragged and the round is still running. Any other press disarms it.
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
					if( !rundeBeendet ) {
						if( UIContext.context.getAktiveKarte() == null ) {
							if( lautsprecherGeklickt( pSceneTouchEvent ) ) {
								lautsprecherGeklickt = true;
							}
							else {
								lautsprecherGeklickt = false;
							}
						}
						else {
							lautsprecherGeklickt = false;
						}
					}
					else {
						lautsprecherGeklickt = false;
					}
					doActionDown( pSceneTouchEvent );
				}
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE ) {
					doActionMove( pSceneTouchEvent );
				}
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
					// The audio toggle needs both press and release on the speaker; dragging a
					// card off the speaker never toggles it.
					if( lautsprecherGeklickt( pSceneTouchEvent ) && lautsprecherGeklickt == true && UIContext.context.getAktiveKarte() == null && !rundeBeendet ) {
						if( isAudioVisible )
							setAudioVidible( false );
						else
							setAudioVidible( true );
					}

					doActionUp( pSceneTouchEvent );
				}
			}
		} );

		return true;
	}

	/**
	 * Inclusive bounds test against the sprite's size multiplied by its scale.
	 */
	private boolean lautsprecherGeklickt( final TouchEvent pSceneTouchEvent ) {

		if( pSceneTouchEvent.getX() >= speakerSprite.getX() && pSceneTouchEvent.getX() <= speakerSprite.getX()
		        + speakerSprite.getWidth() * speakerSprite.getScaleX() ) {

			if( pSceneTouchEvent.getY() >= speakerSprite.getY() && pSceneTouchEvent.getY() <= speakerSprite.getY()
			        + speakerSprite.getHeight() * speakerSprite.getScaleY() ) {

				return true;
			}
		}

		return false;
	}
	
	// With ten hand cards the needed cards follow from the player's phase,
	// otherwise from the cards that fit onto the filled discard places.
	private ArrayList<Karte> welcheKartenBraucheIch(Spieler aktSpieler){
		
		ArrayList<Karte> gesuchteKarten = new ArrayList<Karte>();
		
		// The phase-based guess applies only with exactly ten hand cards.
		if(aktSpieler.getHandKarten().size() == 10){

			ArrayList<Karte> tempListeSortiert = Util.sortWertKarten(aktSpieler.getHandKarten());

			// Counts per value 1..13 at index value-1, so two sevens give zahlen[6] == 2. Every
			// card in the sorted list is cast to WertKarte; a value outside 1..13 throws.
			int[] zahlen = new int[13];

			for(Karte aktKarte : tempListeSortiert)
				zahlen[(((WertKarte)aktKarte).getWert())-1]++;

			if(aktSpieler.getPhase().getLegevarianten().size() == 1){

				if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class){
					
					// A stack by value wants every card of each value already held.
					if(!((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln()){
						for(int i=0;i<zahlen.length;i++){

							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
					}
					else{
						
						// A colour stack wants every card of each colour already held.
						int gruen = 0;
						int lila = 0;
						int gelb = 0;
						int rot = 0;
						
						for(Karte aktKarte : tempListeSortiert)
							if(aktKarte.getClass() == WertKarte.class)
								if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
									gruen++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
									lila++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
									gelb++;
								else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
									rot++;
						
						for(Karte aktKarte : Util.getAlleKarten())
							if(aktKarte.getClass() == WertKarte.class)
								if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
									gesuchteKarten.add(aktKarte);
								else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
									gesuchteKarten.add(aktKarte);
								else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
									gesuchteKarten.add(aktKarte);
								else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
									gesuchteKarten.add(aktKarte);
					}
					
					return gesuchteKarten;
				}
				else{

					// A single variant other than a Stapel wants only the values missing from the
					// hand.
					for(int i=0;i<zahlen.length;i++){
						
						if(zahlen[i] == 0){
							
							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}

					return gesuchteKarten;
				}
			}
			else if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == aktSpieler.getPhase().getLegevarianten().get(1).getClass()){

				if(aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Strasse.class){

					for(int i=0;i<zahlen.length;i++){

						// With two runs, values held at most once are wanted, since each run needs
						// its own copy.
						if(zahlen[i] <= 1){

							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}

					return gesuchteKarten;
				}
				else{
					
					// Both variants share a class that is not Strasse, so both are cast to Stapel.
					if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() || ((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()){
						
						if(((Stapel)aktSpieler.getPhase().getLegevarianten().get(0)).isFarbenSammeln() && ((Stapel)aktSpieler.getPhase().getLegevarianten().get(1)).isFarbenSammeln()){
							
							int gruen = 0;
							int lila = 0;
							int gelb = 0;
							int rot = 0;
							
							for(Karte aktKarte : tempListeSortiert)
								if(aktKarte.getClass() == WertKarte.class)
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gruen++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										lila++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gelb++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										rot++;
							
							for(Karte aktKarte : Util.getAlleKarten())
								if(aktKarte.getClass() == WertKarte.class)
									if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gesuchteKarten.add(aktKarte);
									else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										gesuchteKarten.add(aktKarte);
									else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gesuchteKarten.add(aktKarte);
									else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										gesuchteKarten.add(aktKarte);
							
							return gesuchteKarten;
						}
						else{
							
							// One stack collects colours and the other values, so the result is
							// the union of held values and held colours. A card matching both is
							// added twice.
							for(int i=0;i<zahlen.length;i++){

								if(zahlen[i] > 0){
									
									for(Karte aktKarte : Util.getAlleKarten()){
										if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
											gesuchteKarten.add(aktKarte);
									}
								}
							}
							
							int gruen = 0;
							int lila = 0;
							int gelb = 0;
							int rot = 0;
							
							for(Karte aktKarte : tempListeSortiert)
								if(aktKarte.getClass() == WertKarte.class)
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gruen++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										lila++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gelb++;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										rot++;
							
							for(Karte aktKarte : Util.getAlleKarten())
								if(aktKarte.getClass() == WertKarte.class)
									if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										gesuchteKarten.add(aktKarte);
									else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										gesuchteKarten.add(aktKarte);
									else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										gesuchteKarten.add(aktKarte);
									else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										gesuchteKarten.add(aktKarte);
							
							return gesuchteKarten;
						}
					}
					else{
						
						for(int i=0;i<zahlen.length;i++){

							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
						
						return gesuchteKarten;
					}
				}	
			}
			else{
				
				// Casts whichever variant is the Stapel; if get(0) is not one, get(1) must be.
				if(((Stapel)((aktSpieler.getPhase().getLegevarianten().get(0).getClass() == Stapel.class) ? aktSpieler.getPhase().getLegevarianten().get(0) : aktSpieler.getPhase().getLegevarianten().get(1))).isFarbenSammeln()){
					
					int gruen = 0;
					int lila = 0;
					int gelb = 0;
					int rot = 0;
					
					for(Karte aktKarte : tempListeSortiert)
						if(aktKarte.getClass() == WertKarte.class)
							if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
								gruen++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
								lila++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
								gelb++;
							else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
								rot++;
					
					for(Karte aktKarte : Util.getAlleKarten())
						if(aktKarte.getClass() == WertKarte.class)
							if(gruen > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
								gesuchteKarten.add(aktKarte);
							else if(lila > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
								gesuchteKarten.add(aktKarte);
							else if(gelb > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
								gesuchteKarten.add(aktKarte);
							else if(rot > 0 && ((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
								gesuchteKarten.add(aktKarte);
					
				}
				else{
					
					for(int i=0;i<zahlen.length;i++){
						
						// Values held at least twice are preferred. Only if none exist do values
						// held once follow.
						if(zahlen[i] > 1){
							
							for(Karte aktKarte : Util.getAlleKarten()){
								if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
									gesuchteKarten.add(aktKarte);
							}
						}
					}
					
					if(gesuchteKarten.size() == 0)
						for(int i=0;i<zahlen.length;i++){
							
							if(zahlen[i] > 0){
								
								for(Karte aktKarte : Util.getAlleKarten()){
									if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
										gesuchteKarten.add(aktKarte);
								}
							}
						}
				}
				
				// Values not held at all are always appended in the mixed case, whichever branch
				// ran above.
				for(int i=0;i<zahlen.length;i++){
					
					if(zahlen[i] == 0){
						
						for(Karte aktKarte : Util.getAlleKarten()){
							if(aktKarte.getClass() == WertKarte.class && (((WertKarte)aktKarte).getWert() == i+1))
								gesuchteKarten.add(aktKarte);
						}
					}
				}
				
				return gesuchteKarten;
			}
		}
		else{

			// Indices follow value-1 and GRUEN, LILA, GELB, ROT as 0..3.
			boolean[] welcheKartenWerte = new boolean[13];
			boolean[] welcheFarben = new boolean[4];
			
			for(Ablagemoeglichkeit aktAblage : UIContext.context.getAblageorte()){
				
				if(aktAblage.getClass() == Abwurfort.class){
					
					// Empty places and places holding only jokers mark nothing.
					if(aktAblage.getKarten().size() > 0){

						Legevariante tempLege = aktAblage.legevariante;

						if(tempLege.getClass() == Strasse.class){
							
							for(int i=0;i<aktAblage.getKarten().size();i++){

								Karte aktKarte = aktAblage.getKarten().get(i);

								if(aktKarte.getClass() != Joker.class){
									// For a run, the first non-joker card at position i with value
									// v marks index v-i-1, the value the run's first slot stands
									// for; joker, joker, 5 marks index 2, value 3. If v is not
									// above i the index is negative and this throws.
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()-i-1)] = true;
									break;
								}
							}

							int zaehler = 0;

							// Walking back from the end, zaehler counts trailing jokers, so the
							// mark is the value the last slot stands for: 8 followed by one joker
							// marks index 8, value 9. A sum above 13 throws.
							for(int i=aktAblage.getKarten().size()-1;i>=0;i--){

								Karte aktKarte = aktAblage.getKarten().get(i);

								if(aktKarte.getClass() != Joker.class){
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()+zaehler-1)] = true;
									break;
								}

								zaehler++;
							}
						}
						else if(((Stapel)tempLege).isFarbenSammeln()){
							
							for(int i=0;i<aktAblage.getKarten().size();i++){
								
								Karte aktKarte = aktAblage.getKarten().get(i);
								
								if(aktKarte.getClass() != Joker.class){
									if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
										welcheFarben[0] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
										welcheFarben[1] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
										welcheFarben[2] = true;
									else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
										welcheFarben[3] = true;
									
									break;
								}
							}
						}
						else{
							
							for(int i=0;i<aktAblage.getKarten().size();i++){
								
								Karte aktKarte = aktAblage.getKarten().get(i);
								
								if(aktKarte.getClass() != Joker.class){
									welcheKartenWerte[(((WertKarte)aktKarte).getWert()-1)] = true;
									break;
								}
							}
						}
					}
				}
			}

			// getClass() equality skips jokers and any WertKarte subclass.
			for(Karte aktKarte : Util.getAlleKarten())
				if(aktKarte.getClass() == WertKarte.class){
					
					int wertAktKarte = ((WertKarte)aktKarte).getWert()-1;
					
					int farbeAktKarte = -1;
					
					if(((WertKarte)aktKarte).getFarbe() == Farbe.GRUEN)
						farbeAktKarte = 0;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.LILA)
						farbeAktKarte = 1;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.GELB)
						farbeAktKarte = 2;
					else if(((WertKarte)aktKarte).getFarbe() == Farbe.ROT)
						farbeAktKarte = 3;
					
					// The value test comes first, so a card whose colour is none of the four still
					// passes when its value is marked. Otherwise farbeAktKarte stays -1 and the
					// colour lookup throws.
					if(welcheKartenWerte[wertAktKarte])
						gesuchteKarten.add(aktKarte);
					else if(welcheFarben[farbeAktKarte])
						gesuchteKarten.add(aktKarte);
				}
		}

		return gesuchteKarten;
	}
}
