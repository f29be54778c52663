/*
 * Fetches the list of individual services from the server and shows it in a RecyclerView, with a
 * shimmer placeholder while loading. onCreate sets up the toolbar and calls getservices, which
 * POSTs API=IND_SERV through the shared Volley queue. The response listener fills
 * individualServiceModelList from the "data" array and attaches an adapter only if the list is
 * non-empty. The lifecycle methods start and stop the shimmer, and back navigation always opens
 * DashboardActivity.
 */
package com.belvotia.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvotia.Adapter.IndividualServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualServiceActivity extends AppCompatActivity {
    RecyclerView IS_recyclerview;//individual Service Recyclerview
    private String TAG = "INDIVIDUALSERVICES";
    ShimmerFrameLayout shimmerRecyclerView;
    Activity activity;
    /**
     * Filled only by getservices' response listener and never cleared, so every parsed item stays
     * in the list for the life of the activity.
     */
    List<IndividualServiceModel> individualServiceModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_services);

        IS_recyclerview = findViewById(R.id.IndividualServices_recyclerview);
        shimmerRecyclerView = findViewById(R.id.shimmer_view_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setTitle("Specific Services");
        getservices();

    }

    /**
     * Builds a POST StringRequest whose only form field comes from getParams and queues it. The
     * listeners run later, after the response or failure arrives.
     */
    private void getservices() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only error 0 is read as success. The items come from the "data" array, and
                    // other error values add nothing.
                    if (object.getInt("error") == 0) {
                        JSONArray dataArray = object.getJSONArray("data");
                        // Each item needs all five string keys. A missing key throws
                        // JSONException, which ends the loop, while items already added stay in
                        // the list.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataDetail = dataArray.getJSONObject(i);
                            String serviceid = dataDetail.getString("serviceid");
                            String servicename = dataDetail.getString("servicename");
                            Log.d("servicelist", "onResponse: " + servicename);
                            String amount = dataDetail.getString("amount");
                            String image = dataDetail.getString("image");
                            String validity = dataDetail.getString("validity");
                            individualServiceModelList.add(new IndividualServiceModel(serviceid, servicename, amount, image, validity));
                        }
                    }
                    // A value of 1 hides the shimmer with an empty list.
                    if (object.getInt("error") == 1) {
                        // Stop Shimmer Animation
                        shimmerRecyclerView.stopShimmerAnimation();
                        shimmerRecyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A malformed body or missing key shows a "Server Error!" toast, and the code
                    // after the catch still runs.
                    e.printStackTrace();
                    FancyToast.makeText(IndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                // Stop Shimmer Animation
                shimmerRecyclerView.stopShimmerAnimation();
                shimmerRecyclerView.setVisibility(View.GONE);
                // With zero items, no layout manager or adapter is set and the RecyclerView stays
                // empty.
                if (individualServiceModelList.size() > 0) {
                    IS_recyclerview.setLayoutManager(new LinearLayoutManager(IndividualServiceActivity.this));

                    IS_recyclerview.setAdapter(new IndividualServiceAdapter(IndividualServiceActivity.this, individualServiceModelList));
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Stop Shimmer Animation
                shimmerRecyclerView.stopShimmerAnimation();

                // NetworkError, AuthFailureError, NoConnectionError and TimeoutError all show the
                // offline toast, and ServerError shows the server toast. Volley's
                // NoConnectionError is a subclass of NetworkError, so the first branch already
                // handles it.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(IndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(IndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(IndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors show no message
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(IndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(IndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("API", "IND_SERV");
                return params;
            }
        };
        // Uses the app-wide queue from VolleySingleton, with this activity as the context
        // argument.
        VolleySingleton.getInstance(IndividualServiceActivity.this).addToRequestQueue(stringRequest);
    }


    @Override
    protected void onResume() {
        // onResume runs after onCreate, so the animation starts once the request is queued. It
        // also restarts each time the activity returns to the foreground.
        super.onResume();

        // Start Shimmer Animation
        shimmerRecyclerView.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        // Stops the animation while the activity is not in the foreground. onResume starts it
        // again.
        super.onPause();

        // Stop Shimmer Animation
        shimmerRecyclerView.stopShimmerAnimation();
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish to set the exit animation for every finish, including the one
        // in onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back, including the toolbar arrow that calls this method, always opens DashboardActivity
        // instead of returning to the previous screen, then finishes this activity.
        Intent i = new Intent(this, DashboardActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        finish();
    }

}
