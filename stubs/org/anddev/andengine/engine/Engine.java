/* Stand-in for AndEngine (GLES1): the engine with its own update thread, update handlers, touch
 * dispatch to the scene and the managers. No OpenGL drawing. */
package org.anddev.andengine.engine;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerSensorOptions;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.sensor.location.ILocationListener;
import org.anddev.andengine.sensor.location.LocationSensorOptions;
import org.anddev.andengine.sensor.orientation.IOrientationListener;
import org.anddev.andengine.sensor.orientation.OrientationSensorOptions;

public class Engine {

	private static final String TAG = "AndEngine";

	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	private volatile Scene mScene;
	private Vibrator mVibrator;

	// Pausen und Ende des Update-Threads laufen ueber dieses Lock, nicht ueber die Engine selbst.
	private final Object mStateLock = new Object();
	private boolean mRunning;
	private boolean mTerminated;
	private final UpdateThread mUpdateThread = new UpdateThread();

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void onLoadComplete(final Scene pScene) {
		this.setScene(pScene);
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mRunnables) {
			this.mRunnables.add(pRunnable);
		}
	}

	// Nichts zu tun: ohne OpenGL gibt es keinen Kontext, der neu geladen werden muesste.
	public void onResume() {
	}

	public void onPause() {
	}

	public void start() {
		synchronized (this.mStateLock) {
			if (this.mTerminated) {
				return;
			}
			if (this.mUpdateThread.getState() == Thread.State.NEW) {
				this.mUpdateThread.start();
			}
			this.mRunning = true;
			this.mStateLock.notifyAll();
		}
	}

	public void stop() {
		synchronized (this.mStateLock) {
			this.mRunning = false;
		}
	}

	public boolean isRunning() {
		synchronized (this.mStateLock) {
			return this.mRunning;
		}
	}

	public void interruptUpdateThread() {
		synchronized (this.mStateLock) {
			this.mTerminated = true;
			this.mRunning = false;
			this.mStateLock.notifyAll();
		}
		this.mUpdateThread.interrupt();
	}

	/** One tick: queued runnables, then the update handlers, then the scene. */
	protected void onUpdate(final float pSecondsElapsed) {
		synchronized (this) {
			// Nur die bis jetzt eingereihten: was ein Runnable neu einreiht, laeuft im naechsten Tick.
			final ArrayList<Runnable> runnables;
			synchronized (this.mRunnables) {
				runnables = new ArrayList<Runnable>(this.mRunnables);
				this.mRunnables.clear();
			}
			for (final Runnable runnable : runnables) {
				runnable.run();
			}
			for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			final Scene scene = this.mScene;
			if (scene != null) {
				scene.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Called by RenderSurfaceView.onTouchEvent: view pixels to camera coordinates, then to the scene. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!this.isRunning()) {
			return false;
		}
		final Camera camera = this.getCamera();
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if (pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = camera.getMinX() + x * camera.getWidth() / pView.getWidth();
			y = camera.getMinY() + y * camera.getHeight() / pView.getHeight();
		}
		final TouchEvent touchEvent = TouchEvent.obtain(x, y, pMotionEvent.getAction());
		if (this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					Engine.this.onSceneTouchEvent(touchEvent);
				}
			});
		} else {
			synchronized (this) {
				this.onSceneTouchEvent(touchEvent);
			}
		}
		return true;
	}

	private void onSceneTouchEvent(final TouchEvent pTouchEvent) {
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onSceneTouchEvent(pTouchEvent);
		}
	}

	public boolean enableVibrator(final Context pContext) {
		this.mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this.mVibrator != null;
	}

	public void vibrate(final long pMilliseconds) throws IllegalStateException {
		if (this.mVibrator == null) {
			throw new IllegalStateException("You need to enable the Vibrator before you can use it!");
		}
		this.mVibrator.vibrate(pMilliseconds);
	}

	// Sensoren nutzt das Spiel nicht: nichts wird eingeschaltet.
	public void enableLocationSensor(final Context pContext, final ILocationListener pLocationListener, final LocationSensorOptions pLocationSensorOptions) {
	}

	public void disableLocationSensor(final Context pContext) {
	}

	/**
	 * Always false and no listener is registered here; AndEngine registers the listener with the
	 * SensorManager and returns whether the sensor exists.
	 */
	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener) {
		return false;
	}

	public boolean enableAccelerometerSensor(final Context pContext, final IAccelerometerListener pAccelerometerListener, final AccelerometerSensorOptions pAccelerometerSensorOptions) {
		return false;
	}

	public boolean disableAccelerometerSensor(final Context pContext) {
		return false;
	}

	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		return false;
	}

	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener, final OrientationSensorOptions pOrientationSensorOptions) {
		return false;
	}

	public boolean disableOrientationSensor(final Context pContext) {
		return false;
	}

	private class UpdateThread extends Thread {

		UpdateThread() {
			super("UpdateThread");
			this.setDaemon(true);
		}

		@Override
		public void run() {
			long lastTick = -1;
			try {
				while (true) {
					synchronized (Engine.this.mStateLock) {
						if (!Engine.this.mRunning) {
							// Die Pause zaehlt nicht als verstrichene Zeit.
							lastTick = -1;
						}
						while (!Engine.this.mRunning && !Engine.this.mTerminated) {
							Engine.this.mStateLock.wait();
						}
						if (Engine.this.mTerminated) {
							return;
						}
					}
					final long now = System.nanoTime();
					// Elapsed time is scaled by the system property andengine.zeitraffer (default
					// 1), which AndEngine does not have; a 0.02 s gap with factor 10 reaches the
					// handlers as 0.2 s.
					final float factor = Float.parseFloat(System.getProperty("andengine.zeitraffer", "1"));
					final float elapsed = lastTick < 0 ? 0 : (now - lastTick) / 1e9f * factor;
					lastTick = now;
					Engine.this.onUpdate(elapsed);
					// A fixed 16 ms pause between ticks; AndEngine's base Engine starts the next
					// update right away.
					Thread.sleep(TICK_MILLIS);
				}
			} catch (final InterruptedException e) {
				// interruptUpdateThread: Thread endet.
			} catch (final RuntimeException | Error e) {
				Log.e(TAG, "UpdateThread failed", e);
				throw e;
			}
		}
	}
}
