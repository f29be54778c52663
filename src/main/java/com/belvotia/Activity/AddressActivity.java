/*
 * Lets the user pick one of the customer's saved addresses and carries its id on to
 * DateTimeActivity. onCreate sets up the toolbar and buttons, loads the email from shared
 * preferences and the SSID and quantity extras, then calls ShowAddresslist. ShowAddresslist posts
 * a GET_USER_DETAILS request and fills the RecyclerView from the JSON "data" array. When Continue
 * is tapped, the id selected in the list is read from the static OldAddressAdapter.oldAddress and
 * passed on as the "addressid" extra. onRestart fetches the list again, and Checkoutaddress posts
 * a CHECKOUT request and forwards the id the server returns in the same way.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvotia.Adapter.OldAddressAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.OldAddressModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {
    Button btn_continue;
    RecyclerView oldaddress_RV;
    /**
     * oldadd stays null until Continue copies the adapter's selection into it. qty and ssid stay
     * null when the activity starts with no extras at all.
     */
    String oldadd=null,qty,ssid;
    TextView addnew_address,other_address;
    private static final String TAG = "Address_data";
    String email;
    /**
     * The same list instance is reused for every fetch and handed to the adapter, so
     * ShowAddresslist must clear it before refilling it.
     */
    List<OldAddressModel> oldAddressModelList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        setTitle("Select Address");

        other_address =findViewById(R.id.other_address);
        addnew_address = findViewById(R.id.addnew_address);
        addnew_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without extras AddAddressActivity opens in add mode.
                startActivity(new Intent(AddressActivity.this, AddAddressActivity.class));
            }
        });
        btn_continue = findViewById(R.id.btn_continue);
        oldaddress_RV = findViewById(R.id.oldaddress_RV);
        // Const.sharedPreferences is a static field, so it must be assigned before ShowAddresslist
        // runs, because that request's getParams reads CID from it.
        Const.sharedPreferences=getSharedPreferences(Const.sp,MODE_PRIVATE);
        Const.sharedPreferences.edit();
        // Holds an empty string when no email has been stored. Checkoutaddress sends this value as
        // the Email parameter.
        email = Const.sharedPreferences.getString("EMAIL","");
        Bundle bundle=getIntent().getExtras();
        // Without a bundle, ssid and qty remain null. With a bundle, a missing key yields an empty
        // string instead.
        if (bundle !=null){
            ssid = bundle.getString("SSID","");
            qty = bundle.getString("quantity","");

        }
        // This first load happens on creation. Later reloads come from onRestart.
        ShowAddresslist();
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Address id selected in the adapter
                oldadd = OldAddressAdapter.oldAddress;
                Log.d(TAG, "onCreate: "+oldadd);
                // A null here means no entry has been picked in the list, for example because the
                // customer has no saved addresses yet, so the user is asked to add one instead of
                // moving on.
                if (oldadd!=null){
                    Log.d("oldaddressid_res", "onCreate: "+oldadd);

                        Bundle bundle = new Bundle();
                        bundle.putString("addressid", oldadd);
                        Intent in = new Intent(AddressActivity.this, DateTimeActivity.class);
                        in.putExtras(bundle);
                        startActivity(in);
                        // The forward slide pairs with the reverse slide that finish applies when
                        // leaving this screen.
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                }else {
                    if (oldadd ==null){
                        FancyToast.makeText(getApplication(),"Please add your address", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                    }
                }

            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from the stopped state, for instance after
        // AddAddressActivity closes, and never on first creation. This means the list is loaded
        // once in onCreate and once more on each return.
        ShowAddresslist();
    }

    private void ShowAddresslist() {
        // Clearing first stops a reload from appending copies of the entries that were already
        // loaded.
        oldAddressModelList.clear();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Every path that ends the request dismisses this dialog: both branches of the response
        // handler and the error listener.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Checkout_oldaddress", "onResponse: "+response);
                        OldAddressModel oldAddressModel=null;

                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            // When "error" is non-zero, nothing is added. The empty-list branch
                            // then only dismisses the dialog and leaves the current views as they
                            // are.
                            if(jsonObject.getInt("error")==0){
                                JSONArray dataarray = jsonObject.getJSONArray("data");
                                for (int i=0;i<dataarray.length();i++){
                                    JSONObject data = dataarray.getJSONObject(i);
                                    // All 18 keys must be present. getString throws JSONException
                                    // when a key is missing, which jumps to the catch and ends the
                                    // loop while keeping the entries added so far. For example, if
                                    // the third entry lacks user_GST, the list holds two
                                    // addresses.
                                    oldAddressModel = new OldAddressModel(data.getString("user_id"),
                                            data.getString("customer_id"),
                                            data.getString("user_name"),
                                            data.getString("user_companyname"),
                                            data.getString("user_gendertitle"),
                                            data.getString("user_address"),
                                            data.getString("user_city"),
                                            data.getString("user_state"),
                                            data.getString("user_pincode"),
                                            data.getString("user_DOB"),
                                            data.getString("user_anniversary"),
                                            data.getString("user_address_type"),
                                            data.getString("user_GST"),
                                            data.getString("user_email"),
                                            data.getString("user_contact"),
                                            data.getString("user_status"),
                                            data.getString("insert_date"),
                                            data.getString("user_feedback"));

                                        oldAddressModelList.add(oldAddressModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new layout manager and adapter are created on each successful load.
                        // The other_address label is made visible only when at least one address
                        // was parsed.
                        if (oldAddressModelList.size()>0) {
                            other_address.setVisibility(View.VISIBLE);
                            oldaddress_RV.setLayoutManager(new LinearLayoutManager(getApplication()));
                            oldaddress_RV.setAdapter(new OldAddressAdapter(AddressActivity.this, oldAddressModelList));
                            progressDialog.dismiss();

                        }else {
                            progressDialog.dismiss();
                        }

                    }

                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the error type is checked, so the spinner closes
                // even for error types that show no toast.
                progressDialog.dismiss();
                // Network, auth, no-connection and timeout errors all show the offline message,
                // and server errors show their own message. Parse errors, and any other
                // VolleyError type, show nothing.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(AddressActivity.this, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {
                    // parse errors are ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                }

            }
        }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body and form-encodes this map.
                // CID is therefore read at send time and is an empty string if it was never
                // stored.
                HashMap<String, String> params = new HashMap<>();
                params.put("API", "GET_USER_DETAILS");
                params.put("customer_id", Const.sharedPreferences.getString("CID",""));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the reverse slide, including finishes triggered by the toolbar's up
        // arrow through onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Sends a CHECKOUT request for the address in oldadd, so it depends on oldadd having already
     * been set from the adapter's selection. On success it opens DateTimeActivity with the id
     * returned by the server.
     */
    private void Checkoutaddress() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Checkout_address", "onResponse: "+response);

                        try {
                            JSONObject jsonObject= new JSONObject(response);

                            // On success the response carries "msg", which is shown to the user,
                            // and "id". That returned id is what DateTimeActivity receives, not
                            // oldadd itself.
                            if(jsonObject.getInt("error")==0){
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(AddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                                String id = jsonObject.getString("id");
                                Log.d("addressid", "onResponse: "+id);

                                // The dialog is dismissed here and in the error listener, but not
                                // when "error" is non-zero or when JSON parsing fails.
                                progressDialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("addressid", id);
                                Intent in = new Intent(AddressActivity.this, DateTimeActivity.class);
                                in.putExtras(bundle);
                                startActivity(in);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(AddressActivity.this, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {
                    // parse errors are ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(AddressActivity.this, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

                }

            }
        }

        ) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // AID holds the address id chosen in the list. Email and customer_id identify the
                // user, using the values read in onCreate and from shared preferences.
                params.put("API","CHECKOUT");
                params.put("AID",oldadd );
                params.put("Email", email);
                params.put("customer_id", Const.sharedPreferences.getString("CID",""));
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

}
