package com.belvotia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belvotia.R;

/**
 * Confirmation screen that shows the "ORDERID" extra, empty when absent, and moves to the
 * dashboard after three seconds.
 */
public class BookingSuccessActivity extends AppCompatActivity {
    private String booking_success;
    TextView orderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_successfully);
        Toolbar toolbar = findViewById(R.id.sucess_toolbar);
        orderid = findViewById(R.id.orderid);
        setSupportActionBar(toolbar);
        booking_success = getString(R.string.booking_success);
        setTitle(booking_success);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderid.setText(bundle.getString("ORDERID",""));
        }
        // return to the dashboard after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping on a background thread keeps the UI responsive. NEW_TASK with
                    // CLEAR_TASK starts the dashboard in a fresh task, so this screen is not left
                    // behind it. A screen already gone (Back, or rotated) starts nothing.
                    Thread.sleep(3000);
                    if (isDestroyed()) return;
                    Intent intent = new Intent(BookingSuccessActivity.this, DashboardActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    @Override
    public void finish() {
        super.finish();//finish activity
        // The reverse slide plays every time this activity finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * A null fragment is ignored. Otherwise it replaces whatever rootlayout currently holds.
     */
    protected void pushFragment(Fragment fragment) {
        if (fragment == null)
            return;

        getSupportFragmentManager().beginTransaction().replace(R.id.rootlayout, fragment).commit();
    }
}
