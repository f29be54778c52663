/*
 * Presents an email-and-password login screen, checks both fields, and posts them with API=LOGIN
 * to the shared service URL through the Volley queue. A reply with error code 0 starts a Firebase
 * token fetch that is passed to CommanAPI with the stored CID, creates the notification channel,
 * saves the returned profile into the preferences held in Const, and opens the dashboard. Error
 * code 1 shows the server's message instead. onCreate must assign Const.sharedPreferences and
 * Const.editor before any request, because the response handler writes through the editor and
 * getParams reads the preferences. The sign-up and forgot-password links open their screens with a
 * slide animation.
 */
package com.belvotia.Activity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import com.belvotia.HelperClass.CommanAPI;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
   TextView sign_up,login,forgetpassword;
   private EditText email,pass,mobileNumber;


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sign_up = findViewById(R.id.sign_up);
        login = findViewById(R.id.login);
        email = findViewById(R.id.email);
        pass = findViewById(R.id.loginPass);
        forgetpassword = findViewById(R.id.forgetpassword);

        Log.d("message", "onCreate: ");

        // Const holds the preferences and editor as shared static state, and other screens
        // reassign them too, so they are set again here before any listener below can use them.
        Const.sharedPreferences=getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
        Const.editor=Const.sharedPreferences.edit();

        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplication(), MobileActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        //------- Login Button

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The request is sent only after validation passes, so it never goes out with
                    // an empty password or an email field shorter than 10 characters.
                    if (validation()){
                    getdata();
                }

            }
        });



        forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }


    //-------------------------- API GET DATA ----------------------------------

    private void getdata() {

        // Both the response and error listeners dismiss this dialog as their first step, so it
        // closes whatever the outcome.
        CustomProgressDialog.TransParentDialog(LoginActivity.this).setMessage("Just wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResponse(String response) {
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject1=new JSONObject(response);
                    Log.d("loginresponse", "onResponse: error " + jsonObject1.optInt("error"));


                    // getInt throws a JSONException if "error" is missing or not numeric, which
                    // falls into the catch below. Any value other than 0 or 1 leaves the screen as
                    // it was, with the dialog already closed.
                    if (jsonObject1.getInt("error") == 0){

                        // Task listeners run on the main thread, so this one cannot run before the
                        // current onResponse returns. By then the CID from this reply has already
                        // been put into the editor below, and that is the value it reads.
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (task.isSuccessful()) {

                                            Log.d("token_generate...", task.getResult());

                                            new CommanAPI().updateToken(LoginActivity.this,task.getResult(),Const.sharedPreferences.getString("CID",""));

                                        }
                                    }
                                });


                        // Creating a channel whose id already exists only updates its name and
                        // description, so repeating this on every login keeps a single "BELVOTIA"
                        // channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("BELVOTIA", "BELVOTIA", NotificationManager.IMPORTANCE_DEFAULT);
                            channel.setDescription("BELVOTIA");
                            NotificationManager notificationManager = getSystemService(NotificationManager.class);
                            notificationManager.createNotificationChannel(channel);
                        }




                        // "data" must contain all six keys read below. A missing key makes
                        // getString throw, which skips the saves and the navigation and leaves
                        // only the catch block to run.
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");

                        String name = jsonObject.getString("NAME");
                        String email = jsonObject.getString("EMAIL");
                        String mobileNo = jsonObject.getString("MOBILE");
                        jsonObject.getString("PASSWORD");
                        String address = jsonObject.getString("ADDRESS");
                        String customerId = jsonObject.getString("CID");

                        // The saved keys are read elsewhere: CID by the token update and by
                        // LoginAsUserActivity, and NAME for the label of LoginAsUserActivity's
                        // continue button.
                        Const.editor.putString("NAME",name);
                        Const.editor.putString("EMAIL",email);
                        Const.editor.putString("MOBILE",mobileNo);
                        Const.editor.putString("ADDRESS",address);
                        Const.editor.putString("CID",customerId);
                        // The password is not kept on the device; one left by an older version goes.
                        Const.editor.remove("password");
                        Log.d("logindata", "onResponse: ");
                        Const.editor.apply();
                        Const.editor.commit();

                        String msg = jsonObject1.optString("msg");
                        Intent intent = new Intent(getApplication(), DashboardActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        Log.d("message", msg);
                        // finish removes the login screen from the back stack, so pressing back on
                        // the dashboard does not return here.
                        finish();

                    }else if (jsonObject1.getInt("error") == 1){
                        String msg = jsonObject1.optString("msg");
                        CustomProgressDialog.DismissProgressDialog();
                        // getString, unlike the optString above, throws if "msg" is absent, so a
                        // reply with error 1 and no message ends in the catch block without
                        // showing a toast.
                        FancyToast.makeText(LoginActivity.this,""+ jsonObject1.getString("msg")
                                , Toast.LENGTH_SHORT, FancyToast.ERROR,false).show();
                        Log.d("message", msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomProgressDialog.DismissProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();

                // Volley's NoConnectionError is a subclass of NetworkError, so the NetworkError
                // branch catches it first. Both produce the same offline toast either way.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(LoginActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO,false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(LoginActivity.this, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO,false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(LoginActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO,false).show();
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(LoginActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO,false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(LoginActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO,false).show();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();

                Log.e("checkLogin", email.getText().toString().trim()+"/"+Const.sharedPreferences.getString("CID",""));

                p.put("API", "LOGIN");
                p.put("email", email.getText().toString().trim());
                p.put("password", pass.getText().toString().trim());

                return p;
            }

        };
        // Volley delivers both listeners on the main thread, which is why they can show toasts and
        // start activities directly.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    //------------- VALIDATION ----------------------------------

    private boolean validation() {
        if (email.getText().toString().isEmpty() || email.getText().toString().length() < 10) {
            email.requestFocus();
            email.setError("Enter correct mobile");

        } else if (pass.getText().toString().isEmpty()) {
            pass.requestFocus();
            pass.setError("Can't be empty");
        } else {

            return true;
        }

        // Reached only after one of the error branches has set an error on a field; false makes
        // the click handler skip the request.
        return false;
    }

    /**
     * Posts API=SERVICE to the same URL and only logs the raw reply, and the error listener
     * discards any failure.
     */
    private void get() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SERVICE_response", "onResponse: "+response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p = new HashMap<>();


                p.put("API", "SERVICE");

                return p;
            }

        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
