/*
 * Main menu of the game, drawn with AndEngine inside a layout that also holds an ad view. The
 * engine calls onLoadEngine, then onLoadResources, then onLoadScene. The first fixes a 480x800
 * portrait camera, the second loads the background and two font sizes, and the third stretches the
 * background and lays the menu over it as a child scene. Taps arrive in onMenuItemClicked, which
 * starts the matching activity by item ID; only Quit finishes this activity. The ad is shown on
 * create and resume and hidden on pause and destroy.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.TextMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Hauptmenü: startet alle Bildschirme, die sonst niemand startet. Es beendet sich nur über
 * "Beenden", nicht bei der Rückkehr aus einem Untermenü.
 */
public class MenuActivity extends LayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener {

	/**
	 * Item IDs, given to each TextMenuItem and switched on in onMenuItemClicked, so each value
	 * must be distinct.
	 */
	protected static final int MENU_START_GAME = 0;
	protected static final int MENU_PROFILE = 1;
	protected static final int MENU_OPTIONS = 2;
	protected static final int MENU_HIGHSCORE = 3;
	protected static final int MENU_HELP = 4;
	protected static final int MENU_INFO = 5;
	protected static final int MENU_QUIT = 6;

	/**
	 * Logical scene size, set in onLoadEngine; onLoadScene and createMenuScene divide and centre
	 * by these, so they stay 0 until that call has run.
	 */
	int width = 0;
	int height = 0;

	protected Camera mCamera;

	private Font mFontMenu;

	private Font mFontTop;

	private TextureRegion mMenuTextureRegion;

	private ScreenAdvertisement mAdvertisement;

	@Override
	public Engine onLoadEngine() {
		// onResume and onPause call through this field, so it is created here, in the first engine
		// callback.
		mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
		showAd();
		// Feste 480x800-Koordinaten, FillResolutionPolicy streckt auf den Bildschirm.
		width = 480;
		height = 800;
		this.mCamera = new Camera(0, 0, width, height);
		// The first argument asks for fullscreen; the camera is the same 480x800 area the menu
		// layout is computed in.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				this.mCamera));
	}

	@Override
	public void onLoadResources() {
		// Asset names below are relative to assets/gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(
				1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Places menu.png at the atlas origin; the returned region is not kept, the explicit
		// 576x1024 region below is used instead.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBackgroundTexture, this, "menu.png", 0, 0);
		// onLoadScene divides by this region's 576x1024 size when it scales the background to the
		// camera.
		this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture(
				mBackgroundTexture, 0, 0, 576, 1024, true);
		// The atlas must be loaded before onLoadScene builds the sprite from this region.
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);

		// Je Schriftgröße ein eigener Atlas: 48 für die Einträge, 60 für den Titel.
		FontFactory.setAssetBasePath("font/");
		ZalvaniaBitmapTextureAtlas fontTextureMenu = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// White 48 px glyphs for the menu items; the atlas goes to the texture manager and the
		// font to the font manager, the same as for the title font below.
		this.mFontMenu = FontFactory.createFromAsset(fontTextureMenu, this,
				"zalvania.ttf", 48, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTextureMenu);
		this.mEngine.getFontManager().loadFont(this.mFontMenu);

		ZalvaniaBitmapTextureAtlas fontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTop = FontFactory.createFromAsset(fontTextureTop, this,
				"zalvania.ttf", 60, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(fontTextureTop);
		this.mEngine.getFontManager().loadFont(this.mFontTop);
	}

	@Override
	public Scene onLoadScene() {
		Scene mainScene = new Scene();

		// Hintergrund wie bei den anderen Menüs auf 480x800 gestreckt.
		Sprite menu = new Sprite(0, 0, this.mMenuTextureRegion);
		// Scaling around the top-left corner keeps the sprite anchored at 0,0; with the default
		// centre the shrunk image would move inward.
		menu.setScaleCenter(0, 0);
		// Example: 480/576 ≈ 0.833 across and 800/1024 = 0.78125 down, so the 576x1024 region
		// exactly fills 480x800.
		menu.setScale((float) width / mMenuTextureRegion.getWidth(),
				(float) height / mMenuTextureRegion.getHeight());
		mainScene.attachChild(menu);

		// The flags are modal draw false, modal update true and modal touch true: the background
		// still draws, but updates and touches go only to the menu.
		mainScene.setChildScene(this.createMenuScene(), false, true, true);
		return mainScene;
	}

