/*
 * Shows the signed-in customer's cart. onCreate reads the stored email and ids, then ViewCartitem
 * posts VIEW_CART and turns each returned item into a CartModel for CartAdapter. It also collects
 * every item's ServiceName into the shared Const.urgentSet. An empty result or an "error" of 1
 * hides the proceed button and shows the empty-cart image. Proceeding opens DateTimeActivity.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.belvotia.Adapter.CartAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.CartModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartActivity extends AppCompatActivity
{

    /**
     * These are static, so the response handler reaches them through the class. They point to the
     * views of the most recently created instance.
     */
    public static RecyclerView cartrecyclearview;
    public static ImageView emptycartimg;
    public static Button proceednext;
    List<CartModel> cartModelList = new ArrayList<>();
    String email;
    /**
     * PackId, SSID and Quantity are only logged in this class.
     */
    String PackId,SSID;
    String Quantity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        setTitle("Your Cart");

        cartrecyclearview = findViewById(R.id.cartrecyclearview);
        emptycartimg = findViewById(R.id.emptycartimg);
        proceednext = findViewById(R.id.proceednext);
        Const.sharedPreferences = this.getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
        // Const.editor is a static shared with other screens. It is only assigned here.
        Const.editor = Const.sharedPreferences.edit();
        cartrecyclearview.setLayoutManager(new LinearLayoutManager(AddToCartActivity.this));

        email = Const.sharedPreferences.getString("EMAIL","");
        PackId = Const.sharedPreferences.getString("PACKID","");
        SSID = Const.sharedPreferences.getString("SUBSERVICEID","");

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            Quantity = bundle.getString("quantity", "");
            }
        // Runs only from onCreate, so the cart is fetched once per creation of the screen.
        ViewCartitem();
        Log.d("Cart_Value", "onCreate: "+email+", "+PackId+", "+SSID+", "+Quantity);


        proceednext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras. What the cart holds is not passed along.
                Intent intent = new Intent(AddToCartActivity.this, DateTimeActivity.class);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });
    }


    private void ViewCartitem() {

        final ProgressDialog progressDialog = new ProgressDialog(AddToCartActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Both collections are cleared before the request, so a repeated call never keeps items
        // from an earlier one.
        cartModelList.clear();
        Const.urgentSet.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("VIEW_CART_DATA", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error") == 0)
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            Log.d("cartitemcount", "onResponse: " + jsonArray.length());
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Because urgentSet is a set, items that share a service name leave
                            // one entry. For example, three items under one service add a single
                            // name.
                            Const.urgentSet.add(object.getString("ServiceName"));
                            Log.d("urgent_service...", Const.urgentSet.toString());
                            // If any of these five keys is missing, getString throws and the whole
                            // response goes to the catch. The list is then left partly filled and
                            // no adapter is set.
                            CartModel cartModel = new CartModel(
                                    object.getString("SubServiceName"),
                                    object.getString("PackageName"),
                                    object.getString("Unit"),
                                    object.getString("ServiceName"),
                                    object.getString("CID")


                            );
                            cartModelList.add(cartModel);

                        }
                        // The adapter is set only when there is at least one item. An "error" of 0
                        // with an empty data array shows the empty cart, as error 1 does.
                        if (cartModelList.size() > 0) {
                            AddToCartActivity.emptycartimg.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            // The adapter receives the application context, not this activity.
                            AddToCartActivity.cartrecyclearview.setAdapter(new CartAdapter(getApplication(), cartModelList));
                        } else {
                            progressDialog.dismiss();
                            AddToCartActivity.proceednext.setVisibility(View.GONE);
                            AddToCartActivity.emptycartimg.setVisibility(View.VISIBLE);
                        }
                    } else if (jsonObject.getInt("error") == 1) {
                        progressDialog.dismiss();

                        AddToCartActivity.proceednext.setVisibility(View.GONE);
                        AddToCartActivity.emptycartimg.setVisibility(View.VISIBLE);

                        FancyToast.makeText(AddToCartActivity.this.getApplication(), jsonObject.getString("msg"), FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    FancyToast.makeText(AddToCartActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is dismissed before the error type is checked, so a ParseError
                // closes it with no toast.
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(AddToCartActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ServerError) {
                    FancyToast.makeText(AddToCartActivity.this, "Server Error!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof AuthFailureError) {

                    FancyToast.makeText(AddToCartActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(AddToCartActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(AddToCartActivity.this, "Oops You Are Offline...Please check your internet connection!", FancyToast.LENGTH_SHORT, FancyToast.INFO, false).show();

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();

                Log.e("CID", "" + Const.sharedPreferences.getString("CID", ""));
                param.put("API", "VIEW_CART");
                param.put("Email", email);
                param.put("customer_id", Const.sharedPreferences.getString("CID", ""));


                return param;
            }
        };

        VolleySingleton.getInstance(AddToCartActivity.this).addToRequestQueue(stringRequest);

    }
    /**
     * Plays the slide-back animation whenever this screen closes, including through the toolbar's
     * back arrow.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
