/*
 * Loads the signed-in customer's bookings from Const.caremsurl with API BOOKING_HISTORY, using the
 * EMAIL and CID kept in preferences, and fills a RecyclerView through BookingAdapter. The reply's
 * Data array holds groups, each with a userdata array of orders. Each order becomes one
 * HistoryModel plus one SubCartModel built from its p array of packages. A shimmer placeholder
 * runs from onResume until rows are shown or a failure ends it; error 1 switches to the
 * no-bookings image and text instead.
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
import com.belvotia.Adapter.BookingAdapter;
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
 * The customer's bookings (BOOKING_HISTORY), parsed as HistoryFragment parses the cancelled ones
 * and shown with BookingAdapter; it reuses HistoryFragment's layout.
 */
public class BookingFragment extends Fragment {

    /**
     * Cleared at the start of each reply, then grown in step with getsetservicelists, one entry
     * per order.
     */
    List<HistoryModel> historyModelList = new ArrayList<>();
    /**
     * Parallel to historyModelList: entry n holds the package lines of order n.
     */
    List<SubCartModel> getsetservicelists = new ArrayList<>();
    RecyclerView bookingRV;
    ImageView nobooking;
    TextView textnobooking;
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Read once in onViewCreated and sent as the Email parameter.
     */
    String email;

    public BookingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nobooking = view.findViewById(R.id.nohistory);
        textnobooking = view.findViewById(R.id.textnohistory);
        // Replaces the shared layout's empty-state text with the bookings wording.
        textnobooking.setText(R.string.scr_no_bookings);
        bookingRV = view.findViewById(R.id.cancelbookingRV);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);

        // Also sets the static preferences that getParams reads CID from, so it must run before
        // MyBooking.
        Const.sharedPreferences = getActivity().getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        email = Const.sharedPreferences.getString("EMAIL", "");

        // One fetch per view creation; a recreated view fetches again.
        MyBooking();
    }

    private void MyBooking() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("BOOKING_HISTORY", "onResponse: " + response);
                // Volley can deliver after the fragment has detached; returning here avoids using
                // a null context and touching views of a detached fragment.
                if (getActivity() == null) return;
                // Cleared first so a second reply replaces the rows instead of appending to them.
                historyModelList.clear();
                getsetservicelists.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Orders sit two levels down; e.g. Data with two groups holding 3 and
                            // 1 orders yields 4 rows.
                            JSONArray jsonArrayuser = jsonArray.getJSONObject(i).getJSONArray("userdata");

                            for (int k = 0; k < jsonArrayuser.length(); k++) {
                                JSONObject jsonObject2 = jsonArrayuser.getJSONObject(k);

                                // Fresh lists for each order, so each SubCartModel keeps only its
                                // own package lines.
                                ArrayList<String> getpackname = new ArrayList<>();
                                ArrayList<String> subservicenames = new ArrayList<>();
                                ArrayList<String> mode = new ArrayList<>();
                                ArrayList<String> getunit = new ArrayList<>();
                                ArrayList<String> servicenames = new ArrayList<>();

                                // Each p entry adds one value to all five lists at the same index;
                                // e.g. two packages give five lists of length 2.
                                JSONArray jsonArraypackage = jsonObject2.getJSONArray("p");
                                for (int m = 0; m < jsonArraypackage.length(); m++) {
                                    JSONObject jsonObject4 = jsonArraypackage.getJSONObject(m);
                                    getpackname.add(jsonObject4.getString("Packagename"));
                                    subservicenames.add(jsonObject4.getString("Subserviceename"));
                                    mode.add(jsonObject4.getString("Packmode"));
                                    getunit.add(jsonObject4.getString("Unit"));
                                    servicenames.add(jsonObject4.getString("Servicename"));
                                }

                                // Same index in both lists: BookingAdapter reads them together.
                                getsetservicelists.add(new SubCartModel(getpackname, subservicenames, mode, getunit, servicenames));
                                // The required fields use getString and throw when absent, which
                                // ends the parse; the three professional fields use optString with
                                // an empty default, so an order without them still parses.
                                historyModelList.add(new HistoryModel(jsonObject2.getString("Orderid"), jsonObject2.getString("Bookdate"),
                                        jsonObject2.getString("Title"), jsonObject2.getString("Name"), jsonObject2.getString("House"),
                                        jsonObject2.getString("Locality"), jsonObject2.getString("AType"), jsonObject2.getString("Status"),
                                        jsonObject2.getString("Time"), jsonObject2.optString("ProfeesionalName", ""),
                                        jsonObject2.optString("ProfeesionalMobile", ""), jsonObject2.optString("ProfeesionalImage", "")));
                            }
                        }
                    } else if (jsonObject.getInt("error") == 1) {
                        // Shows the empty state and hides both the list and the placeholder.
                        nobooking.setVisibility(View.VISIBLE);
                        textnobooking.setVisibility(View.VISIBLE);
                        bookingRV.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmerAnimation();
                        shimmer_view_container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure stops at the bad entry; orders added before it are still
                    // shown by the check below.
                    e.printStackTrace();
                }

                // At least one parsed order sets a new layout manager and adapter and ends the
                // placeholder.
                if (historyModelList.size() > 0) {
                    bookingRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                    bookingRV.setAdapter(new BookingAdapter(getActivity(), historyModelList, getsetservicelists));
                    shimmer_view_container.stopShimmerAnimation();
                    shimmer_view_container.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same detach guard as onResponse.
                if (getActivity() == null) return;
                // A failed request hides the placeholder but leaves the empty-state views as they
                // were.
                shimmer_view_container.stopShimmerAnimation();
                shimmer_view_container.setVisibility(View.GONE);

                // The toast is picked by Volley error type; ServerError has its own text and the
                // other matched types share the offline message.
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
                // Email is the value read at view creation; customer_id is the stored CID, or
                // empty if none was saved.
                Map<String, String> map = new HashMap<>();
                map.put("API", "BOOKING_HISTORY");
                map.put("Email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                return map;
            }
        };
        // getActivity supplies the context for the shared queue; the listeners above run later.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated, so the container is already bound; the animation
        // restarts on every resume.
        shimmer_view_container.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation while the fragment is not in the foreground.
        shimmer_view_container.stopShimmerAnimation();
    }
}
