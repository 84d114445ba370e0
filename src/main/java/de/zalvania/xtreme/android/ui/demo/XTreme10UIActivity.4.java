package de.zalvania.xtreme.android.ui.demo;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.AnimContext;
import de.zalvania.xtreme.android.ui.demo.util.HilfsKlasseAusteilen;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.LoopModifier;

/**
 * Game screen: deals cards with timed animations, shows the audio controls and saves the running
 * game.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {

    public static boolean gemeinsameStufen = false;
    public static boolean schwereKI = false;
    public static boolean anfaengerKI = false;
    public static boolean mitJoker = true;
    public static boolean mitAussetzen = true;

    public static boolean austeilenAktiv = false;

    private boolean IDDQD = false;
    
    
    public static Sprite spieler1ScheinBack;
    public static Sprite spieler2ScheinBack;
    public static Sprite spieler3ScheinBack;

    
    public DataBase dataBase = new DataBase(this);

    private TimerHandler spriteTimerHandler;
    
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
    
    private Sprite backwardSprite, pauseSprite, playSprite,stopSprite, forwardSprite, backSprite;

    private boolean isAudioAnimationRunning = false;
    private boolean isAudioVisible = false;
    private boolean isMusicPlaying = false;

    private static Sprite computerSpieler1;
    private static Sprite computerSpieler2;
    private static Sprite computerSpieler3;

    private static Sprite menschSpieler1;
    private static Sprite menschSpieler2;
    private static Sprite menschSpieler3;

    public ArrayList<AnimContext> animationen = new ArrayList<AnimContext>();
    
    private HashMap<String,Text> stepText = new HashMap<String,Text>();
    
    private LoopEntityModifier karte1Pulse = null;
    private LoopEntityModifier karte2Pulse = null;
    
    private String myName;
    private String myAvatar;
    
    private void setAudioVidible(boolean visible)
    {
    	// A request made while a show or hide animation runs is dropped, not queued. The flag is
    	// cleared only in the listener of the last step: the stop button's scale when showing, the
    	// panel sliding back up when hiding.
    	if(!isAudioAnimationRunning)
    	{
    		isAudioAnimationRunning = true;
    		
    		if(visible)
    		{
    			// Showing first slides the panel down from y -100 to 0. The buttons grow and
    			// become touchable only after the slide ends.
    			MoveYModifier movey = new MoveYModifier(0.25f, -100, 0);
    			movey.addModifierListener(new IModifier.IModifierListener<IEntity>() {
		
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
		
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
					{
						// Only one of play and pause is shown, matching the current music state.
						if(isMusicPlaying)
						{
							pauseSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
							UIContext.context.getmMainScene().registerTouchArea(pauseSprite);
						}
						else
						{
							playSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
							UIContext.context.getmMainScene().registerTouchArea(playSprite);
						}
						
						backwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
						forwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0f, 0.5f));
						ScaleModifier stopScale = new ScaleModifier(0.25f,0f, 0.5f);
			    		stopScale.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			    	    	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			    	   
			    	    	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			    	    	{
			    	    		isAudioAnimationRunning = false;
			    	    	}
			    		});
			    		stopSprite.registerEntityModifier(stopScale);
			    		UIContext.context.getmMainScene().registerTouchArea(backwardSprite);				
			    		UIContext.context.getmMainScene().registerTouchArea(forwardSprite);
			    		UIContext.context.getmMainScene().registerTouchArea(stopSprite);
					}
		
				});
    			backSprite.registerEntityModifier(movey);
    			isAudioVisible = true;
    		}
    		else
    		{
    			if(isMusicPlaying)
				{
    				// Touch areas are removed before shrinking, so a button cannot be tapped while
    				// it disappears.
    				UIContext.context.getmMainScene().unregisterTouchArea(pauseSprite);
    				pauseSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
				}
    			else
				{
    				UIContext.context.getmMainScene().unregisterTouchArea(playSprite);
    				playSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
				}
    			
    			UIContext.context.getmMainScene().unregisterTouchArea(backwardSprite);
				UIContext.context.getmMainScene().unregisterTouchArea(forwardSprite);
				UIContext.context.getmMainScene().unregisterTouchArea(stopSprite);
	    		backwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
	    		forwardSprite.registerEntityModifier(new ScaleModifier(0.25f,0.5f, 0f));
	    		ScaleModifier scale = new ScaleModifier(0.25f,0.5f, 0f);
	    		scale.addModifierListener(new IModifier.IModifierListener<IEntity>() {

	    	    	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	    	   
	    	    	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	    	    	{
	    	    		MoveYModifier backScale = new MoveYModifier(0.25f,0, -100);
	    	    		backScale.addModifierListener(new IModifier.IModifierListener<IEntity>() {
	    		    
	    	    			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
	    		    
	    	    			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
	    	    			{
	    	    				isAudioAnimationRunning = false;
	    	    			}
    		    
	    	    		});
	    	    		backSprite.registerEntityModifier(backScale);
	    	    	}
	    		});
	    		stopSprite.registerEntityModifier(scale);
    			
    			
    			
    			// Set when the hide animation starts, not when it ends.
    			isAudioVisible = false;
    		}	
    	}	
    }
    
    private void speichern()
    {
    	SaveGameObject sg = new SaveGameObject();
    	sg.setNickname(myName);
    	sg.setAvatar(myAvatar);
    	sg.setGemeinsameStufen(gemeinsameStufen);
    	sg.setKiSchwer(schwereKI);
    	sg.setKiAnfaenger(anfaengerKI);
    	sg.setWithJoker(mitJoker);
    	sg.setWithSkip(mitAussetzen);
    	
    	// Assumes at least four players; get throws otherwise.
    	sg.setPunkte0(UIContext.context.getSpiel().getSpielerListe().get(0).getPunkte());
    	sg.setPunkte1(UIContext.context.getSpiel().getSpielerListe().get(1).getPunkte());
    	sg.setPunkte2(UIContext.context.getSpiel().getSpielerListe().get(2).getPunkte());
    	sg.setPunkte3(UIContext.context.getSpiel().getSpielerListe().get(3).getPunkte());
    	
    	// The saved step is the position of the player's phase in the phase list, or -1 if the
    	// phase is not in it.
    	sg.setStufe0(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase()));
    	sg.setStufe1(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()));
    	sg.setStufe2(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()));
    	sg.setStufe3(UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()));
    	
    	// The next player to start, wrapping after the fourth seat: 3 becomes 0.
    	int startSpieler = UIContext.context.getStartSpieler()+1;
    	if(startSpieler>3) startSpieler = 0;
    	
    	for(int i=0;i<10;i++)
    	{
	    	// A step counts as reached when its text is green with no red. Keys "step1" to
	    	// "step10" must all be present. Unreached steps keep the save object's defaults.
	    	if(stepText.get("step"+(i+1)).getGreen() == 255 && stepText.get("step"+(i+1)).getRed() == 0)
	    	{
	    		switch(i)
	    		{
	    			case 0: sg.setStufeG1(true);
	    			break;
	    			case 1: sg.setStufeG2(true);
	    			break;
	    			case 2: sg.setStufeG3(true);
	    			break;
	    			case 3: sg.setStufeG4(true);
	    			break;
	    			case 4: sg.setStufeG5(true);
	    			break;
	    			case 5: sg.setStufeG6(true);
	    			break;
	    			case 6: sg.setStufeG7(true);
	    			break;
	    			case 7: sg.setStufeG8(true);
	    			break;
	    			case 8: sg.setStufeG9(true);
	    			break;
	    			case 9: sg.setStufeG10(true);
	    			break;
	    		}
	    	}
    	}
    	
    	sg.setAnderreihe(startSpieler);
    	dataBase.saveGame(sg);
    }
    
    public static void setMenschSichtbar(Spieler spieler, boolean sichtbarkeit)
    {
    	// Seats 1 to 3 swap between the computer and the human avatar. Index 0 and players not in
    	// the list (-1) change nothing.
    	int index = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
    	switch(index)
    	{
    		case 1:computerSpieler1.setVisible(!sichtbarkeit);
    			   menschSpieler1.setVisible(sichtbarkeit);
    		break;
    		case 2:computerSpieler2.setVisible(!sichtbarkeit);
    			   menschSpieler2.setVisible(sichtbarkeit);
    		break;
    		case 3:computerSpieler3.setVisible(!sichtbarkeit);
    			   menschSpieler3.setVisible(sichtbarkeit);
    		break;
    	}
    }
    
    private void pulseStapel(Karte karte1,Karte karte2)
    {
    	UIContext.context.setPulse(true);
    	
    	// Ten cycles, each 0.4 s up to 0.9 and 0.4 s back to 0.75.
    	LoopEntityModifier loopAnim = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.4f,0.75f, 0.9f),new ScaleModifier(0.4f,0.9f, 0.75f)),10);
    	LoopModifier.ILoopModifierListener<IEntity> iloop = new LoopModifier.ILoopModifierListener<IEntity>(){

			@Override
			public void onLoopFinished(LoopModifier<IEntity> pLoopModifier,
					int pLoop, int pLoopCount) {
				// Resetting when a loop finishes restarts the modifier, so the pulse keeps running
				// until it is removed.
				pLoopModifier.reset();
			}

			@Override
			public void onLoopStarted(LoopModifier<IEntity> pLoopModifier,
					int pLoop, int pLoopCount) {}
    		
    	};
    	// The second card needs its own copy, since one modifier keeps its own elapsed time and
    	// cannot drive two sprites. Both fields are set even when there is no second card.
    	LoopEntityModifier loopAnimKopie = loopAnim.deepCopy();
    	loopAnim.setLoopModifierListener(iloop);
    	loopAnimKopie.setLoopModifierListener(iloop);
    	
    	karte1Pulse = loopAnim;
		karte2Pulse = loopAnimKopie;
		
    	karte1.getSprite().registerEntityModifier(karte1Pulse);
    	if(karte2 != null)
    	{
    		karte2.getSprite().registerEntityModifier(karte2Pulse);
    	}
    }
    
    private void KartenAusteilen(final int naechsterSpielerIndex)
    {
    	austeilenAktiv = true;
    	// Cards already on the table get z-indices from -5000 upward, which keeps them below every
    	// dealt card.
    	int ind = -5000;
    	for(Ablagemoeglichkeit aktMoeglichkeit:UIContext.context.ablageorte)
		{
			for(Karte karte:aktMoeglichkeit.getKarten())
			{
				karte.setZIndex(ind);
				ind++;
			}
		}
    	
    	UIContext.context.setAnimation(true);
		
		UIContext.context.setAktiveKarte(null);
	    UIHelper.zeichneAlles(false,null,IDDQD);
    	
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
    	
    	spieler1ScheinBack.setVisible(false);
    	spieler2ScheinBack.setVisible(false);
    	spieler3ScheinBack.setVisible(false);
    	
    	//Alle Karten der Spieler holen
    	final ArrayList<Karte> Karten = new ArrayList<Karte>();
    	int index = 1000;
		// Deal round-robin: the i-th card of each of the four players in turn, for up to ten
		// rounds, skipping players who hold fewer cards. Z-indices fall from 1000, so earlier
		// cards lie on top of the pile and leave it first.
		for(int i=0;i<10;i++)
		{
			for(int j=0;j<4;j++)
			{
				if(UIContext.context.getSpiel().getSpielerListe().get(j).getHandKarten().size() >= i+1)
				{
					Karte AktKarte = UIContext.context.getSpiel().getSpielerListe().get(j).getHandKarten().get(i);
					AktKarte.kopiereSprite();
					Karten.add(AktKarte);
					AktKarte.setRotation(0f);
					if(j == 0)
					{
						AktKarte.setRotationsZentrum(0f, 0f);
					}
					AktKarte.setGroesse(0.75f);
	    			AktKarte.setPosition(UIContext.context.getSpiel().getZiehStapel().getX(), UIContext.context.getSpiel().getZiehStapel().getY());
	    			AktKarte.setZIndex(index);
	    			index--;
				}
			}
		}
		
		//Erste Karte des Ablagestapels
		if(UIContext.context.getSpiel().getAblageStapel().getKarten().size() > 0)
		{
			Karte AktKarte = UIContext.context.getSpiel().getAblageStapel().getKarten().get(0);
			AktKarte.kopiereSprite();
			Karten.add(AktKarte);
			AktKarte.setPosition(UIContext.context.getSpiel().getZiehStapel().getX(), UIContext.context.getSpiel().getZiehStapel().getY());
		}
    	
		UIContext.context.setAnimation(true);
		
		UIContext.context.getSpGroup().sortChildren();
		
		UIContext.context.setKartenZaehlerFuerAnim(0);
		
		final float speed = 20f;
		
	    final int speedGrenze = (int)speed;
	    // This local list shadows the field of the same name. It tracks only the per-card timers
	    // of this deal.
	    final ArrayList<TimerHandler> animationen = new ArrayList<TimerHandler>();
	    
		this.spriteTimerHandler = new TimerHandler(0.05f, false, new ITimerCallback() 
		{                      
		    public void onTimePassed(final TimerHandler pTimerHandler) 
		    {
		        if(UIContext.context.getKartenZaehlerFuerAnim() >= Karten.size())
		        {
		        	// Every card has been launched by now. Wait until each per-card timer has
		        	// removed itself from this list before showing the phase sprites and ending
		        	// the deal, so the round never continues with cards still in flight.
		        	if(animationen.size() == 0)
		        	{
		        		int index = UIContext.context.getSpiel().getPhasen().indexOf(UIContext.context.getSpiel().getSpielerListe().get(0).getPhase());
		        		// Phase positions count from 0. Adding one gives the phase numbers 1 to 10
		        		// used below.
		        		index++;
		        		Sprite linksSprite = null;
		        		Sprite rechtsSprite = null;
		        		switch(index)
		        		{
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
		        	    		rechtsSprite = null;
		        	    	break;
		        	    	case 6:
		        	    		linksSprite = vierling;
		        	    		rechtsSprite = vierling2;
		        	    	break;
		        	    	case 7:
		        	    		linksSprite = neunerfolge;
		        	    		rechtsSprite = null;
		        	    	break;
		        	    	case 8:
		        	    		linksSprite = siebengleichefarbe;
		        	    		rechtsSprite = null;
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
	        		
	        		// The phase hint sprites appear only when the player holds at least ten cards.
	        		if(UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten().size() >= 10)
	        		{
	        			linksSprite.setVisible(true);
			        	if(rechtsSprite != null)
			        	{
			        		rechtsSprite.setVisible(true);
			        	}
	        		}
	        		
			        UIHelper.zeichneAlles(false,null,IDDQD);
			        UIHelper.setZIndexAlle();
		        	UIContext.context.setAktiveKarte(null);
		        	doRundeBeendetNachAusteilen(naechsterSpielerIndex);
		        	}
		        	else
		        	{
		        		// Keep polling every 0.05 seconds until the last card has landed.
		        		spriteTimerHandler.reset();
		        	}
		        }
		        else
		        {
		        	// Re-arm first, so the next card starts 0.05 seconds after this one while
		        	// earlier cards are still moving.
		        	spriteTimerHandler.reset();
		        	
		        	final int indexKarte = UIContext.context.getKartenZaehlerFuerAnim();
		        	
		        	final HilfsKlasseAusteilen hlAusteilen = new HilfsKlasseAusteilen();
		        	// The sprite copy holds where the card belongs, taken before the card was
		        	// moved onto the draw pile. Subtracting this step 20 times lands the card
		        	// exactly there. Example: pile at x 400 and copy at x 100 give a step of 15.
		        	hlAusteilen.setKartenXschrittFuerAnim((Karten.get(indexKarte).getX()-Karten.get(indexKarte).getSpriteKopie().getX())/speedGrenze);
					hlAusteilen.setKartenYschrittFuerAnim((Karten.get(indexKarte).getY()-Karten.get(indexKarte).getSpriteKopie().getY())/speedGrenze);
					// Adding 360 makes every dealt card spin one full extra turn. Example:
					// rotation starts at 0 and the copy holds 90, so each step is (0-90+360)/20 =
					// 13.5. After 20 steps the card sits at -270, the same angle as 90.
					hlAusteilen.setKartenRotationSchrittFuerAnim(((Karten.get(indexKarte).getRotation()-Karten.get(indexKarte).getSpriteKopie().getRotation())+360f)/speedGrenze);
					// By default the size shrinks by 0.5 over the 20 steps, from 0.75 to 0.25. The
					// player's own cards and the discard card override this below.
					hlAusteilen.setKartenGroesseSchrittFuerAnim(0.5f/speedGrenze);
					
		        	UIContext.context.setKartenZaehlerFuerAnim(UIContext.context.getKartenZaehlerFuerAnim()+1);
		        	
		        	//Karten des eigenen Spielers werden beim Austeilen größer
		        	for(Karte aktKarte:UIContext.context.getSpiel().getSpielerListe().get(0).getHandKarten())
		        	{
		        		if(aktKarte == Karten.get(indexKarte))
		        		{
		        			// A negative step grows the player's own cards from 0.75 to 1.0.
		        			hlAusteilen.setKartenGroesseSchrittFuerAnim(-0.25f/speedGrenze);
		        			break;
		        		}
		        	}
		        	
		        	if(UIContext.context.getSpiel().getAblageStapel().getKarten().size() > 0 && Karten.get(indexKarte) == UIContext.context.getSpiel().getAblageStapel().getKarten().get(0))
		        	{
		        		// The top discard card keeps its 0.75 size and is drawn above everything.
		        		hlAusteilen.setKartenGroesseSchrittFuerAnim(0f/speedGrenze);
		        		
		        		Karten.get(indexKarte).setZIndex(1000);
		        	}
		        	
		        	if(indexKarte > 0)
		        	{
		        		// A landed card drops to z-index 0, below the cards still waiting on the
		        		// draw pile (1000 downward), so the next card in flight is drawn over it.
		        		Karten.get(indexKarte-1).setZIndex(0);
		        	}
		        	UIContext.context.getSpGroup().sortChildren();
					
		        	hlAusteilen.setAnimZaehler(0);
					hlAusteilen.setTimeHandler(new TimerHandler(0.01f, false, new ITimerCallback() 
					{                      
					    public void onTimePassed(final TimerHandler pTimerHandler) 
					    {
					    	if(hlAusteilen.getAnimZaehler() < speedGrenze)
					    	{
							    Karten.get(indexKarte).setGroesse(Karten.get(indexKarte).getGroesse()-hlAusteilen.getKartenGroesseSchrittFuerAnim());
								Karten.get(indexKarte).setPosition(Karten.get(indexKarte).getX()-hlAusteilen.getKartenXschrittFuerAnim(),Karten.get(indexKarte).getY()-hlAusteilen.getKartenYschrittFuerAnim());
								Karten.get(indexKarte).setRotation(Karten.get(indexKarte).getRotation()-hlAusteilen.getKartenRotationSchrittFuerAnim());	
								
								hlAusteilen.setAnimZaehler(hlAusteilen.getAnimZaehler()+1);
								hlAusteilen.getTimeHandler().reset();
					    	}
					    	else
					    	{
					    		// The handler is not reset here, so it stops. Removing it from the
					    		// list is what lets the outer timer finish the deal.
					    		animationen.remove(hlAusteilen.getTimeHandler());
					    	}
					    }
					}));
					animationen.add(hlAusteilen.getTimeHandler());
					getEngine().registerUpdateHandler(hlAusteilen.getTimeHandler());
		        }
		    }
		});
		this.getEngine().registerUpdateHandler(this.spriteTimerHandler);    
    }
}