	@Override
	public void onLoadComplete() {

	}

	/**
	 * Items are added top to bottom in this order; buildAnimations lays them out, so every item
	 * must be added before it is called.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(this.mCamera);

		addMenuItem(menuScene, MENU_START_GAME, R.string.startGame);
		addMenuItem(menuScene, MENU_PROFILE, R.string.profile);
		addMenuItem(menuScene, MENU_OPTIONS, R.string.options);
		addMenuItem(menuScene, MENU_HIGHSCORE, R.string.highscore);
		addMenuItem(menuScene, MENU_HELP, R.string.help);
		addMenuItem(menuScene, MENU_INFO, R.string.info);
		addMenuItem(menuScene, MENU_QUIT, R.string.quit);

		final Text menuText = new Text(0, 60, this.mFontTop,
				getString(R.string.menuText), HorizontalAlign.CENTER);
		// Centres the title once its width is known: a text 300 wide gets x = 240 - 150 = 90.
		menuText.setPosition(width / 2 - menuText.getWidth() / 2, 60);
		menuScene.attachChild(menuText);

		menuScene.setMenuAnimator(new AlphaMenuAnimator());
		menuScene.buildAnimations();
		// Sonst würde die MenuScene den Hintergrund-Sprite übermalen.
		menuScene.setBackgroundEnabled(false);
		// Sends taps to this activity's onMenuItemClicked.
		menuScene.setOnMenuItemClickListener(this);
		return menuScene;
	}

	private void addMenuItem(final MenuScene pMenuScene, final int pID, final int pTextID) {
		// The first three colour values apply while the item is selected and the last three while
		// it is not.
		final IMenuItem item = new ColorMenuItemDecorator(new TextMenuItem(pID,
				this.mFontMenu, getString(pTextID)), 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
		// Source-alpha blending, so the glyph edges mix with the background sprite.
		item.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		pMenuScene.addMenuItem(item);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Returning true marks the tap as handled; an unknown ID returns false.
		switch (pMenuItem.getID()) {
		case MENU_START_GAME:
			// Ohne Profil stürzt das Spiel ab (getAvatar() == null), also erst das Profil anlegen.
			if (new DataBase(this).getNickname() == null) {
				// true goes into the startGame extra, because the game was asked for and no
				// nickname exists yet.
				startProfile(true);
			} else {
				startActivity(new Intent(this, GameMenuActivity.class));
			}
			return true;
		case MENU_PROFILE:
			startProfile(false);
			return true;
		case MENU_OPTIONS:
			startActivity(new Intent(this, OptionsActivity.class));
			return true;
		case MENU_HIGHSCORE:
			startActivity(new Intent(this, HighscoreActivity.class));
			return true;
		case MENU_HELP:
			startActivity(new Intent(this, TutorialActivity.class));
			return true;
		case MENU_INFO:
			startActivity(new Intent(this, InfoActivity.class));
			return true;
		case MENU_QUIT:
			// Der Starter (Intro) beendet sich danach ebenfalls.
			finish();
			return true;
		default:
			return false;
		}
	}

	private void startProfile(final boolean pStartGame) {
		// ProfileActivity braucht immer ein Extras-Bundle mit "startGame".
		Intent profile = new Intent(this, ProfileActivity.class);
		profile.putExtra("startGame", pStartGame);
		// Only MENU_START_GAME passes true; the Profile item passes false.
		startActivity(profile);
	}

	@Override
	protected int getLayoutID() {
		// The layout must contain both the game_rendersurfaceview and the game_ad views.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	protected void showAd() {
		this.mAdvertisement.showAdvertisement();
	}

	protected void hideAd() {
		this.mAdvertisement.hideAdvertisement();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown again on every resume because onPause hides it.
		this.showAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.hideAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hidden on destroy as well.
		this.hideAd();
	}

}
