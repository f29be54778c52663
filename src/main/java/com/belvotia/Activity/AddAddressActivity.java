/*
 * Lets the user add a new address or edit an existing one, then posts it to the server. When the
 * starting intent has extras, onCreate prefills the form from them and shows the update button,
 * which sends ADDRESS_UPDATE. Otherwise it shows the save button, which runs validation() and then
 * sends ADD_ADDRESS. Both requests read the form, the title held in selectgender, the type from
 * getType and the customer id from the shared Const.sharedPreferences. A response whose "error" is
 * 0 shows its "msg" and closes the screen.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity {
    /**
     * gendertitle holds the mr and miss buttons and Address_Type holds home, office and other.
     * Both groups are read when a request is built.
     */
    RadioGroup gendertitle,Address_Type;
    Toolbar toolbar;
    RadioButton home, office, other, mr, miss;
    private static final String TAG = "AddnewAddress_data";
    EditText name, house, locality;
    /**
     * selectgender starts as "" (the extra's title in edit mode) and the gendertitle listener
     * changes it. If the user never touches that group when adding, Title is sent as "".
     */
    String AddressType, selectgender = "",email,qty,AID,ssid,title;
    Button SaveAddress,UpdateAddress;
    RelativeLayout RL_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Add Address");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the extras block below, which writes into the name, house and locality
        // fields and the radio buttons.
        Setid();

        // Const.sharedPreferences is a static shared with other screens. The getParams methods
        // below read "CID" from it when a request is sent.
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.sharedPreferences.edit();
        email = Const.sharedPreferences.getString("EMAIL", "");

        // Any extras at all put the screen in edit mode, even extras that carry no address.
        // Missing keys fall back to "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            //Bundle of Edit address
            AID = bundle.getString("AID","");
            ssid = bundle.getString("SSID","");
            qty = bundle.getString("quantity","");

            name.setText(bundle.getString("Name",""));
            house.setText(bundle.getString("House",""));
            locality.setText(bundle.getString("Locality",""));

            // A missing AType gives "", which matches no case below. The address type group is
            // then left as the layout sets it.
            AddressType = (bundle.getString("AType",""));
            title = bundle.getString("Title","");
            selectgender = title;

            // Only the update button is made visible here. The save button keeps the visibility
            // the layout gives it.
            UpdateAddress.setVisibility(View.VISIBLE);

            // The type is lowercased before matching, so "Home" and "HOME" both check the home
            // button.
            switch (AddressType.toLowerCase()) {
                case "home":
                    home.setChecked(true);
                    office.setChecked(false);
                    other.setChecked(false);
                    break;
                case "office":
                    home.setChecked(false);
                    office.setChecked(true);
                    other.setChecked(false);
                    break;
                case "other":
                    home.setChecked(false);
                    office.setChecked(false);
                    other.setChecked(true);
                    break;
            }

            // Title is matched case-sensitively, only against "Mr" and "Miss". The group listener
            // is attached further down, so selectgender keeps the extra's title until it changes.
            switch (title) {
                case "Mr":
                    mr.setChecked(true);
                    miss.setChecked(false);
                    other.setChecked(false);
                    break;
                case "Miss":
                    mr.setChecked(false);
                    miss.setChecked(true);
                    break;
            }
        }
        else
        {
            SaveAddress.setVisibility(View.VISIBLE);
        }

        // The update button sends the request straight away.
        UpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                UpdateAddress();
            }

        });


        // Only the mr button yields "Mr"'s text. Any other checked id, including none checked,
        // stores the miss button's text in selectgender.
        gendertitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (gendertitle.getCheckedRadioButtonId() == R.id.mr) {
                    selectgender = mr.getText().toString();

                } else {
                    selectgender = miss.getText().toString();

                }
            }

        });

        // The enter animation runs as soon as the request is queued, before any response arrives.
        SaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (validation() == true)
                {
                    addnewAddress();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Maps a checked id from Address_Type to the button's label, lowercased. Any id other than
     * home or office falls to the last branch, including -1 when nothing is checked. Example: if
     * the office button reads "Office", the value sent is "office".
     */
    public String getType(int id) {
        String type = "";
        if (id == R.id.home) {
            type = home.getText().toString().toLowerCase();
        } else if (id == R.id.office) {
            type = office.getText().toString().toLowerCase();
        } else {
            type = other.getText().toString().toLowerCase();

        }
        return type;
    }


    /**
     * Looks up every view the other methods use. Until it runs, those fields are null.
     */
    private void Setid() {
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
        house = findViewById(R.id.house);
        locality = findViewById(R.id.locality);
    }


    /**
     * Shows a spinner, then queues a POST to Const.caremsurl through the shared Volley queue.
     * Volley calls getParams when it builds the body, so the field values sent are the ones
     * present at that time.
     */
    private void addnewAddress() {

        final ProgressDialog progressDialog = new ProgressDialog(AddAddressActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Checkout_oldaddress", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only 0 counts as success. Any other value just dismisses the spinner and
                    // shows no message.
                    if (jsonObject.getInt("error") == 0)
                    {
                        // If "msg" is missing, getString throws here. Control then goes to the
                        // catch, which shows "Server Error!" instead of finishing.
                        jsonObject.getString("msg");
                        progressDialog.dismiss();
                        FancyToast.makeText(AddAddressActivity.this,""+jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        finish();


                    } else {
                        progressDialog.dismiss();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    FancyToast.makeText(AddAddressActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The spinner is dismissed before the error type is checked. A ParseError
                // therefore closes it without any toast.
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(AddAddressActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof AuthFailureError) {

                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Add requests carry Email; update requests do not.
                params.put("API", "ADD_ADDRESS");
                params.put("Name", name.getText().toString());
                params.put("House", house.getText().toString());
                params.put("Locality", locality.getText().toString());
                params.put("Title", selectgender);
                Log.d(TAG, "getParams: " + getType(Address_Type.getCheckedRadioButtonId()));

                params.put("AddressType", getType(Address_Type.getCheckedRadioButtonId()));
                params.put("Email", email);
                // If no "CID" is stored, an empty customer id is sent.
                params.put("customer_id", Const.sharedPreferences.getString("CID", ""));

                return params;
            }
        };


        VolleySingleton.getInstance(AddAddressActivity.this).addToRequestQueue(request);


    }
    /**
     * Checks name, then house, then locality, and marks only the first empty one. Text made only
     * of spaces counts as filled. Title and address type are not checked.
     */
    private boolean validation()
    {
        if (name.getText().toString().isEmpty())
        {
            name.requestFocus();
            name.setError("Name Can't be empty");
        }
        else if (house.getText().toString().isEmpty())
        {

            house.requestFocus();
            house.setError("Please enter the house detail");

        }
        else if (locality.getText().toString().isEmpty())
        {
            locality.requestFocus();
            locality.setError("Please enter the locality detail");
        }
        else {
            return true;
        }
        return false;
    }
    /**
     * Every finish, including the one after a successful save, plays the slide-back animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Follows the same spinner, response and error flow as addnewAddress. The differences are the
     * API name, the AID it adds and the Email it leaves out.
     */
    private void UpdateAddress () {

        final ProgressDialog progressDialog = new ProgressDialog(AddAddressActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Checkout_oldaddress", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0) {
                        progressDialog.dismiss();
                        FancyToast.makeText(AddAddressActivity.this, "" + jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        finish();
                    } else {
                        progressDialog.dismiss();
                    }
                }   catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    FancyToast.makeText(AddAddressActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(AddAddressActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof AuthFailureError) {

                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(AddAddressActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("API", "ADDRESS_UPDATE");
                params.put("Name", name.getText().toString());
                params.put("House", house.getText().toString());
                params.put("Locality", locality.getText().toString());
                params.put("Title", selectgender);
                params.put("AddressType", getType(Address_Type.getCheckedRadioButtonId()));
                params.put("customer_id", Const.sharedPreferences.getString("CID", ""));

                // AID comes from the extras in edit mode, the only mode that shows the update
                // button.
                params.put("AID", AID);


                return params;

            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

}
