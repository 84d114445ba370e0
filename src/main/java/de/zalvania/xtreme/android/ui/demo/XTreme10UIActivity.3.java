package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablageort;
import de.zalvania.xtreme.android.ui.demo.util.Abwurfort;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaBitmapTextureAtlas;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.SaveGameObject;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.karten.Joker;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Legevariante;
import de.zalvania.xtreme.util.Util;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.SpriteGroup;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Builds the main game scene: seats, avatars, audio controls, card sprites and drop areas. In
 * multiplayer the layout is rotated so the local player always sits at list index 0.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {
	// ===========================================================
	// Fields
	// ===========================================================

	private static Sprite computerSpieler1;
	private static Sprite computerSpieler2;
	private static Sprite computerSpieler3;
	private static Sprite menschSpieler1;
	private static Sprite menschSpieler2;
	private static Sprite menschSpieler3;
	public static Sprite spieler1ScheinBack;
	public static Sprite spieler2ScheinBack;
	public static Sprite spieler3ScheinBack;

	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	private Sprite abwurfbutton;
	private Sprite achterfolge;
	private Sprite backSprite;
	private Sprite backwardSprite;
	private Sprite drilling;
	private Sprite forwardSprite;
	private Sprite fuenferfolge;
	private Sprite fuenfling;
	private Sprite ichScheinAussetzenBack;
	private Sprite ichScheinAussetzenDunkelBack;

	private TextureRegion mAbwurfbuttonTextureRegion;
	private TextureRegion mAchterfolgeTextureRegion;
	private TextureRegion mAudioBackTextureRegion;
	private TextureRegion mAussetzenDunkelRegion;
	private TextureRegion mAussetzenRegion;

	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mBackwardTextureRegion;

	private TextureRegion mBerndScheinTextureRegion;

	private TextureRegion mBerndTextureRegion;
	// CARDS
	ZalvaniaBitmapTextureAtlas mCardDeckTexture;
	private HashMap<Karte, TextureRegion> mCardTotextureRegionMap;

	private TextureRegion mComputerSpieler;
	private TextureRegion mDrillingTextureRegion;
	private Engine mEngine;
	private Font mFontZalvania20;
	private Font mFontZalvania26;
	private TextureRegion mForwardTextureRegion;
	private TextureRegion mFuenferfolgeTextureRegion;
	private TextureRegion mFuenflingTextureRegion;

	private TextureRegion mHeidiScheinTextureRegion;
	private TextureRegion mHeidiTextureRegion;

	private TextureRegion mHorstScheinTextureRegion;

	private TextureRegion mHorstTextureRegion;
	private TextureRegion mIchScheinAussetzenDunkelRegion;
	private TextureRegion mIchScheinAussetzenRegion;
	protected Scene mInfoScene;
	private TextureRegion mMenschSpieler;

	protected MenuScene mMenuScene;
	private TextureRegion mNeunerfolgeTextureRegion;
	private TextureRegion mPauseTextureRegion;
	private TextureRegion mPlayTextureRegion;
	private TextureRegion mSarahScheinTextureRegion;

	private TextureRegion mSarahTextureRegion;
	private TextureRegion mScheinkarteeinzelnTextureRegion;
	private TextureRegion mSiebengleichefarbeTextureRegion;
	private TextureRegion mSpeakerTextureRegion;
	private TextureRegion mSpielerbackRegion;
	private TextureRegion mSpielerbackScheinAussetzenRegion;
	private TextureRegion mSpielerbackScheinRegion;
	private TextureRegion mStopTextureRegion;
	private TextureRegion mViererfolgeTextureRegion;
	private TextureRegion mViergleichefarbeTextureRegion;
	private TextureRegion mVierlingTextureRegion;

	private ChangeableText meinname;

	private String myAvatar;
	private String myName;
	private ChangeableText namespieler1;

	private ChangeableText namespieler2;
	private ChangeableText namespieler3;
	private Sprite neunerfolge;
	private Sprite pauseSprite;
	private Sprite playSprite;
	private Sprite scheinAblagestapel;
	private Sprite scheinZiehstapel;
	private Sprite siebengleichefarbe;
	private Sprite speakerSprite;
	private Sprite spieler1Aussetzen;
	private Sprite spieler1AussetzenDunkel;
	private Sprite spieler1Back;
	private Sprite spieler1ScheinAussetzenBack;
	private Sprite spieler2Aussetzen;
	private Sprite spieler2AussetzenDunkel;
	private Sprite spieler2Back;
	private Sprite spieler2ScheinAussetzenBack;
	private Sprite spieler3Aussetzen;

	private Sprite spieler3AussetzenDunkel;
	private Sprite spieler3Back;
	private Sprite spieler3ScheinAussetzenBack;
	private Sprite stopSprite;
	private Sprite viererfolge;
	private Sprite viergleichefarbe;
	private Sprite vierling;
	private Sprite vierling2;

	private Spieler werGeklickt;
	private InitialesKartenObjekt iniObj = null;

	/**
	 * Set only in single play when player 0's avatar name matches case-insensitively. It is passed
	 * to zeichneAlles.
	 */
	private boolean IDDQD = false;

	private SaveGameObject sg = null;

	private boolean isAudioAnimationRunning = false;

	private boolean isMusicPlaying = false;

	private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();

	private ArrayList<String> avatars = new ArrayList<String>();

	/**
	 * A face-down Joker used only as the key for the card-back texture.
	 */
	private Karte rueckSeite = new Joker(true);

	private HashMap<String, Text> stepText = new HashMap<String, Text>();

	private HashMap<String, Text> stepDescText = new HashMap<String, Text>();

	/**
	 * Horizontal growth of a status line per phase reached.
	 */
	private float lineSteps = 0;

	@Override
	public Scene onLoadScene() {
		this.mEngine.enableVibrator(this);

		UIContext.context.setmMainScene(new Scene());

		this.mMenuScene = this.createMenuScene();

		this.mInfoScene = this.createInfoScene();

		// Stretch each player's status line by lineSteps per phase already reached. The line is
		// chosen by the player's list position. Example: lineSteps 20 and phase index 3 move X2
		// right by 60. The offset is added to the current X2, so running this twice would stretch
		// it twice.
		for (final Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			this.lineStatusArray
					.get(UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler))
					.setPosition(
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getX1(),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getY1(),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getX2()
									+ (this.lineSteps * UIContext.context.getSpiel().getPhasen()
											.indexOf(aktSpieler.getPhase())),
							this.lineStatusArray
									.get(UIContext.context.getSpiel().getSpielerListe()
											.indexOf(aktSpieler)).getY2());
		}

		// Steps already completed are coloured from the init data on a client and from the save
		// game when loading. setTextGruen takes the step number 1 to 10.
		if (multiplayer && !server) {
			if (this.iniObj.isStufe1G()) {
				setTextGruen(1);
			}
			if (this.iniObj.isStufe2G()) {
				setTextGruen(2);
			}
			if (this.iniObj.isStufe3G()) {
				setTextGruen(3);
			}
			if (this.iniObj.isStufe4G()) {
				setTextGruen(4);
			}
			if (this.iniObj.isStufe5G()) {
				setTextGruen(5);
			}
			if (this.iniObj.isStufe6G()) {
				setTextGruen(6);
			}
			if (this.iniObj.isStufe7G()) {
				setTextGruen(7);
			}
			if (this.iniObj.isStufe8G()) {
				setTextGruen(8);
			}
			if (this.iniObj.isStufe9G()) {
				setTextGruen(9);
			}
			if (this.iniObj.isStufe10G()) {
				setTextGruen(10);
			}
		}

		if (loadGame) {
			if (this.sg.isStufeG1()) {
				setTextGruen(1);
			}
			if (this.sg.isStufeG2()) {
				setTextGruen(2);
			}
			if (this.sg.isStufeG3()) {
				setTextGruen(3);
			}
			if (this.sg.isStufeG4()) {
				setTextGruen(4);
			}
			if (this.sg.isStufeG5()) {
				setTextGruen(5);
			}
			if (this.sg.isStufeG6()) {
				setTextGruen(6);
			}
			if (this.sg.isStufeG7()) {
				setTextGruen(7);
			}
			if (this.sg.isStufeG8()) {
				setTextGruen(8);
			}
			if (this.sg.isStufeG9()) {
				setTextGruen(9);
			}
			if (this.sg.isStufeG10()) {
				setTextGruen(10);
			}
		}

		// The 1-based phase of player 0 selects the step text key, so phase index 0 becomes
		// "step1".
		final int phaseSpieler = UIContext.context
				.getSpiel()
				.getPhasen()
				.indexOf(
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.getPhase()) + 1;

		// A step text whose green channel is already 255 keeps its colour. Otherwise the current
		// step and its description get the highlight colour 0, 191, 255.
		if (this.stepText.get("step" + phaseSpieler).getGreen() != 255) {
			this.stepText.get("step" + phaseSpieler).setColor(0, 191, 255);
			this.stepDescText.get("step" + phaseSpieler).setColor(0, 191, 255);
		}

		final Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH,
				UIConstants.CAMERA_HEIGHT, this.mBackgroundTextureRegion);
		UIContext.context.getmMainScene().setBackground(
				new SpriteBackground(background));

		// Computer and human seat icons are created hidden at the three seat positions at half
		// scale. Only a multiplayer server shows the computer icons.
		computerSpieler1 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler1.setZIndex(-900);
		computerSpieler1.setScale(0.5f);
		computerSpieler1.setPosition(74, 0);
		computerSpieler1.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler1);

		computerSpieler2 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler2.setZIndex(-900);
		computerSpieler2.setScale(0.5f);
		computerSpieler2.setPosition(UIConstants.CAMERA_WIDTH / 2 + 5, 0);
		computerSpieler2.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler2);

		computerSpieler3 = new Sprite(0, 0, this.mComputerSpieler);
		computerSpieler3.setZIndex(-900);
		computerSpieler3.setScale(0.5f);
		computerSpieler3.setPosition(UIConstants.CAMERA_WIDTH - 65, 0);
		computerSpieler3.setVisible(false);
		UIContext.context.getmMainScene().attachChild(computerSpieler3);

		menschSpieler1 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler1.setZIndex(-900);
		menschSpieler1.setScale(0.5f);
		menschSpieler1.setPosition(74, 0);
		menschSpieler1.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler1);

		menschSpieler2 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler2.setZIndex(-900);
		menschSpieler2.setScale(0.5f);
		menschSpieler2.setPosition(UIConstants.CAMERA_WIDTH / 2 + 5, 0);
		menschSpieler2.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler2);

		menschSpieler3 = new Sprite(0, 0, this.mMenschSpieler);
		menschSpieler3.setZIndex(-900);
		menschSpieler3.setScale(0.5f);
		menschSpieler3.setPosition(UIConstants.CAMERA_WIDTH - 65, 0);
		menschSpieler3.setVisible(false);
		UIContext.context.getmMainScene().attachChild(menschSpieler3);

		if (multiplayer && server) {
			computerSpieler1.setVisible(true);
			computerSpieler2.setVisible(true);
			computerSpieler3.setVisible(true);
		}

		// The local player always sits at list index 0 and the others follow in seat order.
		// ichIndex is the 1-based seat in the init data. Example: ichIndex 3 gives list 0..3 the
		// Mensch flags of seats 3, 4, 1, 2. Any other value, including 1, leaves the flags
		// unchanged.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch2());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch3());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch1());
				break;
			case 3:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch3());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch1());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch2());
				break;
			case 4:
				UIContext.context.getSpiel().getSpielerListe().get(0)
						.setMensch(this.iniObj.isMensch4());
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.setMensch(this.iniObj.isMensch1());
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.setMensch(this.iniObj.isMensch2());
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.setMensch(this.iniObj.isMensch3());
				break;
			default:
				break;
			}
		}

		// Phase target sprites lie behind everything else, at z -1100, scaled to 0.75 around their
		// top-left corner. Their place comes from the Ablageort they are handed to.
		this.drilling = new Sprite(0, 0, this.mDrillingTextureRegion);
		this.drilling.setZIndex(-1100);
		this.drilling.setScale(0.75f);
		this.drilling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.drilling);

		this.vierling = new Sprite(0, 0, this.mVierlingTextureRegion);
		this.vierling.setZIndex(-1100);
		this.vierling.setScale(0.75f);
		this.vierling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.vierling);

		this.vierling2 = new Sprite(0, 0, this.mVierlingTextureRegion);
		this.vierling2.setZIndex(-1100);
		this.vierling2.setScale(0.75f);
		this.vierling2.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.vierling2);

		this.fuenfling = new Sprite(0, 0, this.mFuenflingTextureRegion);
		this.fuenfling.setZIndex(-1100);
		this.fuenfling.setScale(0.75f);
		this.fuenfling.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.fuenfling);

		this.viererfolge = new Sprite(0, 0, this.mViererfolgeTextureRegion);
		this.viererfolge.setZIndex(-1100);
		this.viererfolge.setScale(0.75f);
		this.viererfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.viererfolge);

		this.fuenferfolge = new Sprite(0, 0, this.mFuenferfolgeTextureRegion);
		this.fuenferfolge.setZIndex(-1100);
		this.fuenferfolge.setScale(0.75f);
		this.fuenferfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.fuenferfolge);

		this.viergleichefarbe = new Sprite(0, 0,
				this.mViergleichefarbeTextureRegion);
		this.viergleichefarbe.setZIndex(-1100);
		this.viergleichefarbe.setScale(0.75f);
		this.viergleichefarbe.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.viergleichefarbe);

		this.achterfolge = new Sprite(0, 0, this.mAchterfolgeTextureRegion);
		this.achterfolge.setZIndex(-1100);
		this.achterfolge.setScale(0.75f);
		this.achterfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.achterfolge);

		this.neunerfolge = new Sprite(0, 0, this.mNeunerfolgeTextureRegion);
		this.neunerfolge.setZIndex(-1100);
		this.neunerfolge.setScale(0.75f);
		this.neunerfolge.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.neunerfolge);

		this.siebengleichefarbe = new Sprite(0, 0,
				this.mSiebengleichefarbeTextureRegion);
		this.siebengleichefarbe.setZIndex(-1100);
		this.siebengleichefarbe.setScale(0.75f);
		this.siebengleichefarbe.setScaleCenter(0, 0);
		UIContext.context.getmMainScene().attachChild(this.siebengleichefarbe);

		this.abwurfbutton = new Sprite(0, 0, this.mAbwurfbuttonTextureRegion);
		this.abwurfbutton.setZIndex(-100);
		this.abwurfbutton.setScale(0.75f);
		this.abwurfbutton.setScaleCenter(0, 0);
		this.abwurfbutton.setPosition(UIHelper.getLineXL1(),
				UIHelper.getLineY1() - 70);
		UIContext.context.getmMainScene().attachChild(this.abwurfbutton);

		this.scheinAblagestapel = new Sprite(0, 0,
				this.mScheinkarteeinzelnTextureRegion);
		this.scheinAblagestapel.setZIndex(-900);
		this.scheinAblagestapel.setScale(0.75f);
		this.scheinAblagestapel.setVisible(false);
		this.scheinAblagestapel.setPosition(
				UIHelper.getAblagestapelX() - 10,
				UIHelper.getAblagestapelY() - 10);
		UIContext.context.getmMainScene().attachChild(this.scheinAblagestapel);

		this.scheinZiehstapel = new Sprite(0, 0,
				this.mScheinkarteeinzelnTextureRegion);
		this.scheinZiehstapel.setZIndex(-900);
		this.scheinZiehstapel.setScale(0.75f);
		this.scheinZiehstapel.setVisible(false);
		this.scheinZiehstapel.setPosition(
				UIHelper.getZiehstapelX() - 10,
				UIHelper.getZiehstapelY() - 10);
		UIContext.context.getmMainScene().attachChild(this.scheinZiehstapel);

		// Avatars start off screen at -100,-100 and z -900. Their Schein versions sit at z -850,
		// so a highlight draws over its avatar. availableAvatarsSchein is static and shared by
		// every instance of this activity.
		this.availableAvatars.put("Bernd", new Sprite(-100, -100,
				this.mBerndTextureRegion));
		this.availableAvatars.get("Bernd").setZIndex(-900);
		this.availableAvatars.get("Bernd").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Bernd"));

		availableAvatarsSchein.put("Bernd", new Sprite(-100, -100,
				this.mBerndScheinTextureRegion));
		availableAvatarsSchein.get("Bernd").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Bernd"));

		this.availableAvatars.put("Heidi", new Sprite(-100, -100,
				this.mHeidiTextureRegion));
		this.availableAvatars.get("Heidi").setZIndex(-900);
		this.availableAvatars.get("Heidi").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Heidi"));

		availableAvatarsSchein.put("Heidi", new Sprite(-100, -100,
				this.mHeidiScheinTextureRegion));
		availableAvatarsSchein.get("Heidi").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Heidi"));

		this.availableAvatars.put("Sarah", new Sprite(-100, -100,
				this.mSarahTextureRegion));
		this.availableAvatars.get("Sarah").setZIndex(-900);
		this.availableAvatars.get("Sarah").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Sarah"));

		availableAvatarsSchein.put("Sarah", new Sprite(-100, -100,
				this.mSarahScheinTextureRegion));
		availableAvatarsSchein.get("Sarah").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Sarah"));

		this.availableAvatars.put("Horst", new Sprite(-100, -100,
				this.mHorstTextureRegion));
		this.availableAvatars.get("Horst").setZIndex(-900);
		this.availableAvatars.get("Horst").setScale(0.65f);
		UIContext.context.getmMainScene().attachChild(
				this.availableAvatars.get("Horst"));

		availableAvatarsSchein.put("Horst", new Sprite(-100, -100,
				this.mHorstScheinTextureRegion));
		availableAvatarsSchein.get("Horst").setZIndex(-850);
		UIContext.context.getmMainScene().attachChild(
				availableAvatarsSchein.get("Horst"));

		// Seat layers from back to front: back -950, Schein back -940, sit-out Schein -930, dark
		// sit-out -920, avatars -900/-850, sit-out sign -800. The order only takes effect through
		// sortChildren at the end.
		this.spieler1Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler1Back.setZIndex(-950);
		this.spieler1Back.setScale(0.75f);
		this.spieler1Back.setPosition(-30, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler1Back);

		this.spieler2Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler2Back.setZIndex(-950);
		this.spieler2Back.setScale(0.75f);
		this.spieler2Back.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler2Back);

		this.spieler3Back = new Sprite(0, 0, this.mSpielerbackRegion);
		this.spieler3Back.setZIndex(-950);
		this.spieler3Back.setScale(0.75f);
		this.spieler3Back.setPosition(UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		UIContext.context.getmMainScene().attachChild(this.spieler3Back);

		spieler1ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler1ScheinBack.setZIndex(-940);
		spieler1ScheinBack.setScale(0.75f);
		spieler1ScheinBack.setPosition(-30, -25);
		spieler1ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler1ScheinBack);

		spieler2ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler2ScheinBack.setZIndex(-940);
		spieler2ScheinBack.setScale(0.75f);
		spieler2ScheinBack
				.setPosition(UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		spieler2ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler2ScheinBack);

		spieler3ScheinBack = new Sprite(0, 0, this.mSpielerbackScheinRegion);
		spieler3ScheinBack.setZIndex(-940);
		spieler3ScheinBack.setScale(0.75f);
		spieler3ScheinBack.setPosition(UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		spieler3ScheinBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(spieler3ScheinBack);

		this.spieler1ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler1ScheinAussetzenBack.setZIndex(-930);
		this.spieler1ScheinAussetzenBack.setScale(0.75f);
		this.spieler1ScheinAussetzenBack.setPosition(-30, -25);
		this.spieler1ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler1ScheinAussetzenBack);

		this.spieler2ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler2ScheinAussetzenBack.setZIndex(-930);
		this.spieler2ScheinAussetzenBack.setScale(0.75f);
		this.spieler2ScheinAussetzenBack.setPosition(
				UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		this.spieler2ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler2ScheinAussetzenBack);

		this.spieler3ScheinAussetzenBack = new Sprite(0, 0,
				this.mSpielerbackScheinAussetzenRegion);
		this.spieler3ScheinAussetzenBack.setZIndex(-930);
		this.spieler3ScheinAussetzenBack.setScale(0.75f);
		this.spieler3ScheinAussetzenBack.setPosition(
				UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		this.spieler3ScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler3ScheinAussetzenBack);

		this.spieler1AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler1AussetzenDunkel.setZIndex(-920);
		this.spieler1AussetzenDunkel.setScale(0.75f);
		this.spieler1AussetzenDunkel.setPosition(-30, -25);
		this.spieler1AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler1AussetzenDunkel);

		this.spieler2AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler2AussetzenDunkel.setZIndex(-920);
		this.spieler2AussetzenDunkel.setScale(0.75f);
		this.spieler2AussetzenDunkel.setPosition(
				UIConstants.CAMERA_WIDTH / 2.0f - 100, -25);
		this.spieler2AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler2AussetzenDunkel);

		this.spieler3AussetzenDunkel = new Sprite(0, 0,
				this.mAussetzenDunkelRegion);
		this.spieler3AussetzenDunkel.setZIndex(-920);
		this.spieler3AussetzenDunkel.setScale(0.75f);
		this.spieler3AussetzenDunkel.setPosition(
				UIConstants.CAMERA_WIDTH - 70 - 100, -25);
		this.spieler3AussetzenDunkel.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.spieler3AussetzenDunkel);

		// The hand sit-out overlays use z 2000 and 2010, so they cover the hand cards.
		this.ichScheinAussetzenBack = new Sprite(0, 0,
				this.mIchScheinAussetzenRegion);
		this.ichScheinAussetzenBack.setZIndex(2000);
		this.ichScheinAussetzenBack.setPosition(UIHelper.getHandXl(),
				UIHelper.getHandY());
		this.ichScheinAussetzenBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.ichScheinAussetzenBack);

		this.ichScheinAussetzenDunkelBack = new Sprite(0, 0,
				this.mIchScheinAussetzenDunkelRegion);
		this.ichScheinAussetzenDunkelBack.setZIndex(2010);
		this.ichScheinAussetzenDunkelBack.setPosition(UIHelper.getHandXl(),
				UIHelper.getHandY());
		this.ichScheinAussetzenDunkelBack.setVisible(false);
		UIContext.context.getmMainScene().attachChild(
				this.ichScheinAussetzenDunkelBack);

		this.spieler1Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler1Aussetzen.setZIndex(-800);
		this.spieler1Aussetzen
				.setPosition(37.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler1Aussetzen.setScale(2.0f);
		this.spieler1Aussetzen.setVisible(false);
		UIContext.context.getmMainScene().attachChild(this.spieler1Aussetzen);

		this.spieler2Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler2Aussetzen.setZIndex(-800);
		this.spieler2Aussetzen.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
				- 32.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler2Aussetzen.setVisible(false);
		this.spieler2Aussetzen.setScale(2.0f);
		UIContext.context.getmMainScene().attachChild(this.spieler2Aussetzen);

		this.spieler3Aussetzen = new Sprite(0, 0, this.mAussetzenRegion);
		this.spieler3Aussetzen.setZIndex(-800);
		this.spieler3Aussetzen.setPosition(UIConstants.CAMERA_WIDTH - 70
				- 32.5f, UIConstants.CAMERA_HEIGHT / 2.0f - 37.5f);
		this.spieler3Aussetzen.setVisible(false);
		this.spieler3Aussetzen.setScale(2.0f);
		UIContext.context.getmMainScene().attachChild(this.spieler3Aussetzen);

		// The first three entries of avatars fill the three opponent seats. Each one must be a key
		// of availableAvatars (Bernd, Heidi, Sarah, Horst). Each name text is centred under its
		// seat: x = seat centre - baseWidth / 2, e.g. centre 70 and width 40 give 50. The texts
		// hold at most 8 characters.
		for (int i = 0; i < 3; i++) {
			switch (i) {
			case 0: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						37.5f, 0);
				this.namespieler1 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2),
						110);
				break;
			}
			case 1: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						UIConstants.CAMERA_WIDTH / 2.0f - 32.5f, 0);
				this.namespieler2 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler2
						.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
								- (this.namespieler2.getBaseWidth() / 2), 110);
				break;
			}
			case 2: {
				this.availableAvatars.get(this.avatars.get(i)).setPosition(
						UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
				this.namespieler3 = new ChangeableText(-100, -100,
						this.mFontZalvania20, this.avatars.get(i),
						8);
				this.namespieler3
						.setPosition((UIConstants.CAMERA_WIDTH - 70)
								- (this.namespieler3.getBaseWidth() / 2), 110);
				break;
			}
			}
		}

		UIContext.context.getmMainScene().attachChild(this.namespieler1);
		UIContext.context.getmMainScene().attachChild(this.namespieler2);
		UIContext.context.getmMainScene().attachChild(this.namespieler3);

		// Client: replace the avatar names with the init data's names using the same rotation.
		// Each text is centred again after setText because its base width changes. Example for
		// ichIndex 2: seat 1 shows avatar 3, seat 2 avatar 4, seat 3 avatar 1.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				this.namespieler3.setText(this.iniObj.getAvatar1());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar1());

				this.namespieler2.setText(this.iniObj.getAvatar4());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar4());

				this.namespieler1.setText(this.iniObj.getAvatar3());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar3());

				break;
			case 3:
				this.namespieler3.setText(this.iniObj.getAvatar2());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar2());

				this.namespieler2.setText(this.iniObj.getAvatar1());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar1());

				this.namespieler1.setText(this.iniObj.getAvatar4());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar4());

				break;
			case 4:
				this.namespieler3.setText(this.iniObj.getAvatar3());
				this.namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70
						- (this.namespieler3.getBaseWidth() / 2), this.namespieler3.getY());
				textNameSpielerInfo.get(3).setText(this.iniObj.getAvatar3());

				this.namespieler2.setText(this.iniObj.getAvatar2());
				this.namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0f
						- (this.namespieler2.getBaseWidth() / 2), this.namespieler2.getY());
				textNameSpielerInfo.get(2).setText(this.iniObj.getAvatar2());

				this.namespieler1.setText(this.iniObj.getAvatar1());
				this.namespieler1.setPosition(70
						- (this.namespieler1.getBaseWidth() / 2), this.namespieler1.getY());
				textNameSpielerInfo.get(1).setText(this.iniObj.getAvatar1());

				break;
			default:
				break;
			}

		}

		// The own avatar sits at full scale beside the draw pile. Its Schein overlay uses the same
		// spot and stays hidden until it is this player's turn.
		this.availableAvatars.get(this.myAvatar).setPosition(
				UIHelper.getZiehstapelX(),
				UIHelper.getAblagestapelY() - 100);
		this.availableAvatars.get(this.myAvatar).setScale(1f);

		availableAvatarsSchein.get(this.myAvatar).setPosition(
				UIHelper.getZiehstapelX(),
				UIHelper.getAblagestapelY() - 100);

		this.meinname = new ChangeableText(-100, -100, this.mFontZalvania26,
				this.myName,
				8);
		this.meinname
				.setPosition(UIHelper.getZiehstapelX() - 5
						- (this.meinname.getBaseWidth() / 2), UIHelper
						.getAblagestapelY() - 25);
		UIContext.context.getmMainScene().attachChild(this.meinname);

		availableAvatarsSchein.get(this.myAvatar).setVisible(false);

		// audiocontrols
		this.backSprite = new Sprite(0, -100, this.mAudioBackTextureRegion);
		this.backSprite.setZIndex(1000);
		UIContext.context.getmMainScene().attachChild(this.backSprite);

		// While a card is being dragged, move and up events over this control go to the drag
		// handling so the card is not dropped. Only without an active card does a release send the
		// intent. The control starts at scale 0 and so is not seen.
		this.backwardSprite = new Sprite(60, 10, this.mBackwardTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.REWIND"));

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.backwardSprite.setScale(0);
		this.backwardSprite.setScaleCenter(0, 0);
		this.backwardSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.backwardSprite);

		this.playSprite = new Sprite(160, 10, this.mPlayTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Play: the touch area is removed first so repeat taps during the animation do
				// nothing. Play shrinks from 0.5 to 0 in 0.25 s, then pause grows from 0 to 0.5.
				// isAudioAnimationRunning stays true until the grow ends. Pause becomes touchable
				// as soon as its grow starts.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "PLAY");
						XTreme10UIActivity.this.isAudioAnimationRunning = true;
						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.PLAY"));
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.playSprite);
						final ScaleModifier scalePlay = new ScaleModifier(
								0.25f, 0.5f, 0f);
						scalePlay
								.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {
										// Music counts as playing once the play button has
										// vanished, not when the intent is sent.
										XTreme10UIActivity.this.isMusicPlaying = true;
										final ScaleModifier scalePauseInner = new ScaleModifier(
												0.25f, 0, 0.5f);
										scalePauseInner
												.addModifierListener(new IModifier.IModifierListener<IEntity>() {

													@Override
													public void onModifierFinished(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {
														XTreme10UIActivity.this.isAudioAnimationRunning = false;

													}

													@Override
													public void onModifierStarted(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {

													}

												});
										XTreme10UIActivity.this.pauseSprite
												.registerEntityModifier(scalePauseInner);

										UIContext.context.getmMainScene()
												.registerTouchArea(
														XTreme10UIActivity.this.pauseSprite);
									}

									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}

								});

						this.registerEntityModifier(scalePlay);

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.playSprite.setScale(0);
		this.playSprite.setScaleCenter(0, 0);
		this.playSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.playSprite);

		this.pauseSprite = new Sprite(160, 10, this.mPauseTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Pause mirrors Play: pause shrinks, play grows back, and play is touchable again
				// once its grow starts.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "PAUSE");
						XTreme10UIActivity.this.isAudioAnimationRunning = true;
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.pauseSprite);

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.PAUSE"));
						UIContext.context.getmMainScene().unregisterTouchArea(
								XTreme10UIActivity.this.pauseSprite);
						final ScaleModifier scalePause = new ScaleModifier(
								0.25f, 0.5f, 0f);
						scalePause
								.addModifierListener(new IModifier.IModifierListener<IEntity>() {
									@Override
									public void onModifierFinished(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

										XTreme10UIActivity.this.isMusicPlaying = false;
										final ScaleModifier scalePlayInner = new ScaleModifier(
												0.25f, 0, 0.5f);
										scalePlayInner
												.addModifierListener(new IModifier.IModifierListener<IEntity>() {

													@Override
													public void onModifierFinished(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {
														XTreme10UIActivity.this.isAudioAnimationRunning = false;

													}

													@Override
													public void onModifierStarted(
															final IModifier<IEntity> pModifier,
															final IEntity pItem) {

													}

												});
										XTreme10UIActivity.this.playSprite
												.registerEntityModifier(scalePlayInner);

										UIContext.context.getmMainScene()
												.registerTouchArea(
														XTreme10UIActivity.this.playSprite);
									}

									@Override
									public void onModifierStarted(
											final IModifier<IEntity> pModifier,
											final IEntity pItem) {

									}

								});
						this.registerEntityModifier(scalePause);

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.pauseSprite.setScale(0);
		this.pauseSprite.setScaleCenter(0, 0);
		this.pauseSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.pauseSprite);

		this.forwardSprite = new Sprite(260, 10, this.mForwardTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {

						XTreme10UIActivity.this
								.startService(new Intent(
										"de.zalvania.xtreme.android.ui.demo.action.SKIP"));

					}
				} else if (pSceneTouchEvent.isActionMove()) {
					XTreme10UIActivity.this.doActionMove(pSceneTouchEvent);
				} else if (pSceneTouchEvent.isActionUp()) {
					XTreme10UIActivity.this.doActionUp(pSceneTouchEvent);
				}

				return true;
			}
		};

		this.forwardSprite.setScale(0);
		this.forwardSprite.setScaleCenter(0, 0);
		this.forwardSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.forwardSprite);

		this.stopSprite = new Sprite(360, 10, this.mStopTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Stop acts only while music plays, and it does not pass drag events on. Play
				// becomes touchable only after its grow has finished.
				if (UIContext.context.getAktiveKarte() == null) {
					if (pSceneTouchEvent.isActionUp()) {
						ZalvaniaLog.v("Handkarten", "STOP");
						if (XTreme10UIActivity.this.isMusicPlaying) {
							UIContext.context.getmMainScene().unregisterTouchArea(
									XTreme10UIActivity.this.pauseSprite);
							XTreme10UIActivity.this.isMusicPlaying = false;
							XTreme10UIActivity.this
									.startService(new Intent(
											"de.zalvania.xtreme.android.ui.demo.action.STOP"));
							XTreme10UIActivity.this.isAudioAnimationRunning = true;
							final ScaleModifier pauseStop = new ScaleModifier(
									0.25f, 0.5f, 0f);
							pauseStop
									.addModifierListener(new IModifier.IModifierListener<IEntity>() {
										@Override
										public void onModifierFinished(
												final IModifier<IEntity> pModifier,
												final IEntity pItem) {
											final ScaleModifier playScale = new ScaleModifier(
													0.25f, 0, 0.5f);
											playScale
													.addModifierListener(new IModifier.IModifierListener<IEntity>() {

														@Override
														public void onModifierFinished(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
															XTreme10UIActivity.this.isAudioAnimationRunning = false;
															UIContext.context.getmMainScene()
																	.registerTouchArea(
																			XTreme10UIActivity.this.playSprite);
														}

														@Override
														public void onModifierStarted(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {

														}

													});
											XTreme10UIActivity.this.playSprite
													.registerEntityModifier(playScale);
										}

										@Override
										public void onModifierStarted(
												final IModifier<IEntity> pModifier,
												final IEntity pItem) {

										}

									});
							XTreme10UIActivity.this.pauseSprite
									.registerEntityModifier(pauseStop);

						}

					}
				}

				return true;
			}
		};

		this.stopSprite.setScale(0);
		this.stopSprite.setScaleCenter(0, 0);
		this.stopSprite.setZIndex(1001);
		UIContext.context.getmMainScene().attachChild(this.stopSprite);

		this.speakerSprite = new Sprite(UIHelper.getZiehstapelX() - 55,
				UIHelper.getAblagestapelY() - 90, this.mSpeakerTextureRegion);
		this.speakerSprite.setScale(0.45f);
		this.speakerSprite.setScaleCenter(0, 0);
		this.speakerSprite.setZIndex(-900);
		UIContext.context.getmMainScene().attachChild(this.speakerSprite);

		// Only the speaker is registered as a touch area here.
		UIContext.context.getmMainScene().registerTouchArea(this.speakerSprite);

		// Client: show the sit-out overlays and the turn marker from the init data. Both are given
		// by absolute seat 1 to 4 and mapped through the same rotation. The local player's marker
		// is its own Schein avatar rather than a ScheinBack.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				if (this.iniObj.isAussetzen1()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				// Clear all three turn markers first so that exactly one at most is shown
				// afterwards.
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler3ScheinBack.setVisible(true);
					break;
				case 2:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				case 3:
					spieler1ScheinBack.setVisible(true);
					break;
				case 4:
					spieler2ScheinBack.setVisible(true);
					break;
				default:
					break;
				}
				break;
			case 3:
				if (this.iniObj.isAussetzen1()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler2ScheinBack.setVisible(true);
					break;
				case 2:
					spieler3ScheinBack.setVisible(true);
					break;
				case 3:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				case 4:
					spieler1ScheinBack.setVisible(true);
					break;
				default:
					break;
				}
				break;
			case 4:
				if (this.iniObj.isAussetzen1()) {
					this.spieler1ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen2()) {
					this.spieler2ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen3()) {
					this.spieler3ScheinAussetzenBack.setVisible(true);
				}
				if (this.iniObj.isAussetzen4()) {
					this.ichScheinAussetzenBack.setVisible(true);
				}
				spieler1ScheinBack.setVisible(false);
				spieler2ScheinBack.setVisible(false);
				spieler3ScheinBack.setVisible(false);
				switch (this.iniObj.getSpielerDran()) {
				case 1:
					spieler1ScheinBack.setVisible(true);
					break;
				case 2:
					spieler2ScheinBack.setVisible(true);
					break;
				case 3:
					spieler3ScheinBack.setVisible(true);
					break;
				case 4:
					availableAvatarsSchein.get(this.myAvatar).setVisible(true);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		// The sprite group is built on the card deck texture with a capacity of 60.
		UIContext.context.setSpGroup(new SpriteGroup(this.mCardDeckTexture,
				60));
		Sprite verdecktSprite;
		// Alle als verdeckt zeichnen:
		for (int i = 0; i < 33; i++) {
			verdecktSprite = new Sprite(-100, -100,
					this.mCardTotextureRegionMap.get(this.rueckSeite));
			UIContext.context.getRueckSeitenPuffer().add(verdecktSprite);
			UIContext.context.getRueckSeitenPufferKopie().add(verdecktSprite);
			verdecktSprite.setCullingEnabled(true);
		}

		// Every card gets its sprite parked off screen at -100,-100 until zeichneAlles places it.
		for (final Karte aktKarte : Util.getAlleKarten()) {
			addCard(UIContext.context.getSpGroup(), aktKarte, -100, -100,
					true);
		}

		// This condition holds exactly for a multiplayer client.
		if (multiplayer && (!multiplayer || !server)) {
			// Client: only player 0's hand is face up. Every laid-down card of all four seats is
			// shown.
			for (final Spieler aktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				for (final Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktSpieler.equals(UIContext.context.getSpiel()
							.getSpielerListe().get(0))) {
						aktKarte.setSichtbarInit(true);
					} else {
						aktKarte.setSichtbarInit(false);
					}
				}
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP1()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP1()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP2()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP2()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP3()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP3()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf1SP4()) {
				aktKarte.setSichtbarInit(true);
			}
			for (final Karte aktKarte : this.iniObj.getAbwurf2SP4()) {
				aktKarte.setSichtbarInit(true);
			}
		} else {

			// Avatarname IDDQD deckt im Einzelspiel alle Handkarten auf
			if (!multiplayer) {
				if (UIContext.context.getSpiel().getSpielerListe().get(0)
						.getAvatarname().toUpperCase().equals("IDDQD")) {
					this.IDDQD = true;
				}
			}

			for (final Spieler aktSpieler : UIContext.context.getSpiel()
					.getSpielerListe()) {
				for (final Karte aktKarte : aktSpieler.getHandKarten()) {
					if (aktSpieler.equals(UIContext.context.getSpiel()
							.getSpielerListe().get(0))) {
						aktKarte.setSichtbarInit(true);
					} else {
						if (this.IDDQD) {
							aktKarte.setSichtbarInit(true);
						} else
							aktKarte.setSichtbarInit(false);
					}
				}
			}
		}

		// Multiplayer: mark the whole discard pile visible. The top card and, when there are at
		// least two, the card below it also get their initial visibility. In single play the top
		// card must exist.
		if (multiplayer) {
			for (final Karte aktKarte : UIContext.context.getSpiel()
					.getAblageStapel().getKarten()) {
				aktKarte.sichtbar = true;
			}
			if (UIContext.context.getSpiel().getAblageStapel()
					.zeigeObersteKarte() != null) {
				UIContext.context.getSpiel().getAblageStapel()
						.zeigeObersteKarte().setSichtbarInit(true);
			}
			if (UIContext.context.getSpiel().getAblageStapel().getKarten()
					.size() > 1) {
				UIContext.context
						.getSpiel()
						.getAblageStapel()
						.getKarten()
						.get(UIContext.context.getSpiel().getAblageStapel()
								.getKarten().size() - 2)
						.setSichtbarInit(true);
			}

		} else {
			UIContext.context.getSpiel().getAblageStapel()
					.zeigeObersteKarte().setSichtbarInit(true);
		}

		// The two top cards of the draw pile start face down. The pile must hold at least two
		// cards.
		UIContext.context
				.getSpiel()
				.getZiehStapel()
				.getKarten()
				.get(UIContext.context.getSpiel().getZiehStapel().getKarten()
						.size() - 1).setSichtbarInit(false);

		UIContext.context
				.getSpiel()
				.getZiehStapel()
				.getKarten()
				.get(UIContext.context.getSpiel().getZiehStapel().getKarten()
						.size() - 2).setSichtbarInit(false);

		UIContext.context.getmMainScene().attachChild(UIContext.context.getSpGroup());

		// Client: start with every phase target sprite hidden; the current pair is shown again
		// below if nothing is laid yet.
		if (multiplayer && !server) {

			this.drilling.setVisible(false);
			this.vierling.setVisible(false);
			this.vierling2.setVisible(false);
			this.fuenfling.setVisible(false);
			this.viererfolge.setVisible(false);
			this.fuenferfolge.setVisible(false);
			this.viergleichefarbe.setVisible(false);
			this.achterfolge.setVisible(false);
			this.neunerfolge.setVisible(false);
			this.siebengleichefarbe.setVisible(false);

		}

		final int index = (UIContext.context
				.getSpiel()
				.getPhasen()
				.indexOf(
						UIContext.context.getSpiel().getSpielerListe().get(0)
								.getPhase()) + 1);

		// The hand drop area spans the hand's full width, HandXr - HandXl, at scale 1.
		final Ablageort hand = new Ablageort(null, UIContext.context.getAktSpieler()
				.getHandKarten(), UIHelper.getHandXl(), UIHelper.getHandXr()
				- UIHelper.getHandXl(), UIHelper.getHandY(), 1f, null);
		UIContext.context.getAblageorte().add(hand);
		UIContext.context.getAblageOrteDesSpielers().add(hand);

		Sprite linksSprite = null;
		Sprite rechtsSprite = null;

		// Index is the 1-based phase of player 0. It picks the sprite pair that marks the two
		// target boxes. Phases 5, 7 and 8 have only a left sprite. Any index outside 1..10 leaves
		// both sprites null.
		switch (index) {
		case 1:
			linksSprite = this.drilling;
			rechtsSprite = this.viererfolge;
			break;
		case 2:
			linksSprite = this.drilling;
			rechtsSprite = this.vierling;
			break;
		case 3:
			linksSprite = this.vierling;
			rechtsSprite = this.viererfolge;
			break;
		case 4:
			linksSprite = this.viergleichefarbe;
			rechtsSprite = this.fuenferfolge;
			break;
		case 5:
			linksSprite = this.achterfolge;
			rechtsSprite = null;
			break;
		case 6:
			linksSprite = this.vierling;
			rechtsSprite = this.vierling2;
			break;
		case 7:
			linksSprite = this.neunerfolge;
			rechtsSprite = null;
			break;
		case 8:
			linksSprite = this.siebengleichefarbe;
			rechtsSprite = null;
			break;
		case 9:
			linksSprite = this.drilling;
			rechtsSprite = this.fuenferfolge;
			break;
		case 10:
			linksSprite = this.fuenfling;
			rechtsSprite = this.drilling;
			break;
		default:
			break;
		}

		// Client: the target sprites, all hidden above, come back only while the local player's
		// first laid-down list is empty. linksSprite must be non-null here.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				if (this.iniObj.getAbwurf1SP2().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			case 3:
				if (this.iniObj.getAbwurf1SP3().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			case 4:
				if (this.iniObj.getAbwurf1SP4().size() == 0) {
					linksSprite.setVisible(true);
					if (rechtsSprite != null) {
						rechtsSprite.setVisible(true);
					}
				}
				break;
			default:
				break;
			}
		}

		final Ablageort kastenLinks = new Ablageort(linksSprite,
				UIHelper.getLineXL1(), UIHelper.getLineXL2()
						- UIHelper.getLineXL1(), UIHelper.getLineY1(), 0.75f,
				UIContext.context.getAktSpieler().getPhase()
						.getLegevarianten().get(0));
		// The left box is a drop target only while player 0 holds at least 10 cards. It is still
		// built, because neu1 takes its Legevariante and yUnten.
		if (UIContext.context.getSpiel().getSpielerListe().get(0)
				.getHandKarten().size() >= 10) {
			UIContext.context.getAblageorte().add(kastenLinks);
			UIContext.context.getAblageOrteDesSpielers().add(kastenLinks);
		}
		Ablageort kastenRechts = null;
		// The right box exists only when the current player's phase has more than one
		// Legevariante. Otherwise kastenRechts stays null and no neu2 is made.
		if (UIContext.context.getSpiel().getAktuellerSpieler().getPhase()
				.getLegevarianten().size() > 1) {
			kastenRechts = new Ablageort(rechtsSprite, UIHelper.getLineXR1(),
					UIHelper.getLineXR2() - UIHelper.getLineXR1(),
					UIHelper.getLineY1(), 0.75f, UIContext.context
							.getAktSpieler().getPhase().getLegevarianten()
							.get(1));
			if (UIContext.context.getSpiel().getSpielerListe().get(0)
					.getHandKarten().size() >= 10) {
				UIContext.context.getAblageorte().add(kastenRechts);
				UIContext.context.getAblageOrteDesSpielers().add(kastenRechts);
			}
		}

		final ArrayList<Abwurfort> sp2 = new ArrayList<Abwurfort>();
		final ArrayList<Abwurfort> sp3 = new ArrayList<Abwurfort>();
		final ArrayList<Abwurfort> sp4 = new ArrayList<Abwurfort>();

		final Abwurfort sp2Ort1 = new Abwurfort(40, 100, 150, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(1)
						.getPhase().getLegevarianten().get(0));
		final Abwurfort sp3Ort1 = new Abwurfort(
				UIConstants.CAMERA_WIDTH / 2.0f - 50, 100, 200, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(2)
						.getPhase().getLegevarianten().get(0));
		final Abwurfort sp4Ort1 = new Abwurfort(
				UIConstants.CAMERA_WIDTH - 40 - 100, 100, 150, 0.65f,
				UIContext.context.getSpiel().getSpielerListe().get(3)
						.getPhase().getLegevarianten().get(0));

		UIContext.context.getAblageorte().add(sp2Ort1);
		UIContext.context.getAblageorte().add(sp3Ort1);
		UIContext.context.getAblageorte().add(sp4Ort1);

		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(1), sp2);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(2), sp3);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(3), sp4);

		sp2.add(sp2Ort1);
		sp3.add(sp3Ort1);
		sp4.add(sp4Ort1);

		// Decides which list fills the first-slot area of the player one shift away. With a single
		// Legevariante it is Abwurf1SP1, otherwise Abwurf2SP1.
		boolean nurEins = false;
		if (UIContext.context.getRichtigenSpielerAnhandVonVerschiebung(1)
				.getPhase().getLegevarianten().size() == 1) {
			nurEins = true;
		}

		// Client: fill the opponents' first areas from the init data, rotated the same way as the
		// Mensch flags. Example: ichIndex 2 puts players 3, 4 and 1 on seats 2, 3 and 4.
		if (multiplayer && !server) {
			switch (this.iniObj.getIchIndex()) {
			case 2:
				sp2Ort1.setKarten(this.iniObj.getAbwurf1SP3());
				sp3Ort1.setKarten(this.iniObj.getAbwurf1SP4());
				if (!nurEins) {
					sp4Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp4Ort1.setKarten(this.iniObj.getAbwurf1SP1());

				}
				break;
			case 3:
				sp2Ort1.setKarten(this.iniObj.getAbwurf1SP4());
				if (!nurEins) {
					sp3Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp3Ort1.setKarten(this.iniObj.getAbwurf1SP1());
				}
				sp4Ort1.setKarten(this.iniObj.getAbwurf1SP2());
				break;
			case 4:
				if (!nurEins) {
					sp2Ort1.setKarten(this.iniObj.getAbwurf2SP1());
				} else {
					sp2Ort1.setKarten(this.iniObj.getAbwurf1SP1());
				}
				sp3Ort1.setKarten(this.iniObj.getAbwurf1SP2());
				sp4Ort1.setKarten(this.iniObj.getAbwurf1SP3());
				break;
			default:
				break;
			}

		}

		Abwurfort tempOrt;

		// An opponent gets a second drop area only when their phase has exactly two Legevarianten.
		// It is added both to the global drop targets and to that player's list.
		if (UIContext.context.getSpiel().getSpielerListe().get(1).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(40, 100, 300, 0.65f, UIContext.context
					.getSpiel().getSpielerListe().get(1).getPhase()
					.getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp2.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP3());

					// When the init data flags this player's discards as not in the expected
					// order, swap the Legevarianten of the two areas. Each area then matches the
					// cards set into it.
					if (!this.iniObj.isAbwurfRichtig3()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP4());

					if (!this.iniObj.isAbwurfRichtig4()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp2Ort1.legevariante;
						sp2Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}

		}

		if (UIContext.context.getSpiel().getSpielerListe().get(2).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH / 2.0f - 50, 100,
					350, 0.65f, UIContext.context.getSpiel().getSpielerListe()
							.get(2).getPhase().getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp3.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP4());

					if (!this.iniObj.isAbwurfRichtig4()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP2());

					if (!this.iniObj.isAbwurfRichtig2()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp3Ort1.legevariante;
						sp3Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}
		}

		if (UIContext.context.getSpiel().getSpielerListe().get(3).getPhase()
				.getLegevarianten().size() == 2) {
			tempOrt = new Abwurfort(UIConstants.CAMERA_WIDTH - 40 - 100, 100,
					300, 0.65f, UIContext.context.getSpiel().getSpielerListe()
							.get(3).getPhase().getLegevarianten().get(1));
			UIContext.context.getAblageorte().add(tempOrt);
			sp4.add(tempOrt);

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:
					tempOrt.setKarten(this.iniObj.getAbwurf1SP1());

					if (!this.iniObj.isAbwurfRichtig1()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				case 3:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP2());

					if (!this.iniObj.isAbwurfRichtig2()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				case 4:
					tempOrt.setKarten(this.iniObj.getAbwurf2SP3());

					if (!this.iniObj.isAbwurfRichtig3()) {

						final Legevariante tempLege = tempOrt.legevariante;
						tempOrt.legevariante = sp4Ort1.legevariante;
						sp4Ort1.legevariante = tempLege;

					}
					break;
				default:
					break;
				}
			}
		}
		// eigene Abwurforte, zum Anlegen an bereits gelegte Teile

		final float x = (((UIHelper.getLineXR2() - UIHelper.getLineXL1()) / 2.0f) + UIHelper
				.getLineXL1()) - 50;
		final float y1 = kastenLinks.yUnten - 83.2f - 41.6f + 20;
		// y2 unter y1
		final float y2 = y1 - 95;
		final Abwurfort neu1 = new Abwurfort(x, 100, y1, 0.65f,
				kastenLinks.legevariante);
		Abwurfort neu2;
		if (kastenRechts != null) {
			neu2 = new Abwurfort(x, 100, y2, 0.65f, kastenRechts.legevariante);
		} else {
			neu2 = null;
		}

		// Order matters: neu2 goes in before neu1, so with two areas neu1 sits at index 1. The
		// numbering loop below relies on that position.
		final ArrayList<Abwurfort> meineAbwurfOrte = new ArrayList<Abwurfort>();
		if (neu2 != null) {
			UIContext.context.getAblageorte().add(neu2);
			meineAbwurfOrte.add(neu2);
		}
		UIContext.context.getAblageorte().add(neu1);
		meineAbwurfOrte.add(neu1);
		UIContext.context.getSpielerAbwurf().put(
				UIContext.context.getSpiel().getSpielerListe().get(0),
				meineAbwurfOrte);

		// Multiplayer only: number every discard area with a running code, starting at the player
		// one shift away and walking round with getNaechsterSpieler until that player comes up
		// again. Every player reached must have an entry in getSpielerAbwurf, and the walk must
		// return to its start or it never ends. Example: four players with two areas each get
		// codes 1 to 8.
		if (multiplayer) {
			int zaehler = 1;
			Spieler anfangSP = UIContext.context
					.getRichtigenSpielerAnhandVonVerschiebung(1);
			Spieler tempSP = anfangSP;

			// Abwurforte reihum fortlaufend nummerieren
			do {
				final ArrayList<Abwurfort> abwurfOrte = UIContext.context
						.getSpielerAbwurf().get(tempSP);

				if (tempSP.equals(UIContext.context.getSpiel()
						.getSpielerListe().get(0))) {

					// The local list was filled as neu2 then neu1, so index 1 is neu1. Numbering
					// index 1 first gives the left area the lower code, the same order the
					// opponents' areas get.
					if (abwurfOrte.size() > 1) {

						abwurfOrte.get(1).setCode(zaehler);
						zaehler++;
						abwurfOrte.get(0).setCode(zaehler);
						zaehler++;

					} else {
						abwurfOrte.get(0).setCode(zaehler);
						zaehler++;
					}

				} else {

					for (final Abwurfort aktAbwurf : abwurfOrte) {
						aktAbwurf.setCode(zaehler);
						zaehler++;
					}
				}
				tempSP = getNaechsterSpieler(tempSP);

			} while (!tempSP.equals(anfangSP));

			if (multiplayer && !server) {
				switch (this.iniObj.getIchIndex()) {
				case 2:

					// Same swap rule for the local player's own areas. Without a right box only
					// neu1 is filled.
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig2()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP2());
						neu2.setKarten(this.iniObj.getAbwurf2SP2());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP2());
					}

					break;
				case 3:
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig3()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP3());
						neu2.setKarten(this.iniObj.getAbwurf2SP3());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP3());
					}
					break;
				case 4:
					if (neu2 != null) {
						if (!this.iniObj.isAbwurfRichtig4()) {
							final Legevariante tempLege = neu1.legevariante;
							neu1.legevariante = neu2.legevariante;
							neu2.legevariante = tempLege;

						}
						neu1.setKarten(this.iniObj.getAbwurf1SP4());
						neu2.setKarten(this.iniObj.getAbwurf2SP4());
					} else {
						neu1.setKarten(this.iniObj.getAbwurf1SP4());
					}
					break;
				default:
					break;
				}

			}

		}

		// Draw everything before fixing the z-indices, and deal only after that. The touch
		// listener and sortChildren come last, and sortChildren applies the z-indices set above.
		UIHelper.zeichneAlles(false, null, this.IDDQD);

		UIHelper.setZIndexAlle();

		// Start with no discard button and no selected player.
		this.abwurfbutton.setVisible(false);
		this.werGeklickt = null;

		// Jetzt die Karten "ausgeben"
		KartenAusteilen(UIContext.context.getStartSpieler());

		UIContext.context.getmMainScene().setOnSceneTouchListener(this);
		UIContext.context.getmMainScene().sortChildren();

		UIContext.context.setGameObject(this);

		return UIContext.context.getmMainScene();
	}

}
