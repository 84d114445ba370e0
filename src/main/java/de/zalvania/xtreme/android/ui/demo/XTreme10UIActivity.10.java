package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.Ablagemoeglichkeit;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Aussetzen;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import de.zalvania.xtreme.util.Util;
import java.util.HashMap;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.util.modifier.IModifier;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements
		MenuScene.IOnMenuItemClickListener, Scene.IOnSceneTouchListener, ClientMessageFlags,
		ServerMessageFlags {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean IDDQD = false;

	/**
	 * Duration in seconds of the Aussetzen animation.
	 */
	float kurz = 0.3f;

	private HashMap<String, Sprite> availableAvatars = new HashMap<String, Sprite>();

	public static HashMap<String, Sprite> availableAvatarsSchein = new HashMap<String, Sprite>();

	private Sprite scheinAblagestapel;

	private Sprite scheinZiehstapel;

	private Sprite spieler1Aussetzen;

	private Sprite spieler2Aussetzen;

	private Sprite spieler3Aussetzen;

	private Sprite spieler1ScheinAussetzenBack;

	private Sprite spieler2ScheinAussetzenBack;

	private Sprite spieler3ScheinAussetzenBack;

	private ChangeableText meinname;

	private String myAvatar;

	private Aussetzen aussetzKarte = null;

	private Sprite drilling;

	private Sprite viererfolge;

	private Sprite vierling;

	private Sprite vierling2;

	private Sprite neunerfolge;

	private Sprite siebengleichefarbe;

	private Sprite fuenfling;

	private Sprite achterfolge;

	private Sprite viergleichefarbe;

	private Sprite fuenferfolge;

	private Sprite abwurfbutton;

	private Sprite speakerSprite;

	/**
	 * Spielt die Aussetzen-Animation ab, setzt den Zielspieler aus und
	 * meldet den Zug an Server bzw. Client.
	 */
	private void doAnimationAussetzen(final Spieler aktSpieler,
			final int opfer, final Karte aussetzen) {
		// ##### Netzwerkkommunikation: Server zum Senden vorbereiten
		if (darfMachen()) {

			UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
			ueberMehr.setBefehl("AUSSETZEN");
			ueberMehr.setAktSpieler(aktSpieler);
			ueberMehr.setZielSpieler(UIContext.context.getSpiel()
					.getSpielerListe().get(opfer));
			ueberMehr.setAktKarte(aussetzen);
			ueberMehr.setSpielID(UIContext.context.getSpielID());

			// Hier wird der Localplayer der HostPlayer
			ueberMehr.setDeviceID(UIContext.context.getSpiel()
					.getSpielerListe().get(0).getClientID());

			// The host announces the move before the animation starts. A client only sends it from
			// the finish handler.
			this.serverSenden(ueberMehr);

			// WECHSEL is only sent while the current player still holds more than one card. With
			// exactly one card left, the Aussetzen card empties the hand, and the finish handler
			// ends the round instead of passing the turn.
			if (darfMachen()
					&& UIContext.context.getAktSpieler().getHandKarten().size() > 1) {
				UebergabeMehrspieler ueberMehr1 = new UebergabeMehrspieler();
				ueberMehr1.setBefehl("WECHSEL");
				ueberMehr1.setAktSpieler(this.getNaechsterSpieler(UIContext.context
						.getSpiel().getSpielerListe().get(0)));
				ueberMehr1.setSpielID(UIContext.context.getSpielID());

				// Hier wird der Localplayer der HostPlayer
				ueberMehr1.setDeviceID(UIContext.context.getSpiel()
						.getSpielerListe().get(0).getClientID());
				this.serverSenden(ueberMehr1);
			}

		}

		// This is cleared again in the finish handler only when the current player's hand is
		// empty.
		UIContext.context.setAnimation(true);

		// This assumes four players: list indices 1 to 3 are the opponents, and avatars are looked
		// up by player name.
		Sprite sp1 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(1).getName());
		Sprite sp2 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(2).getName());
		Sprite sp3 = this.availableAvatars.get(UIContext.context.getSpiel()
				.getSpielerListe().get(3).getName());

		float zielY = 0;
		// This places the sprite vertically centred, for example (480 / 2) - (70 / 2) = 205 for a
		// 480 high camera and a 70 high avatar.
		float quelleY = UIConstants.CAMERA_HEIGHT / 2f
				- this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(1)
								.getName()).getHeight() / 2;

		// The avatars shrink from double size to 0.65 while moving to y = 0. The end scale matches
		// the resting scale set again in the finish handler.
		ParallelEntityModifier parAnim = new ParallelEntityModifier(
				new ScaleModifier(kurz, 2f, 0.65f), new MoveYModifier(kurz,
						quelleY, zielY));

		parAnim.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier,
					final IEntity pItem) {
			}

			@Override
			public void onModifierFinished(
					final IModifier<IEntity> pModifier, final IEntity pItem) {

				// The played card is parked off screen before it is removed from its storage place
				// and the hand.
				aussetzen.setPosition(-100, -100);

				XTreme10UIActivity.this.aussetzKarte = null;

				// Only card sprites still attached to the sprite group are shown again. Detached
				// sprites keep their visibility.
				for (Karte aktKarte : Util.getAlleKarten()) {
					if (aktKarte.getSprite() != null) {
						if (UIContext.context.getSpGroup().getChildIndex(
								aktKarte.getSprite()) != -1) {
							aktKarte.getSprite().setVisible(true);
						}
					}
				}

				XTreme10UIActivity.this.abwurfbutton.setVisible(false);
				XTreme10UIActivity.this.scheinAblagestapel.setVisible(false);
				XTreme10UIActivity.this.scheinZiehstapel.setVisible(false);

				XTreme10UIActivity.this.spieler1Aussetzen.setVisible(false);
				XTreme10UIActivity.this.spieler2Aussetzen.setVisible(false);
				XTreme10UIActivity.this.spieler3Aussetzen.setVisible(false);

				XTreme10UIActivity.this.availableAvatars.get(
						XTreme10UIActivity.this.myAvatar).setVisible(true);
				availableAvatarsSchein.get(XTreme10UIActivity.this.myAvatar)
				.setVisible(false);
				XTreme10UIActivity.this.meinname.setVisible(true);

				// Phasenkarten des lokalen Spielers anzeigen
				int index = UIContext.context
						.getSpiel()
						.getPhasen()
						.indexOf(
								UIContext.context.getSpiel().getSpielerListe()
								.get(0).getPhase()) + 1;

				Sprite linksSprite = null;
				Sprite rechtsSprite = null;

				switch (index) {
				case 1:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.viererfolge;
					break;
				case 2:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.vierling;
					break;
				case 3:
					linksSprite = XTreme10UIActivity.this.vierling;
					rechtsSprite = XTreme10UIActivity.this.viererfolge;
					break;
				case 4:
					linksSprite = XTreme10UIActivity.this.viergleichefarbe;
					rechtsSprite = XTreme10UIActivity.this.fuenferfolge;
					break;
				case 5:
					linksSprite = XTreme10UIActivity.this.achterfolge;
					rechtsSprite = null;
					break;
				case 6:
					linksSprite = XTreme10UIActivity.this.vierling;
					rechtsSprite = XTreme10UIActivity.this.vierling2;
					break;
				case 7:
					linksSprite = XTreme10UIActivity.this.neunerfolge;
					rechtsSprite = null;
					break;
				case 8:
					linksSprite = XTreme10UIActivity.this.siebengleichefarbe;
					rechtsSprite = null;
					break;
				case 9:
					linksSprite = XTreme10UIActivity.this.drilling;
					rechtsSprite = XTreme10UIActivity.this.fuenferfolge;
					break;
				case 10:
					linksSprite = XTreme10UIActivity.this.fuenfling;
					rechtsSprite = XTreme10UIActivity.this.drilling;
					break;
				}

				// Phase sprites stay hidden once the local player has laid down.
				linksSprite.setVisible(!UIContext.context.getSpiel()
						.getSpielerListe().get(0).isSchonRunterGelegt());

				if (rechtsSprite != null) {
					rechtsSprite.setVisible(!UIContext.context
							.getSpiel().getSpielerListe().get(0)
							.isSchonRunterGelegt());
				}

				XTreme10UIActivity.this.speakerSprite.setVisible(true);

				// Avatare der Mitspieler auf ihre Ausgangsposition zuruecksetzen
				XTreme10UIActivity.this.availableAvatars
						.get(UIContext.context.getSpiel().getSpielerListe()
								.get(1).getName()).setPosition(37.5f, 0);
				XTreme10UIActivity.this.availableAvatars
				.get(UIContext.context.getSpiel().getSpielerListe()
						.get(1).getName()).setScale(0.65f);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(2)
								.getName()).setPosition(
										UIConstants.CAMERA_WIDTH / 2f - 32.5f, 0);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(2)
								.getName()).setScale(0.65f);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(3)
								.getName()).setPosition(
										UIConstants.CAMERA_WIDTH - 70 - 32.5f, 0);
				XTreme10UIActivity.this.availableAvatars.get(
						UIContext.context.getSpiel().getSpielerListe().get(3)
								.getName()).setScale(0.65f);

				// The card is taken off the storage place it lies on, if any, before it leaves the
				// hand.
				Ablagemoeglichkeit alteAblage = XTreme10UIActivity.this
						.getAblageortWoAktiveKarteLiegtFuerAussetzen(aussetzen);

				if (alteAblage != null) {
					alteAblage.getKarten().remove(
							alteAblage.getKarten().indexOf(aussetzen));
				}

				Spieler zielSpieler = UIContext.context.getSpiel()
						.getSpielerListe().get(opfer);

				UIContext.context
				.getSpiel()
				.getSpielerListe()
				.get(0)
				.abwerfenKarte(
						UIContext.context.getSpiel().getSpielerListe()
						.get(0).getHandKarten()
						.indexOf(aussetzen));

				aussetzen.setInScene(false);

				zielSpieler.setAussetzen(true);

				// opfer is the list index of the skipped opponent (1 to 3), and its face-down
				// Aussetzen marker is shown.
				switch (opfer) {
				case 1:
					XTreme10UIActivity.this.spieler1ScheinAussetzenBack
					.setVisible(true);
					break;
				case 2:
					XTreme10UIActivity.this.spieler2ScheinAussetzenBack
					.setVisible(true);
					break;
				case 3:
					XTreme10UIActivity.this.spieler3ScheinAussetzenBack
					.setVisible(true);
					break;
				}

				UIHelper.zeichneAlles(false, null, XTreme10UIActivity.this.IDDQD);

				// On the host or offline: an empty hand ends the round, otherwise the opponent at
				// index 1 starts its AI turn.
				if (darfMachen() ) {
					if (UIContext.context.getAktSpieler().getHandKarten()
							.size() == 0) {
						UIContext.context.setAnimation(false);
						UIContext.context.getSpiel().getSpielerListe().get(0)
						.setSchonGezogen(false);
						UIContext.context.setAktiveKarte(null);
						XTreme10UIActivity.this.abwurfbutton.setVisible(false);
						// ##### Netzwerkkommunikation: Server bereitet
						// Runde neu vor
						if (!multiplayer
								|| (multiplayer && server == true)) {
							XTreme10UIActivity.this.doRundeBeendet();
						}
					} else {
						UIContext.context.setAnimation(true);

						XTreme10UIActivity.this.scheinAblagestapel
						.setVisible(false);
						XTreme10UIActivity.this.scheinZiehstapel
						.setVisible(false);

						UIContext.context.setAktiveKarte(null);

						XTreme10UIActivity.this.abwurfbutton.setVisible(false);

						Spieler naechsterSpieler = UIContext.context
								.getSpiel().getSpielerListe().get(1);

						machWasKI(naechsterSpieler);
					}

				} else {
					// ##### Netzwerkkommunikation: Bereitet Daten fuer den
					// Server vor
					UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
					ueberMehr.setBefehl("AUSSETZEN");
					ueberMehr
					.setAktSpieler(UIContext.context.getSpiel()
							.getSpielerListe().get(0));
					ueberMehr.setZielSpieler(UIContext.context.getSpiel()
							.getSpielerListe().get(opfer));
					ueberMehr.setAktKarte(aussetzen);
					ueberMehr.setSpielID(UIContext.context
							.getSpielID());
					ueberMehr
					.setDeviceID(UIContext.context.getSpiel()
							.getSpielerListe().get(0).getClientID());

					XTreme10UIActivity.this.clientSenden(ueberMehr);

				}

				// The active card is cleared on every path, including the client path.
				UIContext.context.setAktiveKarte(null);

			}
		});

		sp1.registerEntityModifier(parAnim);
		// Each entity needs its own modifier instance, so sp1 runs the original and every other
		// sprite gets a deep copy. The finish handler is attached to the original that runs on
		// sp1.
		sp2.registerEntityModifier(parAnim.deepCopy());
		sp3.registerEntityModifier(parAnim.deepCopy());
		this.spieler1Aussetzen.registerEntityModifier(parAnim.deepCopy());
		this.spieler2Aussetzen.registerEntityModifier(parAnim.deepCopy());
		this.spieler3Aussetzen.registerEntityModifier(parAnim.deepCopy());

	}

}
