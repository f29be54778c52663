// Stand-in for the CCAvenue payment gateway kit's WebViewActivity, written from the app's calls.
// A billing stand-in: there is no payment gateway here, so it only says the payment was not
// completed and closes with RESULT_CANCELED. The extras it is given are ignored.
package com.belvotia.CCavenuePaymentGateway.PaymentActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("Payment not completed: no payment gateway here.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
