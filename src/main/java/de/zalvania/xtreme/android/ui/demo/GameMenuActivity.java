/*
 * Runs the game's start menu on a portrait 480x800 engine camera: a stretched background image, a
 * title and a column of text menu items that animate in, plus a touchable back text. The engine
 * lifecycle calls onLoadEngine, onLoadResources and onLoadScene in that order, so width, height,
 * fonts and the background region are set before createMenuScene uses them. Whether a saved game
 * exists, as reported by dataBase.loadGame(), decides if the load item is added and which side
 * each item slides in from. Picking a single-player item starts XTreme10UIActivity for a result,
 * and this menu finishes when that activity returns; multiplayer items open BuyActivity. An ad
 * view is shown on resume and hidden on pause and destroy.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;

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
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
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
 * Acts as the click listener of its own menu scene, so every menu item choice arrives in
 * onMenuItemClicked.
 */
public class GameMenuActivity extends LayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener {

	/**
	 * Item IDs handed to each TextMenuItem and read back through getID() in onMenuItemClicked; the
	 * four multiplayer IDs share one branch there.
	 */
	protected static final int MENU_GAME_START = 0;
	protected static final int MENU_LOAD_GAME = 1;
	protected static final int MENU_MULTIPLAYER_HOST_WIFI = 2;
	protected static final int MENU_MULTIPLAYER_HOST_3G = 3;
	protected static final int MENU_MULTIPLAYER_CLIENT_WIFI = 4;
	protected static final int MENU_MULTIPLAYER_CLIENT_3G = 5;
	/**
	 * Separator IDs: they have no case in onMenuItemClicked, so a click on them falls to default
	 * and returns false.
	 */
	protected static final int DUMMY1 = 6;
	protected static final int DUMMY2 = 7;

	/**
	 * Logical screen size; it stays 0 until onLoadEngine sets 480x800, and every layout and
	 * animation value below is computed from it.
	 */
	int width = 0;
	int height = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	protected Camera mCamera;

	/**
	 * Each font gets its own 512x512 atlas, so the 40px menu font and the 60px title font do not
	 * share texture space.
	 */
	private ZalvaniaBitmapTextureAtlas mFontTextureMenu;

	private ZalvaniaBitmapTextureAtlas mFontTextureTop;

	private Font mFontMenu;

	private Font mFontTop;

	/**
	 * Root scene that holds the background sprite; the menu scene is attached to it as a child.
	 */
	protected Scene mMainScene;

	protected MenuScene mMenuScene;

	/**
	 * Part of the background atlas that holds the menu image, sized 576x1024 in texture pixels.
	 */
	private TextureRegion mMenuTextureRegion;

	private IMenuItem loadMenuItem;

	private IMenuItem startMenuItem;

	private IMenuItem hostWiFiMenuItem;

	private IMenuItem host3gMenuItem;

	private IMenuItem clientWiFiMenuItem;

	private IMenuItem client3gMenuItem;

	private IMenuItem dummy1MenuItem;

	private IMenuItem dummy2MenuItem;

	/**
	 * Touchable back text; releasing a touch on it finishes the activity.
	 */
	private Text fortsetzen;

	/**
	 * Built while the activity object is constructed; a non-null loadGame() result is treated as a
	 * saved game being available.
	 */
	public DataBase dataBase = new DataBase(this);

	/**
	 * Created in onLoadEngine, which runs before onResume, so showAd and hideAd always find it
	 * set.
	 */
	private ScreenAdvertisement mAdvertisement;

