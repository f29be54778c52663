/*
 * Lists the bookings returned for a CANCEL_BOOKING_HISTORY request. onViewCreated binds the views,
 * points the shared Const preferences at the private store, reads the saved email and calls
 * MyCancelledBooking. That method posts the request through the shared Volley queue. The reply's
 * nested Data, userdata and p arrays become one HistoryModel and one SubCartModel per booking,
 * kept in two index-aligned lists that HistoryAdapter receives together. A shimmer placeholder
 * runs from onResume to onPause until a listener stops and hides it, and error code 1 shows the
 * empty-state image and text instead.
 */
package com.belvotia.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.HistoryAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.HistoryModel;
import com.belvotia.Model.SubCartModel;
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

import static android.content.Context.MODE_PRIVATE;

/**
 * A simple {@link Fragment} subclass.
 */
public class HistoryFragment extends Fragment {

    /**
     * Entry i here and entry i in getsetservicelists describe the same booking; both are filled
     * together in onResponse and passed to HistoryAdapter.
     */
    List<HistoryModel> historyModelList = new ArrayList<>();
    RecyclerView cancelbookingRV;
    ImageView nohistory;
    TextView textnohistory;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Captured once in onViewCreated; getParams sends this copy rather than reading preferences
     * again.
     */
    String email;
    List<SubCartModel> getsetservicelists = new ArrayList<>();
    /**
     * Reassigned to a new list for each booking, so after parsing it refers only to the last
     * booking's pack modes; each SubCartModel keeps its own earlier list.
     */
    ArrayList<String> mode = new ArrayList<>();


    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_booking_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nohistory=view.findViewById(R.id.nohistory);
        textnohistory=view.findViewById(R.id.textnohistory);
        cancelbookingRV = view.findViewById(R.id.cancelbookingRV);
        shimmer_view_container=view.findViewById(R.id.shimmer_view_container);

        // Assigns the shared Const preferences and editor that getParams reads; this must stay
        // before MyCancelledBooking.
        Const.sharedPreferences = getActivity().getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // A missing EMAIL yields an empty string, which is still sent as the Email parameter.
        email = Const.sharedPreferences.getString("EMAIL","");


        MyCancelledBooking();
    }

    private void MyCancelledBooking() {

        // Cleared so a repeat fetch does not duplicate bookings or pair them with stale services.
        historyModelList.clear();
        getsetservicelists.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Cancel_BOOKING_ORDER", "onResponse: " + response);
                // Returns early if the fragment has detached before the reply arrives, since the
                // toast and adapter below need the activity as context.
                if (getActivity() == null) return;
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(response);
                    // Only 0 and 1 are acted on; another value leaves the lists empty with the
                    // shimmer running, while a missing "error" key throws into the catch.
                    if (jsonObject.getInt("error")== 0){

                        // The key is the capitalised "Data", unlike the lower-case key the
                        // complaint list reads; a mismatch throws JSONException.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        for (int i =0; i< jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Bookings nest two levels deep: each Data entry holds a userdata
                            // array and each userdata element is one booking, so Data entries
                            // holding 2 and 1 userdata items yield 3 rows.
                            JSONArray jsonArrayuser = jsonObject1.getJSONArray("userdata");

                            for (int k =0; k< jsonArrayuser.length(); k++){
                                JSONObject jsonObject2 = jsonArrayuser.getJSONObject(k);

                                // All nine fields are read before anything is added, so a missing
                                // key aborts before this booking touches either list, keeping the
                                // two lists the same length.
                                String time = jsonObject2.getString("Time");
                                String getstatus = jsonObject2.getString("Status");
                                String getbookdate = jsonObject2.getString("Bookdate");
                                String gettitle = jsonObject2.getString("Title");
                                String getname = jsonObject2.getString("Name");
                                String gethouse = jsonObject2.getString("House");
                                String getlocality = jsonObject2.getString("Locality");
                                String getatype = jsonObject2.getString("AType");
                                String getorderid = jsonObject2.getString("Orderid");

                                // These five lists are created per booking; index m in each refers
                                // to the m-th package in "p".
                                mode = new ArrayList<>();
                                ArrayList<String> getpackname = new ArrayList<>();
                                ArrayList<String> subservicenames = new ArrayList<>();
                                ArrayList<String> servicenames = new ArrayList<>();
                                ArrayList<String> getunit = new ArrayList<>();

                                JSONArray jsonArraypackage = jsonObject2.getJSONArray("p");
                                // An empty "p" array still produces a booking, with five empty
                                // lists in its SubCartModel.
                                for (int m =0; m< jsonArraypackage.length(); m++){

                                    JSONObject jsonObject4 = jsonArraypackage.getJSONObject(m);

                                    getpackname.add(jsonObject4.getString("Packagename"));
                                    subservicenames.add(jsonObject4.getString("Subserviceename"));
                                    mode.add(jsonObject4.getString("Packmode"));
                                    getunit.add(jsonObject4.getString("Unit"));
                                    servicenames.add(jsonObject4.getString("Servicename"));

                                    Log.d("getsetdata", "onResponse: "+getunit+subservicenames);

                                }

                                // Added immediately before the matching HistoryModel; keep the two
                                // adds adjacent in the same iteration, or adapter positions will
                                // pair the wrong services with a booking.
                                getsetservicelists.add(new SubCartModel(getpackname, subservicenames, mode, getunit, servicenames));

                                // The last three constructor arguments are always empty strings on
                                // this path.
                                historyModelList.add(new HistoryModel(getorderid, getbookdate, gettitle, getname, gethouse, getlocality,
                                        getatype, getstatus, time, "", "", ""));

                            }
                        }


                    }else if (jsonObject.getInt("error")==1){
                        // Both the image and its caption are shown for the empty state, and the
                        // recycler is set to GONE so it takes no space.
                        nohistory.setVisibility(View.VISIBLE);
                        textnohistory.setVisibility(View.VISIBLE);

                        cancelbookingRV.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmerAnimation();
                        shimmer_view_container.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    shimmer_view_container.stopShimmerAnimation();
                    shimmer_view_container.setVisibility(View.GONE);
                    FancyToast.makeText(getActivity(), "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                // Runs after the catch, so bookings parsed before a malformed entry are still
                // shown; with none, the shimmer stays unless error was 1 or the reply did not parse.
                if (historyModelList.size()>0){
                    cancelbookingRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                    cancelbookingRV.setAdapter(new HistoryAdapter(getActivity(),historyModelList,getsetservicelists));
                    shimmer_view_container.stopShimmerAnimation();
                    shimmer_view_container.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the complaint list, a TimeoutError gets the offline message here;
                // ParseError and unlisted types show nothing, though the shimmer is still stopped.
                if (getActivity() == null) return;
                shimmer_view_container.stopShimmerAnimation();
                shimmer_view_container.setVisibility(View.GONE);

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

                Log.e("CID", "" + Const.sharedPreferences.getString("CID", ""));

                map.put("API", "CANCEL_BOOKING_HISTORY");
                map.put("Email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));

                return map;
            }
        };

        // getActivity() is non-null here because the call comes from onViewCreated.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the placeholder animates only while the fragment is resumed; it
        // restarts on every resume, even after the list has loaded.
        shimmer_view_container.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmer_view_container.stopShimmerAnimation();
    }
}
