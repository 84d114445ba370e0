package de.zalvania.xtreme.android.ui.demo;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Spielt die Musik des Geräts (MediaStore) im Hintergrund. Gesteuert über die Intent-Actions
 * PLAY, PAUSE, SKIP, REWIND, STOP und TOGGLE_PLAYBACK aus dem Spiel.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
	private static final String ACTION = "de.zalvania.xtreme.android.ui.demo.action.";

	private final List<Long> mTitel = new ArrayList<Long>();
	private int mAktuell = 0;
	private MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
		if (action.equals(ACTION + "PLAY")) {
			play();
		} else if (action.equals(ACTION + "PAUSE")) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		} else if (action.equals(ACTION + "TOGGLE_PLAYBACK")) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				play();
			}
		} else if (action.equals(ACTION + "SKIP")) {
			if (mPlayer != null) {
				starte(mAktuell + 1);
			}
		} else if (action.equals(ACTION + "REWIND")) {
			if (mPlayer != null) {
				mPlayer.seekTo(0);
			}
		} else if (action.equals(ACTION + "STOP")) {
			stop();
		}
		// Ohne Player (gestoppt, keine Musik, nie gestartet) läuft der Dienst nicht weiter.
		if (mPlayer == null) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void play() {
		if (mPlayer != null) {
			mPlayer.start();
			return;
		}
		if (mTitel.isEmpty()) {
			ladeTitel();
		}
		if (mTitel.isEmpty()) {
			Toast.makeText(this, R.string.noMusicOnSD, Toast.LENGTH_SHORT).show();
			return;
		}
		starte(mAktuell);
	}

	/** Liest die IDs aller Musikstücke aus dem MediaStore. */
	private void ladeTitel() {
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mTitel.add(cursor.getLong(0));
			}
			cursor.close();
		}
	}

	/** Startet Titel pIndex (zyklisch); schlägt das fehl, ist der Player danach null. */
	private void starte(int pIndex) {
		stop();
		mAktuell = pIndex % mTitel.size();
		mPlayer = MediaPlayer.create(this, ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mTitel.get(mAktuell)));
		if (mPlayer != null) {
			mPlayer.setOnCompletionListener(this);
			mPlayer.start();
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Am Ende eines Titels geht es mit dem nächsten weiter.
		starte(mAktuell + 1);
		if (mPlayer == null) {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
