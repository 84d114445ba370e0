/*
 * Shows an AndEngine options screen where the player toggles game settings stored through
 * DataBase: vibration, jokers, skip cards, one of three KI levels, shared or individual levels,
 * and normal or fast speed. The engine lifecycle calls onLoadEngine first, which fixes a 480x800
 * portrait camera. It then calls onLoadResources, which loads the background, the check and
 * disabled images and three sizes of one font, and then onLoadScene, which builds every row. Each
 * row is a touchable Text: pressing darkens it, leaving its bounds or cancelling restores white,
 * and releasing inside writes the new value to DataBase and swaps the marker sprites beside it.
 * Rows start at scale zero and slide in only after the title animation ends, and the markers stay
 * hidden until the last row's animation ends, when they are set from the stored values.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.graphics.Color;
import android.widget.Toast;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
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

/**
 * The render surface is found inside the Android layout named by getLayoutID and
 * getRenderSurfaceViewID, so the engine view shares the window with the layout's other views.
 */
public class OptionsActivity extends LayoutGameActivity {

	// Variablen
	private Text fortsetzen;
	/**
	 * Each row label is a field rather than a local because its own anonymous touch handler refers
	 * to it, and a local variable cannot be read inside its own initializer; the title's finish
	 * listener also reaches these fields to start the slide-in of each row.
	 */
	private Text vibrationText;
	private Text  jokerText;
	private Text skipText;
	private Text anfaengerKIText;
	private Text normalKIText;
	private Text hardKIText;
	private Text individuelleStufenText;
	private Text gemeinsameStufenText; 
	private Text normaleGeschwindigkeitText; 
	private Text schnelleGeschwindigkeitText; 


	/**
	 * Logical camera size in pixels. Both stay zero until onLoadEngine sets 480 and 800, so
	 * onLoadScene, which derives every position from them, must run after it, as the engine
	 * lifecycle ensures.
	 */
	private int width = 0;
	private int height = 0;

	// Datenbankobjekt
	public DataBase dataBase;

	//Generelle Bilder
	private TextureRegion mBackgroundTextureRegion;
	/**
	 * Both marker regions are 30x30. Every marker, the disabled one included, is placed with the
	 * Haken region's width and height, so the two images must keep the same size or the disabled
	 * marker will sit off-centre.
	 */
	private TextureRegion mHakenTextureRegion;
	private TextureRegion mDeaktiviertTextureRegion;

	// Generelle Schriftarten
	private Font mFont;
	/**
	 * The title uses mFontTop (size 60), the back button uses mFontZalvania40 (size 40) and every
	 * option row uses mFont (size 28); each font gets its own atlas below.
	 */
	private Font mFontTop;
	private Font mFontZalvania40;
	private ZalvaniaBitmapTextureAtlas mFontTexture;
	private ZalvaniaBitmapTextureAtlas mFontTextureTop;
	private ZalvaniaBitmapTextureAtlas mFontTextureZalvania40;
	/**
	 * Holds the fixed 480x800 view that onLoadEngine hands to the engine options.
	 */
	protected Camera mCamera;
	/**
	 * Created in onLoadEngine and shown or hidden from the activity lifecycle callbacks at the
	 * bottom.
	 */
	private ScreenAdvertisement mAdvertisement;
	
	/**
	 * DataBase is created together with the activity object, so it already exists when any engine
	 * callback, touch handler or marker listener reads it; all of them share this one instance.
	 */
	public OptionsActivity(){
		dataBase = new DataBase(this);
	}

