/*
 * Shows one dialog as soon as the activity is created, telling the user that multiplayer needs the
 * full version. The positive button opens the full version's market page with
 * startActivityForResult, so coming back from the market lands in onActivityResult, which closes
 * the activity. The negative button closes it at once. Nothing is unlocked here.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hinweis, dass Mehrspieler nur in der Vollversion geht, mit Link in den Market. Schaltet nichts
 * frei.
 */
public class BuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// ID 1 is the only dialog onCreateDialog builds; any other ID goes to the framework
		// default.
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int pID) {
		switch (pID) {
		case 1:
			// setCancelable(false) stops the back key from dismissing the dialog, so the user has
			// to pick one of the two buttons.
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.demoNotSupported).setMessage(R.string.buyMultiplayerVersion).setCancelable(false).setPositiveButton(R.string.buyMultiplayerversionYes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface pDialog, int pWhich) {
					Intent buy = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.zalvania.xtreme.android.ui"));
					// Started for a result only so that onActivityResult runs on return; the
					// request code and result are not read there.
					BuyActivity.this.startActivityForResult(buy, 1);
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface pDialog, int pWhich) {
					BuyActivity.this.finish();
				}
			}).create();
		default:
			return super.onCreateDialog(pID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Zurück aus dem Market schließt diesen Hinweis.
		finish();
	}
}
