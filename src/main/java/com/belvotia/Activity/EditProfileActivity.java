/*
 * Shows the saved name, mobile number and address from shared preferences for editing, validates
 * them, and posts UPDATE_PROFILE. The email sent is the stored one and cannot be edited here. On
 * an "error" of 0 the screen closes, and the trimmed fields plus the email returned by the server
 * are written back to preferences; on any other value the server's msg is shown. The toolbar up
 * button and back both start DashboardActivity and set result code 114.
 */
package com.belvotia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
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

public class EditProfileActivity extends AppCompatActivity {
    private static final String TAG = "EditProfileActivity";
    EditText username, mobileno, address;
    Button update_profile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edituser_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up starts a new DashboardActivity and sets result 114, but unlike onBackPressed
                // it does not finish this screen.
                Intent intent = new Intent(EditProfileActivity.this, DashboardActivity.class);
                setResult(114,intent);
                startActivity(intent);
            }
        });
        setTitle("Update Profile");
        username = findViewById(R.id.username);
        mobileno = findViewById(R.id.mobileno);
        address = findViewById(R.id.Address);
        update_profile = findViewById(R.id.update_profile);
        // Const.sharedPreferences is read but not assigned in this class, so an earlier screen
        // must have set it.
        username.setText(Const.sharedPreferences.getString("NAME", ""));
        mobileno.setText(Const.sharedPreferences.getString("MOBILE", ""));
        address.setText(Const.sharedPreferences.getString("ADDRESS", ""));
        update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is sent only when every check in validation passes.
                        if(validation()){
                            updateProfile();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, so leaving this screen mirrors how it was entered.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void updateProfile() {
        // Shows a spinner through CustomProgressDialog; both callbacks close it with the static
        // DismissProgressDialog.
        CustomProgressDialog.SpinnerTransParentDialog(EditProfileActivity.this).setMessage("Profile is updating...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("updateProfile", "onResponse: " + response);
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "error" 0 saves and closes; any other value shows the server's msg.
                    if(jsonObject.getInt("error")==0){
                        Toast.makeText(EditProfileActivity.this, "Profile updated", Toast.LENGTH_SHORT).show();
                        finish();

                        // The stored EMAIL is replaced with the value the server returns, not with
                        // what was sent.
                        String email=jsonObject.getString("Email");

                        // Const.editor must already be set elsewhere. The values are stored
                        // trimmed, as they were sent.
                        Const.editor.putString("NAME",username.getText().toString().trim());
                        Const.editor.putString("MOBILE",mobileno.getText().toString().trim());
                        Const.editor.putString("ADDRESS",address.getText().toString().trim());
                        Const.editor.putString("EMAIL",email);
                        // Rewrites the password with its current stored value, so the commit
                        // leaves it unchanged.
                        Const.editor.putString("password",Const.sharedPreferences.getString("password",""));
                        // commit writes synchronously, so later reads of these keys see the new
                        // values.
                        Const.editor.commit();
                        FancyToast.makeText(EditProfileActivity.this,"Success", Toast.LENGTH_LONG);
                    } else {
                        FancyToast.makeText(EditProfileActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();
                // The raw Volley message is always shown first; a typed message follows only for
                // network, server or no-connection errors.
                Toast.makeText(EditProfileActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(EditProfileActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(EditProfileActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(EditProfileActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("API","UPDATE_PROFILE");
                map.put("name",username.getText().toString().trim());
                map.put("phone",mobileno.getText().toString().trim());
                map.put("email",Const.sharedPreferences.getString("EMAIL",""));
                map.put("address",address.getText().toString().trim());

                return map;
            }
        };
        VolleySingleton.getInstance(EditProfileActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * Checks run in order and stop at the first failure. A whitespace-only name counts as empty.
     * The mobile check counts all characters, so "12345 6789" (10 characters) passes.
     */
    private boolean validation() {
        if(username.getText().toString().trim().isEmpty()){
            username.requestFocus();
            username.setError("Please enter the username");
        }
        else if (TextUtils.isEmpty(mobileno.getText().toString().trim())){
            mobileno.setError("Mobile number can't be empty");
            mobileno.requestFocus();
        }
       else if (mobileno.getText().length() == 10) {
            return true;

        } else {
            mobileno.setError("please enter valid Mobile number");
            mobileno.requestFocus();
        }
        // Reached after any failed check; only the 10-character branch returns true.
        return false;
    }
    @Override
    public void onBackPressed() {
        // Back starts DashboardActivity, sets result 114 with no data, and then closes this screen
        // through the overridden finish.
        Intent intent = new Intent(EditProfileActivity.this, DashboardActivity.class);
        setResult(114);
        startActivity(intent);
        finish();
    }
}
