/*
 * Shows an animated credits screen through AndEngine's BaseGameActivity callbacks. onLoadEngine
 * fixes a 480x800 portrait camera, onLoadResources loads the textures and two sizes of one font,
 * and onLoadScene builds the scene from them, so the fields set by the first two callbacks must be
 * filled before the third runs. The logo slides in first, and a listener on its modifier then
 * fades and scales in the text lines and the three link buttons, which all start at scale 0.
 * Releasing a link button opens a web page, and releasing inside the back text closes the
 * activity.
 */
package de.zalvania.xtreme.android.ui.demo;

import javax.microedition.khronos.opengles.GL10;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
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
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * In dieser Activity werden alle kreditsrelaventen Informationen gesammelt und
 * angezeigt.
 * 
 * Zusätzliche eine IModifierListener der das Aufploppen der Schriftzüge
 * benachrichtigt.
 */
public class InfoActivity extends BaseGameActivity {
	/**
	 * Regions cut from the atlases loaded in onLoadResources; onLoadScene reads them to create the
	 * sprites.
	 */
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mZalvaniaLogoRegion;
	private TextureRegion mMenuTwitterRegion;
	private TextureRegion mMenuFacebookRegion;
	private TextureRegion mMenuGoogleRegion;
	/**
	 * Sprites and texts are kept as fields so the logo's modifier listener can start their
	 * animations later.
	 */
	private Sprite logo;
	private Sprite twitter;
	private Sprite google;
	private Sprite facebook;
	private Text fortsetzen;
	private Text company;
	private Text email;
	private Text software;
	private Text version;
	private Text rights;
	/**
	 * Logical screen size in pixels, set in onLoadEngine and used for every scale and layout
	 * calculation in onLoadScene.
	 */
	private int width = 0;
	private int height = 0;
	protected Camera mCamera;
	private Font mFont;
	private Font mFontZalvania40;
	private ZalvaniaBitmapTextureAtlas mFontTexture;
	private ZalvaniaBitmapTextureAtlas mFontTextureZalvania40;

