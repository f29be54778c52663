/*
 * Shows the services of a subscribed package, or of a single service, as a list. onCreate reads
 * the intent extras, saves the record id in shared preferences, and picks one of two POST requests
 * by which of two ids is non-empty. Both requests go through the VolleySingleton queue to
 * Const.caremsurl with API SHOW_USERSERVICE. Each success callback turns the data array into
 * PackageServiceModel rows, appends them to getSetSubPackageList and binds a new adapter once that
 * list holds a row. On error code 1, getservice shows a toast, while getIndiservice opens a dialog
 * whose buttons close the screen.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.belvotia.Adapter.PackageBookingServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.PackageServiceModel;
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

public class PackageBookingServicesActivity extends AppCompatActivity {
   /**
    * Both response handlers append to this one list, and nothing here clears it, so each
    * successful response adds to the rows already held.
    */
   List<PackageServiceModel> getSetSubPackageList = new ArrayList<>();
   RecyclerView packagebooking_recyclearview;

    /**
     * The ids come from the launching intent and the email from preferences; getParams reads these
     * fields when Volley builds the request body, not when the request is created.
     */
    String subscribeid,recordid,serviceid,Email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_package_booking);
        // Const holds the preferences and editor in shared static fields; assigning them here
        // points them at the file named by Const.sp before Email and the record id are read or
        // written.
        Const.sharedPreferences = getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        packagebooking_recyclearview = findViewById(R.id.packagebooking_recyclearview);

        setSupportActionBar(toolbar);
        setTitle("Subscribe Package Services");
        // If the key was never stored, the email sent is an empty string.
        Email = Const.sharedPreferences.getString("EMAIL","");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PackageBookingServicesActivity.this);
        packagebooking_recyclearview.setLayoutManager(linearLayoutManager);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each id defaults to the empty string when its key is absent, so with extras present none
        // of the three fields is null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subscribeid = extras.getString("subscribeid","");
            Log.d("subscribeid", "onCreate: "+subscribeid);
            recordid = extras.getString("recordid","");
            serviceid = extras.getString("Serviceid","");

            Log.d("record_id.......", recordid);
            // Saves the trimmed record id under RECORID, which PackageBookingSubServiceActivity
            // reads back in its onCreate; the request parameters here still send the untrimmed
            // field.
            Const.editor.putString("RECORID",recordid.trim()).commit();
            Const.editor.apply();
        }

        // A request starts only when exactly one id is set: subscribeid "12" with serviceid ""
        // calls getservice, the reverse calls getIndiservice, and both set or both empty starts
        // neither, leaving the list empty.
        if (!subscribeid.isEmpty() && serviceid.isEmpty()){
            getservice(subscribeid);
        }

        if (!serviceid.isEmpty() && subscribeid.isEmpty()){
            getIndiservice(serviceid);
        }

    }

    @Override
    public void finish() {
        // Closing through finish, as the dialog buttons do, plays the slide pair in place of the
        // default transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Loads the services of a subscribed package. The spinner is shown before the request is
     * queued and is dismissed on each path of both callbacks. Error 0 means data holds rows with
     * servicename, validity and serviceid; error 1 means msg holds a text for the user.
     */
    private void getservice(final String subscribeid) {

        final ProgressDialog progressDialog = new ProgressDialog(PackageBookingServicesActivity.this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("subscribe_response", "onResponse: hit this api");
                Log.d("subscribe_response", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                     // An error value other than 0 or 1 matches neither branch, so only the
                     // spinner is dismissed and no adapter is set while the list is empty.
                     if (jsonObject.getInt("error")==0){
                         JSONArray jsonArray = jsonObject.getJSONArray("data");
                         for (int i=0; i<jsonArray.length();i++){
                             JSONObject data = jsonArray.getJSONObject(i);
                           // A row missing any of the three keys throws JSONException and ends the
                           // loop; rows added before it stay in the list and are still shown
                           // below.
                           PackageServiceModel packageServiceModel = new PackageServiceModel(
                                   data.getString("servicename"),
                                   data.getString("validity"),
                                   data.getString("serviceid")
                           );
                           getSetSubPackageList.add(packageServiceModel);
                         }
                     }
                     else if (jsonObject.getInt("error")==1){
                         progressDialog.dismiss();
                         // The toast carries the server's msg text; no rows are added, so the
                         // adapter step below is skipped unless the list already held rows.
                         FancyToast.makeText(PackageBookingServicesActivity.this, jsonObject.getString("msg"),
                                 FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                     }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks error, data or a row field; the
                    // spinner is still dismissed after the block.
                    e.printStackTrace();
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                progressDialog.dismiss();
                // A new adapter over the whole list is built on each successful response; with an
                // empty list the RecyclerView keeps whatever adapter it had, initially none.
                if (getSetSubPackageList.size()>0){
                    PackageBookingServiceAdapter packageBookingServiceAdapter
                            = new PackageBookingServiceAdapter(PackageBookingServicesActivity.this,getSetSubPackageList);
                    packagebooking_recyclearview.setAdapter(packageBookingServiceAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Each Volley error subclass maps to a toast: connectivity, authentication and
                // timeout failures show the offline text, ServerError shows the server text, and
                // ParseError shows nothing.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors are silently ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                Log.e("CID",Const.sharedPreferences.getString("CID",""));
                map.put("API","SHOW_USERSERVICE");
                map.put("packserviceid",subscribeid);
                map.put("email",Email);
                map.put("customer_id",Const.sharedPreferences.getString("CID",""));
                map.put("recordid",recordid);
                map.put("bhk","");
                return map;
            }
        };

        // The request runs asynchronously, so both callbacks run after onCreate has returned.
        VolleySingleton.getInstance(PackageBookingServicesActivity.this).addToRequestQueue(stringRequest);
    }


    /**
     * Sends the same request and does the same parsing as getservice, but keyed by a single
     * service id. It differs only in sending bhk as bhk and in answering error 1 with a dialog
     * instead of a toast.
     */
    private void getIndiservice(final String serviceid) {

        final ProgressDialog progressDialog = new ProgressDialog(PackageBookingServicesActivity.this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Indisubscribe_response", "onResponse: hit this api");
                Log.d("Indisubscribe_response", "onResponse: "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error")==0){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length();i++){
                            JSONObject data = jsonArray.getJSONObject(i);
                            PackageServiceModel packageServiceModel = new PackageServiceModel(
                                    data.getString("servicename"),
                                    data.getString("validity"),
                                    data.getString("serviceid")
                            );
                            getSetSubPackageList.add(packageServiceModel);
                        }
                    }
                    else if (jsonObject.getInt("error")==1){
                        String msg = jsonObject.getString("msg");
                        progressDialog.dismiss();
                        // popupmessage finishes the activity from either button, so an error 1
                        // answer always ends this screen once the user responds.
                        popupmessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

                progressDialog.dismiss();
                if (getSetSubPackageList.size()>0){
                    PackageBookingServiceAdapter packageBookingServiceAdapter
                            = new PackageBookingServiceAdapter(PackageBookingServicesActivity.this,getSetSubPackageList);
                    packagebooking_recyclearview.setAdapter(packageBookingServiceAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Server Error!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors are silently ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(PackageBookingServicesActivity.this, "Oops You Are Offline...Please check your internet connection!",
                            FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                Log.e("CID",Const.sharedPreferences.getString("CID",""));
                map.put("API","SHOW_USERSERVICE");
                // The single service id goes in the same packserviceid field that getservice fills
                // with the subscription id.
                map.put("packserviceid",serviceid);
                map.put("email",Email);
                map.put("customer_id",Const.sharedPreferences.getString("CID",""));
                map.put("recordid",recordid);
                map.put("bhk","bhk");
                return map;
            }
        };

        VolleySingleton.getInstance(PackageBookingServicesActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds a non-cancellable dialog carrying the server text. Both Ok and Cancel call finish, so
     * leaving the dialog always closes the activity.
     */
    private void popupmessage(String msg) {

        new FancyAlertDialog.Builder(PackageBookingServicesActivity.this)
                .setTitle("BookingFragment Restrictions!")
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
}
