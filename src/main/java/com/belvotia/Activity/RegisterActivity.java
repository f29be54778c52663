/*
 * Completes sign-up. onCreate binds four fields and a submit button, validation checks them in
 * order, and registerUser POSTs them as API REGISTER together with the mobile number from the
 * intent. On error 0 the reply's data fields NAME, EMAIL, MOBILE, ADDRESS and CID are committed to
 * the Const.sp preferences, which other screens read for the address and customer id, and
 * DashboardActivity starts in a fresh task. On error 1 the server's msg is shown and the form
 * keeps its input for another try.
 */
package com.belvotia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Last step of sign-up: the verified mobile (extra "MobileNo") with name, email, password and
 * address is sent as REGISTER; the reply's customer is stored as LoginActivity stores it.
 */
public class RegisterActivity extends AppCompatActivity {
    /**
     * Read by validation and again by getParams, where the trimmed text is what gets sent.
     */
    EditText name, email, password, address;
    Button register;
    /**
     * The number verified in the previous step; it is null if the extra was absent, and getParams
     * then sends an empty string.
     */
    String mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("Register");

        mobileNo = getIntent().getStringExtra("MobileNo");
        name = findViewById(R.id.reg_name);
        email = findViewById(R.id.reg_email);
        password = findViewById(R.id.reg_password);
        address = findViewById(R.id.reg_address);
        register = findViewById(R.id.reg_submit);

        // onResponse writes through this static Const.editor, so it must exist before registerUser
        // can receive a reply.
        Const.sharedPreferences = getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // registerUser runs only after all four checks pass; a failed check marks its
                // field and sends nothing.
                if (validation()) {
                    registerUser();
                }
            }
        });
    }

    private void registerUser() {
        // Both listeners dismiss this dialog before anything else.
        CustomProgressDialog.TransParentDialog(RegisterActivity.this).setMessage("Just wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getInt("error") == 0) {
                        // Each of the five keys is read with getString, so if data lacks any of
                        // them a JSONException is thrown before commit, nothing is written here,
                        // and the user stays on this screen.
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        Const.editor.putString("NAME", jsonObject.getString("NAME"));
                        Const.editor.putString("EMAIL", jsonObject.getString("EMAIL"));
                        Const.editor.putString("MOBILE", jsonObject.getString("MOBILE"));
                        Const.editor.putString("ADDRESS", jsonObject.getString("ADDRESS"));
                        Const.editor.putString("CID", jsonObject.getString("CID"));
                        // commit writes synchronously, so the customer values are stored before
                        // the dashboard is started.
                        Const.editor.commit();

                        // A new task, so Back does not lead to the OTP screens.
                        Intent intent = new Intent(getApplication(), DashboardActivity.class);
                        // CLEAR_TASK takes effect only together with NEW_TASK; the pair empties
                        // the current task before the dashboard starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else if (jsonObject1.getInt("error") == 1) {
                        // The screen stays open with the entered values, so the user can correct
                        // them and submit again.
                        FancyToast.makeText(RegisterActivity.this, jsonObject1.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closing the dialog first means a network failure does not leave it on screen.
                CustomProgressDialog.DismissProgressDialog();

                if (error instanceof NetworkError) {
                    FancyToast.makeText(RegisterActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(RegisterActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(RegisterActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(RegisterActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(RegisterActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "REGISTER");
                map.put("mobile", mobileNo == null ? "" : mobileNo);
                map.put("name", name.getText().toString().trim());
                map.put("email", email.getText().toString().trim());
                map.put("password", password.getText().toString().trim());
                map.put("address", address.getText().toString().trim());
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Stops at the first failing field.
     */
    private boolean validation() {
        // Checks run in the order name, email, password, address, and each failed field gets focus
        // and an inline error; e.g. a blank name with a bad email flags only the name.
        if (name.getText().toString().trim().isEmpty()) {
            name.requestFocus();
            name.setError("Please enter your name");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            email.requestFocus();
            email.setError("Please enter a valid email");
        } else if (password.getText().toString().trim().isEmpty()) {
            password.requestFocus();
            password.setError("Can't be empty");
        } else if (address.getText().toString().trim().isEmpty()) {
            address.requestFocus();
            address.setError("Please enter your address");
        } else {
            // Reached only when all four checks pass; every failing branch falls through to return
            // false.
            return true;
        }
        return false;
    }
}
