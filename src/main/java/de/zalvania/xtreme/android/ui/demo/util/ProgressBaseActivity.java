/*
 * Runs an AndEngine game inside an activity. It reads game-mode flags from the launching intent
 * and shows a spinner while a background thread loads resources and the scene. The engine is then
 * started or the activity finished, depending on connection checks. Window focus and the
 * resume/pause callbacks together drive doResume and doPause, using mPaused and mHasWindowFocused
 * so each runs only on a real state change. Loading runs once; when the loader cancels the
 * progress dialog, onCancel routes into subDoResume. In multiplayer a broadcast receiver keeps
 * wifiIsOn current and can raise the wifi warning dialog.
 */
package de.zalvania.xtreme.android.ui.demo.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.zalvania.xtreme.android.ui.demo.R;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;
import org.anddev.andengine.ui.IGameInterface;
import org.anddev.andengine.ui.activity.BaseActivity;
import org.anddev.andengine.util.ActivityUtils;
import org.anddev.andengine.util.Debug;

public abstract class ProgressBaseActivity extends BaseActivity implements IGameInterface, OnCancelListener {

	// Um anzuzeigen, dass die Verbindung fehlerhaft war
	protected static volatile boolean errorVerbindung = false;

	// ===========================================================
	// Fields
	// ===========================================================

	protected volatile long spielID = 0;

	/**
	 * Set from the "loadGame" extra in onCreate; it takes precedence when picking the progress
	 * message.
	 */
	protected boolean loadGame = false;

	protected boolean multiplayer = false;

	protected boolean server = false;

	protected boolean wifi = false;

	/**
	 * Read only by the start condition: for a client it must equal wifi, so true over wifi and
	 * false otherwise.
	 */
	protected boolean initObjectAvailable = false;

	/**
	 * Starts false and only the receiver sets it true, so a load that runs before any broadcast
	 * treats wifi as off.
	 */
	protected boolean wifiIsOn = false;

	/**
	 * Reset to false at the start of each multiplayer load and set true once the wifi requirement
	 * is met; single-player starts regardless of it.
	 */
	protected boolean passt = false;