	@Override
	public Engine onLoadEngine() {
		// The ad wrapper is given the view id R.id.game_ad and is shown at once; onResume shows it
		// again later.
		mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
		showAd();
		
		// Fixed logical resolution: all positions, margins and percentages in onLoadScene are
		// computed in this 480x800 space, not in device pixels.
		width = 480;
		height = 800;

		mCamera = new Camera(0, 0, width, height);
		
	
		// The true argument requests full screen. FillResolutionPolicy stretches the 480x800
		// camera over the whole surface without keeping the aspect ratio, so the scene coordinates
		// stay the same on every device.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// Each font size renders its glyphs into a separate 512x512 RGBA atlas, so the three fonts
		// never share texture space.
		this.mFontTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTextureZalvania40 = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The base path is prefixed to every later createFromAsset file name, so it must be set
		// before the three image loads below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// menu.png is placed at the top-left of a 1024x1024 atlas, and the extracted region covers
		// 576x1024 of it. That region's size is what onLoadScene divides by to scale the
		// background onto the camera.
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, this, "menu.png", 0, 0);
		this.mBackgroundTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture, 0, 0, 576, 1024, true);
		// An atlas draws only after the texture manager has loaded it, so each atlas here is
		// loaded right after its image is placed.
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);


		// A 32x32 atlas is enough to hold the 30x30 disabled marker image placed at its origin.
		ZalvaniaBitmapTextureAtlas mDeaktiviertTexture = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mDeaktiviertTexture, this, "deaktiviert.png", 0, 0);
		this.mDeaktiviertTextureRegion = TextureRegionFactory.extractFromTexture(mDeaktiviertTexture, 0, 0, 30, 30, true);
		this.mEngine.getTextureManager().loadTexture(mDeaktiviertTexture);

		// The check marker uses the same 32x32 atlas and 30x30 region layout as the disabled
		// marker above.
		ZalvaniaBitmapTextureAtlas mHakenTexture = new ZalvaniaBitmapTextureAtlas(32, 32, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHakenTexture, this, "haken.png", 0, 0);
		this.mHakenTextureRegion = TextureRegionFactory.extractFromTexture(mHakenTexture, 0, 0, 30, 30, true);
		this.mEngine.getTextureManager().loadTexture(mHakenTexture);

		// Switches the asset prefix for the three font loads; all three read the same zalvania.ttf
		// at different sizes.
		FontFactory.setAssetBasePath("font/");
		// A font is usable by Text only after its atlas is loaded by the texture manager and the
		// font itself by the font manager; each of the three fonts follows this same two-step
		// order.
		this.mFontTop = FontFactory.createFromAsset(mFontTextureTop, this, "zalvania.ttf", 60, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureTop);
		this.mEngine.getFontManager().loadFont(mFontTop);

		this.mFont = FontFactory.createFromAsset(mFontTexture, this, "zalvania.ttf", 28, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(mFont);

		this.mFontZalvania40 = FontFactory.createFromAsset(mFontTextureZalvania40, this, "zalvania.ttf", 40, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureZalvania40);
		this.mEngine.getFontManager().loadFont(mFontZalvania40);

	}

	@Override
	public Scene onLoadScene() {
		
		// The scene is built here and handed back to the engine when this method returns.
		Scene options = new Scene();
		
		// Integer math: 480*17/100 = 8160/100 = 81, so every option row has its left edge at x 81
		// and the markers sit to the left of that.
		final float marginLeft = width*17/100;
		
		// The two scales differ, so the background is stretched to fill the camera exactly:
		// 800/1024 = 0.78125 vertically and 480/576 ≈ 0.833 horizontally.
		final float scaleY = (float)height / this.mBackgroundTextureRegion.getHeight();
		final float scaleX =  (float)width / this.mBackgroundTextureRegion.getWidth();

		// Background Image
		Sprite background = new Sprite(0, 0, this.mBackgroundTextureRegion);
		// Scaling around the top-left corner keeps the sprite anchored at the origin; around its
		// middle the scaled image would shift away from the corner.
		background.setScaleCenter(0, 0);
		background.setScale(scaleX, scaleY);
		options.setBackground(new SpriteBackground(background));
		
		// -------------------------------------------------------------------------------------------------
		fortsetzen = new Text(0, 0, this.mFontZalvania40, getString(R.string.backTxt), HorizontalAlign.CENTER) {
			// Back button handler. ACTION_DOWN turns the text black as pressed feedback. A cancel,
			// or dragging outside its bounds, turns it white again. ACTION_UP inside the bounds
			// turns it white and calls finish(), closing this activity.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// A cancelled gesture only resets the colour and skips all other checks.
				if(pSceneTouchEvent.isActionCancel()){
					fortsetzen.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						fortsetzen.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						// This is a hand-written bounds test in scene coordinates: the point is
						// outside if x is left of getX or right of getX+getWidth, or y is above
						// getY or below getY+getHeight. Touch-area binding keeps sending move and
						// up events after a down even when the finger has left the text, so the
						// handler must test the bounds itself.
						if(pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY()+fortsetzen.getHeight())
						{
							fortsetzen.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp())
					{
						// A release outside the bounds only clears the pressed colour, so the
						// activity stays open.
						if(pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX()+fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY() || pSceneTouchEvent.getY() > fortsetzen.getY()+fortsetzen.getHeight())
						{
							fortsetzen.setColor(255, 255, 255);
						}else{
							fortsetzen.setColor(255, 255, 255);
							finish();
						}
					}
				} 
				// Every event is reported as handled, whatever its kind.
				return true;
			}
		};
		// The button starts at scale zero so it is invisible until its own modifier grows it.
		fortsetzen.setScale(0);
		// The x value centres the button on the 480-wide camera using its unscaled base width. The
		// y value of 1000 is below the 800-high view, and the MoveYModifier sets y anyway when it
		// starts.
		fortsetzen.setPosition(width/2-fortsetzen.getBaseWidth()/2 , 1000);
		// Over one second the button fades in from alpha 0 to 1, grows from scale 0 to 1, and
		// rises from y 800 to 800 − 40 − its base height, which leaves it 5% above the bottom
		// edge. Unlike the option rows, this animation starts at once instead of waiting for the
		// title.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(
						new AlphaModifier(1, 0, 1), 
						new ScaleModifier(1, 0, 1), 
						new MoveYModifier(1, height, height-height*5/100-fortsetzen.getBaseHeight())
						)
						)
						);
		// Standard alpha blending, so the text's alpha value, which the fade animates here,
		// controls how much of it shows.
		fortsetzen.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(fortsetzen);
		// Only registered touch areas receive onAreaTouched calls; without this the button would
		// draw but ignore taps.
		options.registerTouchArea(fortsetzen);

		// -------------------------------------------------------------------------------------------------
		//Vibration
		final Sprite vibrationHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// Each on/off row has two markers at the same spot; once the intro ends exactly one is
		// visible: Haken when the setting is on and Deaktiviert when it is off.
		final Sprite vibrationDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);

		// Both markers stay hidden until the last row animation's listener shows the one that
		// matches the stored value.
		vibrationHaken.setVisible(false);
		vibrationDeaktiviert.setVisible(false);
	
		// Vibration row handler. It follows the same press, cancel and drag-out colour pattern as
		// the back button, and a release inside its bounds toggles the stored vibration flag.
		vibrationText = new Text(0, 0, this.mFont, getString(R.string.vibration), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					vibrationText.setColor(255, 255, 255);
				}
				else
				{
					if(pSceneTouchEvent.isActionDown())
					{
						vibrationText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < vibrationText.getX() || pSceneTouchEvent.getX() > vibrationText.getX()+vibrationText.getWidth() || pSceneTouchEvent.getY() < vibrationText.getY() || pSceneTouchEvent.getY() > vibrationText.getY()+vibrationText.getHeight()){
							vibrationText.setColor(255, 255, 255);
						}
					}
					// The release test and the inside-bounds test are combined into one condition,
					// so a release outside the bounds falls through with no effect.
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < vibrationText.getX() || pSceneTouchEvent.getX() > vibrationText.getX()+vibrationText.getWidth() || pSceneTouchEvent.getY() < vibrationText.getY() || pSceneTouchEvent.getY() > vibrationText.getY()+vibrationText.getHeight()))
					{
							vibrationText.setColor(255, 255, 255);
							// The handler reads the stored value, writes its opposite and shows
							// the matching marker, so the markers keep mirroring DataBase after
							// every tap.
							if(dataBase.isVibrationEnabled()){
								dataBase.setVibrationEnabled(false);
								vibrationHaken.setVisible(false);
								vibrationDeaktiviert.setVisible(true);
							}else{
								dataBase.setVibrationEnabled(true);
								vibrationHaken.setVisible(true);
								vibrationDeaktiviert.setVisible(false);
							}

					}
				}	
				return true;
			}
		};
		// The first row sits at a fixed y of 170, and every later row is placed relative to the
		// row above it.
		vibrationText.setPosition(marginLeft , 170);
		vibrationText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Scale zero hides the row until the title's finish listener registers its slide-in.
		vibrationText.setScale(0);
		options.attachChild(vibrationText);
		options.registerTouchArea(vibrationText);

		// Worked position: x = 81 − 30 − 480*2/100 = 81 − 30 − 9 = 42, which leaves a 9 px gap
		// between the marker and the text. The y value centres the 30 px marker on the text's
		// vertical middle: textY + textHeight/2 − 15.
		vibrationHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, vibrationText.getY()+vibrationText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		vibrationHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(vibrationHaken);

		// The disabled marker gets the same position as the check marker so the two can swap in
		// place.
		vibrationDeaktiviert.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, vibrationText.getY()+vibrationText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		vibrationDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(vibrationDeaktiviert);
		// -------------------------------------------------------------------------------------------------

		//Joker
		final Sprite jokerHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// The markers for the joker row, following the same on/off pair pattern as vibration.
		final Sprite jokerDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);

		jokerHaken.setVisible(false);
		jokerDeaktiviert.setVisible(false);
		
		// Joker row handler: the same pattern as vibration, but it toggles the WithJoker flag.
		jokerText = new Text(0, 0, this.mFont, getString(R.string.withJoker), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					jokerText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						jokerText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < jokerText.getX() || pSceneTouchEvent.getX() > jokerText.getX()+jokerText.getWidth() || pSceneTouchEvent.getY() < jokerText.getY() || pSceneTouchEvent.getY() > jokerText.getY()+jokerText.getHeight()){
							jokerText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < jokerText.getX() || pSceneTouchEvent.getX() > jokerText.getX()+jokerText.getWidth() || pSceneTouchEvent.getY() < jokerText.getY() || pSceneTouchEvent.getY() > jokerText.getY()+jokerText.getHeight()))
					{	
						jokerText.setColor(255, 255, 255);
						if(dataBase.isWithJoker()){
							dataBase.setWithJoker(false);
							jokerHaken.setVisible(false);
							jokerDeaktiviert.setVisible(true);
						}else{
							dataBase.setWithJoker(true);
							jokerHaken.setVisible(true);
							jokerDeaktiviert.setVisible(false);
						}	
					} 
				}
				return true;
			}
		};
		// Rows within a group are spaced by the previous row's bottom edge plus 800*1/100 = 8 px.
		jokerText.setPosition(marginLeft , vibrationText.getY()+vibrationText.getHeight()+height*1/100);
		jokerText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		jokerText.setScale(0);
		options.attachChild(jokerText);
		options.registerTouchArea(jokerText);

		jokerHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, jokerText.getY()+jokerText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		jokerHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(jokerHaken);

		jokerDeaktiviert.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, jokerText.getY()+jokerText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		jokerDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(jokerDeaktiviert);
		// -------------------------------------------------------------------------------------------------
		
		//Aussetzen
		final Sprite skipHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// The markers for the skip-card row, again an on/off pair at one spot.
		final Sprite skipDeaktiviert = new Sprite(0, 0, this.mDeaktiviertTextureRegion);

		skipHaken.setVisible(false);
		skipDeaktiviert.setVisible(false);
			
		// Skip-card row handler; a release inside its bounds toggles the Skipcards flag.
		skipText = new Text(0, 0, this.mFont, getString(R.string.withAussetzen), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					skipText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						skipText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < skipText.getX() || pSceneTouchEvent.getX() > skipText.getX()+skipText.getWidth() || pSceneTouchEvent.getY() < skipText.getY() || pSceneTouchEvent.getY() > skipText.getY()+skipText.getHeight()){
							skipText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp())
					{
						// This branch is empty on purpose so that a release outside the bounds
						// does nothing; the toggle lives in the else branch.
						if(pSceneTouchEvent.getX() < skipText.getX() || pSceneTouchEvent.getX() > skipText.getX()+skipText.getWidth() 
								|| pSceneTouchEvent.getY() < skipText.getY() || pSceneTouchEvent.getY() > skipText.getY()+skipText.getHeight())
						{}
						else{	
							skipText.setColor(255, 255, 255);
							// The same read, invert, write and swap-markers sequence as the
							// vibration row.
							if(dataBase.isWithSkipcards()){
								dataBase.setWithSkipcards(false);
								skipHaken.setVisible(false);
								skipDeaktiviert.setVisible(true);
							}else{
								dataBase.setWithSkipcards(true);
								skipHaken.setVisible(true);
								skipDeaktiviert.setVisible(false);
							}
						}
					} 
				}	
				return true;
			}
		};
		// Spaced 8 px below the joker row, like the other rows in this group.
		skipText.setPosition(marginLeft , jokerText.getY()+jokerText.getHeight()+height*1/100);
		skipText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		skipText.setScale(0);
		options.attachChild(skipText);
		options.registerTouchArea(skipText);
		
		skipHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, skipText.getY()+skipText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		skipHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(skipHaken);

		skipDeaktiviert.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, skipText.getY()+skipText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		skipDeaktiviert.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(skipDeaktiviert);
		// -------------------------------------------------------------------------------------------------

		//KI Anfaenger 
		final Sprite anfaengerKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// The three KI rows form a radio group with check markers only, and no disabled markers,
		// so once set up exactly one level shows a check.
		final Sprite normalKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		final Sprite hardKIHaken = new Sprite(0, 0, this.mHakenTextureRegion);

		// All three stay hidden until the intro finishes and the stored level picks one.
		anfaengerKIHaken.setVisible(false);
		normalKIHaken.setVisible(false);
		hardKIHaken.setVisible(false);
		
		// Beginner KI handler. A release inside its bounds first shows a warning toast, then
		// stores the beginner level and moves the check to this row.
		anfaengerKIText = new Text(0, 0, this.mFont, getString(R.string.anfaengerGrp), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					anfaengerKIText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						anfaengerKIText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < anfaengerKIText.getX() || pSceneTouchEvent.getX() > anfaengerKIText.getX()+anfaengerKIText.getWidth() || pSceneTouchEvent.getY() < anfaengerKIText.getY() || pSceneTouchEvent.getY() > anfaengerKIText.getY()+anfaengerKIText.getHeight()){
							anfaengerKIText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < anfaengerKIText.getX() || pSceneTouchEvent.getX() > anfaengerKIText.getX()+anfaengerKIText.getWidth() || pSceneTouchEvent.getY() < anfaengerKIText.getY() || pSceneTouchEvent.getY() > anfaengerKIText.getY()+anfaengerKIText.getHeight()))
					{
							// toast posts to the UI thread, so calling it from this touch handler
							// is fine whatever thread delivers the event.
							toast(getString(R.string.warnAnfaenger));
							anfaengerKIText.setColor(255, 255, 255);
							// The level is stored as two flags: beginner alone true means
							// beginner, schwer alone true means hard, and both false means normal.
							// Each choice writes both flags, so after any tap at most one of them
							// is true.
							dataBase.setKIschwer(false);
							dataBase.setKIanfaenger(true);
							anfaengerKIHaken.setVisible(true);
							normalKIHaken.setVisible(false);
							hardKIHaken.setVisible(false);
					}
				} 
				return true;
			}
		};
		// A new group starts 800*5/100 = 40 px below the previous row, which is wider than the 8
		// px gap inside a group.
		anfaengerKIText.setPosition(marginLeft , skipText.getY() + skipText.getHeight() + height*5/100);
		anfaengerKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		anfaengerKIText.setScale(0);
		options.attachChild(anfaengerKIText);
		options.registerTouchArea(anfaengerKIText);

		anfaengerKIHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, anfaengerKIText.getY()+anfaengerKIText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		anfaengerKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(anfaengerKIHaken);
		// -------------------------------------------------------------------------------------------------
	
		//KI Normal 
		normalKIText = new Text(0, 0, this.mFont, getString(R.string.normalGrp), HorizontalAlign.CENTER){
			// Normal KI handler: clearing both flags is what selects the normal level, with no
			// third flag involved.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					normalKIText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						normalKIText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < normalKIText.getX() || pSceneTouchEvent.getX() > normalKIText.getX()+normalKIText.getWidth() || pSceneTouchEvent.getY() < normalKIText.getY() || pSceneTouchEvent.getY() > normalKIText.getY()+normalKIText.getHeight()){
							normalKIText.setColor(255, 255, 255);
						}
					}
					// The release handling uses the same empty-then, act-in-else layout as the
					// skip row.
					if(pSceneTouchEvent.isActionUp())
					{
						if(pSceneTouchEvent.getX() < normalKIText.getX() || pSceneTouchEvent.getX() > normalKIText.getX()+normalKIText.getWidth() 
								|| pSceneTouchEvent.getY() < normalKIText.getY() || pSceneTouchEvent.getY() > normalKIText.getY()+normalKIText.getHeight())
						{}else{	
							normalKIText.setColor(255, 255, 255);
							dataBase.setKIschwer(false);
							dataBase.setKIanfaenger(false);
							anfaengerKIHaken.setVisible(false);
							normalKIHaken.setVisible(true);
							hardKIHaken.setVisible(false);
						} 
					}
				}
				return true;
			}
		};
		// Spaced 8 px below the beginner row.
		normalKIText.setPosition(marginLeft , anfaengerKIText.getY() + anfaengerKIText.getHeight() + height*1/100);
		normalKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		normalKIText.setScale(0);
		options.attachChild(normalKIText);
		options.registerTouchArea(normalKIText);

		normalKIHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, normalKIText.getY()+normalKIText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		normalKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(normalKIHaken);

		// -------------------------------------------------------------------------------------------------
		
		//KI Schwer 
		hardKIText = new Text(0, 0, this.mFont, getString(R.string.hardGrp), HorizontalAlign.CENTER){
			// Hard KI handler: it sets schwer, clears beginner and moves the check to this row.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					hardKIText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						hardKIText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < hardKIText.getX() || pSceneTouchEvent.getX() > hardKIText.getX()+hardKIText.getWidth() || pSceneTouchEvent.getY() < hardKIText.getY() || pSceneTouchEvent.getY() > hardKIText.getY()+hardKIText.getHeight()){
							hardKIText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < hardKIText.getX() || pSceneTouchEvent.getX() > hardKIText.getX()+hardKIText.getWidth() || pSceneTouchEvent.getY() < hardKIText.getY() || pSceneTouchEvent.getY() > hardKIText.getY()+hardKIText.getHeight()))
					{
							hardKIText.setColor(255, 255, 255);
							dataBase.setKIschwer(true);
							dataBase.setKIanfaenger(false);
							anfaengerKIHaken.setVisible(false);
							normalKIHaken.setVisible(false);
							hardKIHaken.setVisible(true);
					}
				}	
				return true;
			}
		};
		// Spaced 8 px below the normal row.
		hardKIText.setPosition(marginLeft , normalKIText.getY() + normalKIText.getHeight() + height*1/100);
		hardKIText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		hardKIText.setScale(0);
		options.attachChild(hardKIText);
		options.registerTouchArea(hardKIText);

		hardKIHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, hardKIText.getY()+hardKIText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		hardKIHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(hardKIHaken);
		// -------------------------------------------------------------------------------------------------
		
		//Individuelle Stufen
		final Sprite individuelleStufenHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// Individual and shared levels form a two-way radio pair stored in the single AndererModus
		// flag, where true means shared.
		final Sprite gemeinsameStufenHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		
		individuelleStufenHaken.setVisible(false);
		gemeinsameStufenHaken.setVisible(false);
		
		// Individual-levels row handler; a release inside its bounds switches the stored mode to
		// individual.
		individuelleStufenText = new Text(0, 0, this.mFont, getString(R.string.individualmodus), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					individuelleStufenText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						individuelleStufenText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < individuelleStufenText.getX() || pSceneTouchEvent.getX() > individuelleStufenText.getX()+individuelleStufenText.getWidth() || pSceneTouchEvent.getY() < individuelleStufenText.getY() || pSceneTouchEvent.getY() > individuelleStufenText.getY()+individuelleStufenText.getHeight()){
							individuelleStufenText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < individuelleStufenText.getX() || pSceneTouchEvent.getX() > individuelleStufenText.getX()+individuelleStufenText.getWidth() || pSceneTouchEvent.getY() < individuelleStufenText.getY() || pSceneTouchEvent.getY() > individuelleStufenText.getY()+individuelleStufenText.getHeight()))
					{
							individuelleStufenText.setColor(255, 255, 255);
							// It acts only while shared mode is stored; tapping the option that is
							// already selected just resets the colour and writes nothing.
							if(dataBase.isAndererModus()){
								dataBase.setAndererModus(false);
								gemeinsameStufenHaken.setVisible(false);
								individuelleStufenHaken.setVisible(true);
							}
					}
				}	
				return true;
			}
		};
		// Starts a new group 40 px below the hard KI row.
		individuelleStufenText.setPosition(marginLeft , hardKIText.getY() + hardKIText.getHeight() + height*5/100);
		individuelleStufenText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		individuelleStufenText.setScale(0);
		options.attachChild(individuelleStufenText);
		options.registerTouchArea(individuelleStufenText);

		individuelleStufenHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, individuelleStufenText.getY()+individuelleStufenText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		individuelleStufenHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(individuelleStufenHaken);

		// -------------------------------------------------------------------------------------------------
		
		// Gemeinsame Stufen
		gemeinsameStufenText = new Text(0, 0, this.mFont, getString(R.string.gemeinsameStufen), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionCancel())
				{
					gemeinsameStufenText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						gemeinsameStufenText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < gemeinsameStufenText.getX() || pSceneTouchEvent.getX() > gemeinsameStufenText.getX()+gemeinsameStufenText.getWidth() || pSceneTouchEvent.getY() < gemeinsameStufenText.getY() || pSceneTouchEvent.getY() > gemeinsameStufenText.getY()+gemeinsameStufenText.getHeight()){
							gemeinsameStufenText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < gemeinsameStufenText.getX() || pSceneTouchEvent.getX() > gemeinsameStufenText.getX()+gemeinsameStufenText.getWidth() || pSceneTouchEvent.getY() < gemeinsameStufenText.getY() || pSceneTouchEvent.getY() > gemeinsameStufenText.getY()+gemeinsameStufenText.getHeight()))
					{
							gemeinsameStufenText.setColor(255, 255, 255);
							// It acts only while individual mode is stored, so a repeated tap
							// changes nothing.
							if(!dataBase.isAndererModus()){													
								dataBase.setAndererModus(true);
								individuelleStufenHaken.setVisible(false);
								gemeinsameStufenHaken.setVisible(true);
							}
					}
				}	
				return true;
			}
		};
		// Spaced 8 px below the individual row.
		gemeinsameStufenText.setPosition(marginLeft , individuelleStufenText.getY() + individuelleStufenText.getHeight() + height*1/100);
		gemeinsameStufenText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gemeinsameStufenText.setScale(0);
		options.attachChild(gemeinsameStufenText);
		options.registerTouchArea(gemeinsameStufenText);

		gemeinsameStufenHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, gemeinsameStufenText.getY()+gemeinsameStufenText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		gemeinsameStufenHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(gemeinsameStufenHaken);
		// -------------------------------------------------------------------------------------------------
		
		//Geschwindigkeit
		final Sprite normalGSHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		// Normal and fast speed form a two-way pair stored in NormaleGeschwindigkeit, where true
		// means normal.
		final Sprite schnellGSHaken = new Sprite(0, 0, this.mHakenTextureRegion);
		
		normalGSHaken.setVisible(false);
		schnellGSHaken.setVisible(false);

		// Normal-speed row handler; the press, cancel and drag-out colour handling matches the
		// other rows.
		normaleGeschwindigkeitText = new Text(0, 0, this.mFont, getString(R.string.normalGeschwindigkiet), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{

				if(pSceneTouchEvent.isActionCancel())
				{
					normaleGeschwindigkeitText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						normaleGeschwindigkeitText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < normaleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > normaleGeschwindigkeitText.getX()+normaleGeschwindigkeitText.getWidth() || pSceneTouchEvent.getY() < normaleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > normaleGeschwindigkeitText.getY()+normaleGeschwindigkeitText.getHeight()){
							normaleGeschwindigkeitText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < normalKIText.getX() || pSceneTouchEvent.getX() > normaleGeschwindigkeitText.getX()+normaleGeschwindigkeitText.getWidth() || pSceneTouchEvent.getY() < normaleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > normaleGeschwindigkeitText.getY()+normaleGeschwindigkeitText.getHeight()))
					{		
							normaleGeschwindigkeitText.setColor(255, 255, 255);
							// It writes and swaps markers only when fast speed is currently
							// stored.
							if(!dataBase.isNormaleGeschwindigkeit()){													
								dataBase.setNormaleGeschwindigkeit(true);
								normalGSHaken.setVisible(true);
								schnellGSHaken.setVisible(false);
							}	
					} 
				}
				return true;
			}

		};
		// The last group starts 40 px below the shared-levels row.
		normaleGeschwindigkeitText.setPosition(marginLeft , gemeinsameStufenText.getY() + gemeinsameStufenText.getHeight() + height*5/100);
		normaleGeschwindigkeitText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		normaleGeschwindigkeitText.setScale(0);
		options.attachChild(normaleGeschwindigkeitText);
		options.registerTouchArea(normaleGeschwindigkeitText);

		normalGSHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, normaleGeschwindigkeitText.getY()+normaleGeschwindigkeitText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		normalGSHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(normalGSHaken);
		
		// -------------------------------------------------------------------------------------------------
		
		schnelleGeschwindigkeitText = new Text(0, 0, this.mFont, getString(R.string.schnelleGeschwindigkeit), HorizontalAlign.CENTER){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{

				if(pSceneTouchEvent.isActionCancel())
				{
					schnelleGeschwindigkeitText.setColor(255, 255, 255);
				}else{
					if(pSceneTouchEvent.isActionDown())
					{
						schnelleGeschwindigkeitText.setColor(0, 0, 0);
					}
					if(pSceneTouchEvent.isActionMove())
					{
						if(pSceneTouchEvent.getX() < schnelleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > schnelleGeschwindigkeitText.getX()+schnelleGeschwindigkeitText.getWidth() || pSceneTouchEvent.getY() < schnelleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > schnelleGeschwindigkeitText.getY()+schnelleGeschwindigkeitText.getHeight()){
							schnelleGeschwindigkeitText.setColor(255, 255, 255);
						}
					}
					if(pSceneTouchEvent.isActionUp() && !(pSceneTouchEvent.getX() < schnelleGeschwindigkeitText.getX() || pSceneTouchEvent.getX() > schnelleGeschwindigkeitText.getX()+schnelleGeschwindigkeitText.getWidth() || pSceneTouchEvent.getY() < schnelleGeschwindigkeitText.getY() || pSceneTouchEvent.getY() > schnelleGeschwindigkeitText.getY()+schnelleGeschwindigkeitText.getHeight()))
					{	
							schnelleGeschwindigkeitText.setColor(255, 255, 255);
							// It switches to fast only while normal speed is stored; otherwise the
							// tap just resets the colour.
							if(dataBase.isNormaleGeschwindigkeit()){													
								dataBase.setNormaleGeschwindigkeit(false);
								normalGSHaken.setVisible(false);
								schnellGSHaken.setVisible(true);
							}	
					} 
				}
				return true;
			}

		};
		// The bottom option row, spaced 8 px below the normal-speed row; its slide-in is the one
		// the markers wait for.
		schnelleGeschwindigkeitText.setPosition(marginLeft , normaleGeschwindigkeitText.getY() + normaleGeschwindigkeitText.getHeight() + height*1/100);
		schnelleGeschwindigkeitText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		schnelleGeschwindigkeitText.setScale(0);
		options.attachChild(schnelleGeschwindigkeitText);
		options.registerTouchArea(schnelleGeschwindigkeitText);

		schnellGSHaken.setPosition(marginLeft-mHakenTextureRegion.getWidth()-width*2/100, schnelleGeschwindigkeitText.getY()+schnelleGeschwindigkeitText.getHeight()/2-mHakenTextureRegion.getHeight()/2);
		schnellGSHaken.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		options.attachChild(schnellGSHaken);
		// -------------------------------------------------------------------------------------------------
		
		Text optionsText = new Text(0, 0, this.mFontTop, getString(R.string.options), HorizontalAlign.CENTER);
			// Title animation: over one second the title fades and grows from 0 to 1 and drops
			// from just above the top edge (minus its own height) to y 60. Its finish listener
			// starts every row's slide-in, so the rows appear only after the title has landed.
			SequenceEntityModifier sm = new SequenceEntityModifier(
					new ParallelEntityModifier(
						new AlphaModifier(1, 0, 1), 
						new ScaleModifier(1, 0, 1), 
						new MoveYModifier(1, 0-optionsText.getHeight(), 60)
						)
					);
			// The start callback is unused; all the work happens when the title animation
			// finishes.
			sm.addModifierListener(new IModifier.IModifierListener<IEntity>(){
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
				// Registers a one-second slide-in for each row. Vibration, joker, skip and both
				// level rows come from the left, starting one text width off-screen. The KI and
				// speed rows come in from the right edge at x 480. Every row ends at x 81 with
				// scale 1, and all of them start together and last equally long.
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					
					//ANIMATION VIBRATION
					vibrationText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, 0-vibrationText.getWidth(), marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					//ANIMATION JOKER
					jokerText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, 0-jokerText.getWidth(), marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					//ANIMATION SKIP
					skipText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, 0-skipText.getWidth(), marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					//ANIMATION ANFAENGER KI
					anfaengerKIText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, width, marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					
					//ANIMATION MITTEL KI
					normalKIText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, width, marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					
					//ANIMATION HARD KI
					hardKIText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, width, marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					
					//ANIMATION INDIVIDUELLE STUFEN
					individuelleStufenText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, 0-individuelleStufenText.getWidth(), marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					
					//ANIMATION GEMEINSAME STUFEN
					gemeinsameStufenText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, 0-gemeinsameStufenText.getWidth(), marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					
					//ANIMATON NORMALE GESCHWINDIGKEIT
					normaleGeschwindigkeitText.registerEntityModifier(new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, width, marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							)
							);
					// Only the last row's modifier is kept in a variable, so a listener can be
					// attached to it. Since every slide-in starts here and lasts one second, its
					// end also marks the end of all the others.
					SequenceEntityModifier mod2 = new SequenceEntityModifier(
							new ParallelEntityModifier(
									new MoveXModifier(1, width, marginLeft), 
									new ScaleModifier(1, 0, 1)
									)
							);
					// Its start callback is unused; the finish callback below is the one that
					// matters.
					mod2.addModifierListener(new IModifier.IModifierListener<IEntity>(){
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
						// This is the first point at which any marker becomes visible; after it,
						// the touch handlers keep the markers in step with DataBase.
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							// Haken nach der letzten Animation gemaess gespeicherter Einstellungen anzeigen
							if(dataBase.isVibrationEnabled()){
								vibrationHaken.setVisible(true);
								vibrationDeaktiviert.setVisible(false);
							}else{
								vibrationHaken.setVisible(false);
								vibrationDeaktiviert.setVisible(true);
							}
							if(dataBase.isWithJoker()){
								jokerHaken.setVisible(true);
								jokerDeaktiviert.setVisible(false);
							}else{
								jokerHaken.setVisible(false);
								jokerDeaktiviert.setVisible(true);
							}
							
							if(dataBase.isWithSkipcards()){
								skipHaken.setVisible(true);
								skipDeaktiviert.setVisible(false);
							}else{
								skipHaken.setVisible(false);
								skipDeaktiviert.setVisible(true);
							}
							// The three KI checks run in order. If both flags were ever stored as
							// true, the schwer block runs later and the hard check wins. The third
							// block covers the case where neither flag is set, which means normal.
							if(dataBase.isKIanfaenger()){
								anfaengerKIHaken.setVisible(true);
								normalKIHaken.setVisible(false);
								hardKIHaken.setVisible(false);
							}							
							if(dataBase.isKIschwer()){
								anfaengerKIHaken.setVisible(false);
								normalKIHaken.setVisible(false);
								hardKIHaken.setVisible(true);
							}
							if(!dataBase.isKIanfaenger() && !dataBase.isKIschwer()){
								anfaengerKIHaken.setVisible(false);
								normalKIHaken.setVisible(true);
								hardKIHaken.setVisible(false);
							}
							if(dataBase.isAndererModus()){
								gemeinsameStufenHaken.setVisible(true);
								individuelleStufenHaken.setVisible(false);
							}else{
								gemeinsameStufenHaken.setVisible(false);
								individuelleStufenHaken.setVisible(true);
							}
							if(dataBase.isNormaleGeschwindigkeit()){
								normalGSHaken.setVisible(true);
								schnellGSHaken.setVisible(false);
							}else{
								normalGSHaken.setVisible(false);
								schnellGSHaken.setVisible(true);
							}
						}
						
					});
					// The listener-carrying modifier goes on the fast-speed row, which is
					// registered last.
					schnelleGeschwindigkeitText.registerEntityModifier(mod2);
				}
			});
		// The title is centred horizontally. Its y of −300 keeps it off-screen until the
		// MoveYModifier replaces y when the animation begins.
		optionsText.setPosition(width/2-optionsText.getWidth()/2, -300);
		optionsText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Registering this modifier is what starts the whole intro chain: first the title, then
		// the rows, then the markers.
		optionsText.registerEntityModifier(sm);
		options.attachChild(optionsText);
		// -------------------------------------------------------------------------------------------------

		options.setTouchAreaBindingEnabled(true);
		// Touch-area binding, enabled on the line above, routes later move and up events to the
		// area that received ACTION_DOWN; every row handler relies on this and does its own bounds
		// test.
		return options;

	}

	/**
	 * Nothing else is needed here, because the intro is driven entirely by the modifiers
	 * registered in onLoadScene.
	 */
	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * The layout inflated for this activity; it must contain the render surface view named below.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	/**
	 * The id of the render surface view inside that layout, where the engine draws.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}
	
	/**
	 * Delegates to the ad wrapper created in onLoadEngine, so it must not run before that method.
	 */
	protected void showAd() 
	{
		mAdvertisement.showAdvertisement();
	}

	/**
	 * The counterpart of showAd; it is called from onPause and onDestroy.
	 */
	protected void hideAd() 
	{
		mAdvertisement.hideAdvertisement();
	}
	
	/**
	 * Shows the ad again each time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showAd();
	}
	
	/**
	 * Hides the ad while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideAd();
	}
	
	/**
	 * Hides the ad once more when the activity is destroyed, for example after the back button
	 * calls finish().
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideAd(); 
	}

	
	/**
	 * runOnUiThread builds and shows the Toast on the UI thread whichever thread calls toast, for
	 * example the beginner KI touch handler.
	 */
	protected void toast(final String pMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the activity as the context and shows the message for the short duration.
				Toast.makeText(OptionsActivity.this, pMessage,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

}
