// Stand-in for the Instamojo payment SDK (instamojo.library), written from the app's calls.
// A billing service: there is no payment service here, so start() always answers unpaid, by
// calling listener.onFailure on the main thread after start() returns.
// A paid answer (onSuccess) is one string of five key=value parts joined by ':', which the payment
// screens split on ':' and read after the first '=' of parts 0..4 (values must hold no ':'):
//   status=success:orderId=<order id>:txnId=<transaction id>:paymentId=<payment id>:token=<token>
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {

    public void start(Activity activity, JSONObject pay, final InstapayListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFailure(Activity.RESULT_CANCELED, "Payment cancelled: no payment service here"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Payment results would arrive as broadcasts; no payment service sends any here.
    }
}