	/**
	 * Shows the ad first, then builds a full-screen portrait engine whose camera spans 0..480 by
	 * 0..800; FillResolutionPolicy stretches that view over the whole surface whatever its aspect
	 * ratio.
	 */
	@Override
	public Engine onLoadEngine() {
		mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
		showAd();
		// Fixed values rather than the device size; the scaling in onLoadScene maps the background
		// image onto exactly this area.
		width = 480;
		height = 800;
		this.mCamera = new Camera(0, 0, width, height);
		Engine engine = new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				this.mCamera));
		return engine;
	}

	@Override
	public void onLoadResources() {

		// The two font atlases are only created here; fonts are placed into them further down.
		this.mFontTextureMenu = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The asset base path must be set before createFromAsset, which resolves "menu.png"
		// against it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(
				1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Draws menu.png into the 1024x1024 atlas at its top-left corner; the returned region is
		// not kept, because the region is cut out again in the next step.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBackgroundTexture, this, "menu.png", 0, 0);
		// Takes a 576x1024 area from the atlas origin, which has to match where menu.png was
		// placed just above.
		this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture(
				mBackgroundTexture, 0, 0, 576, 1024, true);
		// Atlases must be loaded by the texture manager before anything drawn from them becomes
		// visible.
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);

		// Same base-path rule as above, now for fonts: it must precede both createFromAsset calls.
		FontFactory.setAssetBasePath("font/");
		this.mFontMenu = FontFactory.createFromAsset(this.mFontTextureMenu,
				this, "zalvania.ttf", 40, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureMenu);
		// A font needs both steps: its atlas loaded as a texture and the font registered so its
		// glyphs get rendered.
		this.mEngine.getFontManager().loadFont(this.mFontMenu);

		this.mFontTop = FontFactory.createFromAsset(this.mFontTextureTop, this,
				"zalvania.ttf", 60, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureTop);
		this.mEngine.getFontManager().loadFont(this.mFontTop);

	}

	@Override
	public Scene onLoadScene() {

		this.mMenuScene = this.createMenuScene();

		this.mMainScene = new Scene();

		// Stretches the background to the camera on each axis on its own: 800/1024 = 0.78125
		// vertically and 480/576 is about 0.833 horizontally, so the aspect ratio of the image is
		// not kept.
		float heightScale = (float) height / mMenuTextureRegion.getHeight();
		float widthScale = (float) width / mMenuTextureRegion.getWidth();

		Sprite menu = new Sprite(0, 0, this.mMenuTextureRegion);
		// Scaling from the top-left corner keeps the sprite anchored at (0,0); scaling around its
		// centre would shift it off the camera.
		menu.setScaleCenter(0, 0);
		menu.setScale(widthScale, heightScale);
		this.mMainScene.attachChild(menu);

		// The menu is attached without modal drawing, so the background sprite is still drawn
		// behind it, while updates and touches are routed to the menu scene.
		this.mMainScene.setChildScene(this.mMenuScene, false, true, true);

		return this.mMainScene;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Builds the back text, up to eight menu items and the title, all starting invisible at scale
	 * 0. Item order is start, load only if a save exists, separator, WiFi host, WiFi client,
	 * separator, 3G host, 3G client. Only the title and the back text animate straight away; the
	 * items start moving when the title animation finishes.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(this.mCamera);

		this.fortsetzen = new Text(0, 0, mFontMenu, getString(R.string.backTxt),
				HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Only the release of a touch closes the activity; down and move events do
				// nothing.
				if (pSceneTouchEvent.isActionUp()) {
					GameMenuActivity.this.fortsetzen.setColor(255, 255, 255);
					GameMenuActivity.this.finish();

				}

				// Returns true for every touch phase, so touches on this text are consumed.
				return true;
			}
		};

		// Starts at scale 0 so it stays unseen until its modifier scales it up.
		this.fortsetzen.setScale(0);
		// Centred horizontally from its base width; y = 1000 lies below the 800 high camera until
		// the modifier moves it in.
		this.fortsetzen.setPosition(width / 2 - this.fortsetzen.getBaseWidth()
				/ 2, 1000);
		// Over one second it fades in, grows from 0 to 1 and rises from y = height to height -
		// height*5/100 - baseHeight; with height 800 the integer part is 800 - 40, so it stops 40
		// units plus its own height above the bottom edge.
		this.fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f),
						new MoveYModifier(1.0f, height, height - height * 5
								/ 100 - this.fortsetzen.getBaseHeight()))));
		this.fortsetzen.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		menuScene.attachChild(this.fortsetzen);
		menuScene.registerTouchArea(this.fortsetzen);

		// The first three colour values apply while the item is selected, the last three while it
		// is not.
		this.startMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_GAME_START, this.mFontMenu, getString(R.string.startNewGame)), 0.0f,
				0.0f, 0.0f, 255.0f, 255.0f, 255.0f);

		this.startMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Items start at scale 0; the modifiers registered when the title finishes grow them to 1.
		this.startMenuItem.setScale(0);
		menuScene.addMenuItem(this.startMenuItem);

		this.loadMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_LOAD_GAME, this.mFontMenu, getString(R.string.loadGame)), 0.0f,
				0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
		// The load item is added only when a saved game exists, so the menu then has one more row
		// and the layout shifts.
		if (dataBase.loadGame() != null) {
			this.loadMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.loadMenuItem.setScale(0);
			menuScene.addMenuItem(this.loadMenuItem);
		}

		this.dummy1MenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				DUMMY1, this.mFontMenu, "═══════"), 0.0f, 0.0f, 0.0f, 255.0f,
				255.0f, 255.0f);

		this.dummy1MenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Separators start fully transparent as well as at scale 0; their modifiers fade them in
		// to alpha 1.
		dummy1MenuItem.setAlpha(0);
		this.dummy1MenuItem.setScale(0);
		menuScene.addMenuItem(this.dummy1MenuItem);

		this.hostWiFiMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_MULTIPLAYER_HOST_WIFI, this.mFontMenu, getString(R.string.hostWiFi)),
				0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
		this.hostWiFiMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.hostWiFiMenuItem.setScale(0);
		menuScene.addMenuItem(this.hostWiFiMenuItem);

		this.clientWiFiMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_MULTIPLAYER_CLIENT_WIFI, this.mFontMenu, getString(R.string.clientWiFi)),
				0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
		this.clientWiFiMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.clientWiFiMenuItem.setScale(0);
		menuScene.addMenuItem(this.clientWiFiMenuItem);

		this.dummy2MenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				DUMMY2, this.mFontMenu, "═══════"), 0.0f, 0.0f, 0.0f, 255.0f,
				255.0f, 255.0f);

		this.dummy2MenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.dummy2MenuItem.setAlpha(0);
		this.dummy2MenuItem.setScale(0);
		menuScene.addMenuItem(this.dummy2MenuItem);

		this.host3gMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_MULTIPLAYER_HOST_3G, this.mFontMenu, getString(R.string.host3g)),
				0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);

		this.host3gMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.host3gMenuItem.setScale(0);
		menuScene.addMenuItem(this.host3gMenuItem);

		this.client3gMenuItem = new ColorMenuItemDecorator(new TextMenuItem(
				MENU_MULTIPLAYER_CLIENT_3G, this.mFontMenu, getString(R.string.client3g)),
				0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
		this.client3gMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.client3gMenuItem.setScale(0);
		menuScene.addMenuItem(this.client3gMenuItem);

		// Title text; its y is animated from -height to 60.
		final Text menuText = new Text(0, 60, this.mFontTop,
				getString(R.string.gameMenuText), HorizontalAlign.CENTER);
		// Fades in, grows and drops from just above the top edge (y = -height) to y = 60, all in
		// one second.
		SequenceEntityModifier menuTextModifier = new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
						new ScaleModifier(1.0f, 0.0f, 1.0f), new MoveYModifier(
								1.0f, 0 - menuText.getHeight(), 60)));
		// Once the title has arrived, slide the menu items in from alternating sides
		menuTextModifier
				.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {

					}

					// Runs once the title animation ends and registers a one second slide-in for
					// every item; MoveXModifier changes only x, so the y each item got from the
					// menu layout stays.
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// Slides in from the left: x goes from -w to width/2 - w/2, for example
						// with w = 200 from -200 to 140, which centres it on 480.
						startMenuItem
								.registerEntityModifier(new SequenceEntityModifier(
										new ParallelEntityModifier(
												new MoveXModifier(
														1.0f,
														0
																- startMenuItem
																		.getWidth(),
														width
																/ 2
																- startMenuItem
																		.getWidth()
																/ 2),
												new ScaleModifier(1.0f, 0.0f,
														1.0f))));
						// Queries the database again and follows the same test that decided
						// whether the load item was added. With a save, start, load, host WiFi,
						// host 3G, client WiFi, client 3G, dummy1 and dummy2 come from left,
						// right, left, right, left, right, left, right.
						if (dataBase.loadGame() != null) {
							loadMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- loadMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							hostWiFiMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new MoveXModifier(
															1.0f,
															0
																	- hostWiFiMenuItem
																			.getWidth(),
															width
																	/ 2
																	- hostWiFiMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							host3gMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- host3gMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));
							
							clientWiFiMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new MoveXModifier(
															1.0f,
															0
																	- clientWiFiMenuItem
																			.getWidth(),
															width
																	/ 2
																	- clientWiFiMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							client3gMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- client3gMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							dummy1MenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new ScaleModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															0
																	- dummy1MenuItem
																			.getWidth(),
															width
																	/ 2
																	- dummy1MenuItem
																			.getWidth()
																	/ 2))));

							dummy2MenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new ScaleModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- dummy2MenuItem
																			.getWidth()
																	/ 2))));
						} else {
							// Without a save, host WiFi and client WiFi come from the right, host
							// 3G and client 3G from the left, dummy1 from the right and dummy2
							// from the left; start was already set to come from the left above.
							hostWiFiMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- hostWiFiMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							host3gMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new MoveXModifier(
															1.0f,
															0
																	- host3gMenuItem
																			.getWidth(),
															width
																	/ 2
																	- host3gMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							clientWiFiMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- clientWiFiMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							client3gMenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new MoveXModifier(
															1.0f,
															0
																	- client3gMenuItem
																			.getWidth(),
															width
																	/ 2
																	- client3gMenuItem
																			.getWidth()
																	/ 2),
													new ScaleModifier(1.0f,
															0.0f, 1.0f))));

							dummy1MenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new ScaleModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															width,
															width
																	/ 2
																	- dummy1MenuItem
																			.getWidth()
																	/ 2))));

							dummy2MenuItem
									.registerEntityModifier(new SequenceEntityModifier(
											new ParallelEntityModifier(
													new AlphaModifier(1.0f,
															0.0f, 1.0f),
													new ScaleModifier(1.0f,
															0.0f, 1.0f),
													new MoveXModifier(
															1.0f,
															0
																	- dummy2MenuItem
																			.getWidth(),
															width
																	/ 2
																	- dummy2MenuItem
																			.getWidth()
																	/ 2))));

						}
					}
				});
		// Centres the title horizontally; the y value only matters until the modifier moves it.
		menuText.setPosition(width / 2 - menuText.getWidth() / 2, -300);
		menuText.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		menuText.registerEntityModifier(menuTextModifier);
		menuScene.attachChild(menuText);

		/* Build the menuScene. */
		menuScene.buildAnimations();

		// Without its own background the menu scene lets the background sprite of the main scene
		// show through.
		menuScene.setBackgroundEnabled(false);

		// Registering the activity sends every item click to onMenuItemClicked.
		menuScene.setOnMenuItemClickListener(this);
		return menuScene;
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Starts as handled, so only unknown IDs, the separators among them, return false.
		boolean handled=true;
		switch (pMenuItem.getID()) {
		case MENU_GAME_START:
			// Both single-player choices open the same game activity and differ only in the
			// loadGame extra; the other three extras are false for both.
			Intent game = new Intent(this, XTreme10UIActivity.class);
			game.putExtra("loadGame", false);
			game.putExtra("isMultiplayer", false);
			game.putExtra("isHost", false);
			game.putExtra("wifi", false);

			// Started for a result with request code 1 so that onActivityResult runs when the game
			// activity returns.
			startActivityForResult(game, 1);
			break;
		case MENU_LOAD_GAME:
			Intent loadGame = new Intent(this, XTreme10UIActivity.class);
			loadGame.putExtra("loadGame", true);
			loadGame.putExtra("isMultiplayer", false);
			loadGame.putExtra("isHost", false);
			loadGame.putExtra("wifi", false);
			startActivityForResult(loadGame, 1);
			break;
		// All four multiplayer choices open BuyActivity with a plain start, so no result comes
		// back and the menu stays open.
		case MENU_MULTIPLAYER_HOST_WIFI:
		case MENU_MULTIPLAYER_HOST_3G:
		case MENU_MULTIPLAYER_CLIENT_WIFI:
		case MENU_MULTIPLAYER_CLIENT_3G:
			Intent buy = new Intent(this, BuyActivity.class);
			startActivity(buy);
			break;
		default:
			handled=false;
			break;
		}
		return handled;
	}
	
	/**
	 * Finishes the menu for any request code, result code or data, so leaving the game does not
	 * return to this menu.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		finish();
		return;
	}
	
	/**
	 * Posts the toast through runOnUiThread, so callers running on other threads can show
	 * messages.
	 */
	protected void toast(final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameMenuActivity.this, pMessage,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Layout that holds both the render surface and the ad view.
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	/**
	 * Both methods rely on mAdvertisement, which is created in onLoadEngine.
	 */
	protected void showAd() {
		this.mAdvertisement.showAdvertisement();
	}

	protected void hideAd() {
		this.mAdvertisement.hideAdvertisement();
	}

	/**
	 * Shows the ad again each time the activity comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.showAd();
	}

	/**
	 * Hides the ad whenever the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.hideAd();
	}

	/**
	 * Hides the ad once more as the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.hideAd();
	}

}
