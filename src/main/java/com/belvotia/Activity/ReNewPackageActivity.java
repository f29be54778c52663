/*
 * Shows a renew screen for one subscription record. When renew_submit is tapped it POSTs API
 * RENEW_PACKAGE to Const.caremsurl with that record_id and the stored customer CID. A progress
 * dialog opens before the request and is dismissed by whichever listener runs. An error of 0 shows
 * the server's msg as a success and closes the screen; an error of 1 shows msg as an error and
 * keeps the screen open for another try.
 */
package com.belvotia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renews the subscription passed by SubscribePackageAdapter as extra "record_id"
 * (RENEW_PACKAGE).
 */
public class ReNewPackageActivity extends AppCompatActivity {
    /**
     * Taken from the launching intent in onCreate; it is null when the extra is missing.
     */
    String record_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_new_package);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("Renew Package");

        record_id = getIntent().getStringExtra("record_id");
        // Sets the static Const.sharedPreferences that getParams reads CID from, so it has to be
        // assigned before the first submit.
        Const.sharedPreferences = getSharedPreferences(Const.sp, Context.MODE_PRIVATE);

        findViewById(R.id.renew_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens the dialog and queues one renewal request.
                renewPackage();
            }
        });
    }

    private void renewPackage() {
        // Opened before queuing; both listeners dismiss it first, so it closes on a reply and on a
        // failure.
        CustomProgressDialog.TransParentDialog(ReNewPackageActivity.this).setMessage("Just wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RENEW_PACKAGE", "onResponse: " + response);
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // error 0 shows msg as a success and finishes; error 1 shows msg as an error
                    // and stays; any other value, or a body that is not JSON, leaves only the
                    // closed dialog.
                    if (jsonObject.getInt("error") == 0) {
                        FancyToast.makeText(ReNewPackageActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                        finish();
                    } else if (jsonObject.getInt("error") == 1) {
                        FancyToast.makeText(ReNewPackageActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the dialog before any message, so a failed request does not leave it on
                // screen.
                CustomProgressDialog.DismissProgressDialog();

                // The toast is picked by Volley error type in this order; ServerError has its own
                // text and the other matched types share the offline message.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(ReNewPackageActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(ReNewPackageActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(ReNewPackageActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(ReNewPackageActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(ReNewPackageActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Read when Volley encodes the body: record_id comes from the intent and
                // customer_id from the stored CID, or an empty string if none was saved; e.g.
                // record 42 with CID 7 posts API=RENEW_PACKAGE, record_id=42, customer_id=7.
                Map<String, String> map = new HashMap<>();
                map.put("API", "RENEW_PACKAGE");
                map.put("record_id", record_id);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                return map;
            }
        };
        // Queues the request on VolleySingleton's queue; onResponse or onErrorResponse runs later.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
