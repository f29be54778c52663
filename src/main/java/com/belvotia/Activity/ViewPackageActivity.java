/*
 * Shows the services returned for the id saved in shared preferences under "CID", fetched through
 * a Retrofit call. onCreate reads that id and calls getFlexService with the "GET_DYNAMIC_SERVICE"
 * action. getFlexService checks connectivity, clears both lists, starts the shimmer and enqueues
 * the call. When "error" is "0", the callback builds one FlexibleServiceModel per returned entry.
 * It then gives the adapter both that list and a parallel list of FlexibleResponseModel wrappers.
 * When "error" is "1", the server's message is shown as a toast.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Adapter.FlexibleServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.NetworkConnection;
import com.belvotia.HelperClass.RetrofitSingleton;
import com.belvotia.Model.FlexibleResponseModel;
import com.belvotia.Model.FlexibleServiceModel;
import com.belvotia.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPackageActivity extends AppCompatActivity {
    private RecyclerView flexibleRecycler;
    /**
     * Holds one row per returned service; each wrapper in responseList holds this same list
     * object.
     */
    private List<FlexibleServiceModel> list;
    private List<FlexibleResponseModel> responseList;
    private Toolbar toolbar;
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_package);

        flexibleRecycler = findViewById(R.id.flexibleRecycler);
        responseList = new ArrayList<>();
        list = new ArrayList<>();
        shimmerFrameLayout = findViewById(R.id.shimmer_flexible);

        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // An empty CID, the default when the key is missing, is still sent to the server.
        String cid = Const.sharedPreferences.getString("CID", "");

        getFlexService("GET_DYNAMIC_SERVICE", cid);
    }

    private void getFlexService(String api, String cId) {
        // When offline, nothing is requested and the lists, shimmer and recycler are left as they
        // are.
        if (!NetworkConnection.isInternetFound(ViewPackageActivity.this)) {
            Toast.makeText(ViewPackageActivity.this, "Internet not found!", Toast.LENGTH_SHORT).show();
        } else {
            // Clearing first keeps a repeated call from appending to earlier results.
            responseList.clear();
            list.clear();

            shimmerFrameLayout.startShimmerAnimation();

            // enqueue runs the call off the main thread. On Android, Retrofit delivers both
            // callbacks on the main thread, so views are touched directly inside them.
            RetrofitSingleton.getInstance(this).flexibleServiceCall(api, cId).enqueue(new Callback<FlexibleResponseModel>() {
                @Override
                public void onResponse(Call<FlexibleResponseModel> call, Response<FlexibleResponseModel> response) {
                    // The shimmer is hidden on any HTTP response, before success is checked, so a
                    // failed status leaves an empty recycler visible with only a toast.
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    flexibleRecycler.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        // error is compared as a string. Any value other than "0" or "1" shows
                        // nothing.
                        if (response.body().getError().equals("0")) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                list.add(new FlexibleServiceModel(response.body().getData().get(i).getServiceId(), response.body().getData().get(i).getServiceName(), response.body().getData().get(i).getServicePrice(), response.body().getData().get(i).getRequestDate(), response.body().getData().get(i).getServiceStatus()));
                                // Each pass adds a wrapper holding the same list and the same
                                // total. Example: with two entries, both lists end at size 2 and
                                // both wrappers see both services.
                                responseList.add(new FlexibleResponseModel(list, response.body().getTotalAmount()));
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(ViewPackageActivity.this);
                            final FlexibleServiceAdapter flexAdapter = new FlexibleServiceAdapter(ViewPackageActivity.this, responseList, list);
                            flexibleRecycler.setLayoutManager(layoutManager);
                            flexibleRecycler.setAdapter(flexAdapter);
                        } else if (response.body().getError().equals("1")) {
                            Toast.makeText(ViewPackageActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(ViewPackageActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FlexibleResponseModel> call, Throwable t) {
                    // On a transport or conversion failure, the shimmer stops but stays visible,
                    // the recycler remains as it was, and a toast appears.
                    shimmerFrameLayout.stopShimmerAnimation();
                    Log.d("Volley...", String.valueOf(t.getMessage()));
                    Toast.makeText(ViewPackageActivity.this, "Server error!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
