/*
 * Shows the invoice for one past booking and lets the user send feedback on it. onCreate looks up
 * the views, hides the cancel and status controls, and fills the booking fields from the
 * HistoryModel and SubCartModel passed as intent extras. A text watcher keeps the feedback button
 * disabled until the feedback box has text. The services link shows or hides a RecyclerView built
 * from the SubCartModel's lists, and the feedback button passes the order id, stored CID, feedback
 * and job-done-by text to FeedBack.sendFeedBack.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Adapter.HistoryInvoiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.FeedBack;
import com.belvotia.Model.HistoryModel;
import com.belvotia.Model.SubCartModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryInvoiceActivity extends AppCompatActivity {
    Button submitFeedBack, cancelbooking;
    String feedback;
    EditText feedbackEditText, jobDoneBy;
    TextView viewservices, BookingId, BDate, BTime, BAddname, BAddhouse, BAddlocality, Baddress_type, booking, booking_status;
    RecyclerView recyclearview;
    /**
     * These lists start empty; onCreate replaces the last four with the SubCartModel's lists when
     * extras exist, and all five go to HistoryInvoiceAdapter together.
     */
    List<SubCartModel> getServiceName = new ArrayList<>();
    ArrayList<String>  servicename = new ArrayList<>();
    ArrayList<String> Unit = new ArrayList<>();
    ArrayList<String> PackageName = new ArrayList<>();
    ArrayList<String> ServPackName = new ArrayList<>();

    LinearLayout linearlayout;
    private SubCartModel subCartModel;
    private HistoryModel historyModel;
    private static final String TAG = "Invoicedata";
    String bookingid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclearview = findViewById(R.id.recyclearview);
        submitFeedBack = findViewById(R.id.submitfeedback);
        cancelbooking = findViewById(R.id.cancelbooking);
        booking = findViewById(R.id.booking);
        booking_status = findViewById(R.id.booking_status);
        feedbackEditText = findViewById(R.id.feedbackeditext);
        jobDoneBy = findViewById(R.id.jobDoneBy);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // setid must run after submitFeedBack is found, because it dims and disables that button.
        // checkData then needs both feedbackEditText and submitFeedBack to be set.
        setid();
        checkData();

        // This screen shows only finished bookings, so the cancel button and status labels are
        // hidden.
        cancelbooking.setVisibility(View.GONE);
        booking_status.setVisibility(View.GONE);
        booking.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();


        // Without extras, the booking TextViews keep their layout text and the adapter later gets
        // only the empty default lists.
        if (extras != null) {
            historyModel = (HistoryModel) extras.getSerializable("historyData");
            subCartModel = (SubCartModel) extras.getSerializable("subCartData");

            // The SubCartModel's lists replace the empty defaults, so the adapter reads the lists
            // held by the model.
            servicename = subCartModel.getSubServiceName();
            Unit = subCartModel.getUnit();
            PackageName = subCartModel.getPackageName();
            ServPackName = subCartModel.getServiceName();

            Log.d(TAG, "onCreate: "+servicename+PackageName+ServPackName);

            BookingId.setText(historyModel.getOrderid());
            BDate.setText(historyModel.getBookdate());
            BTime.setText(historyModel.getTime());
            BAddname.setText(historyModel.getName());
            BAddhouse.setText(historyModel.getHouse());
            BAddlocality.setText(historyModel.getLocality());
            Baddress_type.setText(historyModel.getAType());

        }

        submitFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time. The watcher enables the button only while this
                // text is non-empty.
                feedback = feedbackEditText.getText().toString();
                Log.e("CID", Const.sharedPreferences.getString("CID", ""));
                FeedBack fb = new FeedBack();
                // An unset CID in shared preferences is sent as an empty string.
                fb.sendFeedBack(HistoryInvoiceActivity.this, historyModel.getOrderid(), Const.sharedPreferences.getString("CID", ""), feedback, jobDoneBy.getText().toString());
            }
        });


        viewservices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches below set linearlayout again, so its final visibility follows the
                // branch taken.
                linearlayout.setVisibility(View.VISIBLE);

                // The RecyclerView's visibility is the toggle state: visible means hide everything
                // and relabel to "View…", otherwise show both views and relabel to "Hide…".
                if (recyclearview.getVisibility() == View.VISIBLE) {

                    recyclearview.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.GONE);
                    viewservices.setText("View Services Detail");

                    // A new LinearLayoutManager and adapter are attached in both branches, so each
                    // toggle rebuilds the list from the current lists.
                    recyclearview.setLayoutManager(new LinearLayoutManager(HistoryInvoiceActivity.this));
                    recyclearview.setAdapter(new HistoryInvoiceAdapter(HistoryInvoiceActivity.this, getServiceName, servicename, Unit, PackageName, ServPackName));

                } else {

                    recyclearview.setVisibility(View.VISIBLE);
                    linearlayout.setVisibility(View.VISIBLE);
                    recyclearview.setLayoutManager(new LinearLayoutManager(HistoryInvoiceActivity.this));
                    recyclearview.setAdapter(new HistoryInvoiceAdapter(HistoryInvoiceActivity.this, getServiceName, servicename, Unit, PackageName, ServPackName));
                    viewservices.setText("Hide Services Detail");

                }
            }
        });

    }

    /**
     * Installs a watcher that enables or disables the feedback button after every edit, matching
     * the disabled start state that setid sets.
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

                String text = feedbackEditText.getText().toString();
                // Empty text gives a dimmed, disabled "Write Feedback" button. Any text, even
                // whitespace, gives a full-opacity "Send" button.
                if (text.isEmpty()) {
                    submitFeedBack.setEnabled(false);
                    submitFeedBack.setAlpha(.5f);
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
     * Finds the booking and services views, then sets the feedback button's start state. The
     * button must already be assigned before this runs.
     */
    private void setid() {

        viewservices = findViewById(R.id.viewservices);
        BookingId = findViewById(R.id.BookingId);
        BDate = findViewById(R.id.BDate);
        BTime = findViewById(R.id.BTime);
        BAddname = findViewById(R.id.BAddname);
        BAddhouse = findViewById(R.id.BAddhouse);
        BAddlocality = findViewById(R.id.BAddlocality);
        Baddress_type = findViewById(R.id.Baddress_type);
        linearlayout = findViewById(R.id.linearlayout);
        submitFeedBack.setAlpha(.5f);
        submitFeedBack.setEnabled(false);
    }


}
