/*
 * Shows the contact screen laid out in activity_contact_us; the only code here sets up the
 * toolbar, its back arrow and its title.
 */
package com.belvotia.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvotia.R;

/**
 * The support phone number and mail address.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is turned on first, then its click is sent to onBackPressed, so it simply
        // closes this screen and does not navigate to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This runs after setSupportActionBar, so the toolbar shows this text in place of the
        // activity label.
        setTitle("Contact Us");
    }
}
