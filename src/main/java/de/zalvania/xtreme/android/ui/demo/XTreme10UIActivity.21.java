package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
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
 * Activity part that builds the round-finished scene: four place signs, four avatars and, per
 * place, a stage/points line and a player name.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {

	private TextureRegion bronceSignTextureRegion;
	private Text fortsetzen;
	private TextureRegion goldSignTextureRegion;
	private TextureRegion mBackgroundRundeBeendetTextureRegion;
	private Font mFontZalvania20;
	private Font mFontZalvania48;
	private Font mFontZalvania40;
	protected Scene mRundeBeendetScene;
	private TiledTextureRegion rbSarahTiledTextureRegion;
	private TiledTextureRegion rbHeidiTiledTextureRegion;
	private TiledTextureRegion rbHorstTiledTextureRegion;
	private TiledTextureRegion rbBerndTiledTextureRegion;
	private TextureRegion silverSignTextureRegion;
	private boolean spieler0beendetPhase;
	private boolean spieler1beendetPhase;
	private boolean spieler2beendetPhase;
	private boolean spieler3beendetPhase;
	private TextureRegion withoutSignTextureRegion;

	private HashMap<String, AnimatedSprite> availableRBAvatars = new HashMap<String, AnimatedSprite>();
	private HashMap<String, Sprite> placeSign = new HashMap<String, Sprite>();
	private ArrayList<Spieler> sieger = new ArrayList<Spieler>();

	/**
	 * Builds a new scene on each call. Requires sieger to hold at least four players, and reads it
	 * from the end: sieger.get(3) goes on the gold row and sieger.get(0) on the without row.
	 */
	protected Scene createRundeBeendetScene() {
		Scene rbScene = new Scene();
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundRundeBeendetTextureRegion);
		rbScene.setBackground(new SpriteBackground(background));

		this.fortsetzen = new Text(0, 0, this.mFontZalvania40, this.getString(R.string.forwardGameTxt), HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						XTreme10UIActivity.this.fortsetzen.setColor(0, 0, 0);
					}
					if (pSceneTouchEvent.isActionMove()) {
						// Only the left, right and top edges are tested, so a finger below the
						// text still counts as inside.
						if (pSceneTouchEvent.getX() < XTreme10UIActivity.this.fortsetzen.getX()
								|| pSceneTouchEvent.getX() > XTreme10UIActivity.this.fortsetzen.getX()
										+ XTreme10UIActivity.this.fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < XTreme10UIActivity.this.fortsetzen.getY()) {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
						}
					}
					if (pSceneTouchEvent.isActionUp()) {
						if (pSceneTouchEvent.getX() < XTreme10UIActivity.this.fortsetzen.getX()
								|| pSceneTouchEvent.getX() > XTreme10UIActivity.this.fortsetzen.getX()
										+ XTreme10UIActivity.this.fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < XTreme10UIActivity.this.fortsetzen.getY()) {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);
						} else {
							XTreme10UIActivity.this.fortsetzen.setColor(255, 255, 255);

							// Leaves the scene before dealing starts, with the deal beginning at
							// the start player plus one.
							mRundeBeendetScene.back();

							XTreme10UIActivity.this.KartenAusteilen(UIContext.context.getStartSpieler() + 1);
						}
					}

				}
				// Every event on the text is consumed, so it never reaches the scene touch
				// listener.
				return true;
			}
		};
		// Starts at scale 0, matching the ScaleModifier's start value.
		fortsetzen.setScale(0);
		// Fades in over 5 seconds while growing to full size over 2, so it reaches full size while
		// still partly transparent.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(
				5.0f, 0.0f, 1.0f), new ScaleModifier(2.0f, 0.0f, 1.0f))));
		// Centred horizontally, with its bottom 5% of the camera height above the bottom edge.
		fortsetzen.setPosition(UIConstants.CAMERA_WIDTH / 2 - fortsetzen.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT - (UIConstants.CAMERA_HEIGHT * 5 / 100)
				- fortsetzen.getBaseHeight());
		// These are the OpenGL source-alpha and one-minus-source-alpha factors, which make the
		// AlphaModifier fade visible.
		fortsetzen.setBlendFunction(770, 771);
		rbScene.attachChild(fortsetzen);

		// Avatar laden
		availableRBAvatars.put("Bernd", new AnimatedSprite(0, 0, rbBerndTiledTextureRegion));
		availableRBAvatars.put("Heidi", new AnimatedSprite(0, 0, rbHeidiTiledTextureRegion));
		availableRBAvatars.put("Horst", new AnimatedSprite(0, 0, rbHorstTiledTextureRegion));
		availableRBAvatars.put("Sarah", new AnimatedSprite(0, 0, rbSarahTiledTextureRegion));

		// The avatars are attached at 0,0 and not moved here.
		rbScene.attachChild(availableRBAvatars.get("Bernd"));
		rbScene.attachChild(availableRBAvatars.get("Heidi"));
		rbScene.attachChild(availableRBAvatars.get("Horst"));
		rbScene.attachChild(availableRBAvatars.get("Sarah"));

		// Treppchen hinzufügen
		this.placeSign.put("gold", new Sprite(100, 100, this.goldSignTextureRegion));
		this.placeSign.put("silver", new Sprite(200, 100, this.silverSignTextureRegion));
		this.placeSign.put("bronce", new Sprite(300, 100, this.bronceSignTextureRegion));
		this.placeSign.put("without", new Sprite(400, 100, this.withoutSignTextureRegion));

		// Positionierung

		this.placeSign
				.get("gold")
				.setPosition(
						UIConstants.CAMERA_WIDTH * 5 / 100,
						UIConstants.CAMERA_HEIGHT / 2 - (((UIConstants.CAMERA_HEIGHT * 1f / 100f)) + this.placeSign.get("gold").getBaseHeight())
								- (UIConstants.CAMERA_HEIGHT * 1 / 100) - this.placeSign.get("gold").getBaseHeight());
		// Each lower sign is placed from the one above it, so gold must be positioned first and
		// the order kept.
		this.placeSign.get("silver").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("gold").getY() + this.placeSign.get("gold").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));
		this.placeSign.get("bronce").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("silver").getY() + this.placeSign.get("silver").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));
		this.placeSign.get("without").setPosition(
				UIConstants.CAMERA_WIDTH * 5 / 100,
				this.placeSign.get("bronce").getY() + this.placeSign.get("bronce").getBaseHeight() + (UIConstants.CAMERA_HEIGHT * 1f / 100f));

		// Animation

		this.placeSign.get("gold").setScale(0);
		this.placeSign.get("silver").setScale(0);
		this.placeSign.get("bronce").setScale(0);
		this.placeSign.get("without").setScale(0);

		this.placeSign.get("gold").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("silver").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("bronce").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));
		this.placeSign.get("without").registerEntityModifier(
				new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f))));

		// avatar animation

		availableRBAvatars.get("Bernd").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Heidi").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Horst").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));
		availableRBAvatars.get("Sarah").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f))));

		// Ergebnisse schreiben

		Text rundeBeendetText = new Text(0, 0, this.mFontZalvania48, this.getString(R.string.roundfinished), HorizontalAlign.CENTER);
		rundeBeendetText.setPosition(UIConstants.CAMERA_WIDTH / 2 - rundeBeendetText.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT * 5 / 100);
		rbScene.attachChild(rundeBeendetText);

		// A single modifier instance is registered on all eight result texts.
		AlphaModifier am = new AlphaModifier(10.0f, 0.0f, 1.0f);

		// Bildunterschriften

		// ticker
		TickerText place1 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(3).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(3).getPunkte() , HorizontalAlign.CENTER, 10f);
		// The text column begins after the sign, a 5% gap, the width of the Bernd avatar and a 2%
		// gap; the same offset on every row keeps the columns aligned. The stage line sits at two
		// thirds of the sign height, centred by half of place1's height.
		place1.setPosition(this.placeSign.get("gold").getX() + this.placeSign.get("gold").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("gold").getY() + (this.placeSign.get("gold").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place1.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place1);
		
		TickerText place2 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(2).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(2).getPunkte() , HorizontalAlign.CENTER, 10f);
		place2.setPosition(this.placeSign.get("silver").getX() + this.placeSign.get("silver").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("silver").getY() + (this.placeSign.get("silver").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place2.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place2);
		
		TickerText place3 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(1).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(1).getPunkte() , HorizontalAlign.CENTER, 10f);
		place3.setPosition(this.placeSign.get("bronce").getX() + this.placeSign.get("bronce").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("bronce").getY() + (this.placeSign.get("bronce").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place3.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place3);
		
		TickerText place4 = new TickerText(0, 0, mFontZalvania20, this.getString(R.string.StufeTxt) + " " + (UIContext.context.getSpiel().getPhasen().indexOf(sieger.get(0).getPhase()) + 1) + " " + this.getString(R.string.punkteTxt) + " " + sieger.get(0).getPunkte() , HorizontalAlign.CENTER, 10f);
		place4.setPosition(this.placeSign.get("without").getX() + this.placeSign.get("without").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("without").getY() + (this.placeSign.get("without").getBaseHeight()/3f) * 2f - place1.getBaseHeight()/2f);
		place4.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place4);
		
		//Spielernamen anzeigen
		TickerText place1text = new TickerText(0, 0, mFontZalvania20, sieger.get(3).getAvatarname() , HorizontalAlign.CENTER, 10f);
		// The name line sits at one third of the sign height, above the stage line at two thirds.
		place1text.setPosition(this.placeSign.get("gold").getX() + this.placeSign.get("gold").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("gold").getY() + (this.placeSign.get("gold").getBaseHeight()/3f) * 1f - place1text.getBaseHeight()/2f);
		// The flag checked is picked by the player's index in the game's player list; an index
		// outside 0 to 3, including -1 when absent, matches no case and leaves the name
		// uncoloured.
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(3))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				// Green marks a player whose beendetPhase flag is set for that seat.
				place1text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place1text.setColor(0, 255, 0);
			}
			break;
		}
		place1text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place1text);

		TickerText place2text = new TickerText(0, 0, mFontZalvania20, sieger.get(2).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place2text.setPosition(this.placeSign.get("silver").getX() + this.placeSign.get("silver").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("silver").getY() + (this.placeSign.get("silver").getBaseHeight()/3f) * 1f - place2text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(2))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place2text.setColor(0, 255, 0);
			}
			break;
		}
		place2text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place2text);
		
		TickerText place3text = new TickerText(0, 0, mFontZalvania20, sieger.get(1).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place3text.setPosition(this.placeSign.get("bronce").getX() + this.placeSign.get("bronce").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("bronce").getY() + (this.placeSign.get("bronce").getBaseHeight()/3f) * 1f - place3text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(1))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place3text.setColor(0, 255, 0);
			}
			break;
		}
		place3text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place3text);
		
		TickerText place4text = new TickerText(0, 0, mFontZalvania20, sieger.get(0).getAvatarname() , HorizontalAlign.CENTER, 10f);
		place4text.setPosition(this.placeSign.get("without").getX() + this.placeSign.get("without").getBaseWidth() + (UIConstants.CAMERA_WIDTH*5/100) + availableRBAvatars.get("Bernd").getBaseWidth() + (UIConstants.CAMERA_WIDTH*2/100), this.placeSign.get("without").getY() + (this.placeSign.get("without").getBaseHeight()/3f) * 1f - place4text.getBaseHeight()/2f);
		switch (UIContext.context.getSpiel().getSpielerListe().indexOf(sieger.get(0))) {
		case 0:
			if(spieler0beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 1:
			if(spieler1beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 2:
			if(spieler2beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		case 3:
			if(spieler3beendetPhase == true)
			{
				place4text.setColor(0, 255, 0);
			}
			break;
		}
		place4text.registerEntityModifier(new SequenceEntityModifier(am));
		rbScene.attachChild(place4text);
		
		//Icons anfügen
		rbScene.attachChild(this.placeSign.get("gold"));
		rbScene.attachChild(this.placeSign.get("silver"));
		rbScene.attachChild(this.placeSign.get("bronce"));
		rbScene.attachChild(this.placeSign.get("without"));

		rbScene.registerTouchArea(this.fortsetzen);
		// With binding on, move and up events keep going to fortsetzen after a down even once the
		// finger leaves it, which is why its handler checks the bounds itself.
		rbScene.setTouchAreaBindingEnabled(true);

		return rbScene;
	}
}
