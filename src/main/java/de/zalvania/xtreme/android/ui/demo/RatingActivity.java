/*
 * Shows a dialog at start that asks the user to rate the app, offers a store listing under another
 * package id, or lets them decline. Rating and buying both open a market: URI through
 * startActivityForResult, and onActivityResult closes the activity once the store returns. Only
 * the rating path also switches off the rate counter in DataBase.
 */
package de.zalvania.xtreme.android.ui.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.zalvania.xtreme.android.database.DataBase;

public class RatingActivity extends Activity {
    DataBase dataBase;

    public RatingActivity() {
        // One DataBase is created for each activity instance, with the activity as its context.
        this.dataBase = new DataBase(this);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // ID 1 is the only ID onCreateDialog builds; any other ID goes to the superclass.
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int pID) {
        switch (pID) {
            case 1:
                // setCancelable(false) stops the back key from dismissing the dialog, so the user
                // has to press one of the three buttons.
                return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(getString(R.string.appRating)).setMessage(R.string.rateMessage).setCancelable(false).setPositiveButton(R.string.ratingYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pDialog, int pWhich) {
                        String url = "market://details?id=de.zalvania.xtreme.android.ui.demo";
                        Intent rating = new Intent("android.intent.action.VIEW");
                        rating.setData(Uri.parse(url));
                        // The rate counter is switched off only here. Buying or declining leaves
                        // it as it was.
                        RatingActivity.this.dataBase.setRateCountEnabled(false);
                        // The request code is not checked later; any return from the store ends
                        // this activity.
                        RatingActivity.this.startActivityForResult(rating, 1);
                    }
                }).setNeutralButton(R.string.buyFullVersion, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pDialog, int pWhich) {
                        String url = "market://details?id=de.zalvania.xtreme.android.ui";
                        Intent buy = new Intent("android.intent.action.VIEW");
                        buy.setData(Uri.parse(url));
                        RatingActivity.this.startActivityForResult(buy, 1);
                    }
                }).setNegativeButton(R.string.ratingNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pDialog, int pWhich) {
                        // Declining closes the activity at once and does not touch the rate
                        // counter.
                        RatingActivity.this.finish();
                    }
                }).create();
            default:
                return super.onCreateDialog(pID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request and result code ends the activity, so returning from the store closes it
        // instead of showing the dialog again.
        finish();
    }
}
