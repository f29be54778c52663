/*
 * Shows one booking's invoice, built from a HistoryModel and a SubCartModel passed as serializable
 * extras under "historyData" and "subCartData". From this screen the user can show or hide the
 * service list, call the assigned professional, send feedback and cancel the booking. onCreate
 * binds every view in setid, then attaches the feedback watcher in checkData, then fills the views
 * from the extras. That order matters because the later steps read the view fields that setid
 * assigns. The order id read from the HistoryModel is used both by the feedback sender and by
 * cancelBooking, which posts it through the shared Volley queue. The toolbar arrow and Back both
 * start the dashboard and finish this screen, so neither returns to the previous screen.
 */
package com.belvotia.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Adapter.BookingInvoiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.FeedBack;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.HistoryModel;
import com.belvotia.Model.SubCartModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references filled by setid, the two models taken from the intent, and the string
 * lists that feed BookingInvoiceAdapter.
 */
public class BookingInvoiceActivity extends AppCompatActivity {
    private static final String TAG = "Invoicedata";
    String BookingStatus, ProNo, ProName, ProImg;
    ImageView professionalimage;
    LinearLayout linearlayout,schedule;
    RecyclerView recyclearview;
    Button cancelbooking,submitFeedBack;
    TextView viewservices;
    TextView BookingId, BDate, BTime, BAddname, BAddhouse, BAddlocality, Baddress_type, professionalname, professionalnumber, booking, booking_status,professiontext;
    CardView cardview,proCardView;
    private HistoryModel historyModel;
    String time,bookingid;
    /**
     * Starts empty and is handed unchanged to each BookingInvoiceAdapter built by the services
     * toggle, since nothing in this class adds to it.
     */
    List<SubCartModel> getServiceName = new ArrayList<>();
    /**
     * These four lists start empty and are replaced by the SubCartModel's lists when extras are
     * present. They are passed together to every BookingInvoiceAdapter, so any list left empty
     * here reaches the adapter empty.
     */
    ArrayList<String> servicename = new ArrayList<>();
    ArrayList<String> Unit = new ArrayList<>();
    ArrayList<String> PackageName = new ArrayList<>();
    ArrayList<String> ServPackName = new ArrayList<>();
    EditText feedbackEditText,jobDoneBy;
    String feedback;
    private SubCartModel subCartModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow does not simply pop back. It starts DashboardActivity, sets result code 111
        // with that same intent, applies the slide animation and then finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BookingInvoiceActivity.this, DashboardActivity.class);
                setResult(111, i);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
            // setid must run first, because checkData and every step below dereference the view
            // fields it assigns, and those fields are null until then.
            setid();
            checkData();
        //setting Data to the view
        Bundle bundle = getIntent().getExtras();
        // Without extras no text is filled in, and the call and feedback buttons get no listeners.
        // The services toggle and cancel button below are still wired.
        if (bundle != null) {
            historyModel = (HistoryModel) bundle.getSerializable("historyData");
            subCartModel = (SubCartModel) bundle.getSerializable("subCartData");
            // Expects both model extras whenever the bundle exists. The lists taken here replace
            // the empty defaults declared on the fields.
            servicename = subCartModel.getSubServiceName();
            Unit = subCartModel.getUnit();
            PackageName = subCartModel.getPackageName();
            ServPackName = subCartModel.getServiceName();

            BookingStatus = historyModel.getStatus();
            booking_status.setText(BookingStatus);
            // Date and time are first read from plain extras, then overwritten further down by the
            // HistoryModel values. So the model's bookdate and time are what end up shown and
            // tested.
            BDate.setText(bundle.getString("Date"));
            time = bundle.getString("Time");
            bookingid=historyModel.getOrderid();
            BookingId.setText(bookingid);
            time = historyModel.getTime();
            BDate.setText(historyModel.getBookdate());
            BAddname.setText(historyModel.getName());
            BAddhouse.setText(historyModel.getHouse());
            BAddlocality.setText(historyModel.getLocality());
            Baddress_type.setText(historyModel.getAType());

            // The schedule row is shown only for a non-empty time. With an empty string it keeps
            // whatever visibility the layout gives it.
            if (!time.isEmpty()) {
                schedule.setVisibility(View.VISIBLE);
                BTime.setText(time);
            }

            // Matching is exact and case sensitive. Pending and Rejected only show and tint the
            // status labels. InProcess also reveals the professional card, filling it with the
            // name, a newline, then "+91-" and the mobile, and it loads the photo without
            // Picasso's memory cache. Any other status leaves the labels and card as the layout
            // declares them.
            switch (BookingStatus) {
                case "Pending":
                    booking.setVisibility(View.VISIBLE);
                    booking_status.setVisibility(View.VISIBLE);
                    booking.setTextColor(getResources().getColor(R.color.inprocesscolor));
                    booking_status.setTextColor(getResources().getColor(R.color.inprocesscolor));
                    break;
                case "Rejected":
                    booking.setVisibility(View.VISIBLE);
                    booking_status.setVisibility(View.VISIBLE);
                    booking.setTextColor(getResources().getColor(R.color.theme));
                    booking_status.setTextColor(getResources().getColor(R.color.theme));
                    break;
                case "InProcess":
                    booking.setVisibility(View.VISIBLE);
                    booking_status.setVisibility(View.VISIBLE);
                    booking.setTextColor(getResources().getColor(R.color.colorAccent));
                    booking_status.setTextColor(getResources().getColor(R.color.colorAccent));
                    cardview.setVisibility(View.VISIBLE);
                    professionalname.setText(historyModel.getProfeesionalName() +"\n" +"+91-"+ historyModel.getProfeesionalMobile());
                    Picasso.with(this).load(historyModel.getProfeesionalImage()).fit().centerInside().skipMemoryCache().into(professionalimage);
                    professiontext.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            professionalnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL needs the CALL_PHONE runtime permission. Without it the tap asks
                    // for it, and the next tap calls.
                    String phone = "+91" + historyModel.getProfeesionalMobile();
                    // The dialled number is "+91" joined to the stored mobile with no dash, unlike
                    // the "+91-" shown on the card. Uri.fromParts escapes it into a tel URI.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
                    if (ActivityCompat.checkSelfPermission(BookingInvoiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(BookingInvoiceActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    startActivity(intent);
                }
            });

            submitFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is enabled only while this text is non-empty, so a click sends
                    // some feedback text. The job-done-by field has no such check and may be sent
                    // empty.
                    feedback = feedbackEditText.getText().toString();
                    Log.e("CID", Const.sharedPreferences.getString("CID", ""));
                    FeedBack feedBack = new FeedBack();
                    // The customer id comes from shared preferences under "CID" and falls back to
                    // an empty string. sendFeedBack receives the order id, that customer id, the
                    // feedback and the job-done-by text.
                    feedBack.sendFeedBack(BookingInvoiceActivity.this, bookingid, Const.sharedPreferences.getString("CID", ""), feedback,jobDoneBy.getText().toString());
                }
            });


        }

        viewservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles on the list's visibility. When the list is visible, the list and its
                // container are hidden and the label offers to view. Otherwise both are shown and
                // the label offers to hide. The container shown on this line is hidden again in
                // the hiding branch.
                linearlayout.setVisibility(View.VISIBLE);
                if (recyclearview.getVisibility() == View.VISIBLE) {
                    recyclearview.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.GONE);
                    viewservices.setText("View Services Detail");

                    recyclearview.setLayoutManager(new LinearLayoutManager(BookingInvoiceActivity.this));
                    // A fresh layout manager and adapter are set in both branches, so each toggle
                    // rebuilds the list from the current field values.
                    recyclearview.setAdapter(new BookingInvoiceAdapter(BookingInvoiceActivity.this, getServiceName,
                            servicename, Unit, PackageName, ServPackName));
                } else {
                    recyclearview.setVisibility(View.VISIBLE);
                    linearlayout.setVisibility(View.VISIBLE);

                    recyclearview.setLayoutManager(new LinearLayoutManager(BookingInvoiceActivity.this));
                    recyclearview.setAdapter(new BookingInvoiceAdapter(BookingInvoiceActivity.this, getServiceName,
                            servicename, Unit, PackageName, ServPackName));
                    viewservices.setText("Hide Services Detail");
                }
            }
        });

        cancelbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BookingInvoiceActivity.this);
                // The dialog cannot be dismissed by tapping outside, so it closes only through
                // Yes, which sends the cancel request, or No.
                builder.setTitle("Alert!").setIcon(R.drawable.ic_warning).setCancelable(false).setMessage("Do you want to cancel this booking?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelBooking();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Keeps the feedback button in step with the text box. Empty text disables the button, dims it
     * to half opacity and labels it "Write Feedback". Any text enables it at full opacity and
     * labels it "Send". Only afterTextChanged acts, so the state is updated after each edit has
     * been applied.
     */
    public void checkData() {

        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (feedbackEditText.getText().toString().isEmpty()) {
                    submitFeedBack.setEnabled(false);
                    submitFeedBack.setAlpha(0.5f);
                    submitFeedBack.setText("Write Feedback");
                } else {
                    submitFeedBack.setEnabled(true);
                    submitFeedBack.setAlpha(1f);
                    submitFeedBack.setText("Send");
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then posts the form fields API=CANCEL_BOOKING and orderid to
     * Const.caremsurl through the shared Volley queue. Both the response and error listeners
     * dismiss the dialog first, so it closes on every outcome. A network error shows no message.
     */
    public void cancelBooking() {
        CustomProgressDialog.TransParentDialog(BookingInvoiceActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CustomProgressDialog.DismissProgressDialog();
                Log.d(TAG, "onResponse: "+response);

                try {
                    JSONObject json = new JSONObject(response);

                    // An "error" of 0 means success. The server's msg is shown and the dashboard
                    // starts in a new, cleared task. Otherwise the server's msg tells why not.
                    if (json.getInt("error")==0) {

                        String msg = json.getString("msg");
                        FancyToast.makeText(BookingInvoiceActivity.this, msg, FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
                        Intent homeIntent = new Intent(BookingInvoiceActivity.this, DashboardActivity.class);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(homeIntent);
                    } else {
                        String msg = json.getString("msg");
                        FancyToast.makeText(BookingInvoiceActivity.this, msg, FancyToast.LENGTH_SHORT, FancyToast.ERROR, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(BookingInvoiceActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomProgressDialog.DismissProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("API", "CANCEL_BOOKING");
                // bookingid is assigned only from the HistoryModel extra in onCreate.
                params.put("orderid", bookingid);
                return params;
            }
        };
        VolleySingleton.getInstance(BookingInvoiceActivity.this).addToRequestQueue(stringRequest);
    }

    private void setid() {
        // ID's
        viewservices = findViewById(R.id.viewservices);
        BookingId = findViewById(R.id.BookingId);
        BDate = findViewById(R.id.BDate);
        BTime = findViewById(R.id.BTime);
        BAddname = findViewById(R.id.BAddname);
        BAddhouse = findViewById(R.id.BAddhouse);
        BAddlocality = findViewById(R.id.BAddlocality);
        Baddress_type = findViewById(R.id.Baddress_type);
        linearlayout = findViewById(R.id.linearlayout);
        recyclearview = findViewById(R.id.recyclearview);
        cancelbooking = findViewById(R.id.cancelbooking);
        booking_status = findViewById(R.id.booking_status);
        cardview = findViewById(R.id.cardview);
        professiontext = findViewById(R.id.professiontext);
        booking = findViewById(R.id.booking);
        professionalimage = findViewById(R.id.professionalimage);
        professionalname = findViewById(R.id.professionalname);
        professionalnumber = findViewById(R.id.professionalnumber);
        schedule = findViewById(R.id.schedule);
        submitFeedBack = findViewById(R.id.submitfeedback);
        feedbackEditText = findViewById(R.id.feedbackeditext);
        jobDoneBy=findViewById(R.id.jobDoneBy);
        // The watcher reacts only to edits, so this sets the disabled, dimmed state that matches
        // the feedback box while it is still empty.
        submitFeedBack.setAlpha(0.5f);
        submitFeedBack.setEnabled(false);
    }

    /**
     * Offers to open this app's settings page. Setting closes the dialog before launching the
     * page, and Cancel only closes it.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingInvoiceActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details screen opened is the one for the literal package name com.belvotia.
        Uri uri = Uri.fromParts("package", "com.belvotia", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Back behaves like the toolbar arrow: it starts the dashboard, sets result 111 and finishes.
     * Here the slide animation is applied after finish, the reverse of the toolbar handler's
     * order.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, DashboardActivity.class);
        setResult(111, i);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
