/*
 * Plays an intro video full screen and then hands over to MenuActivity, or to
 * IntroAnimationActivity when playback reports an error. Both successors are started for a result,
 * and onActivityResult finishes this activity when the successor returns, so closing the successor
 * also closes the intro.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class IntroActivity extends Activity {
	private VideoView intro;
	private boolean playIntro = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!playIntro){
			Intent mainIntent = new Intent(IntroActivity.this, MenuActivity.class);
			startActivity(mainIntent);
		}
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android Intro Info
		setContentView(R.layout.intro);
		intro = (VideoView) findViewById(R.id.intro);
		// Addresses the video as a raw resource of this package by its resource id.
		Uri uri = Uri.parse("android.resource://de.zalvania.xtreme.android.ui.demo/raw/"
				+ R.raw.intro); // Package-Name dieser App (Demo)
		intro.setVideoURI(uri);
		intro.requestFocus();
		intro.start();
		intro.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				intro.stopPlayback();
				Intent mainIntent = new Intent(IntroActivity.this,
						MenuActivity.class);
				startActivityForResult(mainIntent, 1);
			}
		});

		intro.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			public boolean onError(MediaPlayer mp, int what, int extra) {
				Intent mainIntent = new Intent(IntroActivity.this,
						IntroAnimationActivity.class);
				startActivityForResult(mainIntent, 1);
				// Returning true marks the error as handled.
				return true;
			}
		});

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        finish();
    }
}
