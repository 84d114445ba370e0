/*
 * Plays the raw video that the subclass names through getVideoID in a fullscreen VideoView. The
 * activity finishes when playback ends or fails, so the user returns to the screen that started
 * it.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Spielt ein Tutorial-Video im Vollbild ab (wie IntroActivity) und kehrt danach zum
 * Tutorial-Menü zurück.
 */
public abstract class TutorialVideoActivity extends Activity {

	/** Die R.raw-ID des Videos. */
	protected abstract int getVideoID();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.intro);
		final VideoView video = (VideoView) findViewById(R.id.intro);
		// The URI is built from the package name plus the numeric resource ID, so getVideoID must
		// return an R.raw ID of this package.
		video.setVideoURI(Uri.parse("android.resource://de.zalvania.xtreme.android.ui.demo/"
				+ getVideoID()));
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				video.stopPlayback();
				finish();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			// true: Fehler behandelt, kein Fehlerdialog.
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Any playback error closes the screen instead of leaving an empty video.
				finish();
				return true;
			}
		});
		video.requestFocus();
		video.start();
	}
}
