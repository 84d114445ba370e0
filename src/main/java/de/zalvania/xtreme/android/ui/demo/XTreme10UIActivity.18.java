package de.zalvania.xtreme.android.ui.demo;

import de.zalvania.xtreme.Spieler;
import de.zalvania.xtreme.android.ui.demo.util.ZalvaniaLog;
import de.zalvania.xtreme.android.ui.demo.util.InitialesKartenObjekt;
import de.zalvania.xtreme.android.ui.demo.util.ProgressLayoutGameActivity;
import de.zalvania.xtreme.android.ui.demo.util.UIConstants;
import de.zalvania.xtreme.android.ui.demo.util.UIContext;
import de.zalvania.xtreme.android.ui.demo.util.UIHelper;
import de.zalvania.xtreme.android.ui.demo.util.UebergabeMehrspieler;
import de.zalvania.xtreme.karten.Karte;
import de.zalvania.xtreme.multiplayer.client.ClientMessageFlags;
import de.zalvania.xtreme.multiplayer.server.ServerMessageFlags;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;

public class XTreme10UIActivity extends ProgressLayoutGameActivity implements MenuScene.IOnMenuItemClickListener,
		Scene.IOnSceneTouchListener, ClientMessageFlags, ServerMessageFlags{

	/**
	 * Static, so these sprites are read through the class from datenEmpfangen. Seats 1 to 3 match
	 * namespieler1 to namespieler3.
	 */
	public static Sprite spieler1ScheinBack, spieler2ScheinBack, spieler3ScheinBack;
	
	/** Multiplayer */
	private ServerConnector<SocketConnection> mServerConnector;
	private SocketServer<SocketConnectionClientConnector> mSocketServer;
	private ChangeableText namespieler1, namespieler2, namespieler3;
	/**
	 * Must be set before RUNDEBEENDET or SPIELENDE arrives, because that branch reads
	 * getIchIndex() from it.
	 */
	private InitialesKartenObjekt iniObj = null;

	/**
	 * While true, a MACHWASKI takeover only changes the seat and does not trigger an AI move.
	 */
	private boolean rundeEnde = false;

	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private ArrayList<ChangeableText> textNameSpielerInfo = new ArrayList<ChangeableText>();

		
	/**
	 * Picks the player who receives this player's skip card. Candidates are everyone except
	 * currSpieler and anyone already marked to sit out. If no one is left, the final nextInt call
	 * throws IllegalArgumentException.
	 */
	private Spieler welchenSpielerAussetzenLassen(Spieler currSpieler) {
		ArrayList<Spieler> neueSpielerliste = new ArrayList<Spieler>();
		for (Spieler aktSpieler : UIContext.context.getSpiel().getSpielerListe()) {
			if (!aktSpieler.equals(currSpieler) && !aktSpieler.isAussetzen()) {
				neueSpielerliste.add(aktSpieler);
			}
		}

		// Reihenfolge erstellen: nach Phase aufsteigend, innerhalb einer Phase nach Punkten absteigend
		ArrayList<Spieler> reihenfolgeSpieler = new ArrayList<Spieler>();
		// Builds the ranking: phase index ascending, and within one phase points descending.
		// Players whose phase index is outside 0 to 9 never enter reihenfolgeSpieler, so only the
		// final random fallback can pick them.
		for (int i = 0; i < 10; i++) {
			ArrayList<Spieler> spielerDerPhase = new ArrayList<Spieler>();
			for (Spieler aktSpieler : neueSpielerliste) {
				if (UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase()) == i) {
					spielerDerPhase.add(aktSpieler);
				}
			}

			// Each pass moves every player tied on the current highest score. Example: points 30,
			// 10, 30 give the order 30, 30, 10.
			while (spielerDerPhase.size() > 0) {
				// Spitzenwert bestimmen
				int meistePunkte = -1;
				for (int j = 0; j < spielerDerPhase.size(); j++) {
					if (spielerDerPhase.get(j).getPunkte() > meistePunkte) {
						meistePunkte = spielerDerPhase.get(j).getPunkte();
					}
				}
				// Spieler mit Spitzenwert in Reihenfolge einfügen
				ArrayList<Spieler> zuEntfernendeSpieler = new ArrayList<Spieler>();
				for (Spieler aktSpieler : spielerDerPhase) {
					if (aktSpieler.getPunkte() == meistePunkte) {
						reihenfolgeSpieler.add(aktSpieler);
						zuEntfernendeSpieler.add(aktSpieler);
					}
				}
				// Entfernen der Spieler die schon eingefügt wurden
				for (Spieler aktSpieler : zuEntfernendeSpieler) {
					spielerDerPhase.remove(aktSpieler);
				}
			}
		}

		int indexEigenePhase = UIContext.context.getSpiel().getPhasen().indexOf(currSpieler.getPhase());
		// Spieler, die höchstens eine Phase hinter dem eigenen Spieler liegen, als Opfer festlegen
		ArrayList<Spieler> opfer = new ArrayList<Spieler>();
		for (Spieler aktSpieler : neueSpielerliste) {
			int indexGegnerPhase = UIContext.context.getSpiel().getPhasen().indexOf(aktSpieler.getPhase());
			// A player counts as a victim if they are at most one phase behind, or at any phase
			// ahead. Example: own index 4 accepts opponents at index 3 and above, but not at index
			// 2.
			if (indexEigenePhase - indexGegnerPhase < 2) opfer.add(aktSpieler);
		}
		// If nobody is close enough, every candidate becomes a victim so the later searches still
		// have targets.
		if (opfer.size() == 0) {
			for (Spieler aktSpieler : neueSpielerliste) {
				opfer.add(aktSpieler);
			}
		}

		// Liste von Opfern die noch nicht runtergelegt haben und die, die schon
		ArrayList<Spieler> opferRuntergelegt = new ArrayList<Spieler>();
		ArrayList<Spieler> opferNochNichtRuntergelegt = new ArrayList<Spieler>();
		for (Spieler aktSpieler : opfer) {
			// Exactly 10 hand cards is treated as not yet laid down. Any other count is treated as
			// laid down.
			if (aktSpieler.getHandKarten().size() == 10) opferNochNichtRuntergelegt.add(aktSpieler);
			else opferRuntergelegt.add(aktSpieler);
		}

		// Alle Spieler die ausgesetzt werden sollen
		ArrayList<Spieler> sollenAusgesetztWerden = new ArrayList<Spieler>();
		// hat der aktuelle Spieler weniger als 10 Handkarten, werden zuerst Spieler
		// gewählt, die noch nicht runtergelegt haben
		if (currSpieler.getHandKarten().size() < 10) {
			// unter den Spielern die die Phase noch nicht gelegt haben den Spieler mit
			// dem
			// besten Score raussuchen
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				// Walking backwards starts at the highest phase and, within it, the fewest points.
				// After the first pick, only players with the same phase and the same points are
				// added as ties.
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferNochNichtRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}

				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					// nextInt(size) returns 0 to size-1, so every tied player is equally likely.
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// ansonsten unter den Spielern suchen, die schon runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}

				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {

				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

		}
		// sonst zuerst Spieler mit nur einer Handkarte wählen
		else {
			// Reached when currSpieler holds 10 or more cards. Players with exactly one card come
			// from all candidates, not only from the victims.
			ArrayList<Spieler> spielerMitNurEinerKarte = new ArrayList<Spieler>();
			for (Spieler aktSpieler : neueSpielerliste) {
				if (aktSpieler.getHandKarten().size() == 1) spielerMitNurEinerKarte.add(aktSpieler);
			}
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (spielerMitNurEinerKarte.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}
			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// danach unter den Spielern suchen, die schon runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}
			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {

				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

			// ansonsten unter den Spielern suchen, die noch nicht runtergelegt haben
			for (int i = reihenfolgeSpieler.size() - 1; i >= 0; i--) {
				Spieler aktSpieler = reihenfolgeSpieler.get(i);
				if (opferNochNichtRuntergelegt.contains(aktSpieler)) {
					// weitere Spieler nur bei gleicher Phase und gleichen Punkten hinzufügen
					if (sollenAusgesetztWerden.size() > 0) {
						Spieler spieler = sollenAusgesetztWerden.get(0);
						if (spieler.getPhase().equals(aktSpieler.getPhase()) && spieler.getPunkte() == aktSpieler.getPunkte()) {
							sollenAusgesetztWerden.add(aktSpieler);
						}
					} else {
						sollenAusgesetztWerden.add(aktSpieler);
					}
				}
			}

			// Aussetzkarte wird bei diesem Spieler eingeworfen
			if (sollenAusgesetztWerden.size() > 0) {
				if (sollenAusgesetztWerden.size() == 1) {
					return sollenAusgesetztWerden.get(0);
				} else {
					// falls mehrere Spieler gefunden wurden, wird einem zufällig eine Aussetzkarte
					// eingeworfen
					Random r = new Random();
					int i = 0;
					i = r.nextInt(sollenAusgesetztWerden.size() + 0) + 0;
					return sollenAusgesetztWerden.get(i);
				}

			}

		}
		// falls immer noch nichts gefunden wurde, einen zufälligen Spieler wählen
		Random r = new Random();
		int i = 0;
		i = r.nextInt(neueSpielerliste.size() + 0) + 0;
		return neueSpielerliste.get(i);

	}
		
	/**
	 * Applies a command received over the network. The guarded commands are skipped when they
	 * concern the player at index 0, whose client ID is sent as this device's ID. The check
	 * compares references, not equals().
	 */
	private void datenEmpfangen(UebergabeMehrspieler ueberMehr) {
		Spieler aktSpieler = ueberMehr.getAktSpieler();

		if (ueberMehr.getBefehl().equals("ZIEHEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				ziehenKarteKI(aktSpieler, ueberMehr.getAktKarte());
			}
		} else if (ueberMehr.getBefehl().equals("ABLEGEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				ZalvaniaLog.v("Handkarten", "RichtigRum: " + ueberMehr.isLegeRichtigRum());
				
				phaseAblegenKI(aktSpieler, ueberMehr.getKarten1(), ueberMehr.getKarten2(), ueberMehr.isLegeRichtigRum(), null);
			}
		} else if (ueberMehr.getBefehl().equals("ANLEGEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				anlegenKarteKI(aktSpieler, ueberMehr.getAktKarte(), ueberMehr.getAbwurf(), ueberMehr.isLinks());
			}
		} else if (ueberMehr.getBefehl().equals("ABWERFEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				abwurfKarteKI(aktSpieler, ueberMehr.getAktKarte());
			}
		}
		else if (ueberMehr.getBefehl().equals("AUSSETZEN")) {
			if (ueberMehr.getAktSpieler() != UIContext.context.getSpiel().getSpielerListe().get(0)) {
				werfeAussetzkarte(aktSpieler, ueberMehr.getAktKarte(), ueberMehr.getZielSpieler());
			}
		}  else if (ueberMehr.getBefehl().equals("WECHSEL")) {
			// WECHSEL has no index-0 guard, so the AI step runs for whichever player is named.
			machWasKI(aktSpieler);
		}
		else if (ueberMehr.getBefehl().equals("RUNDEBEENDET") || ueberMehr.getBefehl().equals("SPIELENDE")) {
			// The received object carries another device's ichIndex, so the local one is kept
			// across the replacement.
			int ichIndx = iniObj.getIchIndex();
			iniObj = ueberMehr.getIniO();
			iniObj.setIchIndex(ichIndx);
			// Converts the 1-based seat that is to move into a local index with this device at 0:
			// (spielerDran - ichIndex + 4) % 4. Example: ichIndex 3 and spielerDran 1 give start
			// player 2. With ichIndex 1 or any other value the start player is left unchanged.
			switch (iniObj.getIchIndex()) {
			case 2:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(3);
					break;
				case 2:
					UIContext.context.setStartSpieler(0);
					break;
				case 3:
					UIContext.context.setStartSpieler(1);
					break;
				case 4:
					UIContext.context.setStartSpieler(2);
					break;
				}
				break;
			case 3:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(2);
					break;
				case 2:
					UIContext.context.setStartSpieler(3);
					break;
				case 3:
					UIContext.context.setStartSpieler(0);
					break;
				case 4:
					UIContext.context.setStartSpieler(1);
					break;
				}
				break;
			case 4:
				switch (iniObj.getSpielerDran()) {
				case 1:
					UIContext.context.setStartSpieler(1);
					break;
				case 2:
					UIContext.context.setStartSpieler(2);
					break;
				case 3:
					UIContext.context.setStartSpieler(3);
					break;
				case 4:
					UIContext.context.setStartSpieler(0);
					break;
				}
			}
			doRundeBeendet();

		} else if (ueberMehr.getBefehl().equals("DISCONNECT")) {
			
			toast("Bye bye " + aktSpieler.getAvatarname() + "!");
			
			// The leaving human's seat becomes an AI player and shows its plain name again.
			aktSpieler.setMensch(false);
			aktSpieler.setAvatarname(ueberMehr.getAktSpieler().getName());

			// Seat 0 has no label to update. The new text changes its width, so each label is
			// re-centred: seat 1 at x=70, seat 2 at the camera centre, seat 3 at CAMERA_WIDTH-70.
			// textNameSpielerInfo must hold entries up to index 3.
			switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
			case 1:
				namespieler1.setText(aktSpieler.getName());
				namespieler1.setPosition(70.0F - namespieler1.getBaseWidth() / 2.0F, namespieler1.getY());
				textNameSpielerInfo.get(1).setText(aktSpieler.getName());
				break;
			case 2:
				namespieler2.setText(aktSpieler.getName());
				namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F, namespieler2.getY());
				textNameSpielerInfo.get(2).setText(aktSpieler.getName());
				break;
			case 3:
				namespieler3.setText(aktSpieler.getName());
				namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth() / 2.0F, namespieler3.getY());
				textNameSpielerInfo.get(3).setText(aktSpieler.getName());
				break;
			}
		}
		else if (ueberMehr.getBefehl().equals("KARTENMISCHEN")) {
			// Both stacks are replaced with the received lists. Each list needs at least two
			// cards, or the size()-2 lookups below throw IndexOutOfBoundsException.
			UIContext.context.getSpiel().getAblageStapel().setKarten(ueberMehr.getKarten1());
			UIContext.context.getSpiel().getZiehStapel().setKarten(ueberMehr.getKarten2());
			
			// Ziehstapel: Karten aus der Szene nehmen und verdeckt setzen
			for (Karte aktKarte : UIContext.context.getSpiel().getZiehStapel().getKarten()) {
				// Every card leaves the scene first, so that only the top two of each stack are
				// put back in.
				aktKarte.setInSceneInit(false);
				aktKarte.sichtbar = false;
			}
			
			// Ablagestapel: Karten aus der Szene nehmen und sichtbar setzen
			for (Karte aktKarte : UIContext.context.getSpiel().getAblageStapel().getKarten()) {
				aktKarte.setInSceneInit(false);
				aktKarte.sichtbar = true;
			}
			
			// die obersten zwei Karten des Ziehstapels in die Szene holen
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-1).setInScene(true);
			UIContext.context.getSpiel().getZiehStapel().getKarten().get(UIContext.context.getSpiel().getZiehStapel().getKarten().size()-2).setInScene(true);
			
			// die obersten zwei Karten des Ablagestapels in die Szene holen
			UIContext.context.getSpiel().getAblageStapel().getKarten().get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-1).setInScene(true);
			UIContext.context.getSpiel().getAblageStapel().getKarten().get(UIContext.context.getSpiel().getAblageStapel().getKarten().size()-2).setInScene(true);
			
			// zindex neu setzen für den ziehstapel + scene neu sortieren
			UIHelper.setZIndexAbZiehStapel(UIContext.context.getSpiel().getZiehStapel());
			// Sorting must follow the new z-indices, or the drawing order keeps the old stack
			// order.
			UIContext.context.getSpGroup().sortChildren();
			
			// ziehstapel & ablage positionieren
			UIHelper.setAblageUndZiehstapelPositionen();
			
			checkPuffer();
		
		}

		else if (ueberMehr.getBefehl().equals("MACHWASKI")) {
			// Same seat takeover as DISCONNECT, except that the name is taken from the local
			// player object.
			toast("Bye bye " + aktSpieler.getAvatarname() + "!");

			aktSpieler.setMensch(false);
			aktSpieler.setAvatarname(aktSpieler.getName());

			switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
			case 1:
				namespieler1.setText(aktSpieler.getName());
				namespieler1.setPosition(70.0F - namespieler1.getBaseWidth() / 2.0F, namespieler1.getY());
				textNameSpielerInfo.get(1).setText(aktSpieler.getName());
				break;
			case 2:
				namespieler2.setText(aktSpieler.getName());
				namespieler2.setPosition(UIConstants.CAMERA_WIDTH / 2.0F - namespieler2.getBaseWidth() / 2.0F, namespieler2.getY());
				textNameSpielerInfo.get(2).setText(aktSpieler.getName());
				break;
			case 3:
				namespieler3.setText(aktSpieler.getName());
				namespieler3.setPosition(UIConstants.CAMERA_WIDTH - 70.0F - namespieler3.getBaseWidth() / 2.0F, namespieler3.getY());
				textNameSpielerInfo.get(3).setText(aktSpieler.getName());
				break;
			}
			// The AI moves at once only while the round is running and that seat's ScheinBack
			// sprite is visible.
			if (!rundeEnde) {
				switch (UIContext.context.getSpiel().getSpielerListe().indexOf(aktSpieler)) {
				case 1:
					if (XTreme10UIActivity.spieler1ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				case 2:
					if (XTreme10UIActivity.spieler2ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				case 3:
					if (XTreme10UIActivity.spieler3ScheinBack.isVisible()) {
						machWasKI(aktSpieler);
					}
					break;
				}
			}
			// Tells the other devices about the takeover with a DISCONNECT command carrying this
			// device's ID.
			UebergabeMehrspieler ueberMehr2 = new UebergabeMehrspieler();
			ueberMehr2.setBefehl("DISCONNECT");
			ueberMehr2.setAktSpieler(aktSpieler);
			ueberMehr2.setSpielID(UIContext.context.getSpielID());

			ueberMehr2.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());
			serverSenden(ueberMehr2);
			
			checkPuffer();
		}
	}

	/**
	 * Sends a command to the server as a client message. An IOException is only logged and the
	 * command is not resent.
	 */
	private void clientSenden(UebergabeMehrspieler ueberMehr) {
		if (multiplayer) {
			try {
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

				// Pool flag 2 yields an AddClientMessage. The cast fails if the pool registers a
				// different class under that flag.
				XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
				addclientMessage.set(ueberMehr.getMessageString(), 1);
				mServerConnector.sendClientMessage(addclientMessage);
				
				ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}
	
	/**
	 * Sends a game-bound EGON command with this device's ID. It uses the second value 8 instead of
	 * the 1 used for ordinary commands.
	 */
	private void sendenBinDa() {
		if (multiplayer) {
			try {
				UebergabeMehrspieler ueberMehr = new UebergabeMehrspieler();
				ueberMehr.setBefehl("EGON");
				ueberMehr.setSpielID(UIContext.context.getSpielID());
				ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

				XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
				addclientMessage.set(ueberMehr.getMessageString(), 8);
				mServerConnector.sendClientMessage(addclientMessage);
				
				ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}

	/**
	 * Forwards a command to the other devices. If wifi is set, this device broadcasts through its
	 * own socket server. Otherwise it sends the command through the server connector like
	 * clientSenden.
	 */
	public void serverSenden(UebergabeMehrspieler ueberMehr) {
		if (multiplayer) {
			ueberMehr.setDeviceID(UIContext.context.getSpiel().getSpielerListe().get(0).getClientID());

			try {
				if (wifi) {
					AddServerMessage addServerMessage = (XTreme10UIActivity.AddServerMessage) this.mMessagePool.obtainMessage((short) 1);
					addServerMessage.set(ueberMehr.getMessageString(), 1);
					this.mSocketServer.sendBroadcastServerMessage(addServerMessage);
					// The broadcast message goes back to the pool right after sending. The client
					// branches do not recycle theirs.
					this.mMessagePool.recycleMessage(addServerMessage);
					ZalvaniaLog.v("MP", "senden" + ueberMehr.getMessageString());
				} else {

					XTreme10UIActivity.AddClientMessage addclientMessage = (XTreme10UIActivity.AddClientMessage) this.mMessagePool.obtainMessage((short) 2);
					addclientMessage.set(ueberMehr.getMessageString(), 1);
					mServerConnector.sendClientMessage(addclientMessage);
					ZalvaniaLog.v("MP", "senden" + addclientMessage.object);
				}
			} catch (final IOException e) {
				ZalvaniaLog.v("MP", e.getMessage());
			}
		}
	}
}
