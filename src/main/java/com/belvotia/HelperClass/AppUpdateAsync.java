/*
 * Checks for a newer app version on a background thread and then, on the main thread, offers to
 * open the store listing. doInBackground posts the APP_VERSION command and returns the reply's
 * "version" string, or null on any failure. onPostExecute shows the dialog only when that value is
 * non-null, the activity is not finishing, and isNewer ranks it above the installed version name
 * given to the constructor.
 */
package com.belvotia.HelperClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the server for the newest version name (APP_VERSION) and, when it is newer than the
 * installed one, offers to open the store page.
 */
public class AppUpdateAsync extends AsyncTask<Void, Void, String> {
    private final String versionName;
    private final Activity activity;

    public AppUpdateAsync(String versionName, Activity activity) {
        this.versionName = versionName;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Const.caremsurl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each timeout is 10 seconds; a silent server ends the check with an exception and no
            // dialog.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("API=APP_VERSION".getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4096-byte chunks until read returns -1, then decodes all the bytes as
                // UTF-8 at once, so a character split across two chunks stays intact.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            connection.disconnect();
            return new JSONObject(bytes.toString("UTF-8")).getString("version");
        } catch (Exception e) {
            Log.e("AppUpdateAsync", "version check failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String latest) {
        if (latest == null || activity.isFinishing() || !isNewer(latest, versionName)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version (" + latest + ") of the app is available.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market: scheme opens a store app; if none is installed, the
                            // exception below is logged and nothing else happens.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Log.e("AppUpdateAsync", "no store app: " + e.getMessage());
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /** Compares dotted version numbers: "1.10" is newer than "1.9"; missing parts count as 0. */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.trim().split("\\.");
        // A null installed name counts as all zeros, so any latest version with a nonzero part is
        // newer.
        String[] b = installed == null ? new String[0] : installed.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                // The first differing part decides: "1.10" against "1.9" gives 10 > 9, so true.
                // "2.0" against "2" never differs and returns false.
                return x > y;
            }
        }
        return false;
    }

    private static int number(String part) {
        // Drops everything from the first non-digit on: "3-beta" gives 3, and "rc1" gives "" and
        // so 0.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
