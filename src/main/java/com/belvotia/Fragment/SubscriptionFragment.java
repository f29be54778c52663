/*
 * Loads the customer's subscriptions with one SUBSCRIPTION request, lists them, and rebuilds the
 * shared set of subscribed service names. onViewCreated sets the shared preferences and editor
 * first, because the request parameters read the customer id through Const.sharedPreferences. A
 * progress dialog covers the request and is closed by both the reply handler and the error
 * handler. The reply handler rebuilds the row list, refills Const.subscribedServices and sets a
 * new adapter each time, even after a parse failure.
 */
package com.belvotia.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvotia.Adapter.SubscribePackageAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.SubscribePackageModel;
import com.belvotia.R;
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
 * Subscriptions tab: the customer's packages and services (SUBSCRIPTION) in
 * SubscribePackageAdapter. Their service names go into Const.subscribedServices, which
 * ComplainServiceActivity reads to tell subscribed services from one-time ones.
 */
public class SubscriptionFragment extends Fragment {

    /**
     * Cleared at the start of every reply, so a refetch replaces the rows instead of appending
     * them.
     */
    List<SubscribePackageModel> subscribePackageModelList = new ArrayList<>();
    RecyclerView subscription_list;
    TextView no_subscription;

    public SubscriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription_list = view.findViewById(R.id.subscription_list);
        no_subscription = view.findViewById(R.id.no_subscription);
        subscription_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter's "book" writes through Const.editor.
        Const.sharedPreferences = getActivity().getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // Must follow the two assignments above, because getParams reads Const.sharedPreferences
        // when the request is sent.
        getSubscriptions();
    }

    private void getSubscriptions() {
        // Replaces any dialog already showing. The dialog cannot be cancelled by the user, so both
        // handlers below must dismiss it.
        CustomProgressDialog.TransParentDialog(getActivity()).setMessage("Please wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SUBSCRIPTION", "onResponse: " + response);
                // Dismissed before the activity check, so the dialog closes even if the fragment
                // has been detached.
                CustomProgressDialog.DismissProgressDialog();
                if (getActivity() == null) return;
                subscribePackageModelList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The set is cleared only on error 0 or 1; any other code leaves the names
                    // from an earlier load in place.
                    if (jsonObject.getInt("error") == 0) {
                        Const.subscribedServices.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);
                            String serviceName = data.getString("ServiceName");
                            // All ten keys are required. A missing key throws, ends the loop, and
                            // keeps the rows and names gathered so far.
                            subscribePackageModelList.add(new SubscribePackageModel(serviceName, data.getString("Serviceid"),
                                    data.getString("bhk"), data.getString("PName"), data.getString("packid"), data.getString("mode"),
                                    data.getString("amount"), data.getString("date"), data.getString("recordid"), data.getString("is_renew")));

                            // Empty names are skipped here, unlike names taken from the services
                            // array below. Because the set is a HashSet, a name that appears in
                            // several rows is stored once.
                            if (!serviceName.isEmpty()) Const.subscribedServices.add(serviceName);
                            // A package row may also list the services it covers.
                            JSONArray services = data.optJSONArray("services");
                            // optJSONArray returns null when the key is missing or is not an
                            // array, which ends this loop at once. Example: ServiceName "Cleaning"
                            // with services ["Dusting", "Mopping"] adds three names.
                            for (int k = 0; services != null && k < services.length(); k++) {
                                Const.subscribedServices.add(services.getString(k));
                            }
                        }
                    } else if (jsonObject.getInt("error") == 1) {
                        Const.subscribedServices.clear();
                        // Error 1 means no subscriptions: the empty-state text is shown, and the
                        // adapter below gets an empty list.
                        no_subscription.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every reply, so the list is replaced even when it is empty.
                subscription_list.setAdapter(new SubscribePackageAdapter(getActivity(), subscribePackageModelList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();
                if (getActivity() == null) return;

                // AuthFailureError, NoConnectionError and TimeoutError reuse the offline text; a
                // ParseError shows nothing.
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
                map.put("API", "SUBSCRIPTION");
                // An absent CID is sent as an empty string.
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                return map;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
