/*
 * Shows the packages offered for one house type. onCreate reads a HouseTypeModel from the
 * launching intent's extras and stores its id in shared preferences under "HOUSEID". It then calls
 * getpackage, which queues a POST asking the server for that house's packages. The response
 * listener parses the "data" array into PackageModel entries and binds them to the list, or shows
 * a toast and closes the screen when none were parsed. A shimmer placeholder animates from
 * onResume until the list arrives or the request fails. houseTypeModel must be set before
 * getpackage runs, because the title, both listeners and getParams all read it.
 */
package com.belvotia.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import com.belvotia.Adapter.SelectServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.HouseTypeModel;
import com.belvotia.Model.PackageModel;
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

public class SelectServiceActivity extends AppCompatActivity {
    public static final String TAG = "SELECTPACKAGE";
    /**
     * The adapter is handed this list. The response listener appends to it, so its size after
     * parsing decides between showing the list and closing the screen.
     */
    List<PackageModel> packageModel = new ArrayList<>();
    RecyclerView packagerecyclearview;
    String houseid;
    Activity activity = SelectServiceActivity.this;
    private HouseTypeModel houseTypeModel;
    ShimmerFrameLayout shimmerRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        shimmerRecyclerView = findViewById(R.id.shimmer_view_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        packagerecyclearview = findViewById(R.id.packagerecyclearview);

        // The chosen house type travels in the extras under "houseTypeModelData", and its name
        // becomes the toolbar title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseTypeModel = (HouseTypeModel) bundle.getSerializable("houseTypeModelData");
            setTitle(houseTypeModel.getHousename());
            Log.d(TAG, "onCreate: " + houseTypeModel.getHouseid());
        }
        // The request is only queued here. Volley delivers responses on the main thread, so
        // neither listener can run until onCreate returns, after the HOUSEID write below.
        getpackage();
        // The chosen house id is stored under "HOUSEID". commit writes the edit synchronously
        // before onCreate continues.
        Const.editor.putString("HOUSEID", houseTypeModel.getHouseid());
        Const.editor.commit();
        Const.editor.apply();
    }

    private void getpackage() {
        StringRequest request = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A missing "data" key, or an entry without "id", "name" or "amount", throws
                    // JSONException. Entries added before the throw stay in the list, so a partly
                    // parsed response can still be shown.
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PackageModel packagemodel = new PackageModel(jsonObject.getString("id"), jsonObject.getString("name"), jsonObject.getString("amount"));
                        packageModel.add(packagemodel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a response with two entries gives size 2, so the list is bound and the
                // shimmer is hidden. An empty array, or a failure before the first entry, gives 0,
                // so a toast names the house type and finish closes the screen with the slide-back
                // animation.
                if (packageModel.size() > 0) {
                    packagerecyclearview.setLayoutManager(new LinearLayoutManager(SelectServiceActivity.this));
                    packagerecyclearview.setAdapter(new SelectServiceAdapter(activity, packageModel));
                    shimmerRecyclerView.stopShimmerAnimation();
                    shimmerRecyclerView.setVisibility(View.GONE);

                } else {
                    Toast.makeText(SelectServiceActivity.this, "Packages are not available for " + houseTypeModel.getHousename(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                shimmerRecyclerView.stopShimmerAnimation();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(SelectServiceActivity.this,"Oops You Are Offline...Please check your internet connection!",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(SelectServiceActivity.this,"Server Error!",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(SelectServiceActivity.this,"Oops You Are Offline...Please check your internet connection!",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(SelectServiceActivity.this,"Oops You Are Offline...Please check your internet connection!",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("API", "SHOW_PACKAGE");
                params.put("houseid", houseTypeModel.getHouseid());

                return params;
            }
        };

        // The shared queue runs the request off the main thread and hands both listeners back to
        // it.
        VolleySingleton.getInstance(SelectServiceActivity.this).addToRequestQueue(request);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Starting the shimmer here restarts it each time the screen comes back to the foreground.
        // onPause stops it so it doesn't animate while hidden.
        shimmerRecyclerView.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmerRecyclerView.stopShimmerAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
