/*
 * Tutorial menu built on AndEngine: a background image stretched to a fixed 480x800 camera, with a
 * transparent MenuScene on top holding a title, a back text and four text items, each of which
 * starts one tutorial activity. The engine lifecycle calls onLoadEngine, then onLoadResources,
 * then onLoadScene. createMenuScene depends on the fonts loaded in the second step and on width
 * and height set in the first. Animation runs in two stages: the title and back text grow and fade
 * in over one second, and when the title finishes its listener slides the four items in from
 * alternating sides. The ad banner is shown while the activity is in the foreground and hidden on
 * pause and destroy.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;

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

public class TutorialActivity extends LayoutGameActivity implements MenuScene.IOnMenuItemClickListener {
    /**
     * These IDs match the ones given to the TextMenuItems, but onMenuItemClicked switches on the
     * literal values 0 to 3. Changing one side means changing the other too.
     */
    protected static final int MENU_ANLEGEN = 2;
    protected static final int MENU_AUSSETZEN = 3;
    protected static final int MENU_RUNTERLEGEN = 1;
    protected static final int MENU_SORTIEREN = 0;
    private IMenuItem anlegenMenuItem;
    private IMenuItem aussetzenMenuItem;
    /**
     * Back text that closes the activity when a touch is released on it.
     */
    private Text fortsetzen;
    protected Camera mCamera;
    private Font mFontMenu;
    private ZalvaniaBitmapTextureAtlas mFontTextureMenu;
    private ZalvaniaBitmapTextureAtlas mFontTextureTop;
    private Font mFontTop;
    private IMenuItem runterlegenMenuItem;
    private IMenuItem sortierenMenuItem;
    /**
     * Logical camera size. It stays 0 until onLoadEngine runs, and all later positioning and
     * scaling math depends on it.
     */
    int width = 0;
    int height = 0;
    protected Scene mMainScene = null;
    protected MenuScene mMenuScene = null;
    private TextureRegion mMenuTextureRegion = null;
    private ScreenAdvertisement mAdvertisement = null;

    public Engine onLoadEngine() {
        // The ad wrapper is bound to the view with ID game_ad in the main layout and shown before
        // the engine exists.
        this.mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
        showAd();
        this.width = 480;
        this.height = 800;
        this.mCamera = new Camera(0.0f, 0.0f, this.width, this.height);
        // The first argument requests fullscreen. FillResolutionPolicy stretches the 480x800
        // camera over the whole surface, whatever the device's aspect ratio.
        Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera));
        return engine;
    }

    public void onLoadResources() {
        // Each font size gets its own 512x512 atlas, so the 48 and 60 size glyph sheets do not
        // compete for space.
        this.mFontTextureMenu = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The base path is static and applies to every later createFromAsset call, so "menu.png"
        // resolves under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The returned region is not kept; the call only draws the image into the atlas. The
        // region used for drawing is cut out on the next line.
        BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, this, "menu.png", 0, 0);
        // The background image occupies a 576x1024 area of the atlas
        this.mMenuTextureRegion = TextureRegionFactory.extractFromTexture(mBackgroundTexture, 0, 0, 576, 1024, true);
        this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);
        FontFactory.setAssetBasePath("font/");
        // Antialiased 48 size menu font; -1 is the packed ARGB value with every bit set, that is
        // opaque white.
        this.mFontMenu = FontFactory.createFromAsset(this.mFontTextureMenu, this, "zalvania.ttf", 48.0f, true, -1);
        this.mEngine.getTextureManager().loadTexture(this.mFontTextureMenu);
        // The atlas and the font must both be loaded, or the text renders without glyphs.
        this.mEngine.getFontManager().loadFont(this.mFontMenu);
        this.mFontTop = FontFactory.createFromAsset(this.mFontTextureTop, this, "zalvania.ttf", 60.0f, true, -1);
        this.mEngine.getTextureManager().loadTexture(this.mFontTextureTop);
        this.mEngine.getFontManager().loadFont(this.mFontTop);
    }

    public Scene onLoadScene() {
        this.mMenuScene = createMenuScene();
        this.mMainScene = new Scene();
        // With the 576x1024 region this gives heightScale 800/1024 = 0.78125 and widthScale
        // 480/576 ≈ 0.833. The scale is not uniform, so the image is stretched to fill the camera
        // exactly.
        float heightScale = (float) this.height / this.mMenuTextureRegion.getHeight();
        float widthScale = (float) this.width / this.mMenuTextureRegion.getWidth();
        Sprite menu = new Sprite(0.0f, 0.0f, this.mMenuTextureRegion);
        // Scaling about the top-left corner keeps the sprite anchored at the origin, so after
        // scaling it covers 0..480 by 0..800.
        menu.setScaleCenter(0.0f, 0.0f);
        menu.setScale(widthScale, heightScale);
        this.mMainScene.attachChild(menu);
        // The flags are modal draw, update and touch. The background keeps drawing, but while the
        // menu is shown it gets no updates or touches.
        this.mMainScene.setChildScene(this.mMenuScene, false, true, true);
        return this.mMainScene;
    }

    public void onLoadComplete() {
    }

    protected MenuScene createMenuScene() {
        MenuScene menuScene = new MenuScene(this.mCamera);
        this.fortsetzen = new Text(0.0f, 0.0f, this.mFontMenu, getString(R.string.backTxt), HorizontalAlign.CENTER) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // setColor is set before finish, as the release feedback.
                    TutorialActivity.this.fortsetzen.setColor(255.0f, 255.0f, 255.0f);
                    TutorialActivity.this.finish();
                }
                // Returning true for every action consumes down and move events as well, not just
                // the release.
                return true;
            }
        };
        // Scale 0 keeps the text invisible before its modifier starts; the modifier's first update
        // replaces the y of 1000.
        this.fortsetzen.setScale(0.0f);
        this.fortsetzen.setPosition((this.width / 2) - (this.fortsetzen.getBaseWidth() / 2.0f), 1000.0f);
        // Over one second alpha and scale go from 0 to 1 while y moves from 800 to 800 − 40 −
        // baseHeight. (800*5)/100 is integer math giving 40, a 5% margin above the bottom edge.
        this.fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f), new MoveYModifier(1.0f, this.height, (this.height - ((this.height * 5) / 100)) - this.fortsetzen.getBaseHeight()))));
        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        this.fortsetzen.setBlendFunction(770, 771);
        menuScene.attachChild(this.fortsetzen);
        // Attaching the text only draws it; registering it as a touch area is what routes touches
        // to onAreaTouched.
        menuScene.registerTouchArea(this.fortsetzen);
        // The decorator colours an item black when selected and with the 255 components otherwise.
        // The order of addMenuItem calls sets the items' top-to-bottom order.
        this.sortierenMenuItem = new ColorMenuItemDecorator(new TextMenuItem(0, this.mFontMenu, getString(R.string.sortieren)), 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
        this.sortierenMenuItem.setBlendFunction(770, 771);
        // The items start at scale 0 so they stay hidden until the title's modifier finishes.
        this.sortierenMenuItem.setScale(0.0f);
        menuScene.addMenuItem(this.sortierenMenuItem);
        this.runterlegenMenuItem = new ColorMenuItemDecorator(new TextMenuItem(1, this.mFontMenu, getString(R.string.runterlegen)), 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
        this.runterlegenMenuItem.setBlendFunction(770, 771);
        this.runterlegenMenuItem.setScale(0.0f);
        menuScene.addMenuItem(this.runterlegenMenuItem);
        this.anlegenMenuItem = new ColorMenuItemDecorator(new TextMenuItem(2, this.mFontMenu, getString(R.string.anlegen)), 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
        this.anlegenMenuItem.setBlendFunction(770, 771);
        this.anlegenMenuItem.setScale(0.0f);
        menuScene.addMenuItem(this.anlegenMenuItem);
        this.aussetzenMenuItem = new ColorMenuItemDecorator(new TextMenuItem(3, this.mFontMenu, getString(R.string.aussetzen)), 0.0f, 0.0f, 0.0f, 255.0f, 255.0f, 255.0f);
        this.aussetzenMenuItem.setBlendFunction(770, 771);
        this.aussetzenMenuItem.setScale(0.0f);
        menuScene.addMenuItem(this.aussetzenMenuItem);
        Text menuText = new Text(0.0f, 0.0f, this.mFontTop, getString(R.string.tutorial), HorizontalAlign.CENTER);
        // The title fades and grows from 0 to 1 while dropping from one text height above the top
        // edge to y = 60, all over one second.
        SequenceEntityModifier sm = new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f), new ScaleModifier(1.0f, 0.0f, 1.0f), new MoveYModifier(1.0f, 0.0f - menuText.getHeight(), 60.0f)));
        // Once the title has arrived, slide the menu items in from alternating sides
        sm.addModifierListener(new IModifier.IModifierListener<IEntity>() {
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The first and third items come in from the left, starting at −width; the second
                // and fourth come in from x = 480. All end centred at 240 − width/2 and grow from
                // 0 to 1. Only x moves, so each item keeps the y that buildAnimations gave it.
                TutorialActivity.this.sortierenMenuItem.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1.0f, 0.0f - TutorialActivity.this.sortierenMenuItem.getWidth(), (TutorialActivity.this.width / 2) - (TutorialActivity.this.sortierenMenuItem.getWidth() / 2.0f)), new ScaleModifier(1.0f, 0.0f, 1.0f))));
                TutorialActivity.this.runterlegenMenuItem.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1.0f, TutorialActivity.this.width, (TutorialActivity.this.width / 2) - (TutorialActivity.this.runterlegenMenuItem.getWidth() / 2.0f)), new ScaleModifier(1.0f, 0.0f, 1.0f))));
                TutorialActivity.this.anlegenMenuItem.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1.0f, 0.0f - TutorialActivity.this.anlegenMenuItem.getWidth(), (TutorialActivity.this.width / 2) - (TutorialActivity.this.anlegenMenuItem.getWidth() / 2.0f)), new ScaleModifier(1.0f, 0.0f, 1.0f))));
                TutorialActivity.this.aussetzenMenuItem.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new MoveXModifier(1.0f, TutorialActivity.this.width, (TutorialActivity.this.width / 2) - (TutorialActivity.this.aussetzenMenuItem.getWidth() / 2.0f)), new ScaleModifier(1.0f, 0.0f, 1.0f))));
            }
        });
        // The −300 start y is replaced by the modifier's start value, −height, on its first
        // update.
        menuText.setPosition((this.width / 2) - (menuText.getWidth() / 2.0f), -300.0f);
        menuText.setBlendFunction(770, 771);
        menuText.registerEntityModifier(sm);
        menuScene.attachChild(menuText);
        // Lays out the added items through the menu scene's animator. This must come after all
        // four addMenuItem calls.
        menuScene.buildAnimations();
        // With its background off the menu scene is transparent, so the background sprite of the
        // main scene shows through.
        menuScene.setBackgroundEnabled(false);
        menuScene.setOnMenuItemClickListener(this);
        return menuScene;
    }

    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        // Returns true when the ID matches one of the four items; any other ID returns false.
        switch (pMenuItem.getID()) {
            case 0:
                Intent sortieren = new Intent(this, TutorialSortierenActivity.class);
                startActivity(sortieren);
                return true;
            case 1:
                // The item labelled runterlegen (ID 1) opens TutorialAblegenActivity.
                Intent ablegen = new Intent(this, TutorialAblegenActivity.class);
                startActivity(ablegen);
                return true;
            case 2:
                Intent anlegen = new Intent(this, TutorialAnlegenActivity.class);
                startActivity(anlegen);
                return true;
            case 3:
                Intent aussetzen = new Intent(this, TutorialAussetzenActivity.class);
                startActivity(aussetzen);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int getLayoutID() {
        // The main layout has to contain both the render surface ID below and the game_ad view
        // used by the ad wrapper.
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
        // The banner is shown again every time the activity comes back to the foreground.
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
        // The banner is hidden on destroy as well as on pause.
        hideAd();
    }
}
