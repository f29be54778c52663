/*
 * Fetches the list of house types with a single POST whose API is "HOUSE", and shows them in a
 * RecyclerView behind a shimmer placeholder. onCreate sets up the toolbar and views and sends the
 * request once. The response listener fills houseTypeModels and attaches
 * FullPackageHouseTypeAdapter only if at least one item was parsed. The shimmer animation follows
 * onResume and onPause, and the back action always returns to DashboardActivity.
 */
package com.belvotia.Activity;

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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.FullPackageHouseTypeAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.HouseTypeModel;
import com.belvotia.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPackageHouseTypeActivity extends AppCompatActivity {

    ShimmerFrameLayout shimmerRecyclerView;
    RecyclerView recyclearview;
    /**
     * Filled only by the response of the single request made in onCreate, and never cleared. It
     * holds the items in the order the server sent them.
     */
    ArrayList<HouseTypeModel> houseTypeModels = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_package_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle("Domestic Package");

        shimmerRecyclerView = findViewById(R.id.shimmer_view_container);
        recyclearview = findViewById(R.id.recyclearview);

        setdata();

    }

    private void setdata()
    {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                Log.d("houseresponse", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Each item needs "houseid", "housename" and "image". A missing key throws
                    // JSONException, which shows the toast below, and items added before it stay
                    // in the list.
                    if (jsonObject.getInt("error")==0)
                    {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i=0;i<data.length();i++)
                        {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            houseTypeModels.add(new HouseTypeModel(jsonObject1.getString("houseid"),jsonObject1.getString("housename"),jsonObject1.getString("image")));

                        }
                    }
                    if (jsonObject.getInt("error")==1) {

                        shimmerRecyclerView.stopShimmerAnimation();
                        shimmerRecyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(FullPackageHouseTypeActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                // Runs after every reply the listener handles, including one whose JSON failed.
                // The shimmer always goes away here, and when no items were parsed the list area
                // stays empty.
                shimmerRecyclerView.stopShimmerAnimation();
                shimmerRecyclerView.setVisibility(View.GONE);
                if (houseTypeModels.size()>0)
                {
                    recyclearview.setLayoutManager(new LinearLayoutManager(FullPackageHouseTypeActivity.this));
                    // The adapter is given the application context, not this activity.
                    recyclearview.setAdapter(new FullPackageHouseTypeAdapter(getApplication(),houseTypeModels));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the animation stops, but the shimmer view is not hidden, so the
                // placeholder stays on screen. Error types other than the three below show no
                // message.
                shimmerRecyclerView.stopShimmerAnimation();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(FullPackageHouseTypeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(FullPackageHouseTypeActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(FullPackageHouseTypeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                HashMap<String,String> map = new HashMap<>();
                map.put("API","HOUSE");
                return map;
            }
        };

        VolleySingleton.getInstance(FullPackageHouseTypeActivity.this).addToRequestQueue(stringRequest);



    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The shimmer animates only while the screen is in the foreground and is stopped again in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shimmerRecyclerView.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmerRecyclerView.stopShimmerAnimation();
    }

    /**
     * Both the toolbar arrow, through onBackPressed, and the system back open DashboardActivity
     * and then finish this screen. Returning therefore never goes to whatever screen came before
     * it.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, DashboardActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }


}
