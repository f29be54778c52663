/*
 * Shows the address kept in the Const.sp preferences under ADDRESS, which RegisterActivity saves
 * from the REGISTER reply, in one text view below a toolbar with a back arrow.
 */
package com.belvotia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvotia.HelperClass.Const;
import com.belvotia.R;

/**
 * Shows the address stored under the preference ADDRESS.
 */
public class MyLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_location);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle("My Location");

        TextView location_text = findViewById(R.id.location_text);
        // Read only once in onCreate, so an address saved elsewhere appears only when this screen
        // is created again; if no ADDRESS is stored, the text view stays blank.
        location_text.setText(getSharedPreferences(Const.sp, Context.MODE_PRIVATE).getString("ADDRESS", ""));
    }
}
