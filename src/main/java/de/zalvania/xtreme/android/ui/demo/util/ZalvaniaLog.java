package de.zalvania.xtreme.android.ui.demo.util;

/**
 * Helper Klasse um ins Log zu Schreiben, erlaubt die Ausblendung ausgewählter
 * Logausgaben
 */
public class ZalvaniaLog {
	
	/**
	 * Constant false: every v() call writes nothing. Setting it to true turns on all log output
	 * that goes through this class.
	 */
	private static final boolean logAn=false;
	
	public static void v(String tag , String text){
		if(logAn) android.util.Log.v(tag,text);
	}
}
