// Stand-in for the smsverifycatcher library (com.stfalcon.smsverifycatcher), written from the app's calls.
// The real one reads incoming SMS from the phone's inbox while started (onStart to onStop). There is
// no SMS here, so this stand-in never receives a message and never calls the listener; the code is
// typed in by hand.
package com.stfalcon.smsverifycatcher;

import android.app.Activity;

public class SmsVerifyCatcher {
    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
