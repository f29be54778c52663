/*
 * Shows a service's amount and lets the user pay in cash or online, then records the booking with
 * a POST to Const.caremsurl. onCreate reads the service id and contact details from the shared
 * preferences, and reads the amount and FType from the launching intent. The two radio buttons
 * decide which of the three order buttons is visible. The cash button goes straight to placeorder.
 * The online button starts an Instamojo payment whose success callback stores paymentId and then
 * calls placeorderonline. Both requests send the same fields apart from mode and txn, and on
 * success both show a confirmation dialog and open DashboardActivity after two seconds.
 */
package com.belvotia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.github.andreilisun.swipedismissdialog.SwipeDismissDialog;
import com.shashank.sony.fancytoastlib.FancyToast;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentIndividualServiceActivity extends AppCompatActivity {
    TextView subcription_amt;
    Button place_request, place_requestdefault, place_requestonline;
    RadioGroup paymentmode;
    RadioButton cod, netbanking;
    /**
     * Set only by the payment success callback and read when placeorderonline builds its request
     * body, so it is null until a payment succeeds.
     */
    String paymentId;
    /**
     * Filled in onCreate and sent in each booking request; amount stays null when the intent
     * carries no extras.
     */
    String ServiceID, amount;
    String paymenttype;
    String purpose, buyername, email, phone;
    /**
     * Rebuilt by initListener just before each online payment starts.
     */
    InstapayListener listener;
    /**
     * Sent as the bhk field of both booking requests; null when the launching intent carried no
     * extras.
     */
    String FType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing the toolbar's up arrow through onBackPressed means it also sets
                // RESULT_OK, the same as the system back key.
                onBackPressed();
            }
        });
        setTitle("Payment");
        SetId();
        // The cash option is made visible here whatever the layout declares.
        cod.setVisibility(View.VISIBLE);
        // Const holds static preferences shared with other screens; placeorder and
        // placeorderonline read CID from it later, so it must be set here first.
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // Missing keys fall back to empty strings, which are then sent to the server as they are.
        ServiceID = Const.sharedPreferences.getString("SERVICEID", "");
        email = Const.sharedPreferences.getString("EMAIL", "");
        buyername = Const.sharedPreferences.getString("NAME", "");
        phone = Const.sharedPreferences.getString("MOBILE", "");
        // The purpose text is fixed and does not depend on the chosen service.
        purpose = "book " + "fullpackageimg";
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            amount = extras.getString("amount", "");
            // An empty or non-numeric amount makes the BigDecimal constructor throw here; a valid
            // one such as "1500" is displayed through the shared Const.format formatter.
            subcription_amt.setText(Const.format.format(new BigDecimal(amount)));
            FType = extras.getString("FType", "");
        }
        // Stores the label of the checked radio button in paymenttype; the visible order button is
        // switched by the click listeners below, not here.
        paymentmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = paymentmode.getCheckedRadioButtonId();

                if (selectedId == R.id.COD_Indi) {
                    paymenttype = cod.getText().toString();
                } else if (selectedId == R.id.netbanking) {
                    paymenttype = netbanking.getText().toString();
                } else {
                    // Reached when the checked id matches neither button, for example after the
                    // group is cleared and getCheckedRadioButtonId returns -1.
                    FancyToast.makeText(getApplicationContext(), "Please select payment type", Toast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                }

            }
        });
        // Choosing cash hides the other two buttons, so only the cash-order button can be pressed.
        cod.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                place_requestdefault.setVisibility(View.GONE);
                place_requestonline.setVisibility(View.GONE);
                place_request.setVisibility(View.VISIBLE);

            }

        });

        // Choosing online hides the other two buttons, so only the online-order button can be
        // pressed.
        netbanking.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                place_requestdefault.setVisibility(View.GONE);
                place_request.setVisibility(View.GONE);
                place_requestonline.setVisibility(View.VISIBLE);

            }

        });

        // Shown while no mode is chosen; its first press disables further clicks on itself and
        // asks for a mode.
        place_requestdefault.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                place_requestdefault.setClickable(false);
                Toast.makeText(PaymentIndividualServiceActivity.this, "Kindly select a payment mode!", Toast.LENGTH_SHORT).show();


            }
        });

        place_request.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Log.d("placeorderonline", "onClick: " + email + ", " + amount + ", " + FType + ", " + ServiceID);
                // Cash orders skip the payment gateway and send txn "COD" directly.
                placeorder();
            }

        });

        place_requestonline.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                Log.d("click_check", "ok_working");
                // Passes the fields read in onCreate; the booking request is sent only later, from
                // the listener's onSuccess.
                callInstamojoPay(email, phone, amount, purpose, buyername);

            }

        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide animation on every finish, including after back navigation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sends the cash booking. The spinner is dismissed on every path: a success reply, a reply
     * whose error is not 0, a reply that is not valid JSON or lacks a field, and a Volley error.
     */
    private void placeorder() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("placeorder", "onResponse: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // The server signals success with error 0; any other value shows the
                            // server's msg instead.
                            if (jsonObject.getInt("error") == 0) {
                                progressDialog.dismiss();

                                Log.d("place order online", "onResponse: " + jsonObject.getString("msg"));
                                // A success reply must also carry msg and txn; if either is
                                // missing, getString throws and the catch block shows "Server
                                // Error!" instead of the dialog.
                                String msg = jsonObject.getString("msg");
                                String txn_id = jsonObject.getString("txn");

                                showAlertDialog();


                                // The two-second sleep runs on a new thread so the dialog stays on
                                // screen meanwhile; the flags then start the dashboard as a fresh
                                // task, removing this screen and everything under it from the back
                                // stack.
                                Thread thread = new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);

                                            Intent intent = new Intent(PaymentIndividualServiceActivity.this, DashboardActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                                thread.start();
                            } else {
                                progressDialog.dismiss();
                                FancyToast.makeText(PaymentIndividualServiceActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            FancyToast.makeText(PaymentIndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Checked first, so it also catches NoConnectionError, which Volley derives from
                // NetworkError; ParseError and any unlisted error type close the spinner without a
                // message.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {

                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "PACKPAYMENT");
                map.put("packid", ServiceID);
                map.put("mode", "cash");
                map.put("txn", "COD");
                map.put("amount", amount);
                map.put("email", email);
                // CID comes from the static preferences set in onCreate; an absent key sends an
                // empty id.
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                map.put("bhk", FType);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Shows the confirmation layout in a dialog the user can swipe away; both booking paths call
     * it on success.
     */
    private void showAlertDialog() {
        SwipeDismissDialog dialog = new SwipeDismissDialog
                .Builder(this)
                .setLayoutResId(R.layout.orderconfirmbooking)
                .build();
        dialog.show();
    }


    /**
     * Registers the InstamojoPay object as a broadcast receiver for the "ai.devsupport.instamojo"
     * action, builds the payment JSON, and hands both to the library together with a fresh
     * listener. A JSONException while filling pay is only logged, and the payment still starts
     * with whatever fields were added before the exception.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        final InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            //enable this to send an SMS to your customers on successful payment
            pay.put("send_sms", true);
            //enable this to send an Email to your customers on successful payment
            pay.put("send_email", true);

            Log.e("valu_check", "" + pay);
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("valu_error", "" + e);
        }
        // The field must be assigned before start, because start receives the listener object the
        // field holds at this moment.
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    private void initListener() {
        listener = new InstapayListener() {

            @Override
            public void onSuccess(String response) {
                Log.d("Payment_response", "onSuccess: " + response);
                // The reply must split on ":" into at least five pieces; each value is the text
                // after the piece's first "=", and the fourth piece becomes paymentId. For
                // example, the piece "a=b" yields "b", while a piece with no "=" is kept whole,
                // because indexOf returns -1 and -1 + 1 is 0.
                String[] spilitinfo = response.split(":");

                String status = spilitinfo[0].substring(spilitinfo[0].indexOf("=") + 1);
                String orderid = spilitinfo[1].substring(spilitinfo[1].indexOf("=") + 1);
                String txnid = spilitinfo[2].substring(spilitinfo[2].indexOf("=") + 1);
                paymentId = spilitinfo[3].substring(spilitinfo[3].indexOf("=") + 1);
                String token = spilitinfo[4].substring(spilitinfo[4].indexOf("=") + 1);

                Log.d("payment_details_split", "onSuccess: " + "status " + status + "orderid" + "\n" + orderid + "txnId" + "\n" + txnid + "paymentid " + "\n" + paymentId + "token" + token);
                // paymentId is assigned above before this call, so the request body built later
                // carries it as txn.
                placeorderonline();

            }

            @Override
            public void onFailure(int code, String reason) {
                // A failed payment only shows the reason; no booking request is sent.
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();

            }

        };
    }

    /**
     * Uses the same request and reply handling as placeorder, but sends mode "online" with the
     * gateway's paymentId as txn, and opens the dashboard without clearing the task.
     */
    private void placeorderonline() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("placeorderonline", "onResponse: " + response);
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                progressDialog.dismiss();

                                Log.d("msg", "onResponse: " + jsonObject.getString("msg"));
                                String msg = jsonObject.getString("msg");
                                String txn_id = jsonObject.getString("txn");

                                showAlertDialog();


                                // No task flags are set on this path, so this screen stays on the
                                // back stack under the dashboard.
                                Thread thread = new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);

                                            Intent intent = new Intent(PaymentIndividualServiceActivity.this, DashboardActivity.class);

                                            startActivity(intent);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                                thread.start();
                            } else {
                                progressDialog.dismiss();
                                FancyToast.makeText(PaymentIndividualServiceActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            FancyToast.makeText(PaymentIndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {

                    FancyToast.makeText(PaymentIndividualServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "PACKPAYMENT");
                map.put("packid", ServiceID);
                map.put("mode", "online");
                map.put("txn", paymentId);
                map.put("amount", amount);
                map.put("email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                map.put("bhk", FType);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Must run before onCreate touches any view, since every listener set there uses these fields.
     */
    private void SetId() {
        subcription_amt = findViewById(R.id.subcription_amt);
        paymentmode = findViewById(R.id.paymentmode);
        cod = findViewById(R.id.COD_Indi);
        netbanking = findViewById(R.id.netbanking);
        place_request = findViewById(R.id.Codorder);
        place_requestonline = findViewById(R.id.place_requestonline);
        place_requestdefault = findViewById(R.id.place_requestdefault);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty intent on every back press, whether or not a booking was
        // made.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
