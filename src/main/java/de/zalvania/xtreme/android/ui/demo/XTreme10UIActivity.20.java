package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.util.ArrayList;
import java.util.HashMap;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * This class owns the info scene widgets in these fields and fills them in createInfoScene.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags{

	private Font mFontZalvania20;
	private Font mFontZalvania48;

	private TextureRegion mBackgroundMenuTextureRegion;
	private TextureRegion mSarahTextureRegion;
	private TextureRegion mBerndTextureRegion;
	private TextureRegion mHeidiTextureRegion;
	private TextureRegion mHorstTextureRegion;
	private TextureRegion mHakenRegion;

	private HashMap<String, Sprite> availableAvatarsInfo = new HashMap<String, Sprite>();
	private HashMap<String, Text> stepText = new HashMap<String, Text>();
	private HashMap<String, Text> stepDescText = new HashMap<String, Text>();
	private HashMap<String, Sprite> stepHakenSprite = new HashMap<String, Sprite>();
	/**
	 * Index 0 is the local player, and indices 1 to 3 are players 1 to 3 of the spieler list.
	 */
	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();
	private ArrayList<ChangeableText> textPunkteSpielerInfo = new ArrayList<ChangeableText>();
	private ArrayList<ChangeableText> textStufeSpielerInfo = new ArrayList<ChangeableText>();

	/**
	 * This is the status line length per phase, set at the end of createInfoScene from the border
	 * width divided by the phase count.
	 */
	private float lineSteps = 0;
	/**
	 * There is one status line per player slot, in the same order as the name, level and score
	 * lists.
	 */
	private ArrayList<Line> lineStatusArray = new ArrayList<Line>();
	/**
	 * This must be one of the four avatar keys used in createInfoScene.
	 */
	private String myAvatar;
	private String myName;

	/** Builds the information scene with step list, player avatars, names, levels, scores and status lines. */
	protected Scene createInfoScene()
	{

		Scene pInfoScene = new Scene();

		// This stays 0 in this method, so every status line below starts with zero length (end X
		// equals start X).
		float lCurrentStepScore = 0;
		
		/* Hintergrund fuellen */

		final Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, this.mBackgroundMenuTextureRegion);
		// This is the lowest Z index set in this scene, below the avatars at -900 and the hooks at
		// 1.
		background.setZIndex(-1000);
		pInfoScene.attachChild(background);

		/* Stufen und Stufenbeschreibung */
		for (int step = 1; step <= UIContext.context.getSpiel().getPhasen().size(); step++) {
			/* Bsp.: Stufe 1, Stufe 2, ..., Stufe x */
			stepText.put("step" + step, new Text(-100, -100, this.mFontZalvania20, getString(R.string.StufeTxt) + " " + step, HorizontalAlign.CENTER));
			pInfoScene.attachChild(stepText.get("step" + step));
			/* Haekchen */
			stepHakenSprite.put("step" + step, new Sprite(-100, -100, mHakenRegion));
			this.stepHakenSprite.get("step" + step).setZIndex(1);
			this.stepHakenSprite.get("step" + step).setVisible(false);
			pInfoScene.attachChild(stepHakenSprite.get("step" + step));
			/* Beschreibung */
			String text = getStepDescriptionString(step - 1);
			stepDescText.put("step" + step, new Text(-100, -100, this.mFontZalvania20, text,HorizontalAlign.CENTER));
			pInfoScene.attachChild(stepDescText.get("step" + step));
		}

		/* Positionierung Stufentext, Haekchen und Text */
		// Aufbau
		// ---------------         Text        
		// |             |
		// | Haekchen    |
		// |             |
		// |             |         Text
		// | Abstandtop |
		//              
		// |-  linker Abstand -| ^-vertikaler Abstand

		/* Prozentangabe */
		float topAbstand = 3;
		float vertikalerAbstand = 0.1f;
		float horizontalerAbstand = 0.2f;
		float linkerAbstand = 1.0f;
		float linkerAbstandDesc = 8.0f;
		float maxStepTextWidth = 0;

		// stepText holds one entry per phase from the loop above, so this runs over the same step
		// count.
		for (int step = 1; step <= stepText.size(); step++) 
		{
			if (step == 1) {
				stepText.get("step" + step).setPosition(stepHakenSprite.get("step" + step).getWidth()+ ((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100), (UIConstants.CAMERA_HEIGHT * topAbstand) / 100);
				// This tracks the widest label so every description starts in one common column.
				maxStepTextWidth = stepText.get("step" + step).getBaseWidth();
			} else {
				// Each row hangs below the previous row's label by that label's height plus 0.1%
				// of the camera height. This is why rows must be placed in ascending order.
				stepText.get("step" + step).setPosition(stepHakenSprite.get("step" + step).getWidth()+ ((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100), + stepText.get("step"+ (step - 1)).getY()+ stepText.get("step" + (step - 1)).getBaseHeight()+ (UIConstants.CAMERA_HEIGHT * vertikalerAbstand)/ 100);
				if (maxStepTextWidth < stepText.get("step" + step).getBaseWidth()) {
					maxStepTextWidth = stepText.get("step" + step).getBaseWidth();
				}
			}
			// The hook sits at 0.2% of the camera width, left of the label, which starts after the
			// hook's width plus 1%. It is centred vertically on its label.
			stepHakenSprite.get("step" + step).setPosition((UIConstants.CAMERA_WIDTH * horizontalerAbstand) / 100,stepText.get("step" + step).getY()+ stepText.get("step" + step).getBaseHeight()/ 2 - stepHakenSprite.get("step"+ step).getHeight() / 2);
		}

		for (int step = 1; step <= stepDescText.size(); step++) {
			if (step == 1) {
				// The description X is the same for every row: label X plus the widest label plus
				// 8% of the camera width. Descriptions stack by their own heights, independent of
				// the label rows.
				stepDescText.get("step" + step).setPosition(stepText.get("step" + step).getX() + maxStepTextWidth + ((UIConstants.CAMERA_WIDTH * linkerAbstandDesc) / 100), (UIConstants.CAMERA_HEIGHT * topAbstand) / 100);
			} else {
				stepDescText.get("step" + step).setPosition(stepText.get("step" + step).getX() + maxStepTextWidth + ((UIConstants.CAMERA_WIDTH * linkerAbstandDesc) / 100), stepDescText.get("step"+ (step - 1)).getY()+ stepDescText.get("step" + (step - 1)).getBaseHeight()+ (UIConstants.CAMERA_HEIGHT * vertikalerAbstand) / 100);
			}
		}

		/* Bild jedes verfuegbaren Spielers usw. */
		/* Komplette Liste wird angezeigt, zur leichteren Handhabung */

		/* Sprite */
		availableAvatarsInfo.put("Bernd", new Sprite(-100, -100, this.mBerndTextureRegion));
		this.availableAvatarsInfo.get("Bernd").setZIndex(-900);
		this.availableAvatarsInfo.get("Bernd").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Bernd"));
		availableAvatarsInfo.put("Heidi", new Sprite(-100, -100, this.mHeidiTextureRegion));
		this.availableAvatarsInfo.get("Heidi").setZIndex(-900);
		this.availableAvatarsInfo.get("Heidi").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Heidi"));
		availableAvatarsInfo.put("Sarah", new Sprite(-100, -100, this.mSarahTextureRegion));
		this.availableAvatarsInfo.get("Sarah").setZIndex(-900);
		this.availableAvatarsInfo.get("Sarah").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Sarah"));
		availableAvatarsInfo.put("Horst", new Sprite(-100, -100,this.mHorstTextureRegion));
		this.availableAvatarsInfo.get("Horst").setZIndex(-900);
		this.availableAvatarsInfo.get("Horst").setScale(0.75f);
		pInfoScene.attachChild(availableAvatarsInfo.get("Horst"));

		/* Name der 4 Spieler */
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, myName,8));
		pInfoScene.attachChild(textNameSpielerInfo.get(0));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(1));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(2));
		textNameSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getAvatarname(),8));
		pInfoScene.attachChild(textNameSpielerInfo.get(3));

		/* Stufenanzeige (jeden Spieler) */
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt) +" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(0));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(1));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(2));
		textStufeSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.StufeTxt)+" 000"));
		pInfoScene.attachChild(textStufeSpielerInfo.get(3));

		/* Punkteanzeige (jeden Spieler) */
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt) +" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(0));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(1));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(2));
		textPunkteSpielerInfo.add(new ChangeableText(-100, -100,this.mFontZalvania20, getString(R.string.punkteTxt)+" 00000"));
		pInfoScene.attachChild(textPunkteSpielerInfo.get(3));

		/* Eigene Anzeige ist immer auf der obersten Position */
		this.availableAvatarsInfo.get(myAvatar).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 1 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		// Avatars are looked up by player name, so getName() of players 1 to 3 and myAvatar must
		// each equal one of the four keys "Bernd", "Heidi", "Sarah" and "Horst". Otherwise get
		// returns null and the call throws.
		this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 2 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 3 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);
		this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).setPosition((UIConstants.CAMERA_WIDTH * linkerAbstand) / 100, (UIConstants.CAMERA_HEIGHT / 2) + ((UIConstants.CAMERA_HEIGHT / 2) / 5) * 4 - this.availableAvatarsInfo.get(myAvatar).getBaseHeight() / 2);

		/* Namenanzeige */
		this.textNameSpielerInfo.get(0).setPosition(this.availableAvatarsInfo.get(myAvatar).getX() + this.availableAvatarsInfo.get(myAvatar).getWidth(),this.availableAvatarsInfo.get(myAvatar).getY() + ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textNameSpielerInfo.get(1).setPosition(this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getX()+ this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getWidth(),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getHeight() / 2));
		this.textNameSpielerInfo.get(2).setPosition(this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getX()+ this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getWidth(),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getHeight() / 2));
		this.textNameSpielerInfo.get(3).setPosition(this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getX()+ this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getWidth(),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getHeight() / 2));

		/* Stufenanzeige */
		Text freeSpaceNotify = new Text(-100, -100,this.mFontZalvania20, "WWWWWWWW");
		float maxNameWidth = this.textNameSpielerInfo.get(0).getX() + freeSpaceNotify.getWidth();

		this.textStufeSpielerInfo.get(0).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(myAvatar).getY()+ ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textStufeSpielerInfo.get(1).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getHeight() / 2));
		this.textStufeSpielerInfo.get(2).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getHeight() / 2));
		this.textStufeSpielerInfo.get(3).setPosition(maxNameWidth + (UIConstants.CAMERA_WIDTH* 2) / 100,this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getHeight() / 2));

		// The level is the 1-based position of the player's phase in the phase list. A phase not
		// found in the list gives indexOf -1, which shows as level 0.
		this.textStufeSpielerInfo.get(0).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(0)).getPhase()) + 1));
		this.textStufeSpielerInfo.get(1).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getPhase()) + 1));
		this.textStufeSpielerInfo.get(2).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getPhase()) + 1));
		this.textStufeSpielerInfo.get(3).setText(getString(R.string.StufeTxt)+" "+(UIContext.context.getSpiel().getPhasen().indexOf( ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getPhase()) + 1));

		/* Punkteanzeige */
		this.textPunkteSpielerInfo.get(0).setPosition( (maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(0).getBaseWidth() / 2),this.availableAvatarsInfo.get(myAvatar).getY()+ ( this.availableAvatarsInfo.get(myAvatar).getHeight() / 2));
		this.textPunkteSpielerInfo.get(1).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(1).getBaseWidth() / 2),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getHeight() / 2));
		this.textPunkteSpielerInfo.get(2).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(2).getBaseWidth() / 2),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getHeight() / 2));
		this.textPunkteSpielerInfo.get(3).setPosition((maxNameWidth) + 10+ ((((UIConstants.CAMERA_WIDTH - maxNameWidth) / 3) * 2)- this.textPunkteSpielerInfo.get(3).getBaseWidth() / 2),this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY()+ ( this.availableAvatarsInfo.get(((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getHeight() / 2));

		/* 2 Linien, als Randdefinition des Spielerfeldes */
		Line lTempLine01 = new Line(
				this.availableAvatarsInfo.get(myAvatar).getX()
				+ this.availableAvatarsInfo.get(myAvatar).getBaseWidth(),
				(this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
				this.textPunkteSpielerInfo.get(0).getX()
				+ this.textPunkteSpielerInfo.get(0).getBaseWidth(),
				this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine01.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine01);

		Line lTempLine02 = new Line(
				this.availableAvatarsInfo.get(myAvatar).getX()
				+ this.availableAvatarsInfo.get(myAvatar).getBaseWidth(),
				(this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
				this.textPunkteSpielerInfo.get(0).getX()
				+ this.textPunkteSpielerInfo.get(0).getBaseWidth(),
				this.availableAvatarsInfo.get(myAvatar).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine02.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine02);

		Line lTempLine11 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(1).getX()
												+ this.textPunkteSpielerInfo.get(1).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine11.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine11);

		Line lTempLine12 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(1).getX()
												+ this.textPunkteSpielerInfo.get(1).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine12.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine12);

		Line lTempLine21 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(2).getX()
												+ this.textPunkteSpielerInfo.get(2).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine21.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine21);

		Line lTempLine22 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(2).getX()
												+ this.textPunkteSpielerInfo.get(2).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine22.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine22);

		Line lTempLine31 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100)),
												this.textPunkteSpielerInfo.get(3).getX()
												+ this.textPunkteSpielerInfo.get(3).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 3) / 100));
		lTempLine31.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine31);

		Line lTempLine32 = new Line(
				this.availableAvatarsInfo.get(
						((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getX()
						+ this.availableAvatarsInfo.get(
								((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getBaseWidth(),
										(this.availableAvatarsInfo.get(
												((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100)),
												this.textPunkteSpielerInfo.get(3).getX()
												+ this.textPunkteSpielerInfo.get(3).getBaseWidth(),
												this.availableAvatarsInfo.get(
														((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getName()).getY() + ((UIConstants.CAMERA_HEIGHT * 4) / 100));
		lTempLine32.setColor(255, 255, 255);
		pInfoScene.attachChild(lTempLine32);

		/* Aktuelles Level des jeweiligen Spielers anzeigen */
		/* Man kann somit sehen, wie weit ein anderer Spieler schon gekommen ist */
		this.lineStatusArray.add(new Line(lTempLine01.getX1(), 
											lTempLine01.getY1()
											+ ((lTempLine02.getY1() - lTempLine01.getY1()) / 2), 
											lTempLine01.getX1()
											+ lCurrentStepScore,
											lTempLine01.getY1()
											+ ((lTempLine02.getY1() - lTempLine01.getY1()) / 2)));

		this.lineStatusArray.get(0).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(0));

		this.lineStatusArray.add(new Line(lTempLine11.getX1(), 
											lTempLine11.getY1()
											+ ((lTempLine12.getY1() - lTempLine11.getY1()) / 2),
											lTempLine11.getX1()
											+ lCurrentStepScore,
											lTempLine11.getY1()
											+ ((lTempLine12.getY1() - lTempLine11.getY1()) / 2)));
		this.lineStatusArray.get(1).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(1));

		this.lineStatusArray.add(new Line(lTempLine21.getX1(), 
											lTempLine21.getY1()
											+ ((lTempLine22.getY1() - lTempLine21.getY1()) / 2),
											lTempLine21.getX1()
											+ lCurrentStepScore,
											lTempLine21.getY1()
											+ ((lTempLine22.getY1() - lTempLine21.getY1()) / 2)));
		this.lineStatusArray.get(2).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(2));

		this.lineStatusArray.add(new Line(lTempLine31.getX1(),
											lTempLine31.getY1()
											+ ((lTempLine32.getY1() - lTempLine31.getY1()) / 2),
											lTempLine31.getX1()
											+ lCurrentStepScore,
											lTempLine31.getY1()
											+ ((lTempLine32.getY1() - lTempLine31.getY1()) / 2)));
		this.lineStatusArray.get(3).setColor(0, 255, 0);
		pInfoScene.attachChild(lineStatusArray.get(3));

		// This is the pixel length per phase for the status lines. For example, a 300-wide border
		// with 10 phases gives 30 per phase. An empty phase list makes this float division
		// infinite, or NaN if the width is also zero.
		lineSteps = lTempLine01.getWidth()/UIContext.context.getSpiel().getPhasen().size();
		
		/* erkaempfte Punktzahl */
		this.textPunkteSpielerInfo.get(0).setText(getString(R.string.punkteTxt).toString() +" " + ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(0)).getPunkte());
		this.textPunkteSpielerInfo.get(1).setText(getString(R.string.punkteTxt).toString() +" " + ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(1)).getPunkte());
		this.textPunkteSpielerInfo.get(2).setText(getString(R.string.punkteTxt).toString() +" " + ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(2)).getPunkte());
		this.textPunkteSpielerInfo.get(3).setText(getString(R.string.punkteTxt).toString() +" " + ((Spieler) UIContext.context.getSpiel().getSpielerListe().get(3)).getPunkte());

		// With the scene background disabled, the full-screen sprite is the only backdrop.
		pInfoScene.setBackgroundEnabled(false);

		// The game ID is shown only for a non-wifi multiplayer server and is centred on the screen
		// by its own size.
		if (server && multiplayer && !wifi) 
		{
			Text ip = new Text(0, 0, this.mFontZalvania48, getString(R.string.GameID) + " " +getIP());
			ip.setPosition(UIConstants.CAMERA_WIDTH / 2 - ip.getWidth() / 2,UIConstants.CAMERA_HEIGHT / 2 - ip.getHeight() / 2);

			pInfoScene.attachChild(ip);
		}

		return pInfoScene;
	}

}
