/*
 * Shows a modal "Please wait..." spinner that can't be cancelled, and later hides it. Stop and
 * isShowing do nothing harmful when no dialog was ever shown.
 */
package com.veldanor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The context must be an Activity. Start casts it, and any other context throws
 * ClassCastException.
 */
public class ProgDialog {

    Context context;
    public ProgressDialog progressDialog;

    public ProgDialog(Context ctx) {
        this.context = ctx;
    }

    public void ProgressDialogStart() {
        // When the activity is finishing no dialog is made, so a later Stop has nothing to close.
        if (!((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, "Please wait..."
                    , true, false, null);
        }
    }

    public void ProgressDialogStop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing() ? true : false;
    }
}
