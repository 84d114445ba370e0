/*
 * Plays a timed intro animation at a fixed 480x800 portrait size, then opens the menu. The engine
 * calls onLoadEngine, onLoadResources and onLoadScene in that order: the first sets the size and
 * camera, the second loads four images and keeps one texture region each, and the third builds
 * sprites from those regions and starts a modifier chain. Each stage's finish listener registers
 * the next stage. The last stage starts MenuActivity for a result, and onActivityResult then
 * finishes this activity.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;

import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class IntroAnimationActivity extends BaseGameActivity {

	/*
	 * Sprites
	 */
	private Sprite zalvaniaLogo;
	private Sprite xTremeLogo;
	/**
	 * Full-screen backdrop that starts just off the right edge and slides in during the third
	 * stage.
	 */
	private Sprite blau;
	/**
	 * Starts below the visible area and moves up into view in the fourth stage.
	 */
	private Sprite karten;
	
	protected Camera mCamera;
	
	/*
	 * Game size
	 */
	private int width = 0;
	/**
	 * Zero until onLoadEngine sets them. The centering math in onLoadScene reads them, so the
	 * engine must be loaded first.
	 */
	private int height = 0;
	
	/*
	 * Texture Regions
	 */
	private TextureRegion mZalvaniaLogoRegion;
	private TextureRegion mXTremeLogoRegion;
	private TextureRegion mBlauRegion;
	private TextureRegion mKartenRegion;
	
	@Override
	public Engine onLoadEngine() {
		// A fixed virtual size. RatioResolutionPolicy keeps this 480:800 aspect ratio on any
		// screen, so all positions below are in these units.
		this.width = 480;
		this.height = 800;
		this.mCamera = new Camera(0,0, this.width, this.height);
		Engine engine = new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(this.width, this.height), this.mCamera ) );
		return engine;
	}

	@Override
	public void onLoadResources() {
		// Asset file names below are resolved under gfx/ in the app's assets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Each image gets its own atlas with power-of-two sides larger than the image, for example
		// a 300x150 logo inside 512x256. The region returned by createFromAsset is discarded. The
		// region actually used is cut out again at a fixed size, so these numbers must follow the
		// image files.
		ZalvaniaBitmapTextureAtlas mZalvaniaLogoTexture = new ZalvaniaBitmapTextureAtlas(512, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mZalvaniaLogoTexture, this, "introLogoZalvania.png", 0, 0);
		mZalvaniaLogoRegion = TextureRegionFactory.extractFromTexture(mZalvaniaLogoTexture, 0, 0, 300, 150, true);
		// Registers the atlas with the engine's texture manager. Without this, sprites built from
		// the region have no texture data to draw.
		mEngine.getTextureManager().loadTexture(mZalvaniaLogoTexture);
		
		ZalvaniaBitmapTextureAtlas mXTremeLogoTexture = new ZalvaniaBitmapTextureAtlas(512, 512, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mXTremeLogoTexture, this, "introLogoXTreme.png", 0, 0);
		mXTremeLogoRegion = TextureRegionFactory.extractFromTexture(mXTremeLogoTexture, 0, 0, 300, 300, true);
		mEngine.getTextureManager().loadTexture(mXTremeLogoTexture);
		
		ZalvaniaBitmapTextureAtlas mBlauTexture = new ZalvaniaBitmapTextureAtlas(1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBlauTexture, this, "menu.png", 0, 0);
		// 576x1024 region; the sprite built from it is stretched to the 480x800 game size.
		mBlauRegion = TextureRegionFactory.extractFromTexture(mBlauTexture, 0, 0, 576, 1024, true);
		mEngine.getTextureManager().loadTexture(mBlauTexture);
		
		ZalvaniaBitmapTextureAtlas mKartenTexture = new ZalvaniaBitmapTextureAtlas(512, 256, BitmapTexture.BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(mKartenTexture, this, "introKarten.png", 0, 0);
		mKartenRegion = TextureRegionFactory.extractFromTexture(mKartenTexture, 0, 0, 400, 200, true);
		mEngine.getTextureManager().loadTexture(mKartenTexture);
	}

	@Override
	public Scene onLoadScene() {
		Scene intro = new Scene();
		this.zalvaniaLogo = new Sprite(0, 0, this.mZalvaniaLogoRegion);
		// Centers the logo: x = 240 - 150 = 90, y = 400 - 75 = 325. Scale 0 keeps it invisible
		// until the first stage grows it.
		this.zalvaniaLogo.setPosition(this.width/2-this.mZalvaniaLogoRegion.getWidth()/2, this.height/2-this.mZalvaniaLogoRegion.getHeight()/2);
		this.zalvaniaLogo.setScale(0);
		this.zalvaniaLogo.setZIndex(101);
		intro.attachChild(zalvaniaLogo);
		
		this.xTremeLogo = new Sprite(0, 0, this.mXTremeLogoRegion);
		// 300x300 logo centered at (90, 250), same spot as the other logo but drawn below it (Z
		// index 100 vs 101).
		this.xTremeLogo.setPosition(this.width/2-this.mXTremeLogoRegion.getWidth()/2, this.height/2-this.mXTremeLogoRegion.getHeight()/2);
		this.xTremeLogo.setScale(0);
		this.xTremeLogo.setZIndex(100);
		intro.attachChild(xTremeLogo);
		
		// x = 481 places it one unit past the right edge. The explicit width and height stretch
		// the region to fill 480x800.
		this.blau = new Sprite(this.width+1, 0, this.width, this.height, this.mBlauRegion);
		this.blau.setZIndex(60);
		intro.attachChild(blau);
		
		this.karten = new Sprite(-500, -500, mKartenRegion);
		// 400x200 image: x = 240 - 200 = 40, y = 1100 is below the 800-high view.
		this.karten.setPosition(this.width/2-this.mKartenRegion.getWidth()/2, 1100);
		this.karten.setZIndex(100);
		intro.attachChild(karten);
		
		// Chained intro: each step starts when the previous one finishes, the last opens the menu
		SequenceEntityModifier sm = new SequenceEntityModifier(
				new ParallelEntityModifier(
						new AlphaModifier(1, 0, 1),
						new ScaleModifier(1, 0, 1), 
						new DelayModifier(2)));
		
		// Fires after 2 seconds. The DelayModifier(2) stretches the parallel group beyond its
		// 1-second fade and scale-in, so the logo holds fully shown for an extra second.
		sm.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Second stage: the logo shrinks and fades out in 1 second, and the group lasts
				// 1.5 seconds.
				SequenceEntityModifier sm2 = new SequenceEntityModifier(
						new ParallelEntityModifier(
								new ScaleModifier(1, 1, 0),
								new AlphaModifier(1, 1, 0),
								new DelayModifier(1.5f)));
				
				sm2.addModifierListener(new IModifier.IModifierListener<IEntity>() {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// Third stage: the second logo fades in, grows and spins one full turn.
						SequenceEntityModifier sm3 = new SequenceEntityModifier(
								new ParallelEntityModifier(
										new AlphaModifier(1, 0, 1),
										new ScaleModifier(1, 0, 1), 
										new RotationModifier(1, 0, 360),
										new DelayModifier(1.5f)));
						
						// Runs alongside sm3 for the same 1.5 seconds, moving the backdrop from
						// (481, 0) to (0, 0).
						SequenceEntityModifier sm4 = new SequenceEntityModifier(
								new ParallelEntityModifier(
										new AlphaModifier(1, 0, 1),
										new MoveModifier(1, blau.getX(), 0, blau.getY(), 0),									
										new DelayModifier(1.5f)));
						
						// Only sm3 carries a listener. sm4 has the same length, so the chain
						// continues from sm3 alone.
						sm3.addModifierListener(new IModifier.IModifierListener<IEntity>() {

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								
								// The logo is still at scale 0 after sm2, so this jump to y = 50
								// is unseen. It reappears near the top, keeping x = 90.
								zalvaniaLogo.setPosition(zalvaniaLogo.getX(), 50);
								
								// Moves the cards from y = 1100 up to y = 550 while fading them
								// in, keeping x = 40.
								SequenceEntityModifier sm5 = new SequenceEntityModifier(
										new ParallelEntityModifier(
												new AlphaModifier(1, 0, 1),
												new MoveModifier(1,karten.getX(), karten.getX(), karten.getY(), 550),									
												new DelayModifier(2.5f)));
								
								SequenceEntityModifier sm6 = new SequenceEntityModifier(
										new ParallelEntityModifier(
												new AlphaModifier(1, 0, 1),
												new ScaleModifier(1, 0, 1), 
												new DelayModifier(2.5f)));
								
								// sm5 has no listener. The chain continues from sm6 on the logo,
								// which has the same 2.5-second length.
								karten.registerEntityModifier(sm5);
								sm6.addModifierListener(new IModifier.IModifierListener<IEntity>() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Final stage: the top logo shrinks and fades out, and its
										// listener fires 1.5 seconds later.
										SequenceEntityModifier sm7 = new SequenceEntityModifier(
												new ParallelEntityModifier(
														new ScaleModifier(1, 1, 0),
														new AlphaModifier(1, 1, 0),
														new DelayModifier(1.5f)));
										sm7.addModifierListener(new IModifier.IModifierListener<IEntity>() {

											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												Intent menu = new Intent(IntroAnimationActivity.this, MenuActivity.class);
												// Request code 1. Whatever the menu returns,
												// onActivityResult finishes this activity, so going
												// back from the menu does not replay the intro.
												startActivityForResult(menu,1);
											}

											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
												
											}
											
										});
										zalvaniaLogo.registerEntityModifier(sm7);
										// These shrink-outs have no listener. Only sm7 on
										// zalvaniaLogo opens the menu.
										xTremeLogo.registerEntityModifier(new SequenceEntityModifier(
												new ParallelEntityModifier(
														new ScaleModifier(1, 1, 0),
														new AlphaModifier(1, 1, 0))));
										karten.registerEntityModifier(new SequenceEntityModifier(
												new ParallelEntityModifier(
														new ScaleModifier(1, 1, 0),
														new AlphaModifier(1, 1, 0))));
									}

									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										
									}
									
								});
								
								zalvaniaLogo.registerEntityModifier(sm6);
								
							}

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
						});
						// Registering a modifier starts it on the engine's next updates. The
						// listener on sm3 was added before registration.
						xTremeLogo.registerEntityModifier(sm3);
						blau.registerEntityModifier(sm4);
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
				});
				// sm2 runs on the same sprite right after sm ends, with its listener already
				// attached.
				zalvaniaLogo.registerEntityModifier(sm2);
			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			
		});
		
		// Starts the whole chain. Every later stage is created inside the listeners above, so
		// nothing else needs registering here.
		zalvaniaLogo.registerEntityModifier(sm);
		// Applies the Z indices. Without sorting, children draw in attach order, and the backdrop
		// (attached third) would cover both logos.
		intro.sortChildren();
		return intro;
	}

	/**
	 * Nothing runs here; the animation was started in onLoadScene.
	 */
	@Override
	public void onLoadComplete() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Ends the intro once the menu activity returns, ignoring the request and result codes.
		finish();
	}
}
