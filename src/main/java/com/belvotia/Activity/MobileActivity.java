/*
 * Asks for a phone number to register, reusing the forgot-password layout. A trimmed value must be
 * non-empty and exactly 10 characters before it goes to Const.MobileNoRegister.
 */
package com.belvotia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belvotia.HelperClass.Const;
import com.belvotia.R;

public class MobileActivity extends AppCompatActivity {

    Button Continue;
    EditText phoneNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        phoneNo = findViewById(R.id.phoneNo);
        Continue = findViewById(R.id.Continue);
        Const.sharedPreferences=getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
        Const.sharedPreferences.edit();

        Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Trimming first means a whitespace-only entry counts as empty, and " 9876543210
                 // " passes the length check as 10 characters.
                 if(TextUtils.isEmpty(phoneNo.getText().toString().trim()))
                {
                    phoneNo.setError("Phone no can't be empty");
                    phoneNo.requestFocus();
                }
                else if (phoneNo.getText().toString().trim().length()!=10)
                {
                    phoneNo.setError("please enter valid PhoneNo");
                    phoneNo.requestFocus();
                }

                else {
                    Const.MobileNoRegister(MobileActivity.this, phoneNo.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies the reverse slide on every exit, not only on back. It mirrors
        // the right-to-left entry that LoginActivity uses when it opens this screen.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
