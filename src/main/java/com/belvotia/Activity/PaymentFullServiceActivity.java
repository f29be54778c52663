/*
 * Takes payment for a package, either cash on delivery or online, and records it on the server.
 * onCreate loads the user's identity and package from shared preferences and the amount from the
 * launching intent. Choosing a radio button decides which order button is shown. The cash button
 * posts right away through placeorder(). The online button starts an InstamojoPay flow, whose
 * success callback saves paymentId and then posts through placeorderonline(). Both posts send
 * API=PACKPAYMENT to Const.caremsurl through the Volley singleton. On a success reply, both show a
 * confirmation dialog and move to the dashboard after a short pause.
 */
package com.belvotia.Activity;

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
import com.belvotia.CCavenuePaymentGateway.PaymentActivity.WebViewActivity;
import com.belvotia.CCavenuePaymentGateway.PaymentUtility.ServiceUtility;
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

public class PaymentFullServiceActivity extends AppCompatActivity {

    /**
     * These are filled once in onCreate and read later by the request parameters and the payment
     * JSON. amount and userid come from the intent, and the rest come from shared preferences.
     */
    String amount, paymenttype, houseid, pid, email, buyername, phone, userid;
    TextView subcription_amt;
    RadioGroup paymentmode;
    RadioButton cod, netbanking;
    Button Codorder, place_requestdefault, place_requestonline;
    String purpose;
    /**
     * This is assigned by initListener() just before each start() call and receives the outcome of
     * the online payment.
     */
    InstapayListener listener;
    /**
     * This holds the payment id taken from the online payment response. It is sent as "txn" by
     * placeorderonline(), so it must be set before that request is queued.
     */
    String paymentId;
    Integer randomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        setTitle("Payment");

        subcription_amt = findViewById(R.id.subcription_amt);
        paymentmode = findViewById(R.id.paymentmode);
        cod = findViewById(R.id.COD_Indi);
        netbanking = findViewById(R.id.netbanking);
        Codorder = findViewById(R.id.Codorder);
        place_requestdefault = findViewById(R.id.place_requestdefault);
        place_requestonline = findViewById(R.id.place_requestonline);


        // This replaces the shared Const.sharedPreferences and Const.editor with this activity's
        // copy of the preference file, so other code using Const sees the same instance.
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();

        // Missing keys fall back to "", so an empty houseid, pid or email is sent as-is in the
        // order requests.
        houseid = Const.sharedPreferences.getString("HOUSEID", "");
        pid = Const.sharedPreferences.getString("pid", "");
        email = Const.sharedPreferences.getString("EMAIL", "");
        buyername = Const.sharedPreferences.getString("NAME", "");
        phone = Const.sharedPreferences.getString("MOBILE", "");
        purpose = Const.sharedPreferences.getString("packagename", "");
        Log.d("purppose", "onCreate: " + purpose);


        // Without extras, amount stays null, the amount label is not set, and the order requests
        // are built with a null amount.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            amount = b.getString("amount");
            userid = b.getString("userid");

