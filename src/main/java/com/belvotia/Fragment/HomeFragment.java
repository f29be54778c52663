/*
 * Builds the home tab: six tiles each open a fixed activity, and one IND_SERV request fills both a
 * horizontal service strip and an image pager. onViewCreated wires the tiles from two parallel
 * arrays and then starts the request. The reply handler rebuilds both lists in the same loop, so
 * the pager's image list and the strip's service list stay in step row for row. Both adapters are
 * replaced on every reply, whatever it holds. Replies or failures that arrive after the fragment
 * has left its activity are dropped.
 */
package com.belvotia.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.belvotia.Activity.ComplainServiceActivity;
import com.belvotia.Activity.CreatePackageManuallyActivity;
import com.belvotia.Activity.FullPackageHouseTypeActivity;
import com.belvotia.Activity.GuardActivity;
import com.belvotia.Activity.IndividualServiceActivity;
import com.belvotia.Activity.PackersQueryActivity;
import com.belvotia.Adapter.ServiceAnimationAdapter;
import com.belvotia.Adapter.SlidePageAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.GetSet;
import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: an image pager and a strip of the services (both from IND_SERV), and one entry per
 * kind of request.
 */
public class HomeFragment extends Fragment {

    /**
     * ENTRIES and SCREENS are parallel: the view at index i opens the activity at index i, so
     * home_complaint (index 3) opens ComplainServiceActivity. A new tile needs an entry at the
     * same position in both arrays, and SCREENS must be at least as long as ENTRIES.
     */
    private static final int[] ENTRIES = {R.id.home_domestic, R.id.home_single, R.id.home_create,
            R.id.home_complaint, R.id.home_packers, R.id.home_guard};
    private static final Class<?>[] SCREENS = {FullPackageHouseTypeActivity.class, IndividualServiceActivity.class,
            CreatePackageManuallyActivity.class, ComplainServiceActivity.class, PackersQueryActivity.class, GuardActivity.class};

    ViewPager home_pager;
    RecyclerView home_services;
    /**
     * Filled only by the reply handler and cleared at its start, so a second reply replaces the
     * rows rather than appending to them.
     */
    List<IndividualServiceModel> serviceModelList = new ArrayList<>();
    List<GetSet> getsets = new ArrayList<>();

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        home_pager = view.findViewById(R.id.home_pager);
        home_services = view.findViewById(R.id.home_services);
        // HORIZONTAL with reverseLayout false lays the services out left to right in one scrolling
        // row.
        home_services.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        for (int i = 0; i < ENTRIES.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own class; the
            // loop index itself cannot be captured.
            final Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        // Sent each time the view is created, so the services are fetched again whenever this view
        // is rebuilt.
        getservices();
    }

    private void getservices() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("HOME_SERVICES", "onResponse: " + response);
                // The reply may arrive after the tab was left.
                if (getActivity() == null) return;
                serviceModelList.clear();
                getsets.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // Any error code other than 0 leaves both lists empty, and the adapters below
                    // are still set, so the strip and the pager show nothing.
                    if (object.getInt("error") == 0) {
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataDetail = dataArray.getJSONObject(i);
                            String image = dataDetail.getString("image");
                            serviceModelList.add(new IndividualServiceModel(dataDetail.getString("serviceid"), dataDetail.getString("servicename"),
                                    dataDetail.getString("amount"), image, dataDetail.getString("validity")));
                            // A row missing any of the five keys throws before either add, so the
                            // two lists always keep equal length. The exception ends the loop, and
                            // the rows parsed before it are kept.
                            getsets.add(new GetSet(image));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so whatever was parsed before it is still
                // shown.
                home_services.setAdapter(new ServiceAnimationAdapter(getActivity(), serviceModelList, getActivity()));
                home_pager.setAdapter(new SlidePageAdapter(getsets, getActivity()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guard as the success path: getActivity() is null once the fragment is
                // detached, and a toast needs a context.
                if (getActivity() == null) return;
                // AuthFailureError, NoConnectionError and TimeoutError show the same offline text
                // as NetworkError; a ParseError shows nothing.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(getActivity(), "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(getActivity(), "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(getActivity(), "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(getActivity(), "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(getActivity(), "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The only parameter sent: the command name picks the server action, and no
                // customer id goes with it.
                map.put("API", "IND_SERV");
                return map;
            }
        };
        // Queued on the app-wide queue; Volley delivers both callbacks later on the main thread.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
