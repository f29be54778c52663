/*
 * Lets a user request a security guard by filling a form, choosing a guard type from a spinner,
 * and sending the details as an email through MailService. A tap on send builds the mail body from
 * the fields, then checks them with valid() and then for an internet connection. Only then does it
 * show a progress dialog and start the mail after a short delay. The spinner's first entry is a
 * prompt, and valid() rejects it.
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

public class GuardActivity extends AppCompatActivity {

    private Spinner guardSpinner;
    private EditText gAddress,gName,gEmail,gMessage,gMobile;
    private TextView send;
    /**
     * Index 0 is the prompt, not a real type. valid() compares the selection to this exact string,
     * so the two must stay in step.
     */
    private String[] list={"Purpose to hire Security Guard","Residential Security Guard","Commercial Security Guard","Personal Security Guard"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard);

        guardSpinner=findViewById(R.id.guardSpinner);
        gAddress=findViewById(R.id.gAddress);
        gName=findViewById(R.id.gName);
        gEmail=findViewById(R.id.gEmail);
        gMessage=findViewById(R.id.gMessage);
        gMobile=findViewById(R.id.gMobile);
        send=findViewById(R.id.send);

        // custom_spinner styles the closed spinner, and custom_spinner_dropdown styles each row of
        // the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.custom_spinner,list);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        guardSpinner.setAdapter(adapter);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The body is built and logged on every tap, even when validation then fails. It
              // lists the guard type and contact details, then the message, then a signature made
              // from the name and the mobile number.
              final String body="Guard Type: "+guardSpinner.getSelectedItem().toString()+"\n"+"Name: "+gName.getText().toString()+"\n"+"Address: "+gAddress.getText().toString()+"\n"+"Mobile: "+gMobile.getText().toString()+"\n"+
                      "Email: "+gEmail.getText().toString()+"\n\n"+gMessage.getText().toString()+"\n\n"+"Regards,"+"\n"+gName.getText().toString()+"\n"+"+91- "+gMobile.getText().toString();
                if (valid())
                {
                    // Connectivity is checked only after the fields pass, so a form with errors
                    // shows field errors, not the offline toast.
                    if (!NetworkConnection.isInternetFound(GuardActivity.this))
                    {
                        Toast.makeText(GuardActivity.this, "Internet not found!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        CustomProgressDialog.showProgressDialog(GuardActivity.this).setMessage("Sending...");
                        // The dialog stays up for 3000 ms before sending. MailService tells the
                        // outcome, and closes the screen once the mail is sent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                new MailService(GuardActivity.this,"requests@mailbox.example","Request for Security Guard",body).execute();
                                // The progress dialog is closed right after the mail task is
                                // started.
                                CustomProgressDialog.DismissProgressDialog();

                            }
                        },3000);

                    }

                }

                Log.d("body.......", "check.."+body);
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first failure, marking it with an inline error
     * and returning false. The name, address and message only need to be non-empty, and the email
     * must match the platform's email pattern. Only the mobile check also moves focus to its
     * field.
     */
    private boolean valid()
    {
        if (gName.getText().toString().isEmpty())
        {
            gName.setError("Enter name");
            return false;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(gEmail.getText().toString().trim()).matches())
        {
            gEmail.setError("Invalid email address");
            return false;
        }
        else if (TextUtils.isEmpty(gMobile.getText().toString().trim()))
        {
            gMobile.setError("Enter mobile");
            return false;
        }
        else if (gMobile.getText().length()!=10)
        {
            gMobile.setError("Enter valid mobile");
            gMobile.requestFocus();
            return false;
        }
        else if (gAddress.getText().toString().isEmpty())
        {
            gAddress.setError("Enter address");
            return false;

        }
        else if (gMessage.getText().toString().isEmpty())
        {
            gMessage.setError("Enter message");
            return false;
        }
        else if (guardSpinner.getSelectedItem().equals("Purpose to hire Security Guard"))
        {
            Toast.makeText(this, "Please Select Guard Type!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }
}
