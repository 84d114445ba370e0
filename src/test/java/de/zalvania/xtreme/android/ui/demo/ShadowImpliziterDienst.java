package de.zalvania.xtreme.android.ui.demo;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric lehnt implizite Dienst-Intents immer ab, Android erst ab targetSdkVersion 21; das Spiel
 * (targetSdkVersion 19) startet seinen Musikdienst implizit. Dieser Shadow prüft wie Android.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowImpliziterDienst extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(final Intent pIntent) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(pIntent);
		}
	}
}