            // new BigDecimal(amount) needs a numeric string, and a non-numeric "amount" extra
            // throws here. Const.format decides how the value is shown.
            subcription_amt.setText(Const.format.format(new BigDecimal(amount)));
        }

        // This records the label of the checked button in paymenttype. The else branch covers a
        // checked id of -1, when nothing is checked.
        paymentmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selected = paymentmode.getCheckedRadioButtonId();
                if (selected == R.id.COD_Indi) {
                    paymenttype = cod.getText().toString();
                } else if (selected == R.id.netbanking) {
                    paymenttype = netbanking.getText().toString();
                } else {
                    FancyToast.makeText(getApplicationContext(), "Please select payment type", FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                }
            }
        });

        // Choosing online payment shows only the online order button. The cash listener below does
        // the reverse, so exactly one of the three buttons is visible after a choice.
        netbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place_requestdefault.setVisibility(View.GONE);
                Codorder.setVisibility(View.GONE);
                place_requestonline.setVisibility(View.VISIBLE);
            }
        });

        cod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place_requestdefault.setVisibility(View.GONE);
                Codorder.setVisibility(View.VISIBLE);
                place_requestonline.setVisibility(View.GONE);
            }
        });

        // The online button passes the preference and intent values straight into the payment
        // flow, without checking them.
        place_requestonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("click_check", "ok_working");
                callInstamojoPay(email, phone, amount, purpose, buyername);
            }
        });

        place_requestdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first tap the default button stops taking clicks, so later taps on it
                // show nothing.
                place_requestdefault.setClickable(false);
                Toast.makeText(PaymentFullServiceActivity.this, "Kindly select a payment mode!", Toast.LENGTH_SHORT).show();
            }
        });

        Codorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeorder();
            }
        });
    }


    private void callccavenue() {
        String vAccessCode = (String) ServiceUtility.chkNull("YOUR_ACCESS_CODE");
        String vMerchantId = (String) ServiceUtility.chkNull("YOUR_MERCHANT_ID");
        String vCurrency = (String) ServiceUtility.chkNull("INR");
        String vAmount = (String) ServiceUtility.chkNull(amount);
        if (!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("")) {
            Intent intent = new Intent(PaymentFullServiceActivity.this, WebViewActivity.class);
            intent.putExtra("access_code", (String) ServiceUtility.chkNull("YOUR_ACCESS_CODE"));
            intent.putExtra("merchant_id", (String) ServiceUtility.chkNull("YOUR_MERCHANT_ID"));
            intent.putExtra("order_id", (String) ServiceUtility.chkNull(randomNum.toString()));
            intent.putExtra("currency", (String) ServiceUtility.chkNull("INR"));
            intent.putExtra("amount", (String) ServiceUtility.chkNull(amount));
            intent.putExtra("redirect_url", (String) ServiceUtility.chkNull("http://203.0.113.10/merchant/ccavResponseHandler.jsp"));
            intent.putExtra("cancel_url", (String) ServiceUtility.chkNull("http://203.0.113.10/merchant/ccavResponseHandler.jsp"));
            intent.putExtra("rsa_key_url", (String) ServiceUtility.chkNull("https://secure.ccavenue.com/transaction/jsp/GetRSA.jsp"));
            startActivity(intent);
        } else {
            Toast.makeText(this, "Toast: All parameters are mandatory.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * This queues the cash-on-delivery order. A success reply whose "error" is 0 shows the
     * confirmation and leaves for the dashboard. Any other "error" shows the server's "msg". A
     * malformed reply, or a missing "msg" or "txn", lands in the JSONException branch.
     */
    private void placeorder() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("placeorder", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-integer "error" key throws JSONException here,
                            // which leads to the "Server Error!" toast.
                            if (jsonObject.getInt("error") == 0) {
                                progressDialog.dismiss();
                                Log.d("place order online", "onResponse: " + jsonObject.getString("msg"));
                                // The values from these reads are discarded, but getString throws
                                // if either key is absent, which sends a success reply without
                                // "msg" or "txn" to the error toast.
                                jsonObject.getString("msg");
                                jsonObject.getString("txn");

                                showAlertDialog();

                                // The 1000 ms sleep runs on a separate thread so the confirmation
                                // dialog stays visible without blocking the UI thread before the
                                // dashboard opens.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                            Intent intent = new Intent(PaymentFullServiceActivity.this, DashboardActivity.class);
                                            // NEW_TASK together with CLEAR_TASK empties the
                                            // existing task, so Back from the dashboard does not
                                            // return to this payment screen.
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
                                FancyToast.makeText(PaymentFullServiceActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            FancyToast.makeText(PaymentFullServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first for every error type. Error classes not listed
                // below get no message at all.
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors are not reported
                }  else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("API", "PACKPAYMENT");
                map.put("packid", pid);
                map.put("mode", "cash");
                map.put("txn", "COD");
                map.put("amount", amount);
                map.put("email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                map.put("houseid", houseid);
                return map;
            }
        };
        VolleySingleton.getInstance(PaymentFullServiceActivity.this).addToRequestQueue(stringRequest);

    }

    /**
     * Every way of closing this screen, including the toolbar's up arrow through onBackPressed(),
     * plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //For Ccavenue
        randomNum = ServiceUtility.randInt(0, 9999999);

    }


    /**
     * This shows the orderconfirmbooking layout in a dialog that the user can swipe away. Both
     * order paths call it on success.
     */
    private void showAlertDialog() {

        SwipeDismissDialog.Builder builder = new SwipeDismissDialog.Builder(this);
        builder.setLayoutResId(R.layout.orderconfirmbooking)
                .build()
                .show();

    }

    /**
     * The parameters shadow the fields of the same names, and the click listener passes those
     * fields in. A new InstamojoPay receiver is registered for the "ai.devsupport.instamojo"
     * action on every call.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        InstamojoPay instamojoPay =new InstamojoPay();
        IntentFilter filter=new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay,filter);
        JSONObject pay=new JSONObject();


        // If a put fails, the error is logged and the partly filled object is still passed to
        // start().
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            // These flags ask the payment library to notify the payer by SMS and email.
            pay.put("send_sms", true);
            pay.put("send_email", true);

            Log.e("valu_check", "" + pay);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("valu_error", "" + e);

        }
        //initilize listener
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    /**
     * On success the response is parsed and the online order is recorded. On failure only a toast
     * with the library's reason is shown, and nothing is sent to the server.
     */
    private void initListener() {
        listener=new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                Log.d("Payment_response", "onSuccess: " + response);
                // This expects at least five colon-separated "key=value" parts in the order
                // status, order id, txn id, payment id, token, and keeps only the text after each
                // part's first "=". For example,
                // "status=ok:orderId=A1:txnId=T9:paymentId=P5:token=K2" gives paymentId "P5". A
                // part with no "=" makes indexOf return -1, so substring(0) keeps the whole part.
                String[] parts =response.split(":");
                int position1=parts[0].indexOf("=");
                String status=parts[0].substring(position1+1);
                int position2=parts[1].indexOf("=");
                String orderid=parts[1].substring(position2+1);
                int position3=parts[2].indexOf("=");
                String txnId=parts[2].substring(position3+1);
                int position4=parts[3].indexOf("=");
                paymentId=parts[3].substring(position4+1);
                int position5=parts[4].indexOf("=");
                String token=parts[4].substring(position5+1);
                Log.d("payment_details_split", "onSuccess: status "+status + "orderid\n"+orderid + "txnId\n"+txnId + "paymentid \n"+paymentId + "token"+token);
                //onyLine payemnt
                placeorderonline();

            }

            @Override
            public void onFailure(int code, String reason) {
                //Failure
                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG).show();

            }
        };
    }

    /**
     * This mirrors placeorder() for the online path. The differences are mode "online", the
     * library's paymentId as "txn", a 2000 ms pause, and a dashboard intent without task-clearing
     * flags.
     */
    private void placeorderonline() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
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
                                jsonObject.getString("msg");
                                jsonObject.getString("txn");

                                showAlertDialog();

                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            Intent intent = new Intent(PaymentFullServiceActivity.this, DashboardActivity.class);
                                            // With no flags set, this activity stays on the back
                                            // stack beneath the dashboard.
                                            startActivity(intent);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                thread.start();



                            } else {
                                progressDialog.dismiss();
                                FancyToast.makeText(PaymentFullServiceActivity.this, jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            FancyToast.makeText(PaymentFullServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // parse errors are not reported
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(PaymentFullServiceActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("API", "PACKPAYMENT");
                map.put("packid", pid);
                map.put("mode", "online");
                // paymentId is read when Volley builds the body, which is after onSuccess has
                // assigned it.
                map.put("txn", paymentId);
                map.put("amount", amount);
                map.put("email", email);
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                map.put("houseid", houseid);
                return map;
            }
        };
        VolleySingleton.getInstance(PaymentFullServiceActivity.this).addToRequestQueue(stringRequest);

    }



}
