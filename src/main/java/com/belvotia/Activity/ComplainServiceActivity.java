/*
 * Screen where a signed-in customer files a service complaint by choosing a service, an available
 * date and a time slot, then typing a description that is posted to the server. onCreate fetches
 * the service list with Volley (API IND_SERV) and the dates with Retrofit (API AVL_TIME) at the
 * same time. Choosing a date stores it in Const.serviceDate and fetches that date's slots.
 * Choosing a slot stores it in Const.serviceTime. Submitting runs a network check and validData,
 * may show a confirmation, then calls postComplaintVolley. That call sends the customer id from
 * shared preferences, the service id looked up in hashMap, the Const date and time, and the type
 * field set by the last service selection.
 */
package com.belvotia.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.DateTimeHelper;
import com.belvotia.HelperClass.NetworkConnection;
import com.belvotia.HelperClass.RetrofitSingleton;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.MainDTResponse;
import com.belvotia.PojoModel.ResultModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Also serves as the click listener for the date label, the time label and the submit button; the
 * switch in onClick tells them apart by view id.
 */
public class ComplainServiceActivity extends AppCompatActivity implements View.OnClickListener {

    Spinner serviceSpinner, dateSpinner, timeSpinner;
    private TextView complainTextView, spinnerTextView,dateTextView, timeTextView, msgTextView;
    private Button submitComplaint;
    /**
     * Hour and minute of the last time picked in the dialog, with the hour rewritten to a 12-hour
     * clock by onTimeSet.
     */
    private int CalendarHour, CalendarMinute;
    /**
     * Backs the date spinner: index 0 is always the "Select date" placeholder, and addDateSpinner
     * appends the server dates after it.
     */
    private List<String>serviceDate;
    /**
     * Backs the time spinner; addTimeSpinner clears and refills it on every date selection, so it
     * only ever holds the slots for the current date.
     */
    private List<String> serviceTime;
    Context context;

