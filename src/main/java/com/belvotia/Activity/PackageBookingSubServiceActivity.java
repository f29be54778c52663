/*
 * Lists the subservices of one service within a package and shows or hides an order button
 * depending on whether the customer's cart has items. onCreate loads the email, record id and
 * package id saved in preferences, takes the service id and name from the intent, then queues the
 * subservice request and the cart request to Const.caremsurl. The subservice response fills
 * packageSubServiceModelList and binds an adapter; the cart response only toggles btn_placeorder.
 * FullServiceID, btn_placeorder and cartitem are static, so they hold the values of the most
 * recently created instance.
 */
package com.belvotia.Activity;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.PackageBookingSubServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.PackageSubServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageBookingSubServiceActivity extends AppCompatActivity {
   /**
    * Filled only by setsubservices; the adapter is bound over this list once it holds a row.
    */
   List<PackageSubServiceModel> packageSubServiceModelList = new ArrayList<>();
   RecyclerView pbsubservices_recyclearview;
    /**
     * Being static, the value survives across instances; onCreate overwrites it only when the
     * intent carries extras.
     */
    public static String FullServiceID;
    String ServiceName,subscribtionid,IndiServiceID,recordid,email;
    public static RelativeLayout btn_placeorder;
    public static TextView cartitem;
    /**
     * Set to the length of the cart data array and read only to choose the button's visibility.
     */
    int count;

    private Animator spruceAnimator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbsub_services);

        Toolbar toolbar = findViewById(R.id.toolbar);
        pbsubservices_recyclearview = findViewById(R.id.pbsubservices_recyclearview);
        btn_placeorder = findViewById(R.id.btn_placeorder);
        cartitem = findViewById(R.id.cartitem);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The preferences must be assigned before the reads below, which pick up values saved by
        // other screens, such as RECORID from PackageBookingServicesActivity.
        Const.sharedPreferences = getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        pbsubservices_recyclearview.setLayoutManager(linearLayoutManager);

        email = Const.sharedPreferences.getString("EMAIL","");
        // Each value defaults to empty when its key was never stored, and is sent as is in the
        // subservice request.
        recordid = Const.sharedPreferences.getString("RECORID","");
        subscribtionid = Const.sharedPreferences.getString("PACKID","");

        Bundle extras = getIntent().getExtras();
        if (extras !=null){
            FullServiceID = extras.getString("SERVICEID","");
            ServiceName = extras.getString("SERVICENAME","");

        }
        // With extras present, FullServiceID is at least "" and passes this check, so the request
        // is sent even without SERVICEID; without extras the static field keeps its earlier value.
        if (FullServiceID!=null) {
            setTitle(ServiceName);
            setsubservices(FullServiceID);
        }
        // Has its own null check because extras may be null here; the value is only logged.
        IndiServiceID = extras != null ? extras.getString("Indisubscribeid","") : "";
        Log.d("Indisubscribeid", "onCreate: "+IndiServiceID);
        // Runs alongside the subservice request, and either response may be handled first.
        ViewCartitem();
    }

    /**
     * Public, so it can be called again to refresh the cart state. It clears the counter text,
     * queues a VIEW_CART request, and on error 0 shows btn_placeorder when the data array has
     * entries. Failures and other error codes leave the button as it was.
     */
    public void ViewCartitem(){

        cartitem.setText("");
        StringRequest viewcart   = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VIEW_CART_DATA", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error")==0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cartdata = jsonArray.getJSONObject(i);
                            // The value is discarded, but getString throws when an entry lacks
                            // ServiceName, jumping to the catch before the button is set for that
                            // entry.
                            cartdata.getString("ServiceName");
                            // The same length is assigned on every pass: a three-item cart gives
                            // count 3 and a visible button, while an empty array never enters the
                            // loop and leaves visibility unchanged.
                            count = jsonArray.length();
                            Log.d("countitem1", "onResponse: "+count);

                            if (count != 0) {
                                Log.d("countitem", "onResponse: "+count);
                                btn_placeorder.setVisibility(View.VISIBLE);
                            } else {
                                btn_placeorder.setVisibility(View.GONE);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures show no message and keep the button in its current state.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                Log.e("CID", Const.sharedPreferences.getString("CID", ""));
                hashMap.put("API", "VIEW_CART");
                hashMap.put("Email",email);
                hashMap.put("customer_id",Const.sharedPreferences.getString("CID", ""));
                return hashMap;
            }
        };
        // Uses a 1000 ms timeout, one retry and backoff 1.0, so the retry also waits 1000 ms,
        // about two seconds before the error callback.
        viewcart.setRetryPolicy(new DefaultRetryPolicy(1000, 1,1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(viewcart);
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Loads the subservices of one service. The spinner is shown first and dismissed on each path
     * of both callbacks. Error 0 parses serviceid, subname, image and subserviceid from each row;
     * error 1 hides the order button and shows msg in a dialog that closes the activity.
     */
    private void setsubservices(final String fullServiceID) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        StringRequest subservices   = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Subservices_response", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error")==0){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length();i++){
                            JSONObject data = jsonArray.getJSONObject(i);
                            PackageSubServiceModel packageSubServiceModel = new PackageSubServiceModel(
                                    data.getString("serviceid"),
                                    data.getString("subname"),
                                    data.getString("image"),
                                    data.getString("subserviceid")
                            );

                            packageSubServiceModelList.add(packageSubServiceModel);
                        }
                    }
                    else if (jsonObject.getInt("error")==1){
                        // ViewCartitem sets this same button from its own response, so the final
                        // visibility depends on which response is handled last.
                        btn_placeorder.setVisibility(View.GONE);
                        String msg = jsonObject.getString("msg");
                        progressDialog.dismiss();
                        popupmessage(msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                progressDialog.dismiss();
                // Binds only when rows exist, so an empty or failed response leaves the
                // RecyclerView without an adapter.
                if (packageSubServiceModelList.size()>0){
                    PackageBookingSubServiceAdapter packageSubServiceAdapter
                            = new PackageBookingSubServiceAdapter(PackageBookingSubServiceActivity.this,packageSubServiceModelList);
                    pbsubservices_recyclearview.setAdapter(packageSubServiceAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors are silently ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(PackageBookingSubServiceActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                Log.e("CID",Const.sharedPreferences.getString("CID",""));
                map.put("API","SHOW_SUBSERVICE");
                map.put("serviceid",fullServiceID);
                map.put("email",email);
                map.put("customer_id",Const.sharedPreferences.getString("CID",""));
                map.put("recordid",recordid);
                map.put("packageid",subscribtionid);
                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(subservices);
    }

    /**
     * The same dialog as in PackageBookingServicesActivity with a different title. It is
     * non-cancellable, and both buttons call finish, so leaving it always closes the screen.
     */
    private void popupmessage(String msg) {

        new FancyAlertDialog.Builder(PackageBookingSubServiceActivity.this)
                .setTitle("Booking Restrictions!")
                .setBackgroundColor(Color.parseColor("#D21F3C"))  //Don't pass R.color.colorvalue
                .setMessage(msg)
                .setNegativeBtnText("Cancel")
                .setPositiveBtnBackground(Color.parseColor("#ffa000"))  //Don't pass R.color.colorvalue
                .setPositiveBtnText("Ok")
                .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                .setAnimation(Animation.POP)
                .isCancellable(false)
                .setIcon(R.drawable.ic_sentiment_dissatisfied_black_24dp, Icon.Visible)
                .OnPositiveClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                })

                .OnNegativeClicked(new FancyAlertDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
