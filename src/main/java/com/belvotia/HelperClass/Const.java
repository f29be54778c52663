package com.belvotia.HelperClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Activity.PinVerifyActivity;
import com.shashank.sony.fancytoastlib.FancyToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Shared constants and state: the server URL, the preferences file and its editor, the amount
 * format, and the values that screens hand to each other.
 */
public class Const {
    public static final String sp = "belvotia_prefs";
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    // Every command is a form POST to this one URL.
    public static String caremsurl = System.getProperty("belvotia.server", "http://127.0.0.1:8089/") + "api.php";
    public static String floorType = caremsurl;

    // Rupee amounts for display: "1499" -> "1,499", "1499.50" -> "1,499.5".
    public static DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    // Names of the services the customer has subscribed to.
    public static Set<String> subscribedServices = new HashSet<>();
    // Service names in the cart (urgent booking is offered for some of them).
    public static Set<String> urgentSet = new HashSet<>();
    // serviceid -> servicename of the services picked for a hand-made package.
    public static JSONObject flexibleObject = new JSONObject();
    public static Map<String, String> flexibleMap = new HashMap<>();
    public static String serviceDate = "";
    public static String serviceTime = "";

    /**
     * Asks the server to send an OTP to the mobile number (MOBILE_REGISTER), stores it as the int
     * preference "OTP" and opens PinVerifyActivity. From PinVerifyActivity (resend) that screen is
     * started again and the old one finished, so the new OTP is read.
     */
    public static void MobileNoRegister(final Activity activity, final String mobile) {
        CustomProgressDialog.TransParentDialog(activity).setMessage("Sending OTP...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MobileNoRegister", "onResponse: " + response);
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        SharedPreferences.Editor prefEditor = editor != null ? editor
                                : activity.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
                        prefEditor.putInt("OTP", jsonObject.getInt("otp"));
                        prefEditor.commit();

                        Intent intent = new Intent(activity, PinVerifyActivity.class);
                        intent.putExtra("MobileNo", mobile);
                        activity.startActivity(intent);
                        if (activity instanceof PinVerifyActivity) {
                            activity.finish();
                        }
                    } else if (jsonObject.getInt("error") == 1) {
                        FancyToast.makeText(activity, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(activity, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(activity, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "MOBILE_REGISTER");
                map.put("mobile", mobile);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
