/*
 * Splash screen that checks four runtime permissions and then, after a one-second delay, routes to
 * one of two login screens. onCreate opens shared preferences, reads the saved name, email and
 * mobile, and calls checkAndRequestPermissions. When everything is already granted, that method
 * calls go_next directly. Otherwise the system dialog's result arrives in
 * onRequestPermissionsResult, which calls go_next whatever the user chose. go_next picks
 * LoginAsUserActivity when a "MOBILE" key exists and LoginActivity otherwise, then finishes the
 * splash.
 */
package com.belvotia.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvotia.HelperClass.Const;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds between the go_next call and the routing.
     */
    int SPLASH_TIME_OUT = 1000;

    Animation animation;
    String Name, Email, mobile;
    private static final int LOCATION_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // A missing key reads as an empty string, so the log line below reports "logged in =
        // false" when no mobile was saved.
        Name = Const.sharedPreferences.getString("NAME", "");
        Email = Const.sharedPreferences.getString("EMAIL", "");
        mobile = Const.sharedPreferences.getString("MOBILE", "");
        Log.d("splashlogin", "onCreate: logged in = " + !mobile.isEmpty());
        checkAndRequestPermissions();
        // The animation is loaded with a 3000 ms duration, longer than the 1000 ms routing delay.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.uptodown);
        animation.setDuration(3000);
    }

    private void go_next() {
        // Handler() with no argument binds to the current thread's looper, which is the main
        // thread here, so run executes on the UI thread after SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash already gone (rotated) leaves the routing to its new instance.
                if (isDestroyed()) return;
                // contains tests for the key, not its value. A saved empty mobile still routes to
                // LoginAsUserActivity, even though the log line in onCreate would call that not
                // logged in.
                if (Const.sharedPreferences.contains("MOBILE")) {
                    startActivity(new Intent(SplashActivity.this, LoginAsUserActivity.class));
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                // Finishing removes the splash from the back stack, so Back from either login
                // screen doesn't return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
    /**
     * Collects each of the four permissions not yet granted and asks for all of them in one
     * request under code 1011. Returns false when a request was made and true when go_next has
     * already run. Example: if only CALL_PHONE is missing, the array holds that one permission.
     */
    private boolean checkAndRequestPermissions() {
        int coarselocationpermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finelocationpermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int phonestatepermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);
        int callphonepermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (coarselocationpermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (finelocationpermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (phonestatepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (callphonepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request code 1011 must match the case in onRequestPermissionsResult, or routing
            // never starts.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1011);
            return false;
        } else {
            go_next();
        }
        return true;
    }

    /**
     * Returns false at the first permission not granted. Below SDK 23, or with a null context or
     * array, it returns true without checking, because those versions grant permissions at install
     * time.
     */
    private boolean haspermission(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1011:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    go_next();
                    return;
                } else {
                    go_next();
                    return;
                }
        }
    }
}
