package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import android.opengl.GLES20;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Hier fängt alles an
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags{
	
	/**
	 * Created with the activity as context while the field is initialised.
	 */
	public DataBase dataBase = new DataBase(this);

	// Benötigte Elemente für Spielende
	private Engine mEngine;
	protected Scene mRundeBeendetScene;
	private Font mFontZalvania20;
	private Font mFontZalvania40;
	private Font mFontZalvania48;
	private TextureRegion mBackgroundRundeBeendetTextureRegion;
	private Text fortsetzen;
	private TextureRegion treppeTextureRegion;
	
	private TiledTextureRegion rbBerndTiledTextureRegion;
	private TiledTextureRegion rbHeidiTiledTextureRegion;
	private TiledTextureRegion rbHorstTiledTextureRegion;
	private TiledTextureRegion rbSarahTiledTextureRegion;

	/**
	 * These maps are fields, so each new scene overwrites the entries of the previous one.
	 */
	private HashMap<String, AnimatedSprite> availableSBAvatars = new HashMap<String, AnimatedSprite>();
	private HashMap<String, AnimatedSprite> availableSB2Avatars = new HashMap<String, AnimatedSprite>();
	private HashMap<Integer, TickerText> ticker = new HashMap<Integer, TickerText>();
	private ArrayList<Spieler> sieger = new ArrayList<Spieler>();
	private String myAvatar;

	private boolean spielerBeendetPhase;


	/**
	 * Zeigt das Ende des aktuellen Spieldurchlaufs an
	 */
	protected Scene createSpielBeendetScene() {

		/* ------------------------------------------- LADEN ---------------------------------------------- */

		// Wir erzeugen eine neue Scene für das Ende einer Runde
		Scene sbScene = new Scene();

		// Hintergrundbild
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, mBackgroundRundeBeendetTextureRegion);
		// Keeps the background behind all other children when the scene sorts by z index.
		background.setZIndex(-1000);
		sbScene.attachChild(background);


		/* ---------------------------------------- TEXTFELD (BUTTON) -------------------------------------- */

		// Gibt es noch eine Phase, die der Benutzer spielen kann?
		String text;
		// Highscore only when the first player in the list has reached the last phase,
		// spielerBeendetPhase is set and the game is not multiplayer; the same test is repeated on
		// release and both must stay in sync.
		if ((UIContext.context.getSpiel().getPhasen().indexOf(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(0)).getPhase()) == UIContext.context.getSpiel().getPhasen().size()-1) &&
				spielerBeendetPhase && !multiplayer) {
			text = getString(R.string.showHighscore);
		} else text = getString(R.string.quit);

		// Wir erzeugen den Text "Highscore anzeigen" bzw. "Beenden"
		fortsetzen = new Text(0, 0, mFontZalvania40, 
				text, HorizontalAlign.CENTER) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionCancel()) {

					// Wenn das Fenster wechselt -> abbrechen!
					fortsetzen.setColor(255,255,255);

				} else {

					// Wenn ein Finger gedrückt wird
					if (pSceneTouchEvent.isActionDown())
						fortsetzen.setColor(0,0,0);

					// Wenn sich der Finger bewegt
					if (pSceneTouchEvent.isActionMove())

						// Wenn wir nicht mehr im Feld sind -> abbrechen!
						if (	
								(pSceneTouchEvent.getX() < fortsetzen.getX()) ||
								(pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth()) ||
								(pSceneTouchEvent.getY() < fortsetzen.getY()) 
						)
							fortsetzen.setColor(255,255,255);


					// Wenn der Finger das Feld wieder verlässt
					if (pSceneTouchEvent.isActionUp()) {

						// A release counts as a click unless it lies left of, right of or above
						// the text.
						if (	
								(pSceneTouchEvent.getX() < fortsetzen.getX()) ||
								(pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth()) ||
								(pSceneTouchEvent.getY() < fortsetzen.getY()) 
						)
							fortsetzen.setColor(255,255,255);
						else {

							fortsetzen.setColor(255,255,255);

							// Das Fenster abziehen und unser Spielbeendet-Fenster
							// entfernen. Anschließend neues Überfenster setzen

							// + untersuchen, ob es noch eine nachfolgende Stufe gibt! Falls nicht, dann
							// stattdessen Highscores anzeigen
							if ((UIContext.context.getSpiel().getPhasen().indexOf(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(0)).getPhase()) == UIContext.context.getSpiel().getPhasen().size()-1) &&
									spielerBeendetPhase && !multiplayer) {
								// The current child scene is taken back first so the highscore
								// scene replaces it instead of stacking on top.
								UIContext.context.getmMainScene().getChildScene().back();

								mRundeBeendetScene = createHighscoreScene();
								UIContext.context.getmMainScene().setChildScene(mRundeBeendetScene);
							} else {
								// Stops the engine before leaving; the activity is finished in
								// every branch below except the one that opens the rating screen.
								mEngine.stop();
								if (dataBase.isRateCountEnabled()) {
									// When the count is 0 it is increased and the rating screen is
									// started with request code 1 without finishing here;
									// otherwise it is increased and the activity ends.
									if (dataBase.getRateCount()==0) {
										dataBase.increaseRateCount(dataBase.getRateCount());
										Intent rating = new Intent(XTreme10UIActivity.this, RatingActivity.class);
										startActivityForResult(rating, 1);				
									} else {
										dataBase.increaseRateCount(dataBase.getRateCount());
										finish();
									}
								} else finish();
							}
						}

					}
				}

				// Every touch on the text, including cancel, is consumed.
				return true;
			}
		};

		// Einblendeffekt: Wir ändern die Skaliertheit des Sprites
		// innerhalb von zwei Sekunden auf 1.0
		fortsetzen.setScale(0f);
		// Both modifiers run together: scale reaches 1 after 2 seconds while alpha keeps fading in
		// until 5 seconds.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(5f, 0f, 1f), new ScaleModifier(2f, 0f, 1f))));

		// Wir platzieren den Button in die untere Mitte
		fortsetzen.setPosition(UIConstants.CAMERA_WIDTH/2 - fortsetzen.getBaseWidth()/2,
				UIConstants.CAMERA_HEIGHT - UIConstants.CAMERA_HEIGHT*5/100 - fortsetzen.getBaseHeight());

		// Wir aktiveren Alpha-Berechnung für eine saubere Textur
		fortsetzen.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Wir fügen den Text der Scene hinzu
		sbScene.attachChild(fortsetzen);
		sbScene.registerTouchArea(fortsetzen);


		/* ------------------- TEXTFELD (ÜBERSCHRIFT SPIELENDE) -------------- */

		// Wir erzeugen die Überschrift für das Spielende
		Text rundeBeendetText = new Text(0, 0, mFontZalvania48, getString(R.string.gamefinished), HorizontalAlign.CENTER);

		// Wir platzieren den Text
		rundeBeendetText.setPosition(UIConstants.CAMERA_WIDTH/2 - rundeBeendetText.getBaseWidth()/2, UIConstants.CAMERA_HEIGHT*5/100);

		sbScene.attachChild(rundeBeendetText);


		/* --------------------------- TREPPE ------------------------ */

		Sprite treppe = new Sprite(0, 0, treppeTextureRegion);
		// Centres the stairs horizontally with their bottom edge on the vertical centre of the
		// screen.
		treppe.setPosition(UIConstants.CAMERA_WIDTH/2 - treppe.getWidth()/2, UIConstants.CAMERA_HEIGHT/2 - treppe.getHeight());
		sbScene.attachChild(treppe);


		/* -------------------------------- AVATARE (verschwommen) ---------------------------------- */

		availableSBAvatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		// Keys must match the values myAvatar can take, since later lookups by that name return
		// null for any other key.
		availableSBAvatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableSBAvatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableSBAvatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));
		
		sbScene.attachChild(availableSBAvatars.get("Bernd"));
		sbScene.attachChild(availableSBAvatars.get("Heidi"));
		sbScene.attachChild(availableSBAvatars.get("Horst"));
		sbScene.attachChild(availableSBAvatars.get("Sarah"));
		
		// Wir platzieren unsere Sprites so dass sie erst einmal oberhalb des Bildes
		// sind
		availableSBAvatars.get("Bernd").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Heidi").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Horst").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);
		availableSBAvatars.get("Sarah").setPosition(UIConstants.CAMERA_WIDTH / 2, -100f);


		/* -------------------------------- AVATARE (scharf) ---------------------------------- */

		availableSB2Avatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		availableSB2Avatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableSB2Avatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableSB2Avatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));

		sbScene.attachChild(availableSB2Avatars.get("Bernd"));
		sbScene.attachChild(availableSB2Avatars.get("Heidi"));
		sbScene.attachChild(availableSB2Avatars.get("Horst"));
		sbScene.attachChild(availableSB2Avatars.get("Sarah"));

		// Sharp avatars start below the screen at y 1000, the blurred ones above it at y -100.
		availableSB2Avatars.get("Bernd").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Heidi").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Horst").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		availableSB2Avatars.get("Sarah").setPosition(UIConstants.CAMERA_WIDTH / 2, 1000f);
		

		/* ---------------------------------- TICKER -------------------------------------- */

		ticker.put(0, new TickerText(0, 0, mFontZalvania20, sieger.get(0).getAvatarname() + " " + getString(R.string.StufeTxt) + " " + 
				(isFertig(sieger.get(0))?getString(R.string.Endtext) :(UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(0).getPhase())+1)) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(0).getPunkte(), HorizontalAlign.CENTER, 10f));
		// sieger must hold at least four players or get throws. The stage is shown one-based, and
		// a phase not found in the phase list shows as 0.
		ticker.put(1, new TickerText(0, 0, mFontZalvania20, sieger.get(1).getAvatarname() + " " + getString(R.string.StufeTxt) + " " + 
				(isFertig(sieger.get(1))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(1).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(1).getPunkte(), HorizontalAlign.CENTER, 10f));
		ticker.put(2, new TickerText(0, 0, mFontZalvania20, sieger.get(2).getAvatarname() + " " + getString(R.string.StufeTxt) + " " +
				(isFertig(sieger.get(2))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(2).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(2).getPunkte(), HorizontalAlign.CENTER, 10f));
		ticker.put(3, new TickerText(0, 0, mFontZalvania20, sieger.get(3).getAvatarname() + " " + getString(R.string.StufeTxt) + " " +
				(isFertig(sieger.get(3))?getString(R.string.Endtext) :UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(3).getPhase())+1) + 
				" " + getString(R.string.punkteTxt) + " " + sieger.get(3).getPunkte(), HorizontalAlign.CENTER, 10f));

		// Rows stack from the top in order ticker 3, 2, 1, 0, each 80 apart, so sieger.get(0) ends
		// lowest; with a base y of 300 the rows sit at 300, 380, 460 and 540. Every row is shifted
		// left of centre by the width of the myAvatar sprite plus 40, so myAvatar must be one of
		// the four map keys or get returns null and this throws.
		ticker.get(3).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 -
				ticker.get(0).getHeight()/2);
		ticker.get(2).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +80 -
				ticker.get(0).getHeight()/2);
		ticker.get(1).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +160 -
				ticker.get(0).getHeight()/2);
		ticker.get(0).setPosition(UIConstants.CAMERA_WIDTH /2-availableSB2Avatars.get(myAvatar).getWidth()-40, UIConstants.CAMERA_HEIGHT/2+availableSB2Avatars.get("Bernd").getHeight()/2 +240 -
				ticker.get(0).getHeight()/2);

		// Wir fügen die Ticker dem Scene hinzu
		sbScene.attachChild(ticker.get(0));
		sbScene.attachChild(ticker.get(1));
		sbScene.attachChild(ticker.get(2));
		sbScene.attachChild(ticker.get(3));


		/*------------------------------- FERTIG ---------------------------------------*/

		// Wir geben unsere neue Scene zurück und ermöglichen Touch-Eingaben
		sbScene.setTouchAreaBindingEnabled(true);
		// Binding keeps move and up events going to the text after a down, even once the finger
		// leaves it, so the colour can be reset.
		return sbScene;
	}

	// check if player has finished
	private boolean isFertig(Spieler spieler) {
		boolean fertig = false;
		// Looks the player up in the player list, not in sieger; any index other than 0 to 3,
		// including -1 for a missing player, yields false.
		int index = UIContext.context.getSpiel().getSpielerListe().indexOf(spieler);
		switch (index) {
		case 0:
			fertig = UIContext.context.isSP1Fertig();
			break;
		case 1:
			fertig = UIContext.context.isSP2Fertig();
			break;
		case 2:
			fertig = UIContext.context.isSP3Fertig();
			break;
		case 3:
			fertig = UIContext.context.isSP4Fertig();
			break;
		}
		return fertig;
	}

}
