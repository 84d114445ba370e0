/*
 * Shared layout values: the camera size, set at runtime; fixed card spacing and margins; and
 * computer-player positions, computed once at class initialization from whatever CAMERA_WIDTH
 * holds at that moment.
 */
package de.zalvania.xtreme.android.ui.demo.util;

public class UIConstants {

	// Camera height & width
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;

	public static final float KARTENAUSWAHL = 40.0f;
	public static final int PLATZZWISCHENKARTEN = 20;
	
	public static final int UNTERERRAND = 10;
	
	public static float COMPUTERSPIELERPOSITION1 = 70;
	public static float COMPUTERSPIELERPOSITION2 = CAMERA_WIDTH/2.0f;
	public static float COMPUTERSPIELERPOSITION3 = CAMERA_WIDTH-70;
}
