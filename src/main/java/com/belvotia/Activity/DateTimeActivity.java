/*
 * Lets the user pick a visit date and time slot, or an urgent visit, and books it with the server.
 * On creation it reads the record id and email from shared preferences and the address id from the
 * launching intent. It then posts AVL_TIME, and the reply fills dateTimeModelList with one
 * DateTimeModel per date, each holding its slot strings, which feeds the date grid. The two radio
 * buttons switch between the future-date panel with futureButton and the urgentButton.
 * futureButton posts CHECK_TIME with AID and Stime, urgentButton posts URGENT_CHECK_TIME, and a
 * success from either opens BookingSuccessActivity as a fresh task carrying the order id.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.belvotia.Adapter.DateAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.DateTimeModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateTimeActivity extends AppCompatActivity {
    /**
     * Filled only by the AVL_TIME reply and never cleared; entries are appended in the order the
     * server lists the dates.
     */
    List<DateTimeModel> dateTimeModelList = new ArrayList<>();
    public RecyclerView daterecyclearview;
    public RecyclerView timerecyclearview;
    public Button urgentButton;
    private static final String TAG = "DateTimeActivity";
    public Button dafault;
    public Button futureButton;
    RadioGroup bookingtype;
    RadioButton further_booking, urgent_booking;
    /**
     * Both start at -1 and are not read or written anywhere else in this class.
     */
    public int mSelectedItem = -1;
    public int dselected = -1;
    LinearLayout furtherdatelayout;
    /**
     * Stays empty when the intent has no extras; when extras exist but lack "addressid",
     * Bundle.getString returns null and that null is stored here.
     */
    String addressid = "";
    /**
     * The tapped date's AID and slot (DateAdapter, TimeAdapter). futureButton books only when both
     * are non-null.
     */
    public String AID = null;
    public String Stime = null;
    /**
     * All three default to "" when the preference key is missing; PackageID is only logged.
     */
    String recordid, PackageID, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dateandtime);
        Toolbar toolbar = findViewById(R.id.toolbar);
        daterecyclearview = findViewById(R.id.daterecyclearview);
        timerecyclearview = findViewById(R.id.timerecyclearview);
        futureButton = findViewById(R.id.futureButton);
        urgentButton = findViewById(R.id.urgentButton);
        furtherdatelayout = findViewById(R.id.furtherdatelayout);
        urgent_booking = findViewById(R.id.urgent_booking);
        further_booking = findViewById(R.id.further_booking);
        bookingtype = findViewById(R.id.bookingtype);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("Schedule An Appointment");
        // Const.sharedPreferences is a static shared with other screens, and it must be assigned
        // here before getParams in the requests below reads CID from it.
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.sharedPreferences.edit();
        PackageID = Const.sharedPreferences.getString("packid", "");
        recordid = Const.sharedPreferences.getString("recordid", "");
        email = Const.sharedPreferences.getString("EMAIL", "");
        Log.d(TAG, "onCreate: " + PackageID);
        // Four date cells per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        daterecyclearview.setLayoutManager(gridLayoutManager);
        // The urgent option keeps its layout visibility unless the static urgentSet holds at least
        // one of these three names.
        if (Const.urgentSet.contains("Electrician") || Const.urgentSet.contains("Plumber") || Const.urgentSet.contains("Carpenter")) {
            urgent_booking.setVisibility(View.VISIBLE);
        }
        // Read before the slot request so that addressid is ready for either booking call.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            addressid = bundle.getString("addressid");
        }
        // Volley delivers replies on the main thread, which this onCreate is still occupying, so
        // the listeners below are always attached before the reply is handled.
        getTimeDateSlotData();
        // Urgent mode hides the date panel and futureButton and shows urgentButton;
        // further_booking below does the reverse.
        urgent_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                furtherdatelayout.setVisibility(View.GONE);
                urgentButton.setVisibility(View.VISIBLE);
                futureButton.setVisibility(View.GONE);
            }
        });
        further_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urgentButton.setVisibility(View.GONE);
                furtherdatelayout.setVisibility(View.VISIBLE);
                futureButton.setVisibility(View.VISIBLE);
            }
        });
        futureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A booking needs both values. A date without a time (AID "7", Stime null) asks
                // for a time. Anything else, including no date or an empty AID, asks for a date.
                if (Stime != null && AID != null) {
                    Log.d("DateAndTime", "AID : " + AID + " Time : " + Stime);
                    futureBooking();
                    // The transition is applied as soon as the request is queued, before any reply
                    // arrives.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (AID != null && !AID.isEmpty()) {
                    FancyToast.makeText(DateTimeActivity.this, "Please Select Time ", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                } else {
                    Log.d("DateAndTime", "AID : " + AID + " Time : " + Stime);
                    FancyToast.makeText(DateTimeActivity.this, "Please Select Date ", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                }
            }
        });
        urgentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urgentBooking();
            }
        });
    }

    /**
     * Sends no date or slot, only the address, customer id and record id. The spinner cannot be
     * cancelled, so the screen stays blocked until the reply or error handler dismisses it.
     */
    private void urgentBooking() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Every request in this class posts to the same Const.caremsurl endpoint; the "API" form
        // field selects the operation.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("setdateandtime", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An "error" of 0 means booked and forwards orderid; 1 shows the server's msg;
                    // any other value only closes the spinner.
                    if (jsonObject.getInt("error") == 0) {
                        String msg = jsonObject.getString("msg");
                        String order_id = jsonObject.getString("orderid");
                        Bundle bundle = new Bundle();
                        bundle.putString("ORDERID", order_id);
                        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so
                        // back from the success screen cannot return to this booking flow.
                        Intent intent = new Intent(DateTimeActivity.this, BookingSuccessActivity.class)
                                .putExtras(bundle)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();

                    } else if (jsonObject.getInt("error") == 1) {
                        Toast.makeText(DateTimeActivity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // The spinner was already dismissed above, so a malformed reply leaves the
                    // user with no message here.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Checked in this order; AuthFailureError shares the offline message, ParseError
                // shows nothing, and a TimeoutError shows no message in this request.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(DateTimeActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {

                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {
                    // parse errors are ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                Log.e("datetimeactivity", addressid + "/" + email + "/" + Const.sharedPreferences.getString("CID", "") + "/" + recordid);
                map.put("API", "URGENT_CHECK_TIME");
                map.put("AID", addressid);
                // CID is read from preferences at send time rather than cached in onCreate.
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                map.put("recordid", recordid);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts AVL_TIME with no other fields. The reply must hold a "Data" array whose first object
     * carries "error" and, on 0, a "ServiceDate" array of {date, day, AID, time: [{slot}]}.
     * Example: one date entry with AID "7" and time [{slot "a"}, {slot "b"}] yields one model
     * holding two slot strings.
     */
    private void getTimeDateSlotData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        // This spinner is left cancelable, unlike the ones in the two booking methods.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("ServiceTypeResponse", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the first element of Data is read; a missing Data key or an empty array
                    // throws and lands in the catch below.
                    JSONObject Data = jsonObject.getJSONArray("Data").getJSONObject(0);
                    if (Data.getInt("error") == 0) {
                        JSONArray jsonArray = Data.getJSONArray("ServiceDate");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.d("ServiceTypeResponse", "onResponse: " + jsonArray.length());
                            JSONObject jsonObjects = jsonArray.getJSONObject(i);
                            String date = jsonObjects.getString("date");
                            String day = jsonObjects.getString("day");
                            // This local shadows the AID field; the field itself is not set while
                            // parsing.
                            String AID = jsonObjects.getString("AID");
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            JSONArray array = jsonObjects.getJSONArray("time");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject objects = array.getJSONObject(j);
                                stringArrayList.add(objects.getString("slot"));
                            }
                            // A JSONException part way through leaves the dates parsed so far in
                            // the list, and the size check below still shows them.
                            dateTimeModelList.add(new DateTimeModel(date, day, AID, stringArrayList));
                        }
                    } else if (Data.getInt("error") == 1) {
                        FancyToast.makeText(DateTimeActivity.this, "No date found for the order", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is attached only when at least one date was parsed; with an empty
                // list the grid stays without an adapter.
                if (dateTimeModelList.size() > 0) {
                    daterecyclearview.setAdapter(new DateAdapter(DateTimeActivity.this, dateTimeModelList));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Same mapping as in urgentBooking, with TimeoutError added to the offline
                // message.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(DateTimeActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {
                    // parse errors are ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("API", "AVL_TIME");
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts CHECK_TIME for the chosen slot.
     */
    private void futureBooking() {
        // Same spinner and reply handling as urgentBooking; unlike it, a malformed reply here also
        // shows "Server Error!".
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("setdateandtime", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        String msg = jsonObject.getString("msg");
                        String order_id = jsonObject.getString("orderid");
                        Bundle bundle = new Bundle();
                        bundle.putString("ORDERID", order_id);
                        Intent intent = new Intent(DateTimeActivity.this, BookingSuccessActivity.class)
                                .putExtras(bundle)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();

                    } else if (jsonObject.getInt("error") == 1) {
                        Toast.makeText(DateTimeActivity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(DateTimeActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Logs every value sent with the request to help trace a failed booking.
                Log.e(TAG, "onErrorResponse: " + addressid + "/" + AID + "/" + Stime + "/" + recordid + "/" + email + "/" + Const.sharedPreferences.getString("CID", ""));
                if (error instanceof NetworkError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(DateTimeActivity.this, "Server Error!" + error.getMessage(), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {
                    // parse errors are ignored
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(DateTimeActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "CHECK_TIME");
                // The address id goes out as "AID", while the AID field, the chosen date's id,
                // goes out as "AVID".
                map.put("AID", addressid);
                map.put("AVID", AID);
                map.put("Time", Stime);
                map.put("recordid", recordid);
                map.put("Email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Every finish call, including the one after a successful booking, runs this reverse slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
