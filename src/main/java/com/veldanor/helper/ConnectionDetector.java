package com.veldanor.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Network check used before every request, with the two dialogs the screens show: the "No Internet
 * Connection" error and the store prompt when the server reports a newer app version. The context
 * must be an Activity for the dialogs; each instance shows at most one of each at a time.
 */
public class ConnectionDetector {

    private final Context context;
    private AlertDialog errorDialog, updateDialog;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //No Internet Connection Error Message
    public void error_Dialog() {
        if (!canShow() || (errorDialog != null && errorDialog.isShowing())) return;
        errorDialog = new MaterialAlertDialogBuilder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Cannot be dismissed: Update opens the store page of packageName and the dialog stays, so the
     * screen behind it stays blocked until a newer version is installed.
     */
    public void updateAppDialog(String packageName) {
        if (!canShow() || (updateDialog != null && updateDialog.isShowing())) return;
        updateDialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Update Available")
                .setMessage("A new version of the app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", null)
                .show();
        // Set after show so that a tap does not close the dialog.
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openStore(packageName));
    }

    private void openStore(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private boolean canShow() {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
