package de.zalvania.xtreme.android.ui.demo;

import android.graphics.Color;
import android.provider.Settings;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Game screen. It loads all textures and fonts and builds the game context for a new game, a
 * loaded game, a multiplayer host or a client joining a host.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags
{
	/**
	 * Static settings shared across instances. Every onLoadResources call overwrites them from the
	 * save, the database or the host.
	 */
	public static boolean gemeinsameStufen = false;
	public static boolean schwereKI = false;
	public static boolean anfaengerKI = false;
	public static boolean mitJoker = true;
	public static boolean mitAussetzen = true;
	
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mForwardTextureRegion;
	private TextureRegion mPauseTextureRegion;
	private TextureRegion mStopTextureRegion;
	private TextureRegion mPlayTextureRegion;
	private TextureRegion mBackwardTextureRegion;
	private TextureRegion treppeTextureRegion;
	private TextureRegion mMenschSpieler;
	private TextureRegion mComputerSpieler;
	private TextureRegion mBackgroundRundeBeendetTextureRegion;
	private TextureRegion mBackgroundMenuTextureRegion;
	private TextureRegion mAbwurfbuttonTextureRegion;
	private TextureRegion mDrillingTextureRegion;
	private TextureRegion mVierlingTextureRegion;
	private TextureRegion mFuenflingTextureRegion;
	private TextureRegion mViererfolgeTextureRegion;
	private TextureRegion mFuenferfolgeTextureRegion;
	private TextureRegion mViergleichefarbeTextureRegion;
	private TextureRegion mAchterfolgeTextureRegion;
	private TextureRegion mNeunerfolgeTextureRegion;
	private TextureRegion mScheinkarteeinzelnTextureRegion;
	private TextureRegion mHakenRegion;
	private TextureRegion mAussetzenRegion;
	private TextureRegion mIchScheinAussetzenRegion;
	private TextureRegion mIchScheinAussetzenDunkelRegion;
	private TextureRegion mAussetzenDunkelRegion;
	
	private TextureRegion mBerndTextureRegion;
	private TextureRegion mHeidiTextureRegion;
	private TextureRegion mHorstTextureRegion;
	private TextureRegion mSarahTextureRegion;
	
	private TextureRegion mBerndScheinTextureRegion;
	private TextureRegion mHeidiScheinTextureRegion;
	private TextureRegion mHorstScheinTextureRegion;
	private TextureRegion mSarahScheinTextureRegion;
	
	private TiledTextureRegion rbBerndTiledTextureRegion;
	private TiledTextureRegion rbHeidiTiledTextureRegion;
	private TiledTextureRegion rbHorstTiledTextureRegion;
	private TiledTextureRegion rbSarahTiledTextureRegion;
	
	private TextureRegion mSpielerbackRegion;
	private TextureRegion mSpielerbackScheinRegion;
	private TextureRegion mSpielerbackScheinAussetzenRegion;
	private TextureRegion mSpeakerTextureRegion;
	
	private ZalvaniaBitmapTextureAtlas mFont20Texture;
	private ZalvaniaBitmapTextureAtlas mFont26Texture;
	private ZalvaniaBitmapTextureAtlas mFont34Texture;
	private ZalvaniaBitmapTextureAtlas mFont40Texture;
	private ZalvaniaBitmapTextureAtlas mFont48Texture;
	
	private Font mFontZalvania20;
	private Font mFontZalvania26;
	private Font mFontZalvania34;
	private Font mFontZalvania40;
	private Font mFontZalvania48;
	
	private Engine mEngine;
	
	ZalvaniaBitmapTextureAtlas mCardDeckTexture;
	
	/**
	 * Filled in onLoadResources with one region per card from Util.getAlleKarten(), plus the card
	 * back.
	 */
	private HashMap<Karte, TextureRegion> mCardTotextureRegionMap;
	
	private TextureRegion goldSignTextureRegion;
	private TextureRegion silverSignTextureRegion;
	private TextureRegion bronceSignTextureRegion;
	private TextureRegion withoutSignTextureRegion;
	
	private String myName;
	private String myAvatar;
	
	private InitialesKartenObjekt iniObj = null;
	private String iniObjString = null;
	private SaveGameObject sg = null;
	
	private boolean normaleGeschwindigkeit = false;
	
	private TextureRegion mSiebengleichefarbeTextureRegion;
	
	/**
	 * Durations; the defaults equal normal speed. onLoadResources reassigns all four from the
	 * speed setting.
	 */
	float kurz = 0.3f;
	
	float mittel = 0.5f;
	
	float lang = 0.8f;
	
	float aussetzdauer = 1.0f;
	
	public DataBase dataBase = new DataBase(this);
	
	private ArrayList<String> avatars = new ArrayList<String>();
	
	private TextureRegion mAudioBackTextureRegion;
	
	/**
	 * A dedicated Joker instance that stands as the key for the card back in the texture map.
	 */
	private Karte rueckSeite = new Joker(true);
	
	/**
	 * All three maps are keyed "step" plus the step number and must hold the same keys.
	 */
	private HashMap<String, Text> stepText = new HashMap<String, Text>();
	private HashMap<String, Text> stepDescText = new HashMap<String, Text>();
	private HashMap<String, Sprite> stepHakenSprite = new HashMap<String, Sprite>();
	
	private boolean spielBeendet = false;
	
	/**
	 * Loads graphics and fonts, picks the settings and builds the game context, then slices the
	 * card atlas. The speed values and card regions are set only after the context exists.
	 */
	@Override
	public void onLoadResources()
	{
		// Reset first so an error left from an earlier session does not end the waiting loops
		// below at once.
		errorVerbindung = false;
		// Fonts
		this.mFont48Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont20Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont26Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont34Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont40Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The base paths must be set before any createFromAsset call. Asset names below resolve
		// under gfx/ and font/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		
		this.mFontZalvania40 = FontFactory.createFromAsset(this.mFont40Texture, this, "zalvania.ttf", 40, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont40Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania40);
		
		this.mFontZalvania48 = FontFactory.createFromAsset(this.mFont48Texture, this, "zalvania.ttf", 48, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont48Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania48);
		
		this.mFontZalvania34 = FontFactory.createFromAsset(this.mFont34Texture, this, "zalvania.ttf", 34, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont34Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania34);
		
		this.mFontZalvania20 = FontFactory.createFromAsset(this.mFont20Texture, this, "zalvania.ttf", 20, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont20Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania20);
		
		this.mFontZalvania26 = FontFactory.createFromAsset(this.mFont26Texture, this, "zalvania.ttf", 26, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont26Texture);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania26);
		
		// Hintergrundbild
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, this, "spielflaeche.png", 0, 0);
		// The backgrounds use 576 by 1024 of a 1024 by 1024 atlas.
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);
		
		// Treppe
		ZalvaniaBitmapTextureAtlas mTreppeTexture = new ZalvaniaBitmapTextureAtlas(512, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTreppeTexture, this, "treppe.png", 0, 0);
		this.treppeTextureRegion = TextureRegionFactory.extractFromTexture(mTreppeTexture, 0, 0, 300, 150,true);
		this.mEngine.getTextureManager().loadTexture(mTreppeTexture);

		// Symbole fuer Computer- und Menschspieler
		ZalvaniaBitmapTextureAtlas mComputerTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mComputerTexture, this, "nexus.png", 0, 0);
		this.mComputerSpieler = TextureRegionFactory.extractFromTexture(mComputerTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mComputerTexture);	
		ZalvaniaBitmapTextureAtlas mMenschTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenschTexture, this, "mensch.png", 0, 0);
		this.mMenschSpieler = TextureRegionFactory.extractFromTexture(mMenschTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mMenschTexture);
		
		// Hintergrundbild Runde beendet
		ZalvaniaBitmapTextureAtlas mRundeBeendetTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mRundeBeendetTexture, this, "menu.png", 0, 0);
		this.mBackgroundRundeBeendetTextureRegion = TextureRegionFactory.extractFromTexture(mRundeBeendetTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mRundeBeendetTexture);
		// Hintergrundbild Menu
		ZalvaniaBitmapTextureAtlas mBackgroundMenuTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundMenuTexture, this, "back.png", 0, 0);
		this.mBackgroundMenuTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundMenuTexture, 0, 0, 576, 1024,true);
		this.mEngine.getTextureManager().loadTexture(mBackgroundMenuTexture);
		
		// Phasenbilder
		ZalvaniaBitmapTextureAtlas mDrillingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDrillingTexture, this, "drilling.png", 0, 0);
		this.mDrillingTextureRegion = TextureRegionFactory.extractFromTexture(mDrillingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mDrillingTexture);
		
		ZalvaniaBitmapTextureAtlas mVierlingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mVierlingTexture, this, "vierling.png", 0, 0);
		this.mVierlingTextureRegion = TextureRegionFactory.extractFromTexture(mVierlingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mVierlingTexture);
		
		ZalvaniaBitmapTextureAtlas mFuenflingTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFuenflingTexture, this, "fuenfling.png", 0, 0);
		this.mFuenflingTextureRegion = TextureRegionFactory.extractFromTexture(mFuenflingTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mFuenflingTexture);
		
		ZalvaniaBitmapTextureAtlas mViererfolgeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mViererfolgeTexture, this, "viererfolge.png", 0, 0);
		this.mViererfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mViererfolgeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mViererfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mFuenferfolgeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFuenferfolgeTexture, this, "fuenferfolge.png", 0, 0);
		this.mFuenferfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mFuenferfolgeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mFuenferfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mViergleichefarbeTexture = new ZalvaniaBitmapTextureAtlas(256, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mViergleichefarbeTexture, this, "viergleichefarbe.png", 0, 0);
		this.mViergleichefarbeTextureRegion = TextureRegionFactory.extractFromTexture(mViergleichefarbeTexture, 0, 0, 170, 128,true);
		this.mEngine.getTextureManager().loadTexture(mViergleichefarbeTexture);
		
		ZalvaniaBitmapTextureAtlas mAchterfolgeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAchterfolgeTexture, this, "achterfolge.png", 0, 0);
		this.mAchterfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mAchterfolgeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mAchterfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mNeunerfolgeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mNeunerfolgeTexture, this, "neunerfolge.png", 0, 0);
		this.mNeunerfolgeTextureRegion = TextureRegionFactory.extractFromTexture(mNeunerfolgeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mNeunerfolgeTexture);
		
		ZalvaniaBitmapTextureAtlas mSiebengleichefarbeTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSiebengleichefarbeTexture, this, "siebengleichefarbe.png", 0, 0);
		this.mSiebengleichefarbeTextureRegion = TextureRegionFactory.extractFromTexture(mSiebengleichefarbeTexture, 0, 0, 360, 128,true);
		this.mEngine.getTextureManager().loadTexture(mSiebengleichefarbeTexture);
		
		//Abwurfbutton
		ZalvaniaBitmapTextureAtlas mAbwurfbuttonTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAbwurfbuttonTexture, this, "abwerfbutton.png", 0, 0);
		this.mAbwurfbuttonTextureRegion = TextureRegionFactory.extractFromTexture(mAbwurfbuttonTexture, 0, 0, 360, 70,true);
		this.mEngine.getTextureManager().loadTexture(mAbwurfbuttonTexture);	
		
		ZalvaniaBitmapTextureAtlas mScheinkarteeinzelnTexture = new ZalvaniaBitmapTextureAtlas(128, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScheinkarteeinzelnTexture, this, "scheinkarteeinzeln.png", 0, 0);
		this.mScheinkarteeinzelnTextureRegion = TextureRegionFactory.extractFromTexture(mScheinkarteeinzelnTexture, 0, 0, 105, 148,true);
		this.mEngine.getTextureManager().loadTexture(mScheinkarteeinzelnTexture);
		
		//Avatare als gekachelte Regionen
		ZalvaniaBitmapTextureAtlas mBerndRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The same image is loaded a second time as a one-tile tiled region in its own atlas,
		// separate from the plain avatar region below.
		this.rbBerndTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBerndRBTexture, this, "bernd.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mBerndRBTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbHeidiTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHeidiRBTexture, this, "heidi.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mHeidiRBTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbHorstTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mHorstRBTexture, this, "horst.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mHorstRBTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahRBTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.rbSarahTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSarahRBTexture, this, "sarah.png", 0, 0, 1,1);
		this.mEngine.getTextureManager().loadTexture(mSarahRBTexture);

		//Signs
		ZalvaniaBitmapTextureAtlas mSignTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSignTexture, this, "placeAsset.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(mSignTexture);
		
		// The sign image holds four 75 by 75 slots side by side at x = 0, 75, 150 and 225. They
		// take up 300 of the 512 pixels.
		this.goldSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 0, 0, 75, 75,true);
		this.silverSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 75, 0, 75, 75,true);
		this.bronceSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 150, 0, 75, 75,true);
		this.withoutSignTextureRegion = TextureRegionFactory.extractFromTexture(mSignTexture, 225, 0, 75, 75,true);
		
		//Avatare
		ZalvaniaBitmapTextureAtlas mBerndTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBerndTexture, this, "bernd.png", 0, 0);
		this.mBerndTextureRegion = TextureRegionFactory.extractFromTexture(mBerndTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mBerndTexture);
		
		ZalvaniaBitmapTextureAtlas mBerndScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBerndScheinTexture, this, "berndschein.png", 0, 0);
		this.mBerndScheinTextureRegion = TextureRegionFactory.extractFromTexture(mBerndScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mBerndScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHeidiTexture, this, "heidi.png", 0, 0);
		this.mHeidiTextureRegion = TextureRegionFactory.extractFromTexture(mHeidiTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHeidiTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHeidiScheinTexture, this, "heidischein.png", 0, 0);
		this.mHeidiScheinTextureRegion = TextureRegionFactory.extractFromTexture(mHeidiScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHeidiScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHorstTexture, this, "horst.png", 0, 0);
		this.mHorstTextureRegion = TextureRegionFactory.extractFromTexture(mHorstTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHorstTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHorstScheinTexture, this, "horstschein.png", 0, 0);
		this.mHorstScheinTextureRegion = TextureRegionFactory.extractFromTexture(mHorstScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mHorstScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSarahTexture, this, "sarah.png", 0, 0);
		this.mSarahTextureRegion = TextureRegionFactory.extractFromTexture(mSarahTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mSarahTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahScheinTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSarahScheinTexture, this, "sarahschein.png", 0, 0);
		this.mSarahScheinTextureRegion = TextureRegionFactory.extractFromTexture(mSarahScheinTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(mSarahScheinTexture);
		
		//Spielerrueckseiten
		ZalvaniaBitmapTextureAtlas mSpielerBackTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpielerBackTexture, this, "spielerback.png", 0, 0);
		this.mSpielerbackRegion = TextureRegionFactory.extractFromTexture(mSpielerBackTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpielerBackTexture);
		
		ZalvaniaBitmapTextureAtlas mSpieler1BackScheinTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpieler1BackScheinTexture, this, "spielerbackschein.png", 0, 0);
		this.mSpielerbackScheinRegion = TextureRegionFactory.extractFromTexture(mSpieler1BackScheinTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpieler1BackScheinTexture);
		
		ZalvaniaBitmapTextureAtlas mSpieler1BackScheinAussetzenTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpieler1BackScheinAussetzenTexture, this, "aussetzenschein.png", 0, 0);
		this.mSpielerbackScheinAussetzenRegion = TextureRegionFactory.extractFromTexture(mSpieler1BackScheinAussetzenTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpieler1BackScheinAussetzenTexture);
		
		ZalvaniaBitmapTextureAtlas mSpielerBackScheinAussetzenDunkelTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSpielerBackScheinAussetzenDunkelTexture, this, "aussetzenscheindunkel.png", 0, 0);
		this.mAussetzenDunkelRegion = TextureRegionFactory.extractFromTexture(mSpielerBackScheinAussetzenDunkelTexture, 0, 0, 200, 200,true);
		this.mEngine.getTextureManager().loadTexture(mSpielerBackScheinAussetzenDunkelTexture);
		
		ZalvaniaBitmapTextureAtlas spielerAussetzenTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(spielerAussetzenTexture, this, "aussetzen.png", 0, 0);
		this.mAussetzenRegion = TextureRegionFactory.extractFromTexture(spielerAussetzenTexture, 0, 0, 75, 75,true);
		this.mEngine.getTextureManager().loadTexture(spielerAussetzenTexture);

		ZalvaniaBitmapTextureAtlas ichAussetzenTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ichAussetzenTexture, this, "ichaussetzen.png", 0, 0);
		this.mIchScheinAussetzenRegion = TextureRegionFactory.extractFromTexture(ichAussetzenTexture, 0, 0, 445, 128,true);
		this.mEngine.getTextureManager().loadTexture(ichAussetzenTexture);
		
		ZalvaniaBitmapTextureAtlas ichAussetzenDunkelTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ichAussetzenDunkelTexture, this, "ichaussetzendunkel.png", 0, 0);
		this.mIchScheinAussetzenDunkelRegion = TextureRegionFactory.extractFromTexture(ichAussetzenDunkelTexture, 0, 0, 445, 128,true);
		this.mEngine.getTextureManager().loadTexture(ichAussetzenDunkelTexture);
		
		ZalvaniaBitmapTextureAtlas hakenTexture = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(hakenTexture, this, "haken.png", 0, 0);
		this.mHakenRegion = TextureRegionFactory.extractFromTexture(hakenTexture, 0, 0, 30, 30,true);
		this.mEngine.getTextureManager().loadTexture(hakenTexture);
		
		// Audiopanel
		ZalvaniaBitmapTextureAtlas audioBackTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(audioBackTexture, this, "backAudio.png", 0, 0);
		this.mAudioBackTextureRegion = TextureRegionFactory.extractFromTexture(audioBackTexture, 0, 0, 480, 100,true);
		this.mEngine.getTextureManager().loadTexture(audioBackTexture);
		// Play
		ZalvaniaBitmapTextureAtlas playTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(playTexture, this, "play.png", 0, 0);
		this.mPlayTextureRegion = TextureRegionFactory.extractFromTexture(playTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(playTexture);
		// Stop
		ZalvaniaBitmapTextureAtlas stopTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(stopTexture, this, "stop.png", 0, 0);
		this.mStopTextureRegion = TextureRegionFactory.extractFromTexture(stopTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(stopTexture);
		// Pause
		ZalvaniaBitmapTextureAtlas pauseTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(pauseTexture, this, "pause.png", 0, 0);
		this.mPauseTextureRegion = TextureRegionFactory.extractFromTexture(pauseTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(pauseTexture);
		// Backward
		ZalvaniaBitmapTextureAtlas backwardTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(backwardTexture, this, "backward.png", 0, 0);
		this.mBackwardTextureRegion = TextureRegionFactory.extractFromTexture(backwardTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(backwardTexture);
		// Forward
		ZalvaniaBitmapTextureAtlas forwardTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(forwardTexture, this, "forward.png", 0, 0);
		this.mForwardTextureRegion = TextureRegionFactory.extractFromTexture(forwardTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(forwardTexture);
		//Speaker
		ZalvaniaBitmapTextureAtlas speakerTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(speakerTexture, this, "speaker.png", 0, 0);
		this.mSpeakerTextureRegion = TextureRegionFactory.extractFromTexture(speakerTexture, 0, 0, 128, 128,true);
		this.mEngine.getTextureManager().loadTexture(speakerTexture);
		
		// Karten-Texture
		this.mCardDeckTexture = new ZalvaniaBitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The card atlas is filled here but loaded only at the end of this method.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCardDeckTexture, this, "KartenSprite.png", 0, 0);
		// TextureRegion-Map initialisieren
		this.mCardTotextureRegionMap = new HashMap<Karte, TextureRegion>();
		// Einstellungen
		this.normaleGeschwindigkeit = this.dataBase.isNormaleGeschwindigkeit();
		//Spiel laden
		Util.resetKartenToNull();
		this.spielBeendet = false;
		if (loadGame)
		{
			// A loaded game overrides the static settings with the values stored in the save.
			this.sg = this.dataBase.loadGame();
			gemeinsameStufen = this.sg.isGemeinsameStufen();
			schwereKI = this.sg.isKiSchwer();
			anfaengerKI = this.sg.isKiAnfaenger();
			mitJoker = this.sg.isWithJoker();
			mitAussetzen = this.sg.isWithSkip();
			String ich = this.sg.getAvatar();
			// Fills the list with the avatar names other than our own, in fixed order. If our own
			// avatar matches none of them, all four are added.
			if(!ich.equals("Bernd"))
			{
				avatars.add("Bernd");
			}
			if(!ich.equals("Heidi"))
			{
				avatars.add("Heidi");
			}
			if(!ich.equals("Sarah"))
			{
				avatars.add("Sarah");
			}
			if(!ich.equals("Horst"))
			{
				avatars.add("Horst");
			}
			this.myName = this.sg.getNickname();
			this.myAvatar = this.sg.getAvatar();
			// The lines after this read the game only through UIContext.context.
			new UIContext(this.sg.getNickname(),this.sg.getAvatar(),this.avatars);
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPunkte(this.sg.getPunkte0());
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPunkte(this.sg.getPunkte1());
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPunkte(this.sg.getPunkte2());
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPunkte(this.sg.getPunkte3());
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe0()));
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe1()));
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe2()));
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(this.sg.getStufe3()));
			// Restores whose turn it was instead of starting at seat 0.
			UIContext.context.setStartSpieler(this.sg.getAnderreihe());
			// Phase index 7 is restored in color order with special cards last, the same rule the
			// client branch applies below. Other phases keep the saved order.
			if(this.sg.getStufe0() == 7)
			{
				ArrayList<Karte> sortFarben = Util.sortFarbenKarten(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten());
				ArrayList<Karte> spezKarten = Util.sortSpezialKarten(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten());
				((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten().clear();
				for(Karte aktKarte:sortFarben)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).aufnehmenKarte(aktKarte);
				}
				for(Karte aktKarte:spezKarten)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).aufnehmenKarte(aktKarte);
				}
			}
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setMensch(true);
		}
		else
		{
			// A new game takes its settings and identity from the database.
			gemeinsameStufen = this.dataBase.isAndererModus();
			schwereKI = this.dataBase.isKIschwer();
			anfaengerKI = this.dataBase.isKIanfaenger();
			mitJoker = this.dataBase.isWithJoker();
			mitAussetzen = this.dataBase.isWithSkipcards();
			this.myName = this.dataBase.getNickname();
			this.myAvatar = this.dataBase.getAvatar();
			// Same rule as for a loaded game: the avatar names other than our own, in fixed order.
			if(!this.myAvatar.equals("Bernd"))
			{
				avatars.add("Bernd");
			}
			if(!this.myAvatar.equals("Heidi"))
			{
				avatars.add("Heidi");
			}
			if(!this.myAvatar.equals("Sarah"))
			{
				avatars.add("Sarah");
			}
			if(!this.myAvatar.equals("Horst"))
			{
				avatars.add("Horst");
			}
			new UIContext(this.dataBase.getNickname(),this.myAvatar,this.avatars);
			// A new game always starts with local seat 0.
			UIContext.context.setStartSpieler(0);
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setMensch(true);
		}
		// Default own index for single player and host. A client overwrites it with its seat
		// number.
		UIContext.context.setEigenerIndex(1);
		// Every seat's avatar name starts as its player name. The client branch later overwrites
		// these with the host's avatars.
		for(int i = 1;i<UIContext.context.getSpiel().getSpielerListe().size();i++)
		{
			Spieler aktSpieler = (Spieler)UIContext.context.getSpiel().getSpielerListe().get(i);
			aktSpieler.setAvatarname(aktSpieler.getName());
		}
		((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAvatarname(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getName());
		
		if(multiplayer && server)
		{
			//Server starten bzw. auf Spiel-ID warten
			((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setClientID(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
			if(wifi)
			{
				initServer();
			}
			else
			{
				while (spielID == 0 && !errorVerbindung);
				UIContext.context.setSpielID(spielID);
			}
		}
		else if(multiplayer && !server)
		{
			//Server suchen & initialisierungsobjekt empfangen
			if(wifi)
			{
				initServerDiscovery();
			}
			if(passt)
			{
				while(iniObj == null && !errorVerbindung);	
				// After an error, both values are cleared so the check below rejects the partial
				// object.
				if(errorVerbindung)
				{
					initObjectAvailable = false;
					iniObj = null;
				}	
			}
			// With wifi, the object must be flagged available. Without wifi, it must not be. In
			// both cases it must be non-null and passt set. If this fails, the locally built
			// single-device context stays in place.
			if((wifi && initObjectAvailable || (!wifi && !initObjectAvailable)) && iniObj != null && passt)
			{
				// Seat number in the host's numbering. The host is seat 1, so a client expects 2,
				// 3 or 4. Any other value leaves myAvatar as read from the database and the avatar
				// list empty.
				int ichIndx = iniObj.getIchIndex();
				this.myName = this.dataBase.getNickname();
				switch(ichIndx)
				{
				// myAvatar is taken from the nickname field for this seat.
				case 2:this.myAvatar = iniObj.getNickSP2();break;
				case 3:this.myAvatar = iniObj.getNickSP3();break;
				case 4:this.myAvatar = iniObj.getNickSP4();break;
				}
				
				// Drops the names added from local data, so only the host's seating is used.
				avatars.clear();
				// The other three players are listed in seat order after our own seat, wrapping
				// around. For seat 3 that is 4, 1, 2. This matches the local slots 1..3 used in
				// the hand rotation below.
				switch(ichIndx)
				{
				case 2:
					avatars.add(iniObj.getNickSP3());
					avatars.add(iniObj.getNickSP4());
					avatars.add(iniObj.getNickSP1());
					break;
				case 3:
					avatars.add(iniObj.getNickSP4());
					avatars.add(iniObj.getNickSP1());
					avatars.add(iniObj.getNickSP2());
					break;
				case 4:
					avatars.add(iniObj.getNickSP1());
					avatars.add(iniObj.getNickSP2());
					avatars.add(iniObj.getNickSP3());
					break;
				}

				// The host's settings override the locally loaded ones. anfaengerKI is not sent
				// and keeps its local value.
				gemeinsameStufen = iniObj.isGemeinsameStufen();
				mitAussetzen = iniObj.isMitAussetzen();
				mitJoker = iniObj.isMitJoker();
				// Overrides the database value read above, so the speed block below must run after
				// this branch.
				normaleGeschwindigkeit = iniObj.isNormaleGeschwindigkeit();
				schwereKI = iniObj.isSchwereKI();
				// Cleared before the context and the card object are rebuilt from the host's data.
				Util.alleKarten = null;
				
				new UIContext(this.myName,myAvatar,avatars);
				UIContext.context.setSpielID(spielID);
				((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setClientID(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
		
				// The hands and piles are taken from a fresh object parsed from iniObjString. This
				// happens after the new context is created and after Util.alleKarten is cleared.
				// The earlier iniObj only supplied the seat and the settings.
				iniObj = new InitialesKartenObjekt(iniObjString);
				
				UIContext.context.getSpiel().getAblageStapel().setKarten(iniObj.getAblageStapel());
				UIContext.context.getSpiel().getZiehStapel().setKarten(iniObj.getZiehStapel());
				// Local seat 0 is always this device, and the other seats follow in host order and
				// wrap around. For host seat ichIndx, local i takes host seat ((ichIndx - 1 + i)
				// mod 4) + 1. For example, seat 3 maps local 0..3 to SP3, SP4, SP1, SP2. Hands,
				// avatars, points, names, phases and skip flags must all use the same rotation.
				switch(ichIndx)
				{
				case 2:
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setHandKarten(iniObj.getKartenSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setHandKarten(iniObj.getKartenSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setHandKarten(iniObj.getKartenSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setHandKarten(iniObj.getKartenSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAvatarname(iniObj.getAvatar2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAvatarname(iniObj.getAvatar3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAvatarname(iniObj.getAvatar4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAvatarname(iniObj.getAvatar1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPunkte(iniObj.getPunkteSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPunkte(iniObj.getPunkteSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPunkte(iniObj.getPunkteSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPunkte(iniObj.getPunkteSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setName(iniObj.getNickSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setName(iniObj.getNickSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setName(iniObj.getNickSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setName(iniObj.getNickSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAussetzen(iniObj.isAussetzen2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAussetzen(iniObj.isAussetzen3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAussetzen(iniObj.isAussetzen4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAussetzen(iniObj.isAussetzen1());
					break;
				case 3:
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setHandKarten(iniObj.getKartenSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setHandKarten(iniObj.getKartenSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setHandKarten(iniObj.getKartenSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setHandKarten(iniObj.getKartenSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAvatarname(iniObj.getAvatar3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAvatarname(iniObj.getAvatar4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAvatarname(iniObj.getAvatar1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAvatarname(iniObj.getAvatar2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPunkte(iniObj.getPunkteSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPunkte(iniObj.getPunkteSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPunkte(iniObj.getPunkteSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPunkte(iniObj.getPunkteSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setName(iniObj.getNickSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setName(iniObj.getNickSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setName(iniObj.getNickSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setName(iniObj.getNickSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAussetzen(iniObj.isAussetzen3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAussetzen(iniObj.isAussetzen4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAussetzen(iniObj.isAussetzen1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAussetzen(iniObj.isAussetzen2());
					break;
				case 4:
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setHandKarten(iniObj.getKartenSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setHandKarten(iniObj.getKartenSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setHandKarten(iniObj.getKartenSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setHandKarten(iniObj.getKartenSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAvatarname(iniObj.getAvatar4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAvatarname(iniObj.getAvatar1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAvatarname(iniObj.getAvatar2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAvatarname(iniObj.getAvatar3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPunkte(iniObj.getPunkteSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPunkte(iniObj.getPunkteSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPunkte(iniObj.getPunkteSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPunkte(iniObj.getPunkteSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setName(iniObj.getNickSP4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setName(iniObj.getNickSP1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setName(iniObj.getNickSP2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setName(iniObj.getNickSP3());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe4()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe1()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe2()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setPhase((Phase)UIContext.context.getSpiel().getPhasen().get(iniObj.getStufe3()));
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setAussetzen(iniObj.isAussetzen4());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setAussetzen(iniObj.isAussetzen1());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setAussetzen(iniObj.isAussetzen2());
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setAussetzen(iniObj.isAussetzen3());
					break;
				}
				
				// The own index is the host seat number (2..4), not the local slot 0. Without
				// this, it would stay at the 1 set before the multiplayer block.
				UIContext.context.setEigenerIndex(iniObj.getIchIndex());
				
				if(iniObj.getSpielerDran()-1 < 0);
				
				// Converts the host's 1-based player on turn into a local index: (spielerDran -
				// ichIndx + 4) mod 4. For example, ichIndx 2 with spielerDran 1 gives 3. A
				// spielerDran outside 1..4 leaves the start player unchanged.
				switch(ichIndx)
				{
				case 2:
					switch(iniObj.getSpielerDran())
					{
					case 1:UIContext.context.setStartSpieler(3);break;
					case 2:UIContext.context.setStartSpieler(0);break;
					case 3:UIContext.context.setStartSpieler(1);break;
					case 4:UIContext.context.setStartSpieler(2);break;
					}
					break;
				case 3:
					switch(iniObj.getSpielerDran())
					{	
					case 1:UIContext.context.setStartSpieler(2);break;
					case 2:UIContext.context.setStartSpieler(3);break;
					case 3:UIContext.context.setStartSpieler(0);break;
					case 4:UIContext.context.setStartSpieler(1);break;
					}
					break;
				case 4:
					switch(iniObj.getSpielerDran())
					{
					case 1:UIContext.context.setStartSpieler(1);break;
					case 2:UIContext.context.setStartSpieler(2);break;
					case 3:UIContext.context.setStartSpieler(3);break;
					case 4:UIContext.context.setStartSpieler(0);break;
					}
					break;
				}
				
				// The animation flag is on while another player is on turn, and off when it is
				// this device's turn.
				if(iniObj.getSpielerDran() != iniObj.getIchIndex())
				{
					UIContext.context.setAnimation(true);
				}
				else
				{
					UIContext.context.setAnimation(false);
				}
				//Kartensortierung
				ArrayList<Karte> sortKarten = Util.sortWertKarten(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten());
				ArrayList<Karte> sortFarben = Util.sortFarbenKarten(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten());
				ArrayList<Karte> spezKarten = Util.sortSpezialKarten(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten());
				((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten().clear();
				//Falls Siebengleichefarbe
				if(UIContext.context.getSpiel().getPhasen().indexOf(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getPhase()) == 7)
				{
					for(Karte aktKarte:sortFarben)
					{
						((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).aufnehmenKarte(aktKarte);
					}
				}
				else
				{
					for(Karte aktKarte:sortKarten)
					{
						((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).aufnehmenKarte(aktKarte);
					}
				}
				
				for(Karte aktKarte:spezKarten)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).aufnehmenKarte(aktKarte);
				}

				// A hand below 10 cards is taken to mean the player has already laid down. This is
				// checked for all four local seats.
				if(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).getHandKarten().size() < 10)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(0)).setSchonRunterGelegt(true);
				}
				if(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).getHandKarten().size() < 10)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(1)).setSchonRunterGelegt(true);
				}
				if(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).getHandKarten().size() < 10)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(2)).setSchonRunterGelegt(true);
				}
				if(((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).getHandKarten().size() < 10)
				{
					((Spieler)UIContext.context.getSpiel().getSpielerListe().get(3)).setSchonRunterGelegt(true);
				}
			}
		}
		
		// Set after whichever constructor ran, so the flags land on the context that is actually
		// used.
		UIContext.context.setServer(server);
		UIContext.context.setMultiplayer(multiplayer);
		
		// Normal speed keeps the field defaults. Fast mode halves every duration: 0.3/0.5/0.8/1.0
		// become 0.15/0.25/0.4/0.5.
		if(normaleGeschwindigkeit)
		{
			kurz = 0.3f;
		    mittel = 0.5f;
		    lang = 0.8f;
		    aussetzdauer = 1.0f;
		}
		else
		{
			kurz = 0.15f;
		    mittel = 0.25f;
		    lang = 0.4f;
		    aussetzdauer = 0.5f;
		}
		//Kartenunterteilung
		for(Karte aktKarte:Util.getAlleKarten())
		{
			// Each card sits in an 85 by 128 grid cell of the deck atlas, chosen by its texture
			// position. For example X=3, Y=2 gives the region at (255, 256). A 2048 by 1024 atlas
			// holds 24 columns (24 * 85 = 2040) and 8 rows (8 * 128 = 1024).
			TextureRegion cardTextureRegion = TextureRegionFactory.extractFromTexture(this.mCardDeckTexture, aktKarte.getTexturePositionX()*85, aktKarte.getTexturePositionY()*128, 85, 128,true);
			this.mCardTotextureRegionMap.put(aktKarte,cardTextureRegion);
		}
		// The card back uses the same grid, at column 2 and row 4 (170 = 2 * 85, 512 = 4 * 128).
		// It is stored under the rueckSeite instance so it can be looked up like any other card.
		TextureRegion cardTextureRegion = TextureRegionFactory.extractFromTexture(this.mCardDeckTexture, 170, 512, 85, 128,true);
		this.mCardTotextureRegionMap.put(this.rueckSeite,cardTextureRegion);

		// The deck atlas is loaded only after the card loop and the card back have sliced their
		// regions from it. Every other atlas is loaded right after its own regions.
		this.mEngine.getTextureManager().loadTexture(this.mCardDeckTexture);
	}
	
	/**
	 * False only for a multiplayer client. Single player and the host may run the game logic.
	 */
	private boolean darfMachen()
	{
		return (!multiplayer || (multiplayer && server))?true:false;
	}
	
	/**
	 * Marks a step as done: both of its texts are recolored and its check sprite is shown. If the
	 * step key is missing from any of the three maps, get returns null and this throws a
	 * NullPointerException.
	 */
	private void setTextGruen(int index)
	{
		this.stepText.get("step"+index).setColor(0f,255f,0f);
		this.stepDescText.get("step"+index).setColor(0f,255f,0f);
		this.stepHakenSprite.get("step"+index).setVisible(true);
	}
}
