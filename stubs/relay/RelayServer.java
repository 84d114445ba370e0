/* Stand-in for the game's "3G" relay server (not part of the app): plain TCP on 127.0.0.1, same framing as
 * AddClientMessage/AddServerMessage (short flag 1, UTF string, int type). Only what the game expects of it. */
package relay;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayServer {

	/** Wire flag of AddClientMessage and AddServerMessage. */
	private static final short FLAG = 1;

	private final int mPort;
	private ServerSocket mServerSocket;
	private final List<Peer> mPeers = new ArrayList<Peer>();
	private final Map<Long, Game> mGames = new HashMap<Long, Game>();
	private long mNextGameID = 1;

	public RelayServer(final int pPort) {
		this.mPort = pPort;
	}

	public static void main(final String[] pArgs) throws Exception {
		new RelayServer(11010).start();
		Thread.currentThread().join();
	}

	/** Binds 127.0.0.1:port at once, accepts on a daemon thread. */
	public synchronized void start() throws IOException {
		this.mServerSocket = new ServerSocket(this.mPort, 50, InetAddress.getByName("127.0.0.1"));
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				RelayServer.this.accept();
			}
		}, "RelayServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Closes the port and every connection. */
	public synchronized void stop() {
		try {
			this.mServerSocket.close();
		} catch (final IOException e) {
			// egal
		}
		for (final Peer peer : new ArrayList<Peer>(this.mPeers)) {
			peer.close();
		}
	}

	private void accept() {
		try {
			while (true) {
				final Peer peer = new Peer(this.mServerSocket.accept());
				synchronized (this) {
					this.mPeers.add(peer);
				}
				final Thread thread = new Thread(peer, "RelayPeer");
				thread.setDaemon(true);
				thread.start();
			}
		} catch (final IOException e) {
			// gestoppt
		}
	}

	private synchronized void received(final Peer pPeer, final String pObject, final int pTyp) {
		final Game game = pPeer.mGame;
		if (game == null) {
			if (pTyp == 0 && pObject.startsWith("ServerBinDa§")) {
				// Host: neues Spiel, Antwort Typ 4 mit der Spiel-ID
				final Game newGame = new Game(this.mNextGameID++, pPeer);
				this.mGames.put(newGame.mID, newGame);
				pPeer.mGame = newGame;
				pPeer.send(String.valueOf(newGame.mID), 4);
			} else if (pTyp == 0 && pObject.startsWith("binda§")) {
				// Client: binda§<device>§<gameid>§<name>
				final String[] fields = pObject.split("§", 4);
				Game wanted = null;
				try {
					wanted = (fields.length == 4) ? this.mGames.get(Long.parseLong(fields[2])) : null;
				} catch (final NumberFormatException e) {
					// kein Spiel
				}
				if (wanted == null) {
					pPeer.send("1", 6);
				} else if (wanted.mClients.size() >= 3) {
					pPeer.send("2", 6);
				} else {
					pPeer.mDeviceID = fields[1];
					pPeer.mGame = wanted;
					wanted.mClients.add(pPeer);
					wanted.mHost.send(pObject, 0);
				}
			}
		} else if (pPeer == game.mHost) {
			for (final Peer client : game.mClients) {
				client.send(pObject, pTyp);
			}
		} else {
			game.mHost.send(pObject, pTyp);
		}
	}

	private synchronized void dropped(final Peer pPeer) {
		this.mPeers.remove(pPeer);
		pPeer.close();
		final Game game = pPeer.mGame;
		if (game == null) {
			return;
		}
		pPeer.mGame = null;
		if (pPeer == game.mHost) {
			// Host weg: Spiel zu, Clients trennen
			this.mGames.remove(game.mID);
			for (final Peer client : game.mClients) {
				client.mGame = null;
				client.close();
			}
		} else {
			// Client weg: Host bekommt Typ 5 mit der Geräte-ID
			game.mClients.remove(pPeer);
			game.mHost.send(pPeer.mDeviceID, 5);
		}
	}

	private static class Game {
		final long mID;
		final Peer mHost;
		final List<Peer> mClients = new ArrayList<Peer>();

		Game(final long pID, final Peer pHost) {
			this.mID = pID;
			this.mHost = pHost;
		}
	}

	private class Peer implements Runnable {
		private final Socket mSocket;
		private final DataOutputStream mOut;
		Game mGame;
		String mDeviceID;

		Peer(final Socket pSocket) throws IOException {
			this.mSocket = pSocket;
			this.mOut = new DataOutputStream(new BufferedOutputStream(pSocket.getOutputStream()));
		}

		@Override
		public void run() {
			try {
				final DataInputStream in = new DataInputStream(new BufferedInputStream(this.mSocket.getInputStream()));
				while (in.readShort() == FLAG) {
					final String object = in.readUTF();
					final int typ = in.readInt();
					RelayServer.this.received(this, object, typ);
				}
			} catch (final IOException e) {
				// Verbindung weg
			}
			RelayServer.this.dropped(this);
		}

		synchronized void send(final String pObject, final int pTyp) {
			try {
				this.mOut.writeShort(FLAG);
				this.mOut.writeUTF(pObject);
				this.mOut.writeInt(pTyp);
				this.mOut.flush();
			} catch (final IOException e) {
				this.close();
			}
		}

		void close() {
			try {
				this.mSocket.close();
			} catch (final IOException e) {
				// schon zu
			}
		}
	}
}
