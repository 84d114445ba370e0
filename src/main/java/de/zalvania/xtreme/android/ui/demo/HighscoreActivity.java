/*
 * Shows a highscore screen built with AndEngine. The engine calls onLoadEngine, onLoadResources
 * and onLoadScene in that order: the first fixes the 480x800 camera, the second uses mEngine to
 * load the background and four sizes of one font, and the third uses both to build the scene. The
 * top entries from the database are laid out as a four-column table, or a ticker message is shown
 * when the database returns null. A back text with its own touch handling ends the activity, and
 * the ad banner is shown on resume and hidden on pause and destroy.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.graphics.Color;

import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.Highscore;
import de.zalvania.xtreme.android.ui.demo.util.ScreenAdvertisement;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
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

public class HighscoreActivity extends LayoutGameActivity {

	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion mBackgroundTextureRegion;
	/**
	 * Each font gets its own 512x512 atlas, filled by FontFactory and uploaded in onLoadResources.
	 */
	private ZalvaniaBitmapTextureAtlas mFontTexture;
	private ZalvaniaBitmapTextureAtlas mFontTextureTop;

	private Font mFont;
	private Font mFontTop;

	/**
	 * Logical camera size; stays 0 until onLoadEngine sets it, and onLoadScene divides and centres
	 * with these values, so that order must hold.
	 */
	private int width = 0;
	private int height = 0;

	private ZalvaniaBitmapTextureAtlas mFont20Texture;
	private Font mFont20;

	protected Camera mCamera;

	/**
	 * Created during field initialisation with this activity as its context, before any lifecycle
	 * method runs.
	 */
	public DataBase dataBase = new DataBase(this);

	private ZalvaniaBitmapTextureAtlas mFontTextureZalvania40;
	private Font mFontZalvania40;

	/**
	 * Kept as a field so the anonymous touch handler can recolour the back text through
	 * HighscoreActivity.this.
	 */
	private Text fortsetzen;

	private ScreenAdvertisement mAdvertisement;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		// The ad is shown here once at start and again on every onResume.
		mAdvertisement = new ScreenAdvertisement(this, R.id.game_ad);
		showAd();
		// Fixed logical resolution independent of the device; FillResolutionPolicy stretches it
		// over the whole screen.
		this.width = 480;
		this.height = 800;

		this.mCamera = new Camera(0, 0, this.width, this.height);
		// The first EngineOptions argument requests full screen.
		final Engine engine = new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(),
				this.mCamera));

		return engine;
	}

	@Override
	public void onLoadResources() {

		this.mFontTexture = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTextureTop = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mFontTextureZalvania40 = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont20Texture = new ZalvaniaBitmapTextureAtlas(512, 512,
				BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Background image
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		ZalvaniaBitmapTextureAtlas mBackgroundTexture = new ZalvaniaBitmapTextureAtlas(
				1024, 1024, BitmapTexture.BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mBackgroundTexture, this, "menu.png", 0, 0);

		// Cuts a 576x1024 region from the atlas origin, where menu.png was placed.
		this.mBackgroundTextureRegion = TextureRegionFactory
				.extractFromTexture(mBackgroundTexture, 0, 0, 576, 1024, true);

		// Registering the atlas with the texture manager is what uploads it to GL; without it the
		// sprite renders nothing.
		this.mEngine.getTextureManager().loadTexture(mBackgroundTexture);

		// Font
		FontFactory.setAssetBasePath("font/");

		// Sizes are 60 for the title, 26 for the column headers, 20 for the rows and 40 for the
		// back text; each atlas is loaded and its font registered right after creation.
		this.mFontTop = FontFactory.createFromAsset(this.mFontTextureTop, this,
				"zalvania.ttf", 60, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureTop);
		this.mEngine.getFontManager().loadFont(this.mFontTop);

		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this,
				"zalvania.ttf", 26, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		this.mFont20 = FontFactory.createFromAsset(this.mFont20Texture, this,
				"zalvania.ttf", 20, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFont20Texture);
		this.mEngine.getFontManager().loadFont(this.mFont20);

		this.mFontZalvania40 = FontFactory.createFromAsset(
				this.mFontTextureZalvania40, this, "zalvania.ttf", 40, true,
				Color.WHITE);
		this.mEngine.getTextureManager().loadTexture(this.mFontTextureZalvania40);
		this.mEngine.getFontManager().loadFont(this.mFontZalvania40);
	}

	@Override
	public Scene onLoadScene() {
		final Scene highscore = new Scene();
		int yTop = 170;
		int xTop = 25;
		// Stretches the region to the camera: 800/1024 = 0.78125 vertically and 480/576 ≈ 0.833
		// horizontally.
		float heightScale = ((float) height / mBackgroundTextureRegion.getHeight());
		float widthScale = ((float) width / mBackgroundTextureRegion.getWidth());
		Sprite background = new Sprite(0, 0, mBackgroundTextureRegion);
		// Scaling around (0,0) keeps the sprite anchored top-left so it covers exactly 0..480 by
		// 0..800.
		background.setScaleCenter(0, 0);
		background.setScale(widthScale, heightScale);

		highscore.setBackground(new SpriteBackground(background));

		// Titel
		final Text highscoreText = new Text(0, 0, mFontTop,
				this.getString(R.string.highscore), HorizontalAlign.CENTER);
		// Centred horizontally; the y of -300 is replaced as soon as the MoveYModifier starts,
		// which slides the title from just above the screen to y 60.
		highscoreText.setPosition(this.width / 2 - highscoreText.getWidth()
				/ 2, -300);
		// Sets ordinary alpha blending (source alpha, one minus source alpha) for the text.
		highscoreText.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Fade-in, grow from 0 to full size and slide down all run in parallel over 1.5 seconds.
		highscoreText
				.registerEntityModifier(new SequenceEntityModifier(
						new ParallelEntityModifier(new AlphaModifier(
								1.5f, 0, 1), new ScaleModifier(1.5f, 0, 1),
								new MoveYModifier(1.5f, -highscoreText
										.getHeight(), 60))));
		highscore.attachChild(highscoreText);

		// Highscores einlesen
		ArrayList<Highscore> hs = this.dataBase.getHighscoreTop10();

		// Only a null result shows the ticker; a non-null empty list shows the headers with no
		// rows.
		if (hs != null) {
			// Lege die Spalten Titel an
			Text rank = new Text(xTop, yTop, mFont,
					this.getString(R.string.rank), HorizontalAlign.CENTER);
			rank.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			highscore.attachChild(rank);

			// Each column is offset from the previous header: rank at x 25, name at 95, date at
			// 255, points at 375.
			Text name = new Text(rank.getX() + 70, yTop, mFont,
					this.getString(R.string.name), HorizontalAlign.CENTER);
			name.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			highscore.attachChild(name);

			Text datum = new Text(name.getX() + 160, yTop, mFont,
					this.getString(R.string.datum), HorizontalAlign.CENTER);
			datum.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			highscore.attachChild(datum);

			Text punkte = new Text(datum.getX() + 120, yTop, mFont,
					this.getString(R.string.punkte), HorizontalAlign.CENTER);
			punkte.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			highscore.attachChild(punkte);
			// Rows start 50 below the headers and step down by 46, so with ten entries the last
			// row sits at 220 + 9*46 = 634.
			int yTopPos = yTop + 50;
			// Zeige die Highscore Liste
			for (int index = 0; index < hs.size(); index++) {
				// Rank is the 1-based list index followed by "#", for example "1#" for the first
				// entry.
				Text pos = new Text(rank.getX(), yTopPos, mFont20, String
						.valueOf(index + 1)
						+ "#", HorizontalAlign.CENTER);
				pos.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				highscore.attachChild(pos);

				Text hName = new Text(name.getX(), yTopPos, mFont20, hs.get(
						index).getNickname(), HorizontalAlign.CENTER);
				hName.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				highscore.attachChild(hName);

				Text hDatum = new Text(datum.getX(), yTopPos, mFont20, hs.get(
						index).getDatum(), HorizontalAlign.CENTER);
				hDatum.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				highscore.attachChild(hDatum);

				// Created at the origin only to measure its width, then centred under the points
				// header: x = header centre minus half the row width.
				Text hPunkte = new Text(0, 0, mFont20, String.valueOf(hs.get(
						index).getPunkte()), HorizontalAlign.CENTER);
				hPunkte.setPosition(punkte.getX() + punkte.getWidth() / 2
						- hPunkte.getWidth() / 2, yTopPos);
				hPunkte.setBlendFunction(GL10.GL_SRC_ALPHA,
						GL10.GL_ONE_MINUS_SRC_ALPHA);
				highscore.attachChild(hPunkte);

				yTopPos += 46;
			}
		} else {
			// Reveals the message at 10 characters per second; the constructor position is
			// overwritten to centre it on screen.
			final TickerText text = new TickerText(xTop, yTop + 50, mFont20, this
					.getString(R.string.noHighscore), HorizontalAlign.CENTER,
					10.0f);
			text.setPosition(this.width / 2 - text.getWidth() / 2, this.height
					/ 2 - text.getHeight() / 2);
			highscore.attachChild(text);

		}

		// ZURUECK
		this.fortsetzen = new Text(0, 0, mFontZalvania40, this
				.getString(R.string.backTxt), HorizontalAlign.CENTER) {
			// Pressing turns the text black, and cancelling or moving off it turns it white again;
			// lifting inside the bounds ends the activity. It always returns true, so the event
			// counts as handled.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionCancel()) {
					HighscoreActivity.this.fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						HighscoreActivity.this.fortsetzen.setColor(0, 0, 0);
					}

					if (pSceneTouchEvent.isActionMove()) {

						// The bounds test is repeated here and on release because binding keeps
						// sending events to this area after the finger leaves it.
						if (pSceneTouchEvent.getX() < HighscoreActivity.this.fortsetzen
								.getX()
								|| pSceneTouchEvent.getX() > HighscoreActivity.this.fortsetzen
										.getX()
										+ HighscoreActivity.this.fortsetzen
												.getWidth()
								|| pSceneTouchEvent.getY() < HighscoreActivity.this.fortsetzen
										.getY()
								|| pSceneTouchEvent.getY() > HighscoreActivity.this.fortsetzen
										.getY()
										+ HighscoreActivity.this.fortsetzen
												.getHeight()) {
							HighscoreActivity.this.fortsetzen.setColor(255,
									255, 255);
						}

					}

					if (pSceneTouchEvent.isActionUp()) {

						if (pSceneTouchEvent.getX() < HighscoreActivity.this.fortsetzen
								.getX()
								|| pSceneTouchEvent.getX() > HighscoreActivity.this.fortsetzen
										.getX()
										+ HighscoreActivity.this.fortsetzen
												.getWidth()
								|| pSceneTouchEvent.getY() < HighscoreActivity.this.fortsetzen
										.getY()
								|| pSceneTouchEvent.getY() > HighscoreActivity.this.fortsetzen
										.getY()
										+ HighscoreActivity.this.fortsetzen
												.getHeight()) {
							HighscoreActivity.this.fortsetzen.setColor(255,
									255, 255);
						} else {
							HighscoreActivity.this.fortsetzen.setColor(255,
									255, 255);
							// Closes the activity, returning to whichever activity started it.
							finish();
						}
					}
				}
				return true;
			}
		};
		// Scale 0 hides the text until its modifier runs; getBaseWidth is used for centring
		// because the scaled width is 0 at this point.
		this.fortsetzen.setScale(0);
		this.fortsetzen.setPosition(width / 2
				- this.fortsetzen.getBaseWidth() / 2, 1000);
		// Slides up from the bottom edge (y 800) to 5% of the height above it, minus its own
		// height: 800 - 40 - baseHeight.
		this.fortsetzen.registerEntityModifier(new SequenceEntityModifier(
				new ParallelEntityModifier(new AlphaModifier(1.5f, 0, 1),
						new ScaleModifier(1.5f, 0, 1), new MoveYModifier(1.5f,
								this.height, this.height - this.height * 5
										/ 100 - this.fortsetzen.getBaseHeight()))));
		this.fortsetzen.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		highscore.attachChild(this.fortsetzen);
		
		// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
		// Register TouchArea
		// ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

		highscore.registerTouchArea(this.fortsetzen);

		// With binding enabled, moves and releases after a press on the back text are delivered to
		// it even outside its area.
		highscore.setTouchAreaBindingEnabled(true);
		return highscore;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	protected int getLayoutID() {
		// The layout must contain both the ad view used at start and the render surface named
		// below.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}

	protected void showAd() {
		// Delegates to the ad helper; mAdvertisement is set in onLoadEngine, so this is only valid
		// after that call.
		mAdvertisement.showAdvertisement();
	}

	protected void hideAd() {
		mAdvertisement.hideAdvertisement();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the banner while the activity is not in the foreground; onResume shows it again.
		hideAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideAd();
	}

}
