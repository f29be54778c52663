/*
 * Takes a mobile number, checks that it is present and ten characters long, then POSTs it to
 * Const.caremsurl through Volley with API FORGET_PASSWORD. A progress dialog from
 * CustomProgressDialog stays open until one of the two listeners dismisses it. The reply's error
 * field decides the outcome: 0 shows msg as a success and closes the screen, and 1 shows msg as an
 * error and keeps the screen open. finish is overridden, so every close plays the slide
 * transition.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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
 * Asks the server (FORGET_PASSWORD) to send a new password to the registered mobile number.
 * Shares its layout with MobileActivity.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    Button Continue;
    /**
     * Bound in onCreate and read again in getParams when the request body is built.
     */
    EditText phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        phoneNo = findViewById(R.id.phoneNo);
        Continue = findViewById(R.id.Continue);

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before the empty test, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(phoneNo.getText().toString().trim())) {
                    phoneNo.setError("Phone no can't be empty");
                    phoneNo.requestFocus();
                } else if (phoneNo.getText().length() != 10) {
                    phoneNo.setError("please enter valid PhoneNo");
                    phoneNo.requestFocus();
                } else {
                    forgetPassword();
                }
            }
        });
    }

    private void forgetPassword() {
        // Opened before the request is queued; each listener dismisses it before doing anything
        // else, so it closes after a reply and after a failure alike.
        CustomProgressDialog.TransParentDialog(ForgetPasswordActivity.this).setMessage("Just wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("forgetpassword", "onResponse: " + response);
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An error value other than 0 or 1 shows nothing and leaves the screen open; a
                    // reply that is not JSON, or has no error key, is only logged by the catch.
                    if (jsonObject.getInt("error") == 0) {
                        FancyToast.makeText(ForgetPasswordActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                        // Calls the overridden finish below, so the screen slides out.
                        finish();
                    } else if (jsonObject.getInt("error") == 1) {
                        FancyToast.makeText(ForgetPasswordActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before a message is picked, so a failed request also closes the
                // dialog.
                CustomProgressDialog.DismissProgressDialog();

                // The toast is picked by Volley error type in this order; ServerError gets its own
                // text and the other types that show a toast share the offline message.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(ForgetPasswordActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(ForgetPasswordActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(ForgetPasswordActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(ForgetPasswordActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(ForgetPasswordActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it encodes the body, so it sends phoneNo's text at that
                // moment, trimmed, under the key mobile.
                Map<String, String> map = new HashMap<>();
                map.put("API", "FORGET_PASSWORD");
                map.put("mobile", phoneNo.getText().toString().trim());
                return map;
            }
        };
        // Hands the request to VolleySingleton's queue and returns at once; the result arrives
        // later in one of the listeners above.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void finish() {
        // The parent finish runs first, then overridePendingTransition replaces the default exit
        // animation for this close.
        super.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
