package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import de.zalvania.xtreme.android.database.DataBase;
import de.zalvania.xtreme.android.ui.demo.util.Highscore;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.phase.Phase;
import de.zalvania.xtreme.phase.Stapel;
import de.zalvania.xtreme.phase.Strasse;
import java.util.ArrayList;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Game activity that builds the highscore screen, describes each phase's laying rules as text and
 * keeps a message pool for the multiplayer messages.
 */
public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags {

	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion mBackgroundRundeBeendetTextureRegion;

	private Font mFontZalvania20;
	private Font mFontZalvania26;
	private Font mFontZalvania40;
	private Font mFontZalvania48;

	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();

	/**
	 * Id of the player's entry. The screen highlights only the highscore row with this id.
	 */
	private int lastId = 0;

	/**
	 * Created during field initialisation with this activity, before any lifecycle callback has
	 * run.
	 */
	public DataBase dataBase = new DataBase(this);

	private Text fortsetzen;

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Erstelle Scene für Highscore.
	 * 
	 * @return Scene - Highscore Scene
	 */
	protected Scene createHighscoreScene() {
		// Szene
		Scene highscore = new Scene();
		// Stay false and 0 unless lastId is found among the top 10.
		boolean isInTop10 = false;
		int spielerIndex = 0;
		ArrayList<Text> pos = new ArrayList<Text>();
		ArrayList<Text> hName = new ArrayList<Text>();
		ArrayList<Text> hDatum = new ArrayList<Text>();
		ArrayList<Text> hPunkte = new ArrayList<Text>();

		int xTop = 25;
		int yTop = 190;
		// Row spacing. Row n of the top 10 is drawn at y = 190 + n * 46.
		int stepY = 46;

		// Hintergund
		Sprite background = new Sprite(0, 0, UIConstants.CAMERA_WIDTH, UIConstants.CAMERA_HEIGHT, mBackgroundRundeBeendetTextureRegion);
		// Lowest z-index, so the background stays behind all texts if the children are sorted.
		background.setZIndex(-1000);
		highscore.attachChild(background);

		// Highschored Überschrift
		Text highscoreText = new Text(0, 0, mFontZalvania48, getString(R.string.highscore), HorizontalAlign.CENTER);
		// Centre the title horizontally. Its width is known only after the Text is built, so the
		// position is set afterwards.
		highscoreText.setPosition((UIConstants.CAMERA_WIDTH / 2) - highscoreText.getWidth() / 2, 60);
		highscoreText.setBlendFunction(770, 771);
		highscore.attachChild(highscoreText);

		// Top 10 Highscore Übersicht
		ArrayList<Highscore> hsTop10 = dataBase.getHighscoreTop10();
		// Without a top-10 list the screen shows only the title, the background and the quit
		// button.
		if (hsTop10 != null) {
			Text rank = new Text(xTop, 140, mFontZalvania26, getString(R.string.rank), HorizontalAlign.CENTER);
			rank.setBlendFunction(770, 771);
			highscore.attachChild(rank);
			Text name = new Text(95, 140, mFontZalvania26, getString(R.string.name), HorizontalAlign.CENTER);
			name.setBlendFunction(770, 771);
			highscore.attachChild(name);
			Text datum = new Text(255, 140, mFontZalvania26, getString(R.string.datum), HorizontalAlign.CENTER);
			datum.setBlendFunction(770, 771);
			highscore.attachChild(datum);
			Text punkte = new Text(375, 140, mFontZalvania26, getString(R.string.punkte), HorizontalAlign.CENTER);
			punkte.setBlendFunction(770, 771);
			highscore.attachChild(punkte);

			for (int index = 0; index < hsTop10.size(); index++) {
				// Position
				pos.add(new Text(rank.getX(), yTop, mFontZalvania20, String.valueOf(index + 1) + "#", HorizontalAlign.CENTER));
				pos.get(index).setBlendFunction(770, 771);
				highscore.attachChild(pos.get(index));
				// Name
				hName.add(new Text(name.getX(), yTop, mFontZalvania20, hsTop10.get(index).getNickname(), HorizontalAlign.CENTER));
				hName.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hName.get(index));
				// Datum
				hDatum.add(new Text(datum.getX(), yTop, mFontZalvania20, hsTop10.get(index).getDatum(), HorizontalAlign.CENTER));
				hDatum.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hDatum.get(index));
				// Punkte
				hPunkte.add(new Text(0, 0, mFontZalvania20, String.valueOf(hsTop10.get(index).getPunkte()), HorizontalAlign.CENTER));
				// The score is centred under the points header: header x plus half the header
				// width, minus half the score width.
				hPunkte.get(index).setPosition(((punkte.getWidth() / 2) + punkte.getX()) - hPunkte.get(index).getWidth() / 2, yTop);
				hPunkte.get(index).setBlendFunction(770, 771);
				highscore.attachChild(hPunkte.get(index));
				// The row whose id equals lastId is the current player's entry. If several rows
				// match, the last one wins, because spielerIndex is overwritten on each match.
				if (hsTop10.get(index).getId() == lastId) {
					isInTop10 = true;
					spielerIndex = index;
				}
				yTop += stepY;
			}

			if (isInTop10) {
				pos.get(spielerIndex).setColor(0, 255, 0);
				hName.get(spielerIndex).setColor(0, 255, 0);
				hDatum.get(spielerIndex).setColor(0, 255, 0);
				hPunkte.get(spielerIndex).setColor(0, 255, 0);

				// Scale grows from 0 to 1 in 2 s while alpha fades in over 5 s. The sequence wraps
				// that single parallel step.
				pos.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hName.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hDatum.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				hPunkte.get(spielerIndex).registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
			} else {
				// Spieler nicht in Top10
				yTop += 10;
				ArrayList<Highscore> hsAll = dataBase.getHighscoreAll();
				int indexAll;
				for (indexAll = 0; indexAll < hsAll.size(); indexAll++) {
					if (hsAll.get(indexAll).getId() == lastId) {
						break;
					}
				}
				// The ellipsis row sits 30 above the player row, in the gap left below the top 10.
				// With 10 entries the last top-10 row is at 190 + 9 * 46 = 604, yTop becomes 650 +
				// 10 = 660, the dots go at 630 and the player row at 660.
				Text punkte1 = new Text(rank.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte1);
				Text punkte2 = new Text(name.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte2);
				Text punkte3 = new Text(datum.getX(), yTop - 30, mFontZalvania20, "...", HorizontalAlign.CENTER);
				highscore.attachChild(punkte3);
				Text punkte4 = new Text(0, 0, mFontZalvania20, "...", HorizontalAlign.CENTER);
				punkte4.setPosition((punkte.getX() + punkte.getWidth() / 2) - punkte4.getWidth() / 2, yTop - 30);
				highscore.attachChild(punkte4);
				// Position
				Text position = new Text(rank.getX(), yTop, mFontZalvania20, String.valueOf(indexAll + 1) + "#", HorizontalAlign.CENTER);
				position.setBlendFunction(770, 771);
				highscore.attachChild(position);
				// Name
				Text spielerName = new Text(name.getX(), yTop, mFontZalvania20, hsAll.get(indexAll).getNickname(), HorizontalAlign.CENTER);
				spielerName.setBlendFunction(770, 771);
				highscore.attachChild(spielerName);
				// Datum
				Text spielDatum = new Text(datum.getX(), yTop, mFontZalvania20, hsAll.get(indexAll).getDatum(), HorizontalAlign.CENTER);
				spielDatum.setBlendFunction(770, 771);
				highscore.attachChild(spielDatum);
				// Punkte
				Text spielPunkte = new Text(0, 0, mFontZalvania20, String.valueOf(hsAll.get(indexAll).getPunkte()), HorizontalAlign.CENTER);
				spielPunkte.setPosition((punkte.getX() + punkte.getWidth() / 2) - spielPunkte.getWidth() / 2, yTop);
				spielPunkte.setBlendFunction(770, 771);
				highscore.attachChild(spielPunkte);

				position.setColor(255, 165, 0);
				spielerName.setColor(255, 165, 0);
				spielDatum.setColor(255, 165, 0);
				spielPunkte.setColor(255, 165, 0);

				position.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielerName.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielDatum.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
				spielPunkte.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
			}
		}

		// fortsetzen

		fortsetzen = new Text(0, 0, mFontZalvania40, getString(R.string.quit), HorizontalAlign.CENTER) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionCancel()) {
					fortsetzen.setColor(255, 255, 255);
				} else {
					if (pSceneTouchEvent.isActionDown()) {
						// Button gedrückt
						fortsetzen.setColor(0, 0, 0);
					}
					if (pSceneTouchEvent.isActionMove()) {
						// bewegen auf Button
						if (pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY()) {
							// außerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
						}
					}
					if (pSceneTouchEvent.isActionUp()) {
						if (pSceneTouchEvent.getX() < fortsetzen.getX() || pSceneTouchEvent.getX() > fortsetzen.getX() + fortsetzen.getWidth() || pSceneTouchEvent.getY() < fortsetzen.getY()) {
							// außerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
						} else {
							// innerhalb des Buttons
							fortsetzen.setColor(255, 255, 255);
							// The rating screen opens only while counting is enabled and the count
							// is still 0. The count is raised before the screen starts so the next
							// visit skips it. On this path the activity is not finished here.
							if (dataBase.isRateCountEnabled() && dataBase.getRateCount() == 0) {
								dataBase.increaseRateCount(dataBase.getRateCount());
								Intent rating = new Intent(XTreme10UIActivity.this, RatingActivity.class);
								XTreme10UIActivity.this.startActivityForResult(rating, 1);
							} else {
								if (dataBase.isRateCountEnabled()) {
									dataBase.increaseRateCount(dataBase.getRateCount());
								}
								XTreme10UIActivity.this.finish();
							}
						}
					}
				}
				// Returning true consumes every event on this area, so the scene does not handle
				// the same touch again.
				return true;
			}
		};

		// Start at scale 0 so the button does not flash at full size before the modifier's first
		// update.
		fortsetzen.setScale(0);
		fortsetzen.registerEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new AlphaModifier(5f, 0, 1), new ScaleModifier(2, 0, 1))));
		// Base size gives the full-size layout even though the scale is 0 right now. The bottom
		// edge sits 5 % of the camera height above the screen edge, so a height of 800 leaves a
		// margin of 40.
		fortsetzen.setPosition((UIConstants.CAMERA_WIDTH / 2) - fortsetzen.getBaseWidth() / 2, UIConstants.CAMERA_HEIGHT - (UIConstants.CAMERA_HEIGHT * 5) / 100 - fortsetzen.getBaseHeight());
		fortsetzen.setBlendFunction(770, 771);
		highscore.attachChild(fortsetzen);
		highscore.registerTouchArea(fortsetzen);
		// Binding keeps sending move and up events to the button after a down on it, even when the
		// finger has left it. Without it the outside checks below would never see those events,
		// and the button would stay dark.
		highscore.setTouchAreaBindingEnabled(true);

		return highscore;
	}

	/**
	 * Builds the description of the phase at index from its first and an optional second laying
	 * rule. Returns null when the phase has no rules, or when the first rule is neither a Stapel
	 * nor a Strasse.
	 */
	private String getStepDescriptionString(int index) {
		String returnString = null;

		// Null and empty rule lists are both skipped, which leaves the result null.
		if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten() != null && ((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().size() > 0) {
			if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(0) instanceof Stapel) {
				Stapel stapel = (Stapel) ((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(0);
				if (stapel.isFarbenSammeln()) {
					// Same-colour sets have texts for 2 to 10 cards. Any other count leaves the
					// result unchanged.
					switch (stapel.getAnzahl()) {
						case 2:
							returnString = getString(R.string.samecolor2);
							break;
						case 3:
							returnString = getString(R.string.samecolor3);
							break;
						case 4:
							returnString = getString(R.string.samecolor4);
							break;
						case 5:
							returnString = getString(R.string.samecolor5);
							break;
						case 6:
							returnString = getString(R.string.samecolor6);
							break;
						case 7:
							returnString = getString(R.string.samecolor7);
							break;
						case 8:
							returnString = getString(R.string.samecolor8);
							break;
						case 9:
							returnString = getString(R.string.samecolor9);
							break;
						case 10:
							returnString = getString(R.string.samecolor10);
							break;
						default:
							break;
					}
				} else {
					// Plain sets have texts for 2 to 8 cards only.
					switch (stapel.getAnzahl()) {
						case 2:
							returnString = getString(R.string.zwilling);
							break;
						case 3:
							returnString = getString(R.string.drilling);
							break;
						case 4:
							returnString = getString(R.string.vierling);
							break;
						case 5:
							returnString = getString(R.string.fuenfling);
							break;
						case 6:
							returnString = getString(R.string.sechsling);
							break;
						case 7:
							returnString = getString(R.string.siebenling);
							break;
						case 8:
							returnString = getString(R.string.achtling);
							break;
						default:
							break;
					}
				}
			} else if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(0) instanceof Strasse) {
				Strasse strasse = (Strasse) ((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(0);
				// Runs have texts for 2 to 10 cards.
				switch (strasse.getAnzahl()) {
					case 2:
						returnString = getString(R.string.strasse2);
						break;
					case 3:
						returnString = getString(R.string.strasse3);
						break;
					case 4:
						returnString = getString(R.string.strasse4);
						break;
					case 5:
						returnString = getString(R.string.strasse5);
						break;
					case 6:
						returnString = getString(R.string.strasse6);
						break;
					case 7:
						returnString = getString(R.string.strasse7);
						break;
					case 8:
						returnString = getString(R.string.strasse8);
						break;
					case 9:
						returnString = getString(R.string.strasse9);
						break;
					case 10:
						returnString = getString(R.string.strasse10);
						break;
					default:
						break;
				}
			}

			// und das zweite Legeprinzip

			if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().size() != 1) {
				returnString += " / ";
				if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(1) instanceof Stapel) {
					Stapel stapel = (Stapel) ((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(1);
					if (stapel.isFarbenSammeln()) {
						switch (stapel.getAnzahl()) {
							case 2:
								returnString += getString(R.string.samecolor2);
								break;
							case 3:
								returnString += getString(R.string.samecolor3);
								break;
							case 4:
								returnString += getString(R.string.samecolor4);
								break;
							case 5:
								returnString += getString(R.string.samecolor5);
								break;
							case 6:
								returnString += getString(R.string.samecolor6);
								break;
							case 7:
								returnString += getString(R.string.samecolor7);
								break;
							case 8:
								returnString += getString(R.string.samecolor8);
								break;
							case 9:
								returnString += getString(R.string.samecolor9);
								break;
							case 10:
								returnString += getString(R.string.samecolor10);
								break;
							default:
								break;
						}
					} else {
						switch (stapel.getAnzahl()) {
							case 2:
								returnString += getString(R.string.zwilling);
								break;
							case 3:
								returnString += getString(R.string.drilling);
								break;
							case 4:
								returnString += getString(R.string.vierling);
								break;
							case 5:
								returnString += getString(R.string.fuenfling);
								break;
							case 6:
								returnString += getString(R.string.sechsling);
								break;
							case 7:
								returnString += getString(R.string.siebenling);
								break;
							case 8:
								returnString += getString(R.string.achtling);
								break;
							default:
								break;
						}
					}
				} else if (((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(1) instanceof Strasse) {
					Strasse strasse = (Strasse) ((Phase) UIContext.context.getSpiel().getPhasen().get(index)).getLegevarianten().get(1);
					switch (strasse.getAnzahl()) {
						case 2:
							returnString += getString(R.string.strasse2);
							break;
						case 3:
							returnString += getString(R.string.strasse3);
							break;
						case 4:
							returnString += getString(R.string.strasse4);
							break;
						case 5:
							returnString += getString(R.string.strasse5);
							break;
						case 6:
							returnString += getString(R.string.strasse6);
							break;
						case 7:
							returnString += getString(R.string.strasse7);
							break;
						case 8:
							returnString += getString(R.string.strasse8);
							break;
						case 9:
							returnString += getString(R.string.strasse9);
							break;
						case 10:
							returnString += getString(R.string.strasse10);
							break;
						default:
							break;
					}
				}
			}
		}

		return returnString;
	}

	private void initMessagePool() {
		// Each short id maps to exactly one message class in the pool.
		this.mMessagePool.registerMessage((short) 1, AddServerMessage.class);
		this.mMessagePool.registerMessage((short) 2, AddClientMessage.class);
	}
}