	/**
	 * Laden der Enginesettings, welche bei jedem Android Typ correct gerendert
	 * werden nach RatioResolutionPolicy.
	 */
	@Override
	public Engine onLoadEngine() {
		// The camera covers exactly this 480x800 logical area, and RatioResolutionPolicy keeps its
		// 0.6 aspect ratio (480/800) when mapping it to the device screen.
		width = 480;
		height = 800;
		mCamera = new Camera(0, 0, width, height);

		// The leading true requests full-screen mode.
		final Engine engine = new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(width,
						height), mCamera));
		return engine;
	}

	/**
	 * Erzeugen von mehreren Texturen
	 * 
	 */
	@Override
	public void onLoadResources() {
		// Schriftart 20pt
		this.mFontTexture = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A second 512x512 atlas holds the glyphs of the 40pt font, because each font renders into
		// its own texture.
		mFontTextureZalvania40 = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Basispfad der Grafiken angeben
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Hintergrundtextur erzeugen
		final ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(
				1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Places menu.png at the atlas origin, which is the position the region below is cut from.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBackgroundTexture, this, "menu.png", 0, 0);
		// Cuts a 576x1024 region that onLoadScene scales to fill the camera: 480/576 ≈ 0.833
		// horizontally and 800/1024 = 0.78125 vertically.
		mBackgroundTextureRegion = TextureRegionFactory
				.extractFromTexture(mBackgroundTexture, 0, 0,
						576, 1024,
						true);
		// The texture manager must hold a texture before sprites using its regions can be drawn.
		mEngine.getTextureManager().loadTexture(mBackgroundTexture);

		final ZalvaniaBitmapTextureAtlas mZalvaniaLogoTexture = new ZalvaniaBitmapTextureAtlas(
				512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mZalvaniaLogoTexture, this, "bit_logo.png", 0, 0);
		// The logo image covers 495x171 of its 512x512 atlas.
		mZalvaniaLogoRegion = TextureRegionFactory.extractFromTexture(
				mZalvaniaLogoTexture, 0, 0, 495, 171, true);
		mEngine.getTextureManager().loadTexture(mZalvaniaLogoTexture);

		// Twitter Textur erzeugen und die Textur dazu
		final ZalvaniaBitmapTextureAtlas mTwitterTexture = new ZalvaniaBitmapTextureAtlas(
				64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTwitterTexture,
				this, "twitterbutton.png", 0, 0);
		// Each button image is 56x56 inside a 64x64 atlas, and the same steps repeat for the two
		// other buttons.
		mMenuTwitterRegion = TextureRegionFactory.extractFromTexture(
				mTwitterTexture, 0, 0, 56, 56, true);
		mEngine.getTextureManager().loadTexture(mTwitterTexture);

		// Facebook Textur erzeugen und die Textur dazu
		final ZalvaniaBitmapTextureAtlas mFacebookTexture = new ZalvaniaBitmapTextureAtlas(
				64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFacebookTexture,
				this, "fbbutton.png", 0, 0);
		mMenuFacebookRegion = TextureRegionFactory.extractFromTexture(
				mFacebookTexture, 0, 0, 56, 56, true);
		mEngine.getTextureManager().loadTexture(mFacebookTexture);

		// Google Textur erzeugen und die Textur dazu
		final ZalvaniaBitmapTextureAtlas mGoogleTexture = new ZalvaniaBitmapTextureAtlas(
				64, 64, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGoogleTexture,
				this, "googlebutton.png", 0, 0);
		mMenuGoogleRegion = TextureRegionFactory.extractFromTexture(
				mGoogleTexture, 0, 0, 56, 56, true);
		mEngine.getTextureManager().loadTexture(mGoogleTexture);

		// Schriftart aus assets (font/) laden
		FontFactory.setAssetBasePath("font/");
		// The font draws its glyphs into mFontTexture, so both that texture and the font itself
		// must be loaded.
		mFont = FontFactory.createFromAsset(mFontTexture, this, "zalvania.ttf",
				20f, true, Color.LTGRAY);
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

		mFontZalvania40 = FontFactory.createFromAsset(mFontTextureZalvania40, this,
				"zalvania.ttf", 40f, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontTextureZalvania40);
		mEngine.getFontManager().loadFont(mFontZalvania40);
	}

	/**
	 * Erzeugen aller Entities für die Szene
	 */
	@Override
	public Scene onLoadScene() {
		final Scene about = new Scene();
		// The two factors differ, so the background is stretched to the full camera area rather
		// than keeping its aspect ratio.
		final float scale_y = (float) height / mBackgroundTextureRegion.getHeight();
		final float scale_x = (float) width / mBackgroundTextureRegion.getWidth();
		Sprite background = new Sprite(0, 0, mBackgroundTextureRegion);
		// Scaling about the top-left corner keeps the sprite anchored at 0,0; scaling about the
		// default centre would shift it off the screen edges.
		background.setScaleCenter(0, 0);
		background.setScale(scale_x, scale_y);
		about.setBackground(new SpriteBackground(background));

		// The back text acts as a button. A press turns it black, and a move or release outside
		// its bounds turns it white again. A release inside its bounds turns it white and finishes
		// the activity.
		fortsetzen = new Text(0, 0, mFontZalvania40,
				getString(R.string.backTxt), HorizontalAlign.CENTER) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A cancelled gesture restores white without finishing.
				if (pSceneTouchEvent.isActionCancel()) {
					fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						fortsetzen.setColor(0, 0, 0);
					}
					if (pSceneTouchEvent.isActionMove()) {
						// Bounds test in scene coordinates against the text's current position and
						// size.
						if (pSceneTouchEvent.getX() < fortsetzen.getX()
								|| pSceneTouchEvent.getX() > fortsetzen.getX()
										+ fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < fortsetzen.getY()
								|| pSceneTouchEvent.getY() > fortsetzen.getY()
										+ fortsetzen.getHeight()) {
							fortsetzen.setColor(255, 255, 255);
						}
					}
					if (pSceneTouchEvent.isActionUp()) {
						if (pSceneTouchEvent.getX() < fortsetzen.getX()
								|| pSceneTouchEvent.getX() > fortsetzen.getX()
										+ fortsetzen.getWidth()
								|| pSceneTouchEvent.getY() < fortsetzen.getY()
								|| pSceneTouchEvent.getY() > fortsetzen.getY()
										+ fortsetzen.getHeight()) {
							fortsetzen.setColor(255, 255, 255);
						} else {
							fortsetzen.setColor(255, 255, 255);
							finish();
						}
					}
				}
				// Every event is consumed, so the rest of the touch sequence keeps coming to this
				// area.
				return true;
			}
		};
		// Starts at scale 0. The y of 1000 lies below the 800-pixel camera until the modifier
		// moves the text.
		fortsetzen.setScale(0);
		fortsetzen.setPosition(width / 2 - fortsetzen.getBaseWidth() / 2,
				1000);
		// Over one second the text fades in, grows to full size and rises from y=800 to 800 - 40 -
		// base height, which leaves 5% of the height below it.
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 1), new MoveYModifier(1,
								height, height - height * 5 / 100
										- fortsetzen.getBaseHeight()))));
		// Standard alpha blending, so the alpha animation shows as a fade.
		fortsetzen.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		about.attachChild(fortsetzen);
		// Only registered touch areas get onAreaTouched calls.
		about.registerTouchArea(fortsetzen);

		twitter = new Sprite(0, 0, mMenuTwitterRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only a release opens the link, so each tap starts the browser once.
				if (pSceneTouchEvent.isActionUp()) {
					Uri uriUrl = Uri
							.parse("https://twitter.example/#!/gamedev-account");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
							uriUrl);
					startActivity(launchBrowser);
				}
				return true;
			}
		};
		// Centred horizontally. The top sits at 800 - 800*22/100 = 800 - 176 = 624.
		twitter.setPosition(width / 2 - twitter.getWidth() / 2, height
				- height * 22 / 100);
		// Hidden at scale 0 until the logo listener animates it in.
		twitter.setScale(0);
		about.attachChild(twitter);
		about.registerTouchArea(twitter);

		google = new Sprite(0, 0, mMenuGoogleRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					Uri uriUrl = Uri
							.parse("https://plus.example/b/000000000000000000000/");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
							uriUrl);
					startActivity(launchBrowser);
				}
				return true;
			}
		};
		// Placed 30 pixels to the right of twitter, on the same row.
		google.setPosition(twitter.getX() + twitter.getWidth() + 30, height
				- height * 22 / 100);
		google.setScale(0);
		about.attachChild(google);
		about.registerTouchArea(google);

		facebook = new Sprite(0, 0, mMenuFacebookRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					Uri uriUrl = Uri
							.parse("https://facebook.example/pages/gamedev-page/000000000000000");
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
							uriUrl);
					startActivity(launchBrowser);
				}
				return true;
			}
		};
		// Placed 30 pixels to the left of twitter, so the three buttons form a row around it.
		facebook.setPosition(twitter.getX() - 30 - facebook.getWidth(), height
				- height * 22 / 100);
		facebook.setScale(0);
		about.attachChild(facebook);
		about.registerTouchArea(facebook);

		/* Copyright */
		rights = new Text(0, 0, this.mFont, getString(R.string.copyright));
		rights.setPosition(width / 2 - rights.getWidth() / 2, height / 2);
		rights.setScale(0);
		about.attachChild(rights);

		software = new Text(0, 0, this.mFont, "Software: "
				+ getString(R.string.app_name));

		// Each line sits below the bottom of the one above. The gap is 3% of the height (24 px) or
		// 0.1% (0.8 px), which groups the lines in pairs.
		software.setPosition(width / 2 - software.getWidth() / 2,
				rights.getY() + rights.getHeight() + height * 3 / 100);
		software.setScale(0);
		about.attachChild(software);

		version = null;

		try {
			// The version line joins versionName and versionCode with a dot, both read from this
			// app's own package info.
			version = new Text(0, 0, this.mFont,
					"Software: Version: "
							+ getPackageManager().getPackageInfo(
									getPackageName(), 0).versionName
							+ "."
							+ getPackageManager().getPackageInfo(
									getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Xtreme10", e.getMessage());
		}

		version.setPosition(width / 2 - version.getWidth() / 2,
				software.getY() + software.getHeight() + height * 0.1f / 100);
		version.setScale(0);
		about.attachChild(version);

		company = new Text(0, 0, this.mFont, getString(R.string.company));
		company.setPosition(width / 2 - company.getWidth() / 2,
				version.getY() + version.getHeight() + height * 3 / 100);
		company.setScale(0);
		about.attachChild(company);

		email = new Text(0, 0, this.mFont, getString(R.string.companyemail));
		email.setPosition(width / 2 - email.getWidth() / 2,
				company.getY() + company.getHeight() + height * 0.1f
						/ 100);
		email.setScale(0);
		about.attachChild(email);

		// Starts above the screen at y=-300 and at 75% size.
		logo = new Sprite(0, -300, mZalvaniaLogoRegion);
		logo.setScale(0.75f);

		// Over one second the logo fades in, grows from 0 to 0.75 and moves from just above the
		// top edge to 10% of the height (y=80).
		final SequenceEntityModifier sm = new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 0.75f), new MoveYModifier(1,
								0 - logo.getHeight(), height * 10 / 100)));

		// This listener chains the second stage. It does nothing on start. On finish it gives
		// every text line and button its own one-second fade and scale from 0 to 1, and all of
		// them run in parallel.
		sm.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}
			
			// Bewegung des Logos beendet
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Mit einem Shortcut alle Texte anziegen
				rights.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				software.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				version.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				company.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				email.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				// Möglichkeit erzeugen die Spiele weiter zu verfolgen...
				twitter.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				google.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
				facebook.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(1, 0, 1),
								new ScaleModifier(1, 0, 1))));
			}
		});

		logo.registerEntityModifier(sm);
		// Attached after the other children, so the logo is drawn above them.
		about.attachChild(logo);

		// With binding on, a touch that started on an area keeps reaching that area after the
		// finger leaves it. The back text's bounds checks on move and release rely on this.
		about.setTouchAreaBindingEnabled(true);

		return about;
	}

	/**
	 * Dummy
	 */
	@Override
	public void onLoadComplete() {

	}
}