	private BroadcastReceiver WifiStateChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context pContext,final Intent pIntent) {
			// A missing extra yields WIFI_STATE_UNKNOWN, which falls to the default branch and
			// counts as wifi off.
			final int WifiState = pIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			switch(WifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				ProgressBaseActivity.this.wifiIsOn = true;
				break;
			default:
				ProgressBaseActivity.this.wifiIsOn = false;
				// Since wifiIsOn was just set false, this reduces to a multiplayer game not
				// launched in wifi mode, which gets warning dialog 3.
				if (ProgressBaseActivity.this.multiplayer && !ProgressBaseActivity.this.wifi && !ProgressBaseActivity.this.wifiIsOn) {
					ProgressBaseActivity.this.showDialog(3);
				}
				break;
			}
		};
	};

	protected Engine mEngine;

	protected RenderSurfaceView mRenderSurfaceView;

	/**
	 * Volatile because the loader thread writes it and the UI thread reads it in doResume.
	 */
	private volatile boolean mGameLoaded;

	protected boolean mHasWindowFocused;

	/**
	 * Starts true in onCreate so the first focused resume runs doResume.
	 */
	private boolean mPaused;

	private WakeLock mWakeLock;

	protected ProgressDialog mProgress;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// Each flag defaults to false when its key is absent from the extras.
		final Bundle data = this.getIntent().getExtras();

		this.loadGame = data.getBoolean("loadGame");
		this.server = data.getBoolean("isHost");
		this.multiplayer = data.getBoolean("isMultiplayer");
		this.wifi = data.getBoolean("wifi");

		// Registered only in multiplayer; onDestroy unregisters under the same test, keeping the
		// two calls paired.
		if (this.multiplayer) {
			this.registerReceiver(this.WifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		}

		this.mPaused = true;
		this.mProgress = new ProgressDialog(this);
		this.mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Example: a loaded multiplayer host game shows the load message, because loadGame is
		// tested first.
		if (this.loadGame) {
			this.mProgress.setMessage(this.getString(R.string.load));
		} else if (this.multiplayer && this.server) {
			this.mProgress.setMessage(this.getString(R.string.serverGame));
		} else if (this.multiplayer && ! this.server) {
			this.mProgress.setMessage(this.getString(R.string.clientGame));
		} else {
			this.mProgress.setMessage(this.getString(R.string.neu));
		}
		this.mProgress.setOnCancelListener(this);
		// Users cannot cancel it, but cancel() from the loader still calls onCancel, and that
		// starts the game if the activity is resumed with focus.
		this.mProgress.setCancelable(false);

		// The engine must exist before applyEngineOptions and onSetContentView, which both read
		// mEngine.
		this.mEngine = this.onLoadEngine();
		this.applyEngineOptions(this.mEngine.getEngineOptions());
		this.onSetContentView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without focus nothing starts here; onWindowFocusChanged resumes once focus arrives.
		if (this.mPaused && this.mHasWindowFocused) {
			this.doResume();
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		Debug.i("Robin " + pHasWindowFocus);
		if(pHasWindowFocus) {
			if(this.mPaused) {
				this.doResume();
			}
			this.mHasWindowFocused = true;
		} else {
			if(!this.mPaused) {
				this.doPause();
			}
			this.mHasWindowFocused = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if(!this.mPaused) {
			this.doPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.multiplayer) {
			this.unregisterReceiver(this.WifiStateChangedReceiver);

		}
		// The update thread is interrupted before the sound and music are released.
		this.mEngine.interruptUpdateThread();
		this.onUnloadResources();
	}

	@Override
	public void onUnloadResources() {
		// Releases only the managers the engine options asked for.
		if(this.mEngine.getEngineOptions().needsMusic()) {
			this.getMusicManager().releaseAll();
		}
		if(this.mEngine.getEngineOptions().needsSound()) {
			this.getSoundManager().releaseAll();
		}
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return this.mEngine.getMusicManager();
	}

	/**
	 * Empty hook called at the end of subDoResume; the matching pause hook is called at the end of
	 * doPause.
	 */
	@Override
	public void onResumeGame() {

	}

	@Override
	public void onPauseGame() {

	}

	@Override
	public void onCancel(final DialogInterface pDialog) {
		// Same gate as onResume, so a load finishing while unfocused defers the start to the next
		// focused resume.
		if (this.mPaused && this.mHasWindowFocused) {
			this.subDoResume();
		}
	}

	private void doResume() {

		// Only the first resume starts the loader; later resumes go straight to subDoResume.
		if (!this.mGameLoaded) {
			this.mProgress.show();
			// Loading runs off the UI thread so the spinner keeps animating.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (ProgressBaseActivity.this.multiplayer) {

						ProgressBaseActivity.this.passt = false;

						// Wifi mode requires wifi to be on; otherwise the game only warns and
						// proceeds.
						if (ProgressBaseActivity.this.wifi) {
							if (!ProgressBaseActivity.this.wifiIsOn) {
								ProgressBaseActivity.this.toast(ProgressBaseActivity.this.getString(R.string.wifiError1));
							} else {
								ProgressBaseActivity.this.passt = true;
							}
						} else {
							if (!ProgressBaseActivity.this.wifiIsOn) {
								ProgressBaseActivity.this.toast(ProgressBaseActivity.this.getString(R.string.noWifiWarning));
							};
							ProgressBaseActivity.this.passt = true;
						}

					}
					// Resources load in every mode, even when the checks above failed.
					ProgressBaseActivity.this.onLoadResources();
					// Single-player always builds the scene. A host needs passt. A client needs
					// initObjectAvailable equal to wifi, no errorVerbindung, and passt. Example: a
					// wifi client with its init object but errorVerbindung set gets no scene.
					if ((ProgressBaseActivity.this.multiplayer && !ProgressBaseActivity.this.server && ((ProgressBaseActivity.this.wifi && ProgressBaseActivity.this.initObjectAvailable) ||
							(!ProgressBaseActivity.this.wifi && !ProgressBaseActivity.this.initObjectAvailable)) &&	!ProgressBaseActivity.errorVerbindung && ProgressBaseActivity.this.passt)  ||
							(! ProgressBaseActivity.this.multiplayer) ||
							(ProgressBaseActivity.this.multiplayer && ProgressBaseActivity.this.server && ProgressBaseActivity.this.passt)) {

						final Scene scene = ProgressBaseActivity.this.onLoadScene();
						ProgressBaseActivity.this.mEngine.onLoadComplete(scene);
						ProgressBaseActivity.this.onLoadComplete();

					}
					// Triggers onCancel, which runs subDoResume if the activity is resumed with focus;
					// otherwise the next resume does. subDoResume starts the engine or finishes the activity.
					ProgressBaseActivity.this.mGameLoaded = true;
					ProgressBaseActivity.this.mProgress.cancel();
				}
			}).start();
		}

		// Resumes after loading arrive here loaded. The first load may also resume through onCancel.
		if (this.mGameLoaded) {
			this.subDoResume();
		}
	}

	private void subDoResume() {

		// Repeats the loader's predicate, so when no scene was built the activity finishes instead
		// of running an empty engine.
		if ((this.multiplayer && !this.server && ((this.wifi && this.initObjectAvailable) || (!this.wifi && !this.initObjectAvailable)) &&	!ProgressBaseActivity.errorVerbindung && this.passt)
				|| (!this.multiplayer) || (this.multiplayer && this.server && this.passt)) {

			// Clearing mPaused first makes later focus loss or onPause run doPause.
			this.mPaused = false;
			this.acquireWakeLock(this.mEngine.getEngineOptions().getWakeLockOptions());
			this.mEngine.onResume();
			this.mRenderSurfaceView.onResume();
			Debug.i("Robin 3");
			this.mEngine.start();
			this.onResumeGame();

		} else {
			this.finish();
		}
	}

	/**
	 * Undoes subDoResume in reverse: wake lock, engine, surface view, then the hook.
	 */
	private void doPause() {
		this.mPaused = true;
		this.releaseWakeLock();
		this.mEngine.onPause();
		this.mEngine.stop();
		this.mRenderSurfaceView.onPause();
		this.onPauseGame();
	}

	/**
	 * Queues the runnable on the engine's update thread, where scene changes are applied.
	 */
	public void runOnUpdateThread(final Runnable pRunnable ) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// False asks for a config without a depth buffer.
		this.mRenderSurfaceView.setEGLConfigChooser(false);
		// The engine renders every frame of this surface.
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView, this.createSurfaceViewLayoutParams());
	}

	private void acquireWakeLock(final WakeLockOptions pWakeLockOptions) {
		// SCREEN_ON uses a window flag and creates no WakeLock, so mWakeLock stays null on this
		// path.
		if(pWakeLockOptions == WakeLockOptions.SCREEN_ON) {
			ActivityUtils.keepScreenOn(this);
		} else {
			final PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			// ON_AFTER_RELEASE is ORed onto the flag chosen by the options.
			this.mWakeLock = pm.newWakeLock(pWakeLockOptions.getFlag() | PowerManager.ON_AFTER_RELEASE, "AndEngine");
			try {
				this.mWakeLock.acquire();
			} catch (final SecurityException e) {
				Debug.e("You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml !", e);
			}
		}
	}

	private void releaseWakeLock() {
		// The null check covers the SCREEN_ON path and a pause before any acquire; isHeld skips a
		// lock whose acquire failed.
		if(this.mWakeLock != null && this.mWakeLock.isHeld()) {
			this.mWakeLock.release();
		}
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if(pEngineOptions.isFullscreen()) {
			ActivityUtils.requestFullscreen(this);
		}
		// Makes the volume keys control the music stream.
		if(pEngineOptions.needsMusic() || pEngineOptions.needsSound()) {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		// Orientations other than these two leave the activity's requested orientation untouched.
		switch(pEngineOptions.getScreenOrientation()) {
			case LANDSCAPE:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case PORTRAIT:
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
		}
	}

	protected FrameLayout.LayoutParams createSurfaceViewLayoutParams() {
		// Fills the parent in both directions and is centered.
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		surfaceViewLayoutParams.gravity = Gravity.CENTER;
		return surfaceViewLayoutParams;
	}

	protected void enableVibrator() {
		this.mEngine.enableVibrator(this);
	}

	protected void enableLocationSensor(final ILocationListener pLocationListener, final LocationSensorOptions pLocationSensorOptions) {
		this.mEngine.enableLocationSensor(this, pLocationListener, pLocationSensorOptions);
	}

	protected void disableLocationSensor() {
		this.mEngine.disableLocationSensor(this);
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		return this.mEngine.enableAccelerometerSensor(this, pAccelerometerListener);
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener, final AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return this.mEngine.enableAccelerometerSensor(this, pAccelerometerListener, pAccelerometerSensorOptions);
	}

	protected boolean disableAccelerometerSensor() {
		return this.mEngine.disableAccelerometerSensor(this);
	}

	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener) {
		return this.mEngine.enableOrientationSensor(this, pOrientationListener);
	}

	protected boolean enableOrientationSensor(final IOrientationListener pOrientationListener, final OrientationSensorOptions pLocationSensorOptions) {
		return this.mEngine.enableOrientationSensor(this, pOrientationListener, pLocationSensorOptions);
	}

	protected boolean disableOrientationSensor() {
		return this.mEngine.disableOrientationSensor(this);
	}

	protected void toast(final String pMessage) {
		// Posted to the UI thread so the loader thread can call toast.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ProgressBaseActivity.this, pMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected String getIP() {
		// Returns the game ID held by UIContext.context as a decimal string, not this.spielID.
		return String.valueOf(UIContext.context.getSpielID());
	}

	@Override
	protected Dialog onCreateDialog(final int pID) {
		Dialog dialog;
		// Id 1 shows spielID to the user; id 3 is the wifi warning raised by the receiver.
		switch(pID) {
			case 1:
				dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(this.getString(R.string.IPTitel))
				.setCancelable(false)
				.setMessage(this.getString(R.string.IPMessage) + "\n" + this.spielID)
				.setPositiveButton(android.R.string.ok, null)
				.create();
				break;
			case 3:
				dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(this.getString(R.string.IPWarning))
				.setCancelable(false)
				.setMessage(this.getString(R.string.IPWarningText))
				.setPositiveButton(R.string.IPSure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface pDialog, final int pWhich) {
						// Confirming only closes the dialog and play continues; the negative
						// button finishes the activity.
						pDialog.cancel();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface pDialog , final int pWhich) {
						ProgressBaseActivity.this.finish();
					}
				})
				.create();
				break;
			default:
				// Other ids defer to the default handling.
				dialog = super.onCreateDialog(pID);
				break;
		}
		return dialog;
	}

}
