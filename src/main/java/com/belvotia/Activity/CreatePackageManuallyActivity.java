/*
 * Fetches the list of individual services with an IND_SERV POST and hands it to
 * CreatePackageManuallyAdapter. When Save is pressed, it posts the current picks as a
 * DYNAMIC_SERVICE request with the stored customer id. onCreate resets the shared picks object
 * before anything else, then getAllServices fills serviceList and attaches the adapter once the
 * server answers. postFlexibleService serializes the picks into the request when it is sent. Both
 * requests go to the same Const.caremsurl endpoint through VolleySingleton, and each Volley
 * response or error callback dismisses the progress dialog first.
 */
package com.belvotia.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.CreatePackageManuallyAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.NetworkConnection;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the individual services from the server and posts the user's picks as a custom package.
 * The picks live in the static Const.flexibleObject, so this screen clears them when it opens and
 * whenever it is left by going back.
 */
public class CreatePackageManuallyActivity extends AppCompatActivity  {


    /**
     * Shows serviceList; it gets its layout manager and adapter only after the service list
     * arrives, so it is empty until then.
     */
    private RecyclerView Query_for_packaging_recycle;
    private Button savePackage;
    /**
     * Filled only by getAllServices and recreated in each onCreate, so a new screen never shows
     * rows from an earlier load.
     */
    private List<IndividualServiceModel> serviceList;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_package_manually);
        // Resets the shared picks before the list loads, so picks left by a visit that ended
        // without going back do not leak into this package. The finish() after a successful post
        // is one such exit.
        Const.flexibleObject = new JSONObject();
        Toolbar toolbar = findViewById(R.id.toolbar);

        serviceList = new ArrayList<>();

        savePackage = findViewById(R.id.savePackage);
        Query_for_packaging_recycle = findViewById(R.id.query_for_packaging_recycle);
        setSupportActionBar(toolbar);
        setTitle("Create Package Manually");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the overridden onBackPressed below, which already empties the picks.
                onBackPressed();
                // The loop then removes keys still present, taking the first key from a fresh
                // keys() iterator each time.
                Iterator<String> keys = Const.flexibleObject.keys();
                while (keys.hasNext()) {
                    Const.flexibleObject.remove(Const.flexibleObject.keys().next());
                }
            }
        });
        // The load starts as soon as the views are wired; no connectivity check is made first,
        // unlike postFlexibleService.
        getAllServices();

        savePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no picks, no request is sent and only a toast appears.
               if (Const.flexibleObject.length() == 0){
                   Toast.makeText(CreatePackageManuallyActivity.this, "Please select your services", Toast.LENGTH_SHORT).show();
               }
               else {
                   // flexibleMap is only logged here; the request body is built from
                   // flexibleObject alone.
                   Log.d("flexibleMap...", Const.flexibleMap.toString());
                   Log.d("flexibleObject...", Const.flexibleObject.toString());
                   postFlexibleService();
               }
            }
        });
    }

    /**
     * On error 0, each entry of the data array becomes an IndividualServiceModel(serviceid,
     * servicename) appended to serviceList, so a data array of three objects yields three rows.
     * Any other error value shows a toast and leaves the list empty.
     */
    private void getAllServices() {
        CustomProgressDialog.SpinnerTransParentDialog(CreatePackageManuallyActivity.this).setMessage("Services are loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the body is not
                // valid JSON.
                CustomProgressDialog.DismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "error" is read as an int here, while postFlexibleService compares it as
                    // text; org.json's getInt also accepts a numeric string such as "0".
                    boolean success = jsonObject.getInt("error") == 0;
                    if (success) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString throws JSONException if either key is missing, which ends
                            // the loop early. Rows added before that stay in serviceList, but no
                            // adapter is attached.
                            serviceList.add(new IndividualServiceModel(
                                    object.getString("serviceid")
                                    , object.getString("servicename")
                            ));
                        }
                        // Set after the loop, so the adapter is created with the complete list
                        // rather than being notified row by row.
                        Query_for_packaging_recycle.setLayoutManager(new LinearLayoutManager(CreatePackageManuallyActivity.this));
                        Query_for_packaging_recycle.setAdapter(new CreatePackageManuallyAdapter(CreatePackageManuallyActivity.this, serviceList));
                    } else {
                        Toast.makeText(CreatePackageManuallyActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    // A parse failure is only logged; no toast is shown and the list stays blank.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();
                Toast.makeText(CreatePackageManuallyActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The only parameter; the API value picks the operation on the endpoint shared
                // with postFlexibleService.
                params.put("API", "IND_SERV");
                return params;
            }
        };
        VolleySingleton.getInstance(CreatePackageManuallyActivity.this).addToRequestQueue(stringRequest);
    }


    @Override
    public void onBackPressed() {
        // super runs first and starts finishing the activity. The picks are then removed one key
        // at a time, always the first key of a fresh iterator, until length() is 0.
        super.onBackPressed();
        while (Const.flexibleObject.length() > 0){
            Const.flexibleObject.remove(Const.flexibleObject.keys().next());
        }
    }

    //post flexible_service

    public void postFlexibleService(){
        // Sends only when NetworkConnection reports a connection; otherwise a FancyToast is shown
        // and nothing is sent.
        if (NetworkConnection.isInternetFound(CreatePackageManuallyActivity.this)){
            CustomProgressDialog .showProgressDialog(CreatePackageManuallyActivity.this).setMessage("Please wait...");
            StringRequest sr = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CustomProgressDialog .DismissProgressDialog();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // The server's "error" is compared as a string. Both "0" and "2" show the
                        // server msg and then the same dialog, titled "Services posted
                        // successfully." or "Services added successfully."; any other value only
                        // shows msg.
                        if (jsonObject.getString("error").equals("0")){
                        Toast.makeText(CreatePackageManuallyActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            new FancyAlertDialog.Builder(CreatePackageManuallyActivity.this)
                                    .setTitle("Services posted successfully.")
                                    .setBackgroundColor(Color.parseColor("#D21F3C"))
                                    .setNegativeBtnText("OK")
                                    .setPositiveBtnBackground(Color.parseColor("#ffa000"))
                                    .setPositiveBtnText("View")
                                    .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                                    .setAnimation(Animation.POP)
                                    .isCancellable(false)
                                    .OnPositiveClicked(new FancyAlertDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // View opens ViewPackageActivity and finishes this
                                            // screen without passing through onBackPressed. The
                                            // picks therefore stay in Const.flexibleObject until
                                            // the next onCreate resets them.
                                            Intent intent = new Intent(CreatePackageManuallyActivity.this,ViewPackageActivity.class);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                                            finish();
                                        }
                                    })
                                    .OnNegativeClicked(new FancyAlertDialogListener() {
                                        // OK's handler is empty, so choosing it leaves the user on
                                        // this screen with the picks unchanged.
                                        @Override
                                        public void OnClick() {

                                        }
                                    })
                                    .build();
                    }else if(jsonObject.getString("error").equals("2")){
                        Toast.makeText(CreatePackageManuallyActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    new FancyAlertDialog.Builder(CreatePackageManuallyActivity.this)
                            .setTitle("Services added successfully.")
                            .setBackgroundColor(Color.parseColor("#D21F3C"))
                            .setNegativeBtnText("OK")
                            .setPositiveBtnBackground(Color.parseColor("#ffa000"))
                            .setPositiveBtnText("View")
                            .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))
                            .setAnimation(Animation.POP)
                            .isCancellable(false)
                            .OnPositiveClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {
                                    Intent intent = new Intent(CreatePackageManuallyActivity.this,ViewPackageActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                                    finish();
                                }
                            })
                            .OnNegativeClicked(new FancyAlertDialogListener() {
                                @Override
                                public void OnClick() {

                                }
                            })
                            .build();
            }
                   else {
                        // Covers every code other than "0" and "2"; getString throws JSONException
                        // here if msg is absent.
                        Toast.makeText(CreatePackageManuallyActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                        // A body that is not JSON, or one lacking error or msg, only produces a
                        // stack trace.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog .DismissProgressDialog();
                    Toast.makeText(CreatePackageManuallyActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("API", "DYNAMIC_SERVICE");
                    // The customer id comes from the shared preferences key CID, or an empty
                    // string when that key is unset.
                    params.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                    // Volley calls getParams while building the request body, so this reads the
                    // picks as they are at send time, not when sr was created.
                    params.put("service_list", Const.flexibleObject.toString());
                    return params;
                }
            };

            VolleySingleton.getInstance(CreatePackageManuallyActivity.this).addToRequestQueue(sr);
        }else{
            FancyToast.makeText(CreatePackageManuallyActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
        }

    }
}
