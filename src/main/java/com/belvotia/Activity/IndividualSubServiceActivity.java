/*
 * Shows the sub-services of one service and how that service is priced, then passes a chosen
 * amount to PaymentIndividualServiceActivity. onCreate reads the service id from the intent and
 * starts two POST requests to Const.caremsurl. The SHOW_SUBSERVICE reply fills a list for
 * IndividualSubServiceAdapter. The BHK_SHOW_SUBSERVICE reply picks a pricing mode from each data
 * entry's keys: BHK rows, a flat "others" price, a litre price, or a per-piece price with a
 * quantity picker. Row clicks in the inner FloorAdapter and the quantity picker write the
 * selection fields, and the four proceed buttons read them to build the payment intent's "amount"
 * and "FType" extras.
 */
package com.belvotia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.belvotia.Adapter.IndividualSubServiceAdapter;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.FloorListModel;
import com.belvotia.Model.PackageSubServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndividualSubServiceActivity extends AppCompatActivity {
    private static final String TAG = "IndividualSubServiceActivity";
    public TextView bhktext,Indi_amt,validitytxt;
    /**
     * setBHKype's reply appends one FloorListModel per bhk entry. FloorAdapter holds this same
     * list object, so the adapter position of a clicked row indexes straight into it.
     */
    List<FloorListModel> Floorlist = new ArrayList<>();
    RecyclerView recyclearviewsub_services,floor_recyclearview;
    /**
     * setsubservice's reply appends to this list. An adapter is attached only when the list is
     * non-empty.
     */
    List<PackageSubServiceModel> packageSubServiceModelList = new ArrayList<>();
    /**
     * The selection state is static. setBHKype resets only Ftype. The other fields keep values
     * from an earlier screen until a new response or click overwrites them.
     */
    public static String serviceid,validity,finalamt,Ftype,amountB,othersprice,litreamount;
    /**
     * Adapter position of the checked BHK row. The starting value -1 matches no position, so no
     * radio button starts checked.
     */
    public int selected = -1;
    /**
     * There is one proceed button per pricing mode, and setBHKype's reply decides which ones are
     * visible.
     */
    Button proceednextpayment,proceednextpaymentpsc,btn_add,proceednextpaymentltr,proceednextpaymentother;
    LinearLayout cardview;
    /**
     * Stays hidden until btn_add is pressed in piece mode.
     */
    QuantityView quantityView_default;

    /**
     * unit stays 0 until the Add button is pressed, and the piece proceed button refuses to
     * continue while unit is 0.
     */
    int unit;
    /**
     * Per-piece price times unit. It stays null until btn_add is pressed and is recomputed on
     * every quantity change.
     */
    BigDecimal pieceprice;


    /**
     * Binds the views, then sends setsubservice and then setBHKype. Both replies arrive later, so
     * the proceed listeners read whatever the replies and user clicks have stored by the time a
     * button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_sub_service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // onBackPressed normally ends in finish(), and the finish override below plays the reverse
        // slide.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Indi_amt = findViewById(R.id.Indi_amt);
        cardview = findViewById(R.id.cardview);
        bhktext = findViewById(R.id.bhktext);
        btn_add = findViewById(R.id.btn_add);
        recyclearviewsub_services = findViewById(R.id.recyclearviewsub_services);
        floor_recyclearview = findViewById(R.id.floor_recyclearview);
        proceednextpayment = findViewById(R.id.proceednextpayment);
        proceednextpaymentpsc = findViewById(R.id.proceednextpaymentpsc);
        quantityView_default = findViewById(R.id.quantityView_default);
        proceednextpaymentltr = findViewById(R.id.proceednextpaymentltr);
        proceednextpaymentother = findViewById(R.id.proceednextpaymentother);
        validitytxt = findViewById(R.id.validity);
        floor_recyclearview.setHasFixedSize(true);

        // Without extras, serviceid and validity keep whatever an earlier instance stored, and
        // both requests send that serviceid.
        final Bundle extras = getIntent().getExtras();
        if (extras != null){
            String servicesname = extras.getString("servicesname");
            setTitle(servicesname);
            serviceid = extras.getString("serviceid");
            validity = extras.getString("validity");
        }
        validitytxt.setText(validity);
        recyclearviewsub_services.setLayoutManager(new LinearLayoutManager(this));
        setsubservice();
        // setBHKype clears Ftype before it sends, so the BHK proceed button prompts for a
        // selection until a row is clicked in this screen.
        setBHKype();
        proceednextpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ftype is only set by a BHK row click, and the same click stores that row's price
                // in finalamt. Both are sent as the "amount" and "FType" extras.
                if ((Ftype != null) & (String.valueOf(finalamt)!=null)){
                    Log.d("FTYPE", "onCreate:  ftype"+ Ftype + finalamt);
                    Intent intent = new Intent(IndividualSubServiceActivity.this, PaymentIndividualServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", String.valueOf(finalamt));
                    bundle.putString("FType", String.valueOf(Ftype));
                    intent.putExtras(bundle);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // REORDER_TO_FRONT brings an existing PaymentIndividualServiceActivity in this
                    // task forward instead of stacking a second one. The other three buttons do
                    // the same.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent,111);
                }else if (Ftype ==null || Ftype.isEmpty()){
                    FancyToast.makeText(IndividualSubServiceActivity.this.getApplication(),"Please Select BHK Type First",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }
            }
        });


        proceednextpaymentpsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unit becomes non-zero only after btn_add is pressed. With a piece price of "120"
                // and quantity 3, the amount is "360" and FType is "3PCS".
                if ((String.valueOf(pieceprice) !=null) & (unit !=0)){
                    Log.d("FTYPE", "onCreate:  ftype"+ unit + pieceprice);
                    // Builds the FType label as the count followed by "PCS", for example "3PCS".
                    StringBuilder builder = new StringBuilder();
                    builder.append(unit);
                    builder.append("PCS");
                    Log.d("FTYPE", "onCreate:  ftype"+ unit +builder);
                    Intent intent = new Intent(IndividualSubServiceActivity.this, PaymentIndividualServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", String.valueOf(pieceprice));
                    bundle.putString("FType", String.valueOf(builder));
                    intent.putExtras(bundle);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }else if (String.valueOf(pieceprice) == null || unit ==0){
                    FancyToast.makeText(IndividualSubServiceActivity.this.getApplication(),"Please Select Unit First",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }
            }
        });


        proceednextpaymentltr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Litre mode sends only the amount; no FType extra is put in the bundle.
                if ((String.valueOf(litreamount)!=null)){
                    Intent intent = new Intent(IndividualSubServiceActivity.this, PaymentIndividualServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", String.valueOf(litreamount));
                    intent.putExtras(bundle);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });


        proceednextpaymentother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((String.valueOf(othersprice)!=null)){
                    Intent intent = new Intent(IndividualSubServiceActivity.this, PaymentIndividualServiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("amount", String.valueOf(othersprice));
                    // The literal FType "price" marks a flat-priced service.
                    bundle.putString("FType", "price");
                    intent.putExtras(bundle);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * Posts SHOW_SUBSERVICE with the service id and the stored customer id. When "error" is 0,
     * each data entry becomes a PackageSubServiceModel built from serviceid, subname, image and
     * subserviceid. When it is 1, a toast reports that no sub-service was found.
     */
    private void setsubservice() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("SubService", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "error" or "data" key throws JSONException. That lands in the
                    // catch, which shows "Server Error!".
                    int error = jsonObject.getInt("error");

                    if (error==0){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jo = jsonArray.getJSONObject(i);
                            PackageSubServiceModel listItems = new PackageSubServiceModel(jo.getString("serviceid"), jo.getString("subname"), jo.getString("image"), jo.getString("subserviceid"));
                            packageSubServiceModelList.add(listItems);
                        }
                    }else if (jsonObject.getInt("error")== 1){
                        progressDialog.dismiss();
                        FancyToast.makeText(IndividualSubServiceActivity.this,"No Sub Service found",Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Server Error!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }
                // Dismissing here covers every path through the try, including the catch.
                progressDialog.dismiss();
                // Without this check an empty or failed reply would attach an adapter with no
                // rows. Instead the list is left without an adapter.
                if (packageSubServiceModelList.size()>0) {
                    recyclearviewsub_services.setAdapter(new IndividualSubServiceAdapter(IndividualSubServiceActivity.this.getApplication(), packageSubServiceModelList));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // ServerError gets its own message and ParseError shows nothing. The other matched
                // error types all show the same offline message.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Server Error!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(IndividualSubServiceActivity.this,"Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT,FancyToast.INFO,false).show();
                }
            }
        }) {
            // Volley sends these fields form-encoded in the POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "SHOW_SUBSERVICE");
                map.put("serviceid", serviceid);
                // Takes CID from Const.sharedPreferences, or the empty string if no CID has been
                // stored.
                map.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Sends a GET to Const.floorType and walks the entries of "data". When Floorlist holds
     * entries, it shows them in the same horizontal FloorAdapter that setBHKype uses. That branch
     * and the error listener are where the dialog is dismissed.
     */
    private void setfloortype() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Const.floorType, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responce", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String Floor = jo.getString("Floor");
                        Log.d("workingfine", "onResponse: "+ Floorlist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (Floorlist.size() > 0) {
                    progressDialog.dismiss();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IndividualSubServiceActivity.this.getApplication(), RecyclerView.HORIZONTAL, false);
                    floor_recyclearview.setLayoutManager(linearLayoutManager);
                    // The adapter is given the application context, which it uses only to inflate
                    // rows.
                    floor_recyclearview.setAdapter(new FloorAdapter(IndividualSubServiceActivity.this.getApplication(), Floorlist));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(IndividualSubServiceActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Inner, non-static adapter so a row click can write the activity's selected, Ftype and
     * finalamt.
     */
    public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.FloorHolder> {
        /**
         * Holds the application context passed in by the callers, which is used only for
         * LayoutInflater.
         */
        Context context;
        List<FloorListModel> Floorlist;

        public FloorAdapter(Context context, List<FloorListModel> floorlist) {
            this.context = context;
            this.Floorlist = floorlist;
        }

        @NonNull
        @Override
        public FloorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The listener set here does nothing. FloorHolder's constructor replaces it on the
            // same itemView with rbClickListener.
            final View view = LayoutInflater.from(context).inflate(R.layout.floor_recyclearview, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return new FloorHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FloorHolder holder, final int position) {
            // Sets the radio button text to the row's floor label, which a click later copies into
            // Ftype.
            holder.floor_type.setText(Floorlist.get(position).getFloor());
            Log.d("check", "onBindViewHolder: "+String.valueOf(Floorlist.get(position)));
            // Only the row at selected shows as checked, which makes the radio buttons act as
            // one group across rows.
            holder.floor_type.setChecked(position == selected);
        }

        @Override
        public int getItemCount() {
            return Floorlist.size();
        }

        /**
         * Both the whole row and its radio button share one listener, so a tap anywhere on the row
         * selects it.
         */
        class FloorHolder extends RecyclerView.ViewHolder {
            RadioButton floor_type;
            public FloorHolder(@NonNull View itemView) {
                super(itemView);
                floor_type = itemView.findViewById(R.id.floor_type);

                View.OnClickListener rbClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the clicked row's position, its label and its price string into
                        // the activity fields that the BHK proceed button reads.
                        selected = getAdapterPosition();
                        Ftype = floor_type.getText().toString();
                        finalamt = Floorlist.get(getAdapterPosition()).getAmt();
                        Log.d("amountbhk", "onClick: "+ String.valueOf(Floorlist.get(getAdapterPosition())) +Ftype);
                        // The price string must be a plain decimal such as "1499"; otherwise new
                        // BigDecimal throws NumberFormatException. Const.format decides how the
                        // total is shown.
                        Indi_amt.setText(Const.format.format(new BigDecimal(finalamt)));
                        // Rebinding every row lets onBindViewHolder uncheck the row selected
                        // before and check the new one.
                        notifyItemRangeChanged(0, Floorlist.size());
                        notifyDataSetChanged();
                    }
                };
                itemView.setOnClickListener(rbClickListener);
                floor_type.setOnClickListener(rbClickListener);
            }
        }
    }

    /**
     * Posts BHK_SHOW_SUBSERVICE and reads each data entry's keys in the order bhk, others, litre,
     * pcs. Only the first match is used for each entry. Each matched entry sets button visibility
     * and writes Indi_amt, so a later entry overwrites what an earlier one showed.
     */
    private void setBHKype() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // Clearing the selection before the reply arrives stops a label from an earlier screen
        // from passing the BHK proceed check.
        Ftype =null;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("bhkresponce", response);
                // The dialog is dismissed before parsing, so it also closes when the reply is not
                // valid JSON.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        if (jo.has("bhk")) {
                            bhktext.setVisibility(View.VISIBLE);
                            proceednextpayment.setVisibility(View.VISIBLE);
                            JSONArray jsonArray1 = jo.getJSONArray("bhk");
                            for (int k = 0; k < jsonArray1.length(); k++) {
                                JSONObject jo1 = jsonArray1.getJSONObject(k);
                                String floor = jo1.getString("bhk");
                                // amountB is overwritten for each row and ends up holding the last
                                // row's price. Each row's own price stays with it in its
                                // FloorListModel.
                                amountB = jo1.getString("price");
                                Floorlist.add(new FloorListModel(floor,amountB));
                            }
                        } else if (jo.has("others")){
                            proceednextpaymentother.setVisibility(View.VISIBLE);
                            // In others mode the key's value is the price itself and is shown at
                            // once. Its proceed button is made visible, but the BHK button's
                            // visibility is left unchanged.
                            othersprice = jo.getString("others");
                            Indi_amt.setText(Const.format.format(new BigDecimal(othersprice)));
                        }else if (jo.has("litre")){
                            bhktext.setVisibility(View.GONE);
                            proceednextpayment.setVisibility(View.GONE);
                            proceednextpaymentpsc.setVisibility(View.GONE);
                            proceednextpaymentltr.setVisibility(View.VISIBLE);
                            // Litre mode hides the BHK and piece buttons, so the litre button is
                            // the only proceed path this branch shows.
                            litreamount = jo.getString("litre");
                            Indi_amt.setText(Const.format.format(new BigDecimal(litreamount)));
                        }else if (jo.has("pcs")){
                            bhktext.setVisibility(View.GONE);
                            cardview.setVisibility(View.VISIBLE);
                            proceednextpayment.setVisibility(View.GONE);
                            proceednextpaymentpsc.setVisibility(View.VISIBLE);
                            // Kept final so the Add and quantity listeners below can compute
                            // totals from the same per-piece price.
                            final String psc = jo.getString("pcs");
                            Indi_amt.setText(Const.format.format(new BigDecimal(psc)));
                            // Setting this listener again for a later pcs entry replaces the
                            // earlier one, so the last pcs price wins.
                            btn_add.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    quantityView_default.setVisibility(View.VISIBLE);
                                    btn_add.setVisibility(View.GONE);
                                    // The picker's quantity at the moment Add is pressed becomes
                                    // unit. With "120" and quantity 2, pieceprice is 240, but
                                    // Indi_amt still shows the single-piece price until the
                                    // quantity changes.
                                    unit = quantityView_default.getQuantity();
                                    // BigDecimal, like the price shown above, so "12.50" works too.
                                    pieceprice = new BigDecimal(psc).multiply(BigDecimal.valueOf(unit));
                                    // The change listener is only installed after Add is pressed.
                                    // After that, each change updates unit, pieceprice and the
                                    // shown total; going from 2 to 3 at "120" shows 360.
                                    quantityView_default.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {

                                        @Override
                                        public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                                            unit = quantityView_default.getQuantity();
                                            pieceprice = new BigDecimal(psc).multiply(BigDecimal.valueOf(unit));
                                            Log.d("pscdata", "onResponse: "+ String.valueOf(pieceprice));
                                            Indi_amt.setText(Const.format.format(pieceprice));
                                        }

                                        @Override
                                        public void onLimitReached() {

                                        }
                                    });
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    // A parse failure ends the loop early. Any BHK rows already added are still
                    // shown by the block below.
                    e.printStackTrace();
                }
                // The row list and adapter are only set up when at least one bhk entry was parsed.
                // Other modes leave floor_recyclearview without an adapter.
                if (Floorlist.size() > 0) {
                    progressDialog.dismiss();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IndividualSubServiceActivity.this.getApplication(), RecyclerView.HORIZONTAL, false);
                    floor_recyclearview.setLayoutManager(linearLayoutManager);
                    floor_recyclearview.setAdapter(new FloorAdapter(IndividualSubServiceActivity.this.getApplication(), Floorlist));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(IndividualSubServiceActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sends only the API name and service id; unlike setsubservice, no customer id is
            // included.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("API", "BHK_SHOW_SUBSERVICE");
                map.put("serviceid", serviceid);
                return map;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Plays the reverse of the forward slide, so leaving this screen mirrors how the payment
     * screen was opened.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
