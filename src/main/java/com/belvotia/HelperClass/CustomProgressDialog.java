package com.belvotia.HelperClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * The app's single "please wait" dialog. Each show method replaces the one showing and returns
 * the new dialog so a message can be chained; DismissProgressDialog closes it.
 */
public class CustomProgressDialog {
    private static ProgressDialog progressDialog;

    public static ProgressDialog TransParentDialog(Context context) {
        return show(context);
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return show(context);
    }

    public static ProgressDialog SpinnerTransParentDialog(Context context) {
        return show(context);
    }

    private static ProgressDialog show(Context context) {
        DismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void DismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The window it was attached to is already gone.
            Log.d("CustomProgressDialog", "dismiss: " + e.getMessage());
        }
        progressDialog = null;
    }
}
