/*
 * Holds request helpers used from more than one screen; here, a single POST that registers a push
 * token.
 */
package com.belvotia.HelperClass;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Calls shared by several screens. */
public class CommanAPI {

    /** Registers the device's push token for the customer (UPDATE_TOKEN). The reply is only logged. */
    public void updateToken(Context context, final String token, final String cid) {
        // Failures are logged as well and nothing is retried, so a caller cannot learn whether the
        // token was stored.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("updateToken", "onResponse: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("updateToken", "onErrorResponse: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "UPDATE_TOKEN");
                // token and cid are captured as final, so getParams, which runs when the request
                // is sent, sees the values passed to updateToken.
                map.put("token", token);
                map.put("customer_id", cid);
                return map;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
}
