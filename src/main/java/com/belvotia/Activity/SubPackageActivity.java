/*
 * Lists the services inside one package and passes the package on to a payment form. onCreate
 * takes a JSON string from the intent under "packageresponse", parses it in parseString into
 * PackageServiceModel rows, and titles the screen with "packagename". The package amount comes
 * from shared preferences under "amount" and is shown formatted. The payment button forwards that
 * amount and the package name to FullPackageFormActivity. No network call happens here; everything
 * shown comes from the extras and the preferences.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Adapter.SubPackageAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.PackageServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubPackageActivity extends AppCompatActivity {
public static final String TAG = "SubPackageActivity";
/**
 * Only parseString fills this list, and the adapter is attached only when it holds entries.
 */
List<PackageServiceModel> getSetSubPackageList = new ArrayList<>();
Button payment;
String res,amount,packagename;
RecyclerView subpackage_recyclearview;
TextView serviceamt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sub_package);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        serviceamt = findViewById(R.id.serviceamt);
        payment = findViewById(R.id.payment);

        setSupportActionBar(toolbar);
        subpackage_recyclearview = findViewById(R.id.subpackage_recyclearview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Const.sharedPreferences = getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        Bundle extras = getIntent().getExtras();

        // res stays null when there are no extras. parseString is then skipped, so new JSONObject
        // is never given null.
        res = extras != null ? extras.getString("packageresponse") : null;
        Log.d("sub_services", "onCreate: " + res);
        if (extras != null) {
            parseString();
            packagename = extras.getString("packagename");
            setTitle(packagename);
        }

        // The layout manager is set whether or not parsing produced rows; without an adapter the
        // list simply stays empty.
        subpackage_recyclearview.setLayoutManager(new LinearLayoutManager(SubPackageActivity.this));
        amount = Const.sharedPreferences.getString("amount", "");
        // "amount" must hold a decimal string such as "1500.00". The empty default, or any
        // non-numeric text, makes new BigDecimal throw NumberFormatException.
        serviceamt.setText(Const.format.format(new BigDecimal(amount)));
        Log.d(TAG, "onCreate: "+amount);
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // packagename is null here when the screen opened without extras.
                Bundle bundle = new Bundle();
                bundle.putString("amount",amount);
                bundle.putString("packagename",packagename);
                Intent i = new Intent(SubPackageActivity.this,FullPackageFormActivity.class).putExtras(bundle);
                // REORDER_TO_FRONT brings an existing FullPackageFormActivity forward instead
                // of creating a second one. The new extras then arrive through onNewIntent, not
                // getIntent.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

    }
    /**
     * Reads the "error" field. With 0, the "data" array becomes one row per entry built from
     * "servicename" and "validity". With 1, a no-services toast appears, and any other value adds
     * nothing. A JSON failure shows "Server Error!". The dialog is shown and dismissed within this
     * same synchronous call on the main thread.
     */
    private void parseString() {
        ProgressDialog mProgressDialog = new ProgressDialog(SubPackageActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Please Wait");
        mProgressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject(res);
            Log.d(TAG, "parseString: "+res);
            if (jsonObject.getInt("error") == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String name = object.getString("servicename");
                    String validity = object.getString("validity");
                    getSetSubPackageList.add(new PackageServiceModel(name, validity, validity));
                }
            }else if(jsonObject.getInt("error") == 1){
                // The dialog is dismissed again after the try block. A second dismiss on a dialog
                // that is no longer showing does nothing.
                mProgressDialog.dismiss();
                FancyToast.makeText(SubPackageActivity.this, "No service found in this package", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FancyToast.makeText(SubPackageActivity.this, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
        }
        mProgressDialog.dismiss();
        if (getSetSubPackageList.size() > 0) {
            // The adapter receives the application context, not the activity.
            subpackage_recyclearview.setAdapter(new SubPackageAdapter(getApplication(), getSetSubPackageList));
        }

    }
    @Override
    public void finish() {
        // Every finish call on this screen plays the slide-back animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
