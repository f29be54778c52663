// Stand-in for the android-otpview-pinview library (com.mukesh), written from the app's calls.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
