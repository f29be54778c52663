/*
 * Shows the complaint list for the customer whose id is stored under CID. onCreateView binds the
 * recycler, the empty-state image and the shimmer placeholder. Then myComplaint posts a
 * DIRECT_ORDER_HISTORY request through the shared Volley queue. The success listener parses each
 * entry of "data" into a ComplaintModel and, once any exist, attaches a ComplaintAdapter and hides
 * the shimmer, while an error code of 1 shows the empty-state image instead. The shimmer is
 * started in onResume and stopped in onPause, and the reply listeners stop and hide it when
 * loading ends.
 */
package com.belvotia.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.ComplaintAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.ComplaintModel;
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

public class ComplaintFragment extends Fragment {

    /**
     * Backing list handed to ComplaintAdapter by reference; it lives as long as the fragment
     * instance, so it outlasts a recreated view and is emptied at the start of each fetch.
     */
    private List<ComplaintModel> complaintModelList=new ArrayList<>();
    private RecyclerView complaintRecycler;
    private ImageView noComplaint;
    private ShimmerFrameLayout complaintShimer;

    public ComplaintFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_complaint, container, false);

        complaintRecycler=v.findViewById(R.id.complaint_recycler_view);
        noComplaint=v.findViewById(R.id.noComplaint);
        complaintShimer=v.findViewById(R.id.complaintShimmer);

        // Runs each time the view is created, so every new view issues a fresh request rather than
        // reusing earlier rows.
        myComplaint();

        return  v;
    }

    private void myComplaint(){

        // Emptied before queuing so the reply rebuilds the list from scratch instead of appending
        // to rows left from an earlier view.
        complaintModelList.clear();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("complaint", "onResponse: "+response);
                // Returns early if the fragment is no longer attached when the reply arrives,
                // since the toast and the layout manager below need the activity as context.
                if (getActivity() == null) return;
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(response);
                    // Only error codes 0 and 1 are acted on; any other value leaves the list empty
                    // and the shimmer running, while a missing "error" key throws into the catch
                    // below.
                    if (jsonObject.getInt("error")==0 ) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObj=jsonArray.getJSONObject(i);

                            // All six keys are required: getString throws JSONException on a
                            // missing one, which ends the loop and keeps only the entries already
                            // parsed.
                            ComplaintModel model=new ComplaintModel(jsonObj.getString("status"),jsonObj.getString("complain_number"),
                                    jsonObj.getString("ServiceName"),jsonObj.getString("description"),jsonObj.getString("booking_date"),jsonObj.getString("txn_id"));

                            complaintModelList.add(model);
                        }

                    }
                    else if (jsonObject.getInt("error")==1)
                    {
                        noComplaint.setVisibility(View.VISIBLE);
                        complaintRecycler.setVisibility(View.GONE);
                        complaintShimer.stopShimmerAnimation();
                        complaintShimer.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    complaintShimer.stopShimmerAnimation();
                    complaintShimer.setVisibility(View.GONE);
                    FancyToast.makeText(getActivity(),"Server Error!",FancyToast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }

                // Checked after the catch so partial results survive a malformed entry; an empty
                // list leaves the shimmer visible unless the reply did not parse.
                if (complaintModelList.size()>0){

                    complaintRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    complaintRecycler.setAdapter(new ComplaintAdapter(getActivity(),complaintModelList));
                    complaintShimer.stopShimmerAnimation();
                    complaintShimer.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded like the success path; the shimmer is always stopped here, but a
                // ParseError or any error type not listed below shows no message.
                if (getActivity() == null) return;
                complaintShimer.stopShimmerAnimation();
                complaintShimer.setVisibility(View.GONE);

                if (error instanceof NetworkError) {
                    FancyToast.makeText(getActivity(),"Oops You Are Offline...Please check your internet connection!",FancyToast.LENGTH_SHORT,FancyToast.INFO,false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(getActivity(),"Server Error!",FancyToast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(getActivity(),"Oops You Are Offline...Please check your internet connection!",FancyToast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(getActivity(),"Oops You Are Offline...Please check your internet connection!",FancyToast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();

                Log.e("CID",""+ Const.sharedPreferences.getString("CID",""));

                map.put("API","DIRECT_ORDER_HISTORY");
                map.put("customer_id", Const.sharedPreferences.getString("CID",""));

                return map;
            }
        };

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, including after the list has loaded and the shimmer view is
        // already gone.
        complaintShimer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        complaintShimer.stopShimmerAnimation();
    }
}
