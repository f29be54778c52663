/*
 * Checks a one-time code before registration. The expected code is read from the shared
 * preferences, and the user either types it or has it filled in from an incoming SMS; a match
 * opens RegisterActivity with the mobile number passed on. A 61-second countdown starts in
 * onCreate, and when it ends the resend button appears. Resending or a successful match cancels
 * the countdown. The SMS catcher is started and stopped with the activity's onStart and onStop.
 */
package com.belvotia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvotia.HelperClass.Const;
import com.belvotia.R;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinVerifyActivity extends AppCompatActivity {
    OtpView otpView;
    TextView resendotp, timerview;
    Button resendOtpButton;
    private CountDownTimer countDownTimer;
    int OTP;
    String MobileNo;
    SmsVerifyCatcher smsVerifyCatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_verify);
        otpView = findViewById(R.id.otpView);
        timerview = findViewById(R.id.timer);
        resendOtpButton = findViewById(R.id.resendOtpButton);
        countDownTimer = null;
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.sharedPreferences.edit();
        setCountTime();

        // Incoming SMS text is reduced to a four-digit code by parseCode, shown in a toast and
        // written into the OTP view.
        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                String code = parseCode(message);//Parse verification code
                Log.d("Sms OTP", code);
                Toast.makeText(PinVerifyActivity.this, "Sms OTP: " + code, Toast.LENGTH_LONG).show();
                otpView.setText(code);//set code in edit text
            }
        });

        // -1 matches no typed code, so without a stored OTP nothing passes.
        OTP = Const.sharedPreferences.getInt("OTP", -1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            MobileNo = extras.getString("MobileNo");
        }

        otpView.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {

                Log.d("OTP_VIEW", "onOtpCompleted: " + otp);

                // A match requires the typed code to equal the stored integer; the flags clear the
                // task, so pressing back does not return to this screen.
                if (Integer.parseInt(otp) == OTP) {

                    Bundle bundle = new Bundle();
                    bundle.putString("MobileNo", MobileNo);
                    Log.d("mobileno", "onOtpCompleted: " + MobileNo);
                    Intent intent = new Intent(PinVerifyActivity.this, RegisterActivity.class).putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finishTimer();
                } else {
                    Toast.makeText(PinVerifyActivity.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the intent brought no number, pressing resend does nothing.
                if (MobileNo != null) {
                    Const.MobileNoRegister(PinVerifyActivity.this, MobileNo);
                    finishTimer();
                }

            }
        });
    }


    /**
     * Returns the last standalone four-digit number in the message, or "" if there is none. In
     * "use 1234 or 5678" it returns "5678", while a run such as "12345" matches nothing because of
     * the word boundaries.
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    public void setCountTime() {
        // Ticks every second for 61 seconds; integer division truncates, so 45999 ms remaining
        // shows as 45.
        countDownTimer = new CountDownTimer(61000, 1000) {
            public void onTick(long millisUntilFinished) {
                timerview.setText("" + millisUntilFinished / 1000 + " Seconds Remaining...");
            }

            public void onFinish() {
                timerview.setText("OTP Time Out Over");
                resendOtpButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    public void finishTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its callbacks no longer update this screen's views.
        finishTimer();
        resendOtpButton.setVisibility(View.GONE);
    }
}
