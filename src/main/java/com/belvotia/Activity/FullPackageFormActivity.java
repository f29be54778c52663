/*
 * Collects a customer's name, address, gender title, address type, birth and anniversary dates,
 * and optional company details for a chosen package, then posts them to the shared service URL.
 * onCreate reads the phone, email and name from the app's shared preferences and the amount and
 * title from the intent. It then binds the views and wires up the pickers, radio groups and save
 * button. A tap on save runs validation() first, and only then getuserdata(), whose request body
 * is read from the views by getParams at send time. A success reply carries the new entry id,
 * together with the amount, to PaymentFullServiceActivity.
 */
package com.belvotia.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.R;
import com.google.android.material.textfield.TextInputLayout;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullPackageFormActivity extends AppCompatActivity {


    TextView DOB,Anniversary;
    EditText name,Address,city,State,pincode,GSTIN,CompanyName;
    RadioGroup Address_Type,gendertitle;
    RadioButton home,mr,miss,office,other;
    RelativeLayout RL_add_address;
    Button SaveAddress,UpdateAddress;
    String phonno,email,Name;
    /**
     * Set only by the two date pickers, so they stay null until a date is chosen. validation()
     * checks the matching TextViews, which only the pickers fill, so both are set by the time the
     * request is built.
     */
    String dobDate,AnniversartDate;
    /**
     * Comes from the "amount" extra, stays null when the intent has no extras, and is passed on
     * unchanged to the payment screen.
     */
    String amount;
    /**
     * Stays empty until a title radio is checked, and is sent as "gendertitle" even when empty,
     * because validation() does not check it.
     */
    String selectgender = "";
    private TextInputLayout gstInputLayout,companyInputLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_package_form);

        gstInputLayout = findViewById(R.id.gstInputLayout);
        companyInputLayout = findViewById(R.id.companyInputLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The preferences object is stored in a static field of Const, and getParams reads "CID"
        // from it later. This assignment must therefore happen before any request is sent.
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.sharedPreferences.edit();

        // Any key that is missing reads as an empty string, so the name field may start blank and
        // the email and phone may be posted empty.
        phonno = Const.sharedPreferences.getString("MOBILE", "");
        email = Const.sharedPreferences.getString("EMAIL", "");
        Name = Const.sharedPreferences.getString("NAME", "");
        Bundle bundle = getIntent().getExtras();
        // Without extras, the amount stays null and the toolbar keeps its default title.
        if (bundle != null)
        {
            amount = bundle.getString("amount");
            setTitle(bundle.getString("packagename"));
        }

        // Every view field is null until Setid() runs, so this call has to come before the
        // listeners below and before onStart touches DOB.
        Setid();
        name.setText(Name);
        // These values are read once, so both pickers always open on the day this screen was
        // created, not on a date chosen earlier.
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH);
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        DOB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(FullPackageFormActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months start at zero, so one is added first, and days or
                        // months below 10 get a leading zero. For example, day 5 with month index
                        // 8 becomes "05/09/" followed by the year.
                        month = month + 1;
                        if (month < 10 && day < 10) {
                            dobDate = "0"+day+"/0"+month+"/"+year;
                        }
                        else if (month < 10)
                        {
                            dobDate = day+"/0"+month+"/"+year;
                        }
                        else if (day < 10)
                        {
                            dobDate = "0"+day+"/"+month+"/"+year;
                        }
                        else
                        {
                            dobDate = day+"/"+month+"/"+year;
                        }

                        DOB.setText(dobDate);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        Anniversary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(FullPackageFormActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // Uses the same zero padding as the birth date picker. The result is kept
                        // for the "Anniversary" request field and is also shown in the TextView
                        // that validation() checks.
                        month = month + 1;
                        if (month < 10 && day < 10) {
                            AnniversartDate = "0"+day+"/0"+month+"/"+year;
                        }
                        else if (month < 10)
                        {
                            AnniversartDate = day+"/0"+month+"/"+year;
                        }
                        else if (day < 10)
                        {
                            AnniversartDate = "0"+day+"/"+month+"/"+year;
                        }
                        else
                        {
                            AnniversartDate = day+"/"+month+"/"+year;
                        }
                        Anniversary.setText(AnniversartDate);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        Address_Type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // GST and company fields are only shown for office addresses
                switch (checkedId) {
                    case R.id.home:
                        gstInputLayout.setVisibility(View.GONE);
                        companyInputLayout.setVisibility(View.GONE);

                        break;
                    // validation() decides by companyInputLayout's visibility, so showing it here
                    // makes both the company name and the GSTIN required on save.
                    case R.id.office:
                        gstInputLayout.setVisibility(View.VISIBLE);
                        companyInputLayout.setVisibility(View.VISIBLE);
                        break;
                    case R.id.other:
                        gstInputLayout.setVisibility(View.GONE);
                        companyInputLayout.setVisibility(View.GONE);
                        break;
                }

            }
        });


        gendertitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than mr, including miss, takes miss's label. The label text
                // itself is what gets posted.
                if (checkedId == R.id.mr) {
                    selectgender = mr.getText().toString();
                } else {
                    selectgender = miss.getText().toString();
                }
            }
        });


        SaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when every check passes. Otherwise validation() has
                // already marked the first bad field.
                if (validation())
                {
                    getuserdata();
                }
            }
        });


    }

    /**
     * Shows a progress dialog and posts the form with API "USER_DETAILS". The reply is read as
     * JSON with an integer "error", a "msg" and, on success, an "enterid".
     */
    private void getuserdata()
    {
        CustomProgressDialog.showProgressDialog(FullPackageFormActivity.this).setMessage("Please wait...");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // The dialog is closed before parsing, so it goes away on every reply, even one
                // that fails to parse.
                CustomProgressDialog.DismissProgressDialog();
                Log.d("Checkout_oldaddress", "onResponse: "+response);
                try
                {
                    JSONObject jobj=new JSONObject(response);
                    // Only error 0 moves on to payment and error 1 shows the server message. Any
                    // other value leaves the user on the form with nothing shown.
                    if (jobj.getInt("error")==0)
                    {
                        String enterid = jobj.getString("enterid");
                        FancyToast.makeText(FullPackageFormActivity.this, "" + jobj.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                        Bundle bundle = new Bundle();
                        bundle.putString("userid", enterid);
                        bundle.putString("amount", amount);

                        Intent intent = new Intent(FullPackageFormActivity.this, PaymentFullServiceActivity.class).putExtras(bundle);
                        // With REORDER_TO_FRONT, a payment screen already in the task is brought
                        // forward instead of stacking a second one. This form is not finished, so
                        // back returns to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                    else if (jobj.getInt("error")==1)
                    {
                        Toast.makeText(FullPackageFormActivity.this, ""+jobj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "error" or "msg", or on success
                    // "enterid", lands here and only shows a generic toast.
                    e.printStackTrace();
                    FancyToast.makeText(FullPackageFormActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network, auth-failure, no-connection and timeout errors all show the same
                // offline message, server errors show "Server Error!", and any other type shows
                // nothing.
                CustomProgressDialog.DismissProgressDialog();
                if (error instanceof NetworkError)
                {
                    FancyToast.makeText(FullPackageFormActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                else if (error instanceof ServerError)
                {
                    FancyToast.makeText(FullPackageFormActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    FancyToast.makeText(FullPackageFormActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                else if (error instanceof ParseError)
                {
                    // parse errors are ignored
                }
                else if (error instanceof NoConnectionError)
                {
                    FancyToast.makeText(FullPackageFormActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                else if (error instanceof TimeoutError)
                {
                    FancyToast.makeText(FullPackageFormActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        })  {
            @Override
            public Map<String, String> getParams() throws AuthFailureError
            {
                // Volley calls this while building the request body, so the field values are those
                // at send time, trimmed. The two dates and the address type come from the fields
                // and helpers above, not from the views' text.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("API","USER_DETAILS");
                map.put("name",name.getText().toString().trim());
                map.put("address",Address.getText().toString().trim());
                map.put("city",city.getText().toString().trim());
                map.put("state",State.getText().toString().trim());
                map.put("pincode",pincode.getText().toString().trim());
                map.put("gendertitle",selectgender);
                map.put("Address_Type",getType(Address_Type.getCheckedRadioButtonId()));
                map.put("GSTIN",GSTIN.getText().toString().trim());
                map.put("Email",email);
                map.put("phoneno",phonno);
                map.put("DOB",dobDate);
                map.put("Anniversary",AnniversartDate);
                map.put("companyname",CompanyName.getText().toString().trim());
                map.put("customer_id",Const.sharedPreferences.getString("CID",""));
                return map;
            }
        };
        VolleySingleton.getInstance(FullPackageFormActivity.this).addToRequestQueue(stringRequest);
    }


    /**
     * Returns the lowercased label of the checked address radio. Any id other than home or office,
     * including -1 when nothing is checked, yields the "other" label.
     */
    public  String getType(int id) {
        if (id==R.id.home)
            return home.getText().toString().toLowerCase();
        else if (id==R.id.office)
            return office.getText().toString().toLowerCase();
        else
            return other.getText().toString().toLowerCase();
    }

    /**
     * Looks up every view this screen uses. RL_add_address and UpdateAddress are bound here but
     * not used elsewhere in this class.
     */
    private void Setid() {

        DOB = findViewById(R.id.DOB);
        Anniversary = findViewById(R.id.Anniversary);
        Address_Type = findViewById(R.id.Address_Type);
        RL_add_address = findViewById(R.id.RL_add_address);
        gendertitle = findViewById(R.id.gendertitle);
        home = findViewById(R.id.home);
        office = findViewById(R.id.office);
        other = findViewById(R.id.other);
        mr = findViewById(R.id.mr);
        miss = findViewById(R.id.miss);
        SaveAddress = findViewById(R.id.SaveAddress);
        UpdateAddress = findViewById(R.id.UpdateAddress);
        name = findViewById(R.id.name);
        Address = findViewById(R.id.Address);
        pincode = findViewById(R.id.pincode);
        State = findViewById(R.id.State);
        city = findViewById(R.id.city);
        GSTIN = findViewById(R.id.GSTIN);
        CompanyName = findViewById(R.id.CompanyName);


    }

    /**
     * Checks the fields in a fixed order. The first one that fails gets focus and an inline error,
     * and the method returns false; later fields are not checked. Only when every earlier check
     * passes does the company branch decide the result.
     */
    private boolean validation()
    {
        if (name.getText().toString().isEmpty())
        {
            name.requestFocus();
            name.setError("Name Can't be empty");
        }
        else if (Address.getText().toString().isEmpty())
        {
            Address.requestFocus();
            Address.setError("Please enter the AddressActivity detail");
        }
        else if (State.getText().toString().isEmpty())
        {
            State.requestFocus();
            State.setError("Please enter the state");
        }
        else if (city.getText().toString().isEmpty())
        {
            city.requestFocus();
            city.setError("Please enter the city");
        }
        else if (pincode.getText().toString().isEmpty())
        {
            pincode.requestFocus();
            pincode.setError("Please enter the pincode");
        }
        else if (pincode.getText().toString().length()!=6)
        {
            pincode.requestFocus();
            pincode.setError("Please enter the valid pincode");
        }
        else if (DOB.getText().toString().isEmpty())
        {
            DOB.requestFocus();
            DOB.setError("Please enter the DOB");
        }
        else if (Anniversary.getText().toString().isEmpty())
        {
            Anniversary.requestFocus();
            Anniversary.setError("Please enter the Anniversarydate");
        }
        else if (companyInputLayout.getVisibility() == View.VISIBLE)
        {
            // When the office fields are shown, the company name and the GSTIN must both be
            // non-empty. One alone still fails.
            if (!CompanyName.getText().toString().isEmpty() && !GSTIN.getText().toString().isEmpty())
            {
                return true;
            }
            else
            {
                Toast.makeText(this, "Enter GST No. or Company name", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else {
            return true;
        }
        // Reached only after one of the field-error branches above has run.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(DOB.getWindowToken(),0);
    }
}
