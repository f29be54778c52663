/*
 * Offers a shortcut back into a saved account. The continue button is labelled with the NAME
 * stored in the shared preferences, and tapping it fetches the Firebase token for the stored CID,
 * creates the notification channel and opens the dashboard without asking for credentials. The
 * other button opens LoginActivity instead. Both buttons finish this screen, so back does not
 * return to it.
 */
package com.belvotia.Activity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belvotia.HelperClass.CommanAPI;
import com.belvotia.HelperClass.Const;
import com.belvotia.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.MessageFormat;

public class LoginAsUserActivity extends AppCompatActivity {

    ActionBar actionBar;

    private Button continueAsButton,loginAnotherButton;


    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_as_user);

        Const.sharedPreferences=getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
        Const.editor=Const.sharedPreferences.edit();

        actionBar = getSupportActionBar();

        continueAsButton = findViewById(R.id.continueAsButton);
        loginAnotherButton = findViewById(R.id.loginAnotherButton);

        // MessageFormat substitutes the stored name for {0}; with no saved NAME the label reads
        // "Continue As " with nothing after it.
        continueAsButton.setText(MessageFormat.format("Continue As {0}", Const.sharedPreferences.getString("NAME", "")));

        continueAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling and dimming the button stops repeated taps from starting more token
                // requests and more dashboards before finish takes effect.
                continueAsButton.setEnabled(false);
                continueAsButton.setAlpha(0.5f);

                // The token fetch is not awaited: the dashboard opens straight away, and the
                // update may complete after this activity has finished, still using it as the
                // context.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (task.isSuccessful()) {

                                    Log.d("token_generate...", task.getResult());

                                    new CommanAPI().updateToken(LoginAsUserActivity.this,task.getResult(),Const.sharedPreferences.getString("CID",""));

                                }
                            }
                        });


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("BELVOTIA", "BELVOTIA", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription("BELVOTIA");
                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }


                Intent intent = new Intent(LoginAsUserActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        loginAnotherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginAsUserActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });


    }

    @Override
    protected void onDestroy() {

        // Puts the button back to enabled and full opacity, undoing the change made on tap.
        continueAsButton.setEnabled(true);
        continueAsButton.setAlpha(1.0f);

        super.onDestroy();
    }
}
