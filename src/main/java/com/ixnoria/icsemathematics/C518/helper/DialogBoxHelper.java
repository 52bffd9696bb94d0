/*
 * Wraps one spinner dialog that back can't cancel; show and hide first check whether it is
 * showing, so repeated calls on either side do nothing extra.
 */
package com.ixnoria.icsemathematics.C518.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One "Please wait..." progress dialog per screen.
 */
public class DialogBoxHelper {
    private ProgressDialog progressDialog;

    public DialogBoxHelper(Context context) {
        progressDialog = new ProgressDialog(context);
        // Not cancelable: it stays up until hideProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
