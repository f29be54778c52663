/*
 * Posts a customer's feedback on an order to Const.caremsurl as a form-encoded Volley POST, then
 * reports the outcome with a toast. An anonymous StringRequest supplies the form through getParams
 * and is handed to the shared queue from VolleySingleton. Volley delivers the reply on the main
 * thread, so sendFeedBack returns before any reply arrives and every result is handled inside the
 * two listeners.
 */
package com.belvotia.HelperClass;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.shashank.sony.fancytoastlib.FancyToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Sends a customer's feedback on an order (FEEDBACK) and shows the server's message. */
public class FeedBack {

    public void sendFeedBack(final Activity activity, final String orderId, final String cid,
                             final String feedback, final String jobDoneBy) {
        // Both listeners call DismissProgressDialog before anything else, so the dialog closes
        // whatever the reply holds, even when parsing fails.
        CustomProgressDialog.TransParentDialog(activity).setMessage("Sending feedback...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("sendFeedBack", "onResponse: " + response);
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "error" is missing or not numeric, which
                    // lands in the catch with no toast. A code of 0 shows msg as a success toast
                    // and 1 as an info toast; any other code shows nothing.
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        FancyToast.makeText(activity, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                    } else if (error == 1) {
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
                // Only these two Volley error types produce a message; any other error just closes
                // the dialog.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(activity, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(activity, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it encodes the POST body, so the values sent are the
                // ones captured when sendFeedBack was called. "API" selects the server action.
                Map<String, String> map = new HashMap<>();
                map.put("API", "FEEDBACK");
                map.put("orderid", orderId);
                map.put("customer_id", cid);
                map.put("feedback", feedback);
                map.put("jobdoneby", jobDoneBy);
                return map;
            }
        };
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
