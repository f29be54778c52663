/*
 * Collects a packers-and-movers moving request and emails it. onCreate binds the form fields,
 * fills the shifting-type spinner from list and hooks the send button. On a tap the handler builds
 * the mail body, runs valid(), checks connectivity, then shows a progress dialog and hands the
 * body to MailService after a fixed delay. valid() is the only gate between the tap and the mail
 * being sent.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.MailService;
import com.belvotia.HelperClass.NetworkConnection;
import com.belvotia.R;

public class PackersQueryActivity extends AppCompatActivity {
    private Spinner shiftSpinner;
    /**
     * Entry 0 is a placeholder rather than a real choice, and valid() rejects it by comparing the
     * selection to this exact text. Editing one string means editing the other.
     */
    private String[] list = new String[]{"Select Shifting Type", "Office Shifting", "Home Shifting", "Room Shifting", "Domestic Shifting"};
    private TextView send;

    private EditText fromLocation, toLocation, packersName, packersEmail, packersMobile, packersMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packers_query);
        shiftSpinner = findViewById(R.id.shiftSpinner);
        fromLocation = findViewById(R.id.fromLocation);
        toLocation = findViewById(R.id.toLocation);
        packersName = findViewById(R.id.packersName);
        packersEmail = findViewById(R.id.packersEmail);
        packersMobile = findViewById(R.id.packersMobile);
        packersMessage = findViewById(R.id.packersMessage);
        send = findViewById(R.id.send);


        // Initializing an ArrayAdapter
        ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter<String>(PackersQueryActivity.this,R.layout.custom_spinner,list);
        // The collapsed spinner uses custom_spinner, while the open list uses this separate
        // dropdown layout.
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        shiftSpinner.setAdapter(spinnerArrayAdapter1);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is built from the raw field text before any validation, so it can
                // contain blanks or the placeholder shifting type. It is only mailed after valid()
                // passes. The name and mobile appear twice: once in the field list and again in
                // the sign-off, where the mobile gets a +91 prefix.
                final String body ="From Location: "+fromLocation.getText().toString()+"\n"+
                        "To Location: "+toLocation.getText().toString()+"\n"+
                        "Shifting Type: "+shiftSpinner.getSelectedItem().toString()+"\n"+
                        "Name: "+packersName.getText().toString()+"\n"+
                        "Mobile: "+packersMobile.getText().toString()+"\n"+
                        "Email: "+packersEmail.getText().toString()+"\n\n"+
                        packersMessage.getText().toString()+"\n\n" +"Regards,\n" + packersName.getText().toString() + "\n+91- " +
                        packersMobile.getText().toString();

                if (valid()){
                    // If there is no connection, a toast is shown and no progress dialog or mail
                    // task is started.
                    if (!NetworkConnection.isInternetFound(PackersQueryActivity.this)){
                        Toast.makeText(PackersQueryActivity.this, "Internet not found!", Toast.LENGTH_SHORT).show();
                    }else {
                        CustomProgressDialog.showProgressDialog(PackersQueryActivity.this).setMessage("Sending...");
                        // The no-argument Handler posts to the looper of the calling thread, here
                        // the UI thread, so the mail task starts about 3000 ms after the tap.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        // MailService tells the outcome, and closes the screen once sent.
                                        new MailService(PackersQueryActivity.this, "queries@mailbox.example","Query for Packers and Movers", body).execute();
                                        // This dismisses the dialog as soon as execute() returns,
                                        // not when MailService reports its outcome.
                                        CustomProgressDialog.DismissProgressDialog();
                                    }
                                },
                                3000);
                    }
                }
                // This runs on every tap, including taps where validation failed.
                Log.d("body.......","check.."+body);
            }
        });



    }

    private void sendMail(){


    }

    /**
     * The else-if chain stops at the first failing check, so only one field gets an error per tap.
     * Fields are checked in this order: from, to, email, mobile (empty, then length), name,
     * message, then spinner.
     */
    private boolean valid() {
        boolean valid = true;

        if (fromLocation.getText().toString().isEmpty()) {
            fromLocation.setError("Enter location");
            valid = false;
        } else if (toLocation.getText().toString().isEmpty()) {
            toLocation.setError("Enter location");
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(packersEmail.getText().toString().trim()).matches()) {
            packersEmail.setError("Invalid email address");
            valid = false;
        } else if (TextUtils.isEmpty(packersMobile.getText().toString().trim())) {
            packersMobile.setError("Enter mobile");
            valid = false;
        }else if (packersMobile.getText().length() != 10) {
            packersMobile.setError("Enter valid mobile");
            packersMobile.requestFocus();
            valid = false;
        }else if (packersName.getText().toString().isEmpty()) {
            packersName.setError("Enter name");
            valid = false;
        }else if (packersMessage.getText().toString().isEmpty()) {
            packersMessage.setError("Enter message");
            valid = false;
        }else if (shiftSpinner.getSelectedItem().equals("Select Shifting Type")) {
            Toast.makeText(PackersQueryActivity.this, "Please Select Shift Type!", Toast.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

}
