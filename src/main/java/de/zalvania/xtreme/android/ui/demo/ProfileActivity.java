/*
 * Shows a profile screen where the player enters a nickname of up to 8 characters, picks one of
 * four avatars and saves both through DataBase. The engine draws on a fixed 480x800 virtual
 * screen. onLoadResources loads the textures and fonts, and onLoadScene builds the scene,
 * prefilled from any stored nickname and avatar. The title drops in first, and only when its
 * animation ends are the form elements scaled up from zero. Tapping the box opens a dialog for the
 * nickname, tapping an avatar moves it into the selected spot, and tapping the save text
 * validates, stores the profile and then either opens GameMenuActivity or closes.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class ProfileActivity extends LayoutGameActivity
{
	/**
	 * Read from the starting intent's "startGame" extra in onLoadScene; when true, a successful
	 * save opens GameMenuActivity instead of just finishing.
	 */
	boolean startGame = false;
	
	/**
	 * Dialog ID passed to showDialog by the input box and matched in onCreateDialog.
	 */
	private static final int CREATE_NICKNAME_DIALOG = 1;
	
	protected Camera mCamera;
	
	private Font mFont;
	private ZalvaniaBitmapTextureAtlas mFontTexture;
	
	private Font mFont20;
	private ZalvaniaBitmapTextureAtlas mFont20Texture;
	
	private Font mFontTop;
	private ZalvaniaBitmapTextureAtlas mFontTextureTop;
	
	private Font mFontZalvania40;
	private ZalvaniaBitmapTextureAtlas mFontTextureZalvania40;
	
	private Font mFontZalvaniaInput;
	private ZalvaniaBitmapTextureAtlas mFontTextureZalvaniaInput;
	
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mInputTextTextureRegion;
	private TextureRegion mBerndTextureRegion;
	private TextureRegion mHeidiTextureRegion;
	private TextureRegion mHorstTextureRegion;
	private TextureRegion mSarahTextureRegion;
	private TextureRegion mBackTextureRegion;
	
	/**
	 * Virtual screen size, set to 480x800 in onLoadEngine. Positions in the scene are computed
	 * from these with integer arithmetic, so for example width*20/100 is 96 and width*7/100 is 33.
	 */
	private int width = 0;
	private int height = 0;
	
	/**
	 * Source and target of the profile: getNickname and getAvatar prefill the form, and
	 * updateProfile or setNewProfile store it.
	 */
	public DataBase dataBase = new DataBase(this);
	
	private String nickname = null;
	private Sprite back;
	private Text enterNameText;
	private Text fortsetzen;
	private Sprite input;
	private ChangeableText nicknameText;
	private Text chooseAvatar;
	/**
	 * Key of the selected avatar in availableAvatars, which is also the string saved to DataBase
	 * and compared when a stored avatar is restored. It stays null until an avatar is tapped or
	 * restored, and while it is null saving is refused.
	 */
	private String choosenAvatar = null;
	private Text myChoosenAvatar;
	/**
	 * Set to true in onLoadScene when DataBase already has a nickname, which makes the save tap
	 * call updateProfile rather than setNewProfile.
	 */
	private Boolean update = false;
	
	/**
	 * Maps each avatar name to its sprite. The touch handlers look up the other three sprites by
	 * name, so all four keys must be present before any avatar is touched.
	 */
	private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();
	
	@Override
	public Engine onLoadEngine() {
		// The ad helper is created and shown before the engine exists, using the game_ad view ID
		// from the layout named by getLayoutID.
		mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
		showAd();
		
		this.width = 480;
		this.height = 800;
		
		// The camera covers the whole 480x800 virtual screen, and FillResolutionPolicy stretches
		// that to the real display, so the scene is laid out only in virtual pixels.
		this.mCamera = new Camera(0, 0, width, height);
		
		Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera));
		return engine;
	}

	@Override
	public void onLoadResources() {
		// Each font gets its own 512x512 atlas; all five are filled and loaded further down, once
		// the font asset path is set.
		this.mFontTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.mFontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.mFontTextureZalvania40 = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.mFont20Texture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.mFontTextureZalvaniaInput = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Image names below are resolved under gfx/, so "menu.png" is read from gfx/menu.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		/*** Background ***/
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each image is drawn into the top-left corner of an atlas larger than itself, and a
		// region of the image's own size is cut from that corner; here that is 576x1024 inside a
		// 1024x1024 atlas.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, this, "menu.png", 0, 0);
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture, 0, 0, 576,1024, true);
		// Queues the atlas for upload through the texture manager; the same create, extract and
		// load steps repeat for each image below.
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);
		
		ZalvaniaBitmapTextureAtlas mInputTextTexture = new ZalvaniaBitmapTextureAtlas(512, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mInputTextTexture, this, "inputText.png", 0, 0);
		this.mInputTextTextureRegion = TextureRegionFactory.extractFromTexture(mInputTextTexture, 0, 0, 300, 65, true);
		this.mEngine.getTextureManager().loadTexture(mInputTextTexture);
		
		// The four avatar images share one layout: 75x75 regions in 128x128 atlases.
		ZalvaniaBitmapTextureAtlas mBerndTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBerndTexture, this, "bernd.png", 0, 0);
		this.mBerndTextureRegion = TextureRegionFactory.extractFromTexture(mBerndTexture, 0, 0, 75, 75, true);
		this.mEngine.getTextureManager().loadTexture(mBerndTexture);
		
		ZalvaniaBitmapTextureAtlas mHeidiTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHeidiTexture, this, "heidi.png", 0, 0);
		this.mHeidiTextureRegion = TextureRegionFactory.extractFromTexture(mHeidiTexture, 0, 0, 75, 75, true);
		this.mEngine.getTextureManager().loadTexture(mHeidiTexture);
		
		ZalvaniaBitmapTextureAtlas mHorstTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHorstTexture, this, "horst.png", 0, 0);
		this.mHorstTextureRegion = TextureRegionFactory.extractFromTexture(mHorstTexture, 0, 0, 75, 75, true);
		this.mEngine.getTextureManager().loadTexture(mHorstTexture);
		
		ZalvaniaBitmapTextureAtlas mSarahTexture = new ZalvaniaBitmapTextureAtlas(128, 128, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSarahTexture, this, "sarah.png", 0, 0);
		this.mSarahTextureRegion = TextureRegionFactory.extractFromTexture(mSarahTexture, 0, 0, 75, 75, true);
		this.mEngine.getTextureManager().loadTexture(mSarahTexture);
		
		ZalvaniaBitmapTextureAtlas mBackTexture = new ZalvaniaBitmapTextureAtlas(256, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackTexture, this, "spielerbackschein.png", 0, 0);
		// Frame drawn behind the selected avatar, a 200x200 region in a 256x256 atlas.
		this.mBackTextureRegion = TextureRegionFactory.extractFromTexture(mBackTexture, 0, 0, 200, 200, true);
		this.mEngine.getTextureManager().loadTexture(mBackTexture);
		
		// Fonts come from font/zalvania.ttf in five sizes and colours. For each one, both its
		// atlas in the texture manager and the font itself in the font manager are loaded.
		FontFactory.setAssetBasePath("font/");
		// Black 30 pixel font, used for the nickname drawn over the input box.
		this.mFontZalvaniaInput = FontFactory.createFromAsset(this.mFontTextureZalvaniaInput, this, "zalvania.ttf", 30, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureZalvaniaInput);
		this.mEngine.getFontManager().loadFont(this.mFontZalvaniaInput);
		
		// 60 pixel white title font; 26 and 20 pixel light grey fonts and a 40 pixel white font
		// for the save text follow.
		this.mFontTop = FontFactory.createFromAsset(this.mFontTextureTop, this, "zalvania.ttf", 60, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureTop);
		this.mEngine.getFontManager().loadFont(this.mFontTop);
		
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "zalvania.ttf", 26, true, Color.LTGRAY);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);
		
		this.mFont20 = FontFactory.createFromAsset(this.mFont20Texture, this, "zalvania.ttf", 20, true, Color.LTGRAY);
		this.mEngine.getTextureManager().loadTexture(this.mFont20Texture);
		this.mEngine.getFontManager().loadFont(this.mFont20);
		
		this.mFontZalvania40 = FontFactory.createFromAsset(this.mFontTextureZalvania40, this, "zalvania.ttf", 40, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureZalvania40);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania40);
	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene();
		
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so whoever starts this
		// activity must always put "startGame" on the intent.
		startGame = extras.getBoolean("startGame");
		
		// Stretches the 576x1024 background to 480x800: scaleX is 480/576, about 0.833, and scaleY
		// is 800/1024 = 0.78125, so the image is distorted slightly.
		final float scaleY = (float) height / (float) this.mBackgroundTextureRegion.getHeight();
		final float scaleX = (float) width / (float) this.mBackgroundTextureRegion.getWidth();
		
		final Sprite background = new Sprite(0, 0, this.mBackgroundTextureRegion);
		// Scaling about the top-left corner keeps the sprite anchored at 0,0, so the scaled image
		// covers exactly the screen.
		background.setScaleCenter(0, 0);
		background.setScale(scaleX, scaleY);
		
		scene.setBackground(new SpriteBackground(background));
		
		// Validation message line with room for 40 characters, drawn in red at y 142. It starts
		// empty and is recentred after each setText because its width changes with the text.
		final ChangeableText error = new ChangeableText(0, 0, this.mFont, "", 40);
		error.setColor(255,0,0);
		error.setPosition(this.width / 2 - error.getWidth() / 2, 142);
		scene.attachChild(error);
		
		/*** Weiter ***/
		fortsetzen = new Text(0, 0, this.mFontZalvania40, getString(R.string.saveProfile), HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Press turns the text black. Moving outside it restores white.
				// Release counts as a tap unless it ends outside the text.
				if(pSceneTouchEvent.isActionCancel()) {
					fortsetzen.setColor(255,255,255);
				} else {
					if(pSceneTouchEvent.isActionDown()) {
						fortsetzen.setColor(0,0,0);
					}
					
					if(pSceneTouchEvent.isActionMove()) {
						if(pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY() + fortsetzen.getHeight()) {
							fortsetzen.setColor(255,255,255);
						}
					}
					
					if(pSceneTouchEvent.isActionUp()) {
						if(pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY() + fortsetzen.getHeight()) {
							fortsetzen.setColor(255,255,255);
						} else {
							fortsetzen.setColor(255,255,255);
							
							// Clears the previous message, then checks in order: an empty nickname
							// is reported before a missing avatar, so at most one message shows.
							error.setText("");
							
							if(nicknameText.getText().length() < 1) {
								error.setText(getString(R.string.nickEmpty));
								error.setPosition(width / 2 - error.getWidth() / 2, 142);
							} else if(choosenAvatar == null) {
								error.setText(getString(R.string.avatarEmpty));
								error.setPosition(width / 2 - error.getWidth() / 2, 142);
							} else {
								// update reflects whether a nickname was stored when the scene was
								// built; either way the text currently shown and choosenAvatar are
								// written.
								if(update) {
									dataBase.updateProfile(nicknameText.getText().toString(), choosenAvatar);
								} else {
									dataBase.setNewProfile(nicknameText.getText().toString(), choosenAvatar);
								}
								
								// Started for a result so that onActivityResult, which finishes
								// this activity on any result, closes the profile screen when the
								// menu returns.
								if(startGame) {
									Intent i = new Intent(ProfileActivity.this, GameMenuActivity.class);
									startActivityForResult(i, 1);
								} else {
									finish();
								}
							}
							
						}
					}
				}
				
				return true;
			}
		};
		// Starts invisible at scale 0. Over one second the modifier below fades and scales it in
		// while sliding it up from y 800 to its resting y, which is 760 (800 minus height*5/100)
		// minus its base height.
		fortsetzen.setScale(0);
		// setPosition already puts it at the resting y, so the elements below that read
		// fortsetzen.getY() while the scene is built get the final value, not an animated one.
		fortsetzen.setPosition(width / 2 - fortsetzen.getBaseWidth() / 2, height-height*5/100 - fortsetzen.getBaseHeight());
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1), new MoveYModifier(1, height, height-height*5/100 - fortsetzen.getBaseHeight()))));
		// Standard alpha blending, so the AlphaModifier fade is visible; the other fading texts
		// get the same setting.
		fortsetzen.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		scene.attachChild(fortsetzen);
		scene.registerTouchArea(fortsetzen);
		
		// Text: Geben Sie ihren Namen ein
		enterNameText = new Text(0, 0, this.mFont, getString(R.string.nicknameInputTxt), HorizontalAlign.CENTER);
		// Centred at y 170; it stays hidden at scale 0 until the title's animation finishes.
		enterNameText.setPosition(this.width / 2 - enterNameText.getWidth() / 2, 170);
		enterNameText.setScale(0);
		enterNameText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(enterNameText);
		
		// Input
		input = new Sprite(0, 0, this.mInputTextTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press opens the dialog. showDialog builds it once through
				// onCreateDialog and reuses it on later presses.
				if(pSceneTouchEvent.isActionDown()) {
					showDialog(CREATE_NICKNAME_DIALOG);
				}
				return true;
			}
		};
		// Sits 8 pixels (height*1/100) below the instruction text.
		input.setPosition(this.width/2 - input.getWidth()/2, enterNameText.getY()+enterNameText.getHeight()+height*1/100);
		input.setScale(0);
		scene.attachChild(input);
		scene.registerTouchArea(input);
		
		// Nickname
		nicknameText = new ChangeableText(0,0,mFontZalvaniaInput, "", 8);
		
		// The nickname text holds at most 8 characters, the same limit as the dialog's
		// LengthFilter. It is filled before it is positioned, so the centring uses the stored
		// name's width.
		if(dataBase.getNickname() != null) {
			nicknameText.setText(dataBase.getNickname());
		}
		
		// Placed 24 pixels (height*3/100) below the instruction text, which is 16 below the top of
		// the 65 pixel tall input box, so it draws inside the box.
		nicknameText.setPosition(this.width/2 - nicknameText.getWidth()/2, enterNameText.getY()+enterNameText.getHeight()+height*3/100);
		nicknameText.setScale(0);
		scene.attachChild(nicknameText);
		
		/**** Bernd ****/
		this.availableAvatars.put("Bernd", new Sprite(0,0, this.mBerndTextureRegion) { 
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// A press selects this avatar. It glides in 0.5 s to the selected spot, x 240-37.5
				// = 202.5 and y fortsetzen.getY()-96-75, and the other three glide back to their
				// row slots, so whichever was selected before returns to the row. The unqualified
				// registerEntityModifier applies to this sprite itself.
				if(pSceneTouchEvent.isActionDown()) {
					
					choosenAvatar = "Bernd";
					
					// Bernd nach unten in die Mitte
					registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Bernd").getX(), width/2 - availableAvatars.get("Bernd").getWidth()/2, availableAvatars.get("Bernd").getY(), fortsetzen.getY()- width*20/100 - availableAvatars.get("Bernd").getHeight()));
			        
					// Heidi zurück an ihren Platz in der Reihe
					availableAvatars.get("Heidi").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Heidi").getX(), width/5*2 - availableAvatars.get("Heidi").getWidth()/2, availableAvatars.get("Heidi").getY(), height/2 - availableAvatars.get("Heidi").getHeight()/2));
	        		
					// Horst zurück an seinen Platz in der Reihe
		        	availableAvatars.get("Horst").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Horst").getX(), width/5*3 - availableAvatars.get("Horst").getWidth()/2, availableAvatars.get("Horst").getY(), height/2 - availableAvatars.get("Horst").getHeight()/2));
		             
	        		// Sarah zurück an ihren Platz in der Reihe
		        	availableAvatars.get("Sarah").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Sarah").getX(), width/5*4 - availableAvatars.get("Sarah").getWidth()/2, availableAvatars.get("Sarah").getY(), height/2 - availableAvatars.get("Sarah").getHeight()/2));
				}
				
				return true;
			} 
		});
		
		
		availableAvatars.get("Bernd").setScale(0f);
		// Z index 100 is above the back frame's 50 and takes effect through sortChildren at the
		// end of the scene build, so a selected avatar draws over the frame.
		availableAvatars.get("Bernd").setZIndex(100);
		// Row slots are centred at width/5 times 1 to 4, that is x 96, 192, 288 and 384, all on y
		// 400. For this first one the top-left is 96-37.5 = 58.5 and 400-37.5 = 362.5.
		availableAvatars.get("Bernd").setPosition(width/5*1 - availableAvatars.get("Bernd").getWidth()/2, height/2 - availableAvatars.get("Bernd").getHeight()/2);
		scene.attachChild(availableAvatars.get("Bernd"));
		scene.registerTouchArea(availableAvatars.get("Bernd"));
		
		// Avatar
		chooseAvatar = new Text(0, 0, this.mFont, getString(R.string.chooseAvatar), HorizontalAlign.CENTER);
		// Depends on the first avatar already being positioned: 48 pixels (height*6/100) above the
		// row, y 362.5-48 = 314.5.
		chooseAvatar.setPosition(this.width / 2 - chooseAvatar.getWidth() / 2, availableAvatars.get("Bernd").getY() - height *6/ 100);
		chooseAvatar.setScale(0);
		chooseAvatar.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(chooseAvatar);
		
		/** Heidi **/
		this.availableAvatars.put("Heidi", new Sprite(0,0, this.mHeidiTextureRegion) { 
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				
				if(pSceneTouchEvent.isActionDown()) { 
					// Same selection behaviour as the first avatar, with this sprite moving to the
					// selected spot and the first one returning to its slot.
					choosenAvatar = "Heidi";
					
					// Heidi nach unten in die Mitte
        			registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Heidi").getX(), width/2 - availableAvatars.get("Heidi").getWidth()/2, availableAvatars.get("Heidi").getY(), fortsetzen.getY() - width*20/100 - availableAvatars.get("Heidi").getHeight()));
        		
					// Bernd zurück an seinen Platz in der Reihe
					availableAvatars.get("Bernd").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Bernd").getX(), width/5*1 - availableAvatars.get("Bernd").getWidth()/2, availableAvatars.get("Bernd").getY(), height/2 - availableAvatars.get("Bernd").getHeight()/2));
			        
					// Horst zurück an seinen Platz in der Reihe
		        	availableAvatars.get("Horst").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Horst").getX(), width/5*3 - availableAvatars.get("Horst").getWidth()/2, availableAvatars.get("Horst").getY(), height/2 - availableAvatars.get("Horst").getHeight()/2));
		             
	        		// Sarah zurück an ihren Platz in der Reihe
		        	availableAvatars.get("Sarah").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Sarah").getX(), width/5*4 - availableAvatars.get("Sarah").getWidth()/2, availableAvatars.get("Sarah").getY(), height/2 - availableAvatars.get("Sarah").getHeight()/2));
				} 
				
				return true; 
			} 
		});
		
		availableAvatars.get("Heidi").setScale(0f);
		availableAvatars.get("Heidi").setZIndex(100);
		// Second row slot, centre x 192.
		availableAvatars.get("Heidi").setPosition(width/5*2 - availableAvatars.get("Heidi").getWidth()/2, height/2 - availableAvatars.get("Heidi").getHeight()/2);
		scene.attachChild(availableAvatars.get("Heidi"));
		scene.registerTouchArea(availableAvatars.get("Heidi"));
		
		/** Horst **/
		this.availableAvatars.put("Horst", new Sprite(0,0, this.mHorstTextureRegion) { 
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				
				if(pSceneTouchEvent.isActionDown()) { 
					choosenAvatar = "Horst";
					
					// Horst nach unten in die Mitte
        			registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Horst").getX(), width/2 - availableAvatars.get("Horst").getWidth()/2, availableAvatars.get("Horst").getY(), fortsetzen.getY() - width*20/100 - availableAvatars.get("Horst").getHeight()));
        		
					// Bernd zurück an seinen Platz in der Reihe
					availableAvatars.get("Bernd").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Bernd").getX(), width/5*1 - availableAvatars.get("Bernd").getWidth()/2, availableAvatars.get("Bernd").getY(), height/2 - availableAvatars.get("Bernd").getHeight()/2));
			        
					// Heidi zurück an ihren Platz in der Reihe
					availableAvatars.get("Heidi").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Heidi").getX(), width/5*2 - availableAvatars.get("Heidi").getWidth()/2, availableAvatars.get("Heidi").getY(), height/2 - availableAvatars.get("Heidi").getHeight()/2));
	                
	        		// Sarah zurück an ihren Platz in der Reihe
		        	availableAvatars.get("Sarah").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Sarah").getX(), width/5*4 - availableAvatars.get("Sarah").getWidth()/2, availableAvatars.get("Sarah").getY(), height/2 - availableAvatars.get("Sarah").getHeight()/2));
				} 
				return true; 
			}
		});
			
		availableAvatars.get("Horst").setScale(0f);
		availableAvatars.get("Horst").setZIndex(100);
		// Third row slot, centre x 288.
		availableAvatars.get("Horst").setPosition(width/5*3 - availableAvatars.get("Horst").getWidth()/2, height/2 - availableAvatars.get("Horst").getHeight()/2);
		scene.attachChild(availableAvatars.get("Horst"));
		scene.registerTouchArea(availableAvatars.get("Horst"));
			
		/** Sarah **/
		this.availableAvatars.put("Sarah", new Sprite(0,0, this.mSarahTextureRegion) { 
			@Override 
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
				
				if(pSceneTouchEvent.isActionDown()) { 
					choosenAvatar = "Sarah";
					
					// Sarah nach unten in die Mitte
        			registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Sarah").getX(), width/2 - availableAvatars.get("Sarah").getWidth()/2, availableAvatars.get("Sarah").getY(), fortsetzen.getY()- width*20/100 - availableAvatars.get("Sarah").getHeight()));
        		
					// Bernd zurück an seinen Platz in der Reihe
					availableAvatars.get("Bernd").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Bernd").getX(), width/5*1 - availableAvatars.get("Bernd").getWidth()/2, availableAvatars.get("Bernd").getY(), height/2 - availableAvatars.get("Bernd").getHeight()/2));
			        
					// Heidi zurück an ihren Platz in der Reihe
					availableAvatars.get("Heidi").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Heidi").getX(), width/5*2 - availableAvatars.get("Heidi").getWidth()/2, availableAvatars.get("Heidi").getY(), height/2 - availableAvatars.get("Heidi").getHeight()/2));
	        		
					// Horst zurück an seinen Platz in der Reihe
					availableAvatars.get("Horst").registerEntityModifier(new MoveModifier(0.5f, availableAvatars.get("Horst").getX(), width/5*3 - availableAvatars.get("Horst").getWidth()/2, availableAvatars.get("Horst").getY(), height/2 - availableAvatars.get("Horst").getHeight()/2));
				} 
				return true; 
			}
		});
				
		availableAvatars.get("Sarah").setScale(0f);
		availableAvatars.get("Sarah").setZIndex(100);
		// Fourth row slot, centre x 384.
		availableAvatars.get("Sarah").setPosition(width/5*4 - availableAvatars.get("Sarah").getWidth()/2, height/2 - availableAvatars.get("Sarah").getHeight()/2);
		scene.attachChild(availableAvatars.get("Sarah"));
		scene.registerTouchArea(availableAvatars.get("Sarah"));
		
		// Ihr Avatar
		myChoosenAvatar = new Text(0, 0, this.mFont, getString(R.string.avatarTxt), HorizontalAlign.CENTER);
		// Label placed 8 pixels above the save text.
		myChoosenAvatar.setPosition(this.width / 2 - myChoosenAvatar.getWidth() / 2, fortsetzen.getY() - height*1/100 - myChoosenAvatar.getHeight());
		myChoosenAvatar.setScale(0);
		myChoosenAvatar.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		scene.attachChild(myChoosenAvatar);
		
		back = new Sprite(0,0, this.mBackTextureRegion); 
		// Bottom edge sits 33 pixels (width*7/100) above the save text, so the frame's centre is
		// 133 above it. The selected avatar's unscaled centre is 96+37.5 = 133.5 above it, so the
		// selected avatar sits centred in the frame.
		back.setPosition(width / 2 - back.getWidth() / 2, fortsetzen.getY() - width*7/100 - back.getHeight());
		back.setScale(0f);
		back.setZIndex(50);
		scene.attachChild(back);
		
		// Restores a stored avatar by placing its sprite straight at the selected spot, without
		// animation, and setting choosenAvatar so saving works without a new tap. A stored name
		// matching none of the four leaves choosenAvatar null.
		if(dataBase.getAvatar() != null) {
			if(dataBase.getAvatar().equals("Bernd")) {
				availableAvatars.get("Bernd").setPosition(width/2 - availableAvatars.get("Bernd").getWidth()/2, fortsetzen.getY() - width*20/100 - availableAvatars.get("Bernd").getHeight());
				choosenAvatar = "Bernd";
			} else if(dataBase.getAvatar().equals("Heidi")) {
				availableAvatars.get("Heidi").setPosition(width/2 - availableAvatars.get("Heidi").getWidth()/2, fortsetzen.getY() - width*20/100 - availableAvatars.get("Heidi").getHeight());
				choosenAvatar = "Heidi";
			} else if(dataBase.getAvatar().equals("Horst")) {
				availableAvatars.get("Horst").setPosition(width/2 - availableAvatars.get("Horst").getWidth()/2, fortsetzen.getY() - width*20/100 - availableAvatars.get("Horst").getHeight());
				choosenAvatar = "Horst";
			} else if(dataBase.getAvatar().equals("Sarah")) {
				availableAvatars.get("Sarah").setPosition(width/2 - availableAvatars.get("Sarah").getWidth()/2, fortsetzen.getY() - width*20/100 - availableAvatars.get("Sarah").getHeight());
				choosenAvatar = "Sarah";
			}
		}
		
		final Text optionsText = new Text(0, 0, this.mFontTop, getString(R.string.profile), HorizontalAlign.CENTER);
		// The title starts off screen at y -300; the modifier below moves it from minus its own
		// height down to y 60.
		optionsText.setPosition((this.width / 2) - (optionsText.getWidth() / 2), -300);
		optionsText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		SequenceEntityModifier sm = new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1), new MoveYModifier(1, 0-optionsText.getHeight(), 60)));
		// When the title's one second entrance ends, all form elements fade and scale in from zero
		// together. The avatars grow to 1.5, so each 75 pixel image shows 112.5 pixels wide.
		sm.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				enterNameText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
				
				input.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
				nicknameText.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
				
				chooseAvatar.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
				availableAvatars.get("Bernd").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1.5f))));
				availableAvatars.get("Heidi").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1.5f))));
				availableAvatars.get("Horst").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1.5f))));
				availableAvatars.get("Sarah").registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1.5f))));
				
				myChoosenAvatar.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
				
				back.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1, 0, 1), new ScaleModifier(1, 0, 1))));
			}

			// Nothing needs to happen when the title animation begins.
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
		});
		
		optionsText.registerEntityModifier(sm);
		
		scene.attachChild(optionsText);
		
		// A stored nickname marks this as an edit of an existing profile.
		nickname = dataBase.getNickname();
		if(nickname != null) {
			update = true;
			nicknameText.setText(nickname);
		}
		
		// Binding sends move and up events to the area that took the down, which lets the save
		// text see a release outside its bounds and restore its colour.
		scene.setTouchAreaBindingEnabled(true);
		// Applies the z indices set above.
		scene.sortChildren();
		
		return scene;
	}

	/**
	 * Nothing to do once loading completes; the scene is fully set up in onLoadScene.
	 */
	@Override
	public void onLoadComplete() {

	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean ret = false;
		// A back press closes the screen without saving; all other keys go to the default
		// handling.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(pKeyCode, pEvent);
		}
		return(ret);
	}
	
	@Override
	protected Dialog onCreateDialog(final int pID) {
	   Dialog dialog = null;

	   switch (pID) {
	   case(CREATE_NICKNAME_DIALOG):
		   // NickName Input Dialg
		   final EditText nameEditText = new EditText(this);
		   // Nur 8 Zeichen erlauben
		   nameEditText.setFilters(new InputFilter[] {
				   new InputFilter.LengthFilter(8)
		   });

		   // The field is prefilled only when the dialog is first created, so later openings show
		   // whatever was last typed into it, even if that entry was cancelled.
		   if(dataBase.getNickname() != null) {
			   nameEditText.setText(dataBase.getNickname());
		   }
			   
		   // Not cancelable, so only the buttons close it. OK copies the text to the on-screen
		   // nickname and recentres it horizontally, keeping its y. Nothing reaches DataBase until
		   // the save text is tapped.
		   dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_input_add)
				   .setTitle(getString(R.string.nicknameInputTxt)).setCancelable(false).setView(nameEditText)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					   public void onClick(final DialogInterface pDialog, final int pWhich) {
						   nicknameText.setText(nameEditText.getText().toString());
						   nicknameText.setPosition(width/2 - nicknameText.getWidth()/2, nicknameText.getY());
					   }
				   })
				   .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					   // Cancel leaves the on-screen nickname unchanged.
					   public void onClick(final DialogInterface pDialog, final int pWhich) {

					   }
				   }).create();
		   break;
		default:
			// Other IDs fall back to the platform handling.
			dialog = super.onCreateDialog(pID);
			break;
	   }

	   return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the menu started on save also closes this screen, whatever its
		// requestCode or resultCode.
		finish();
	}
	
	/*** Ads ***/
	private ScreenAdvertisement mAdvertisement;
	
	@Override
	protected int getLayoutID()
	{
		// LayoutGameActivity inflates this layout and renders into the surface view whose ID
		// getRenderSurfaceViewID returns.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		return R.id.game_rendersurfaceview;
	}
	
	/**
	 * Both ad helpers need mAdvertisement, which is set at the start of onLoadEngine.
	 */
	protected void showAd() {
		mAdvertisement.showAdvertisement();
	}
	
	protected void hideAd() {
		mAdvertisement.hideAdvertisement();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows the ad while the activity is in the foreground; onPause and onDestroy hide it
		// again.
		showAd();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideAd();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideAd();
	}
}