    /**
     * Service names shown in the service spinner, with the "Select your service" placeholder first
     * and the names from IND_SERV after it.
     */
    List<String>list;
    /**
     * Maps each service name from IND_SERV to its service id; submit looks the id up by the
     * selected name, and if two services share a name the later id wins.
     */
    HashMap<String, String>hashMap;
    public String type;
    /**
     * Refilled by validData from the date and time labels on every successful check.
     */
    StringBuilder dateTime;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_service);

        Toolbar mToolBar = findViewById(R.id.toolbarId);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });
        setTitle("Complain Service");

        serviceSpinner = findViewById(R.id.serviceSpinner);
        dateSpinner = findViewById(R.id.dateSpinner);
        timeSpinner = findViewById(R.id.timeSpinner);

        complainTextView = findViewById(R.id.complaintTextView);
        spinnerTextView = findViewById(R.id.spinnerTextView);
        dateTextView = findViewById(R.id.dateTextView);
        timeTextView = findViewById(R.id.timeTextView);

        submitComplaint = findViewById(R.id.submitComplaint);
        msgTextView = findViewById(R.id.msgTextView);

        // onClick below handles all three views; other clickable views here have their own
        // listeners.
        dateTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        submitComplaint.setOnClickListener(this);

        serviceDate = new ArrayList<>();
        serviceTime = new ArrayList<>();
        list = new ArrayList<>();
        list.add("Select your service");

        serviceDate.add("Select date");
        // The placeholder alone until the dates arrive, so a failed date request leaves a selection.
        dateSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_spinner, serviceDate));

        dateTime = new StringBuilder();
        hashMap = new HashMap<>();

        // Both requests are asynchronous and run at once; only the service request shows the
        // progress dialog, so the dates may arrive before or after it closes.
        addSpinnerValue();
        addDateSpinner();


        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d("hashset", serviceSpinner.getSelectedItem().toString());
                Log.d("hashset", Const.subscribedServices.toString());

                // The placeholder string must match the one added to the list in onCreate exactly.
                // Any real service not found in Const.subscribedServices is billed as "One Time
                // Service". The value of type is sent as the "type" parameter of DIRECT_ORDER, and
                // it reflects the most recent selection.
                if (!serviceSpinner.getSelectedItem().toString().equals("Select your service")){
                    if(Const.subscribedServices.contains(serviceSpinner.getSelectedItem().toString())){

                        msgTextView.setText("");
                        type = "Already Subscribed";

                    } else{
                        type = "One Time Service";
                        AlertDialog.Builder builder = new AlertDialog.Builder(ComplainServiceActivity.this);
                        builder.setTitle("Alert!")
                                .setIcon(R.drawable.ic_warning)
                                .setCancelable(false)
                                .setMessage("You did not subscribe this service, So you have to pay for it.");
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.create().show();
                    }

                } else msgTextView.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every date selection, the placeholder included, overwrites this static, which
                // submit later reads as the booking date.
                Const.serviceDate = dateSpinner.getSelectedItem().toString();
                Log.d("serviceDate....", Const.serviceDate);
                // Passing the placeholder makes addTimeSpinner empty the slot list instead of
                // querying the server.
                addTimeSpinner("GET_TIME", Const.serviceDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Submit reads this static as the booking time, together with Const.serviceDate.
                Const.serviceTime = timeSpinner.getSelectedItem().toString();
                Log.d("serviceTime....", Const.serviceTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Posts API=IND_SERV and expects a JSON object whose "data" array holds objects with
     * "servicename" and "serviceid". Each name goes into list and into hashMap with its id. A
     * request error or unreadable JSON closes the screen.
     */
    private void addSpinnerValue() {

        CustomProgressDialog.showProgressDialog(this).setMessage("Please wait data is loading...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomProgressDialog.DismissProgressDialog();
                try {

                    // A missing "data" key or a non-object body throws JSONException and ends in
                    // the catch below.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String serviceName = jsonObject.getString("servicename");
                        Log.d("serviceName", "onResponse: " + serviceName);
                        // Names are appended after the placeholder, so spinner position 1 is the
                        // first server entry.
                        list.add(serviceName);

                        String serviceId = jsonObject.getString("serviceid");
                        hashMap.put(serviceName, serviceId);
                        Log.e("serviceid", "onResponse: " + serviceId);


                        // A new adapter is built and set on every pass, so after the last pass the
                        // spinner shows the whole list; an empty "data" array sets no adapter
                        // here.
                        ArrayAdapter<String> adapter
                                = new ArrayAdapter<String>(ComplainServiceActivity.this, R.layout.custom_spinner, list);
                        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                        serviceSpinner.setAdapter(adapter);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable service list leaves the form unusable, as a request error does.
                    Toast.makeText(ComplainServiceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CustomProgressDialog.DismissProgressDialog();
                Toast.makeText(ComplainServiceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                // The only parameter; the endpoint picks its action from the "API" value, as the
                // other requests to Const.caremsurl here do.
                map.put("API", "IND_SERV");

                return map;
            }
        };

        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dateTextView:
                // The picked date only fills dateTextView, which validData copies into dateTime;
                // the submitted booking date comes from the date spinner through
                // Const.serviceDate.
                DateTimeHelper.datePicker(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dateTextView.setText(DateTimeHelper.getDate(year, month, day));


                    }
                });
                break;

            case R.id.timeTextView:
                DateTimeHelper.timePicker(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Converts the picker's 24-hour value to 12-hour text: 13:05 gives "01:05
                        // PM", 0:30 gives "12:30 AM", 12:00 gives "12:00 PM" and 9:07 gives "09:07
                        // AM".
                        CalendarHour = hourOfDay;
                        CalendarMinute = minute;
                        String amPm;

                        if (CalendarHour > 12) {
                            CalendarHour -= 12;
                            amPm = "PM";
                        } else if (CalendarHour == 0) {
                            CalendarHour += 12;
                            amPm = "AM";
                        } else if (CalendarHour == 12)
                            amPm = "PM";
                        else
                            amPm = "AM";


                        // Pads to two digits so 7 minutes shows as "07" and the text keeps a fixed
                        // hh:mm shape.
                        String mMinute = (CalendarMinute < 10) ? "0" + CalendarMinute : String.valueOf(CalendarMinute);

                        String mHour = (CalendarHour < 10) ? "0" + CalendarHour : String.valueOf(CalendarHour);

                        String time = mHour + ":" + mMinute + " " + amPm;
                        timeTextView.setText(time);
                    }
                });
                break;

            case R.id.submitComplaint:
                // Connectivity is checked before validation, so offline the form is not checked
                // and no field errors appear.
                if (!NetworkConnection.isInternetFound(this))
                    Toast.makeText(this, "No Internet found!", Toast.LENGTH_SHORT).show();
                else if (validData()) {

                    complainTextView = findViewById(R.id.complaintTextView);
                    spinnerTextView = findViewById(R.id.spinnerTextView);

                    // These four names are matched exactly and get a 15-day completion notice; the
                    // complaint is posted only if the user presses Ok, and Cancel sends nothing.
                    if (serviceSpinner.getSelectedItem().toString().equals("Over Head Water Tank Cleaning and Fan Cleaning") ||
                            serviceSpinner.getSelectedItem().toString().equals("Under Ground Water Tank Cleaning") ||
                            serviceSpinner.getSelectedItem().toString().equals("AC(SERVICE)") ||
                            serviceSpinner.getSelectedItem().toString().equals("AC(MAINTENANCE)") ) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Alert!")
                                .setIcon(R.drawable.ic_warning)
                                .setCancelable(false)
                                .setMessage("We will complete " + serviceSpinner.getSelectedItem().toString() + " service within 15 days from today");
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The customer id defaults to an empty string when "CID"
                                        // is not stored; the booking date is the spinner date and
                                        // slot joined by a comma and a space.
                                        postComplaintVolley(Const.sharedPreferences.getString("CID", ""),
                                                hashMap.get(serviceSpinner.getSelectedItem().toString()),
                                                Const.serviceDate + ", " + Const.serviceTime,
                                                complainTextView.getText().toString());
                                    }
                                }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                            builder.create().show();

                    } else {
                        postComplaintVolley(Const.sharedPreferences.getString("CID", ""),
                                hashMap.get(serviceSpinner.getSelectedItem().toString()),
                                Const.serviceDate + ", " + Const.serviceTime,
                                complainTextView.getText().toString());
                    }

                    // Log output only; nothing below depends on it.
                    Log.e("data....", Const.sharedPreferences.getString("CID", "") + "/" +
                            hashMap.get(spinnerTextView.getText().toString()) + "/" +
                            Const.serviceDate + ", " + Const.serviceTime + "/" +
                            complainTextView.getText().toString());

                }
        }
    }

    /**
     * Sends the same DIRECT_ORDER request through Retrofit and reads a ResultModel. An error value
     * of "0" resets the form and shows the server message. A value of "1" shows the message alone.
     * A non-2xx reply shows "Server error!", and a transport failure shows the exception message.
     */
    private void postComplaintRetrofit(final String customerId, final String serviceId,
                                       final String dateTime, final String complaint) {

        CustomProgressDialog.SpinnerTransParentDialog(this);

        RetrofitSingleton singleton = new RetrofitSingleton(this);
        Call<ResultModel> call = singleton.complainResultCall("DIRECT_ORDER", customerId,
                serviceId, dateTime, complaint);

        call.enqueue(new Callback<ResultModel>() {
            @Override
            public void onResponse(Call<ResultModel> call, retrofit2.Response<ResultModel> response) {
                if (response.isSuccessful()) {
                    CustomProgressDialog.DismissProgressDialog();

                    // error is compared as a string here, while postComplaintVolley reads it as an
                    // int.
                    if (response.body().getError().equals("0")) {

                        // This resets only the label text; the service spinner keeps its current
                        // selection.
                        spinnerTextView.setText("Select your service");
                        complainTextView.setText(null);
                        dateTextView.setText(null);
                        timeTextView.setText(null);

                        Log.e("complain_data", "onResponse: " + customerId + "/" + serviceId
                                + "/" + dateTime + "/" + complaint);

                        Toast.makeText(ComplainServiceActivity.this, response.body().getMsg() + "\n Check complaint details in your orders.", Toast.LENGTH_SHORT).show();
                    } else if (response.body().getError().equals("1"))
                        Toast.makeText(ComplainServiceActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(ComplainServiceActivity.this, "Server error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResultModel> call, Throwable t) {
                CustomProgressDialog.DismissProgressDialog();
                Toast.makeText(ComplainServiceActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests API AVL_TIME through Retrofit and flattens the nested reply: each data entry holds
     * a list of service dates, and each avlDate is appended to serviceDate after the placeholder.
     * A failure or an unsuccessful reply leaves only the placeholder.
     */
    public void addDateSpinner(){

        RetrofitSingleton singleton = new RetrofitSingleton(this);
        Call<MainDTResponse> call = singleton.dateTimeCall("AVL_TIME");

        call.enqueue(new Callback<MainDTResponse>() {
            @Override
            public void onResponse(Call<MainDTResponse> call, retrofit2.Response<MainDTResponse> response) {

                if(response.isSuccessful()){

                    // Two loops because each top-level data item carries its own list of dates;
                    // all of them end up in one flat list in reply order.
                    for(int i=0; i < response.body().getData().size(); i++){
                        for (int j=0; j <response.body().getData().get(i).getServiceDate().size(); j++){

                            serviceDate.add(response.body().getData().get(i).getServiceDate().get(j).getAvlDate());
                        }
                    }

                    // Replacing the placeholder-only adapter set in onCreate makes the fetched
                    // dates selectable.
                    ArrayAdapter<String> dateAdapter
                            = new ArrayAdapter<String>(ComplainServiceActivity.this, R.layout.custom_spinner, serviceDate);
                    dateAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                    dateSpinner.setAdapter(dateAdapter);
                }

            }

            @Override
            public void onFailure(Call<MainDTResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the slot list for one date. For the "Select date" placeholder it sets an empty
     * list, so the time spinner has no items. For any other date it seeds "Select time" and posts
     * the api and date. Each "slot" in the reply's "time" array is then appended.
     */
    public void addTimeSpinner(final String api, final String date) {

        if (date.equals("Select date")) {
            // An empty adapter also hides slots left over from a date chosen earlier.
            serviceTime.clear();
            ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, serviceTime);
            timeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
            timeSpinner.setAdapter(timeAdapter);
        } else {
            serviceTime.clear();
            // The placeholder goes in before the request so validData can reject a submit that has
            // no real slot chosen.
            serviceTime.add("Select time");

            CustomProgressDialog.TransParentDialog(this);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CustomProgressDialog.DismissProgressDialog();
                    try {

                        JSONArray jsonArray = new JSONObject(response).getJSONArray("time");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            serviceTime.add(jsonObject.getString("slot"));
                        }

                        ArrayAdapter<String> timeAdapter
                                = new ArrayAdapter<String>(ComplainServiceActivity.this, R.layout.custom_spinner, serviceTime);
                        timeAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                        // Set only after a parse succeeds; a JSON error or a request error sets no
                        // new adapter here.
                        timeSpinner.setAdapter(timeAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Failures only close the dialog; no message is shown to the user.
                    CustomProgressDialog.DismissProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> map = new HashMap<>();
                    map.put("API", api);
                    map.put("date", date);
                    return map;
                }
            };

            VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

        }

    }

    /**
     * Posts API DIRECT_ORDER with the customer id, service id, booking date, description and type.
     * The reply must be a JSON object with an int "error" and a "msg". A value of 0 resets the
     * form, 1 shows the message, and any parse failure or request error shows "Something went
     * wrong!".
     */
    private void postComplaintVolley(String customerId, String serviceId, String dateTime,
                                     String complaint) {

        CustomProgressDialog.TransParentDialog(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Closed only after the body parses; the catch closes it too, so the dialog
                    // goes away on both paths.
                    CustomProgressDialog.DismissProgressDialog();
                    Log.d("complainResponse", response);

                    if (jsonObject.getInt("error") == 0) {

                        spinnerTextView.setText("Select your service");
                        complainTextView.setText(null);
                        dateTextView.setText(null);
                        timeTextView.setText(null);

                        // A fresh adapter on the same date list puts the spinner back on the
                        // placeholder, which lets the date listener clear the time slots.
                        ArrayAdapter<String> dateAdapter
                                = new ArrayAdapter<>(ComplainServiceActivity.this, R.layout.custom_spinner, serviceDate);
                        dateAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
                        dateSpinner.setAdapter(dateAdapter);

                        Log.e("complain_data", "onResponse: " + customerId + "/" + serviceId
                                + "/" + dateTime + "/" + complaint);

                        Toast.makeText(ComplainServiceActivity.this, jsonObject.getString("msg")+ "\nCheck complaint details in your orders.", Toast.LENGTH_SHORT).show();
                    }
                    // Checked separately from 0, so any other error value shows nothing and only
                    // closes the dialog.
                    if (jsonObject.getInt("error") == 1)
                        Toast.makeText(ComplainServiceActivity.this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                    e.printStackTrace();
                    CustomProgressDialog.DismissProgressDialog();
                    Toast.makeText(ComplainServiceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CustomProgressDialog.DismissProgressDialog();
                Toast.makeText(ComplainServiceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("API", "DIRECT_ORDER");
                map.put("customer_id", customerId);
                map.put("service_id", serviceId);
                map.put("booking_date", dateTime);
                map.put("description", complaint);
                // getParams runs when Volley sends the request, so it reads type at that moment;
                // validData requires a real service, and picking one always sets type.
                map.put("type", type);

                return map;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Checks the service, then the description, then the date, then the time, and stops at the
     * first failure, so only one field is flagged per press. Only the service and description get
     * an inline error; date and time failures show a toast. Success rebuilds dateTime and returns
     * true.
     */
    private boolean validData() {

        // The placeholder is matched ignoring case here, while the service listener matches it
        // exactly.
        if (serviceSpinner.getSelectedItem().toString() == null || serviceSpinner.getSelectedItem().toString().equalsIgnoreCase(
                "Select your service")) {
            spinnerTextView = findViewById(R.id.spinnerTextView);
            spinnerTextView.requestFocus();
            spinnerTextView.setError("Select your service please");
        }else if(complainTextView.getText().toString().isEmpty()) {
            complainTextView.requestFocus();
            complainTextView.setError("Please enter your complain details...");
        } else if (dateSpinner.getSelectedItem().toString() == null || dateSpinner.getSelectedItem().toString().equals("Select date")) {
            Toast.makeText(this, "Select date please!", Toast.LENGTH_SHORT).show();
        } else if (timeSpinner.getSelectedItem().toString() == null || timeSpinner.getSelectedItem().toString().equals("Select time")) {
            Toast.makeText(this, "Select time please!", Toast.LENGTH_SHORT).show();
        } else {
            // Clearing first stops a second successful submit from appending to the text of the
            // first.
            dateTime.setLength(0);
            dateTime.append(dateTextView.getText().toString()).append(" ").append(timeTextView.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Opens DashboardActivity explicitly and finishes this screen, so back always lands on the
     * dashboard rather than on whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashboardActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
