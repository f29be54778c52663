/*
 * Lists a package's sub-services, each with an image, a name and an Add button that turns into a
 * quantity stepper, and posts every quantity change to the server as an ADD_CART request. Tapping
 * Add swaps the button for the stepper at quantity 1, shows the activity's static place-order
 * button and posts the count. Each later stepper change posts again, and reaching 0 brings Add
 * back. The count last read is kept in the shared qty field, and each request's getParams reads it
 * when Volley builds the body. PackId, read from shared preferences whenever a view holder is
 * created, decides between Addtocartitem and AddtocartitemIndi.
 */
package com.belvotia.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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
import com.belvotia.Activity.AddToCartActivity;
import com.belvotia.Activity.PackageBookingSubServiceActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.PackageSubServiceModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;

public class PackageBookingSubServiceAdapter extends RecyclerView.Adapter<PackageBookingSubServiceAdapter.MyViewHolder> {


    /**
     * Every MyViewHolder constructor overwrites both fields, so they hold the preference values
     * from the most recent holder creation. email appears only in log lines.
     */
    String PackId, email;


    /**
     * One field shared by all rows. It holds the count last read from any row's stepper as a
     * string and supplies "Unit" for every request.
     */
    String qty="";

    Context context;


    public PackageBookingSubServiceAdapter(Context context, List<PackageSubServiceModel> packageSubServiceModelList) {
        this.context = context;
        this.packageSubServiceModelList = packageSubServiceModelList;
    }

    /**
     * The list is kept by reference, so the row count and the ids sent follow the caller's list.
     */
    List<PackageSubServiceModel> packageSubServiceModelList;

    

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subservices_recyclearview, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Picasso loads the image in the background and puts it into this holder's image view once
        // it arrives.
        Picasso.with(context).load(packageSubServiceModelList.get(position).getImage()).into(holder.service_image);
        holder.service_name.setText(packageSubServiceModelList.get(position).getSubname());
        // A reused holder starts as a new row: Add shown, the stepper hidden at zero. The old
        // row's listener is dropped first so resetting the count posts nothing for it.
        holder.quantityView_default.setOnQuantityChangeListener(null);
        holder.quantityView_default.setQuantity(0);
        holder.buttonadd.setVisibility(View.VISIBLE);
        holder.quantityView_default.setVisibility(View.GONE);

        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.buttonadd.setVisibility(View.GONE);
                holder.quantityView_default.setVisibility(View.VISIBLE);
                // A zero quantity is raised to 1 before qty is read, so Add never posts 0.
                if (holder.quantityView_default.getQuantity()==0){
                    holder.quantityView_default.setQuantity(1);
                }
                // After a first tap on a fresh row, the count is 1, so qty becomes "1" and the
                // request posts Unit "1".
                qty = String.valueOf(holder.quantityView_default.getQuantity());
                Log.d("itemquantity1", "onClick: " + qty);

                // After Add, the count is 1 at most, so this check shows the place-order button
                // whenever Add is tapped.
                if (holder.quantityView_default.getQuantity() <= 1) {
                    PackageBookingSubServiceActivity.btn_placeorder.setVisibility(View.VISIBLE);
                }

                // Both branches send the same keys and values, because neither request fills
                // packid from its arguments. They differ only in the dialog text and the logged
                // values.
                if (!PackId.isEmpty()) {
                    // The ids come from the position captured at bind time.
                    Addtocartitem(PackId,packageSubServiceModelList.get(position).getSubserviceid(),packageSubServiceModelList.get(position).getServiceid());
                    PackageBookingSubServiceActivity pbssa =new PackageBookingSubServiceActivity();
                    pbssa.ViewCartitem();
                } else {
                    AddtocartitemIndi(packageSubServiceModelList.get(position).getSubserviceid(),packageSubServiceModelList.get(position).getServiceid());
                    PackageBookingSubServiceActivity pbssa =new PackageBookingSubServiceActivity();
                    pbssa.ViewCartitem();
                }
            }
        });
        holder.quantityView_default.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                // qty is refreshed before the post, so "Unit" carries the new count. For example,
                // stepping from 2 to 3 posts Unit "3".
                qty = String.valueOf(holder.quantityView_default.getQuantity());

                Log.d("selectquantity", "onQuantityChanged: "+qty);

                if (!PackId.isEmpty()) {
                    Addtocartitem(PackId,packageSubServiceModelList.get(position).getSubserviceid(),packageSubServiceModelList.get(position).getServiceid());
                } else {
                    AddtocartitemIndi(packageSubServiceModelList.get(position).getSubserviceid(),packageSubServiceModelList.get(position).getServiceid());
                }
                // When the count drops to 0, Unit "0" has already been posted above, and then the
                // row goes back to showing Add.
                if (holder.quantityView_default.getQuantity() <= 0) {
                    holder.buttonadd.setVisibility(View.VISIBLE);
                    holder.quantityView_default.setVisibility(View.GONE);
                    PackageBookingSubServiceActivity pbssa =new PackageBookingSubServiceActivity();
                    pbssa.ViewCartitem();
                }

                // The place-order button stays visible while this row's stepper is showing.
                if (holder.buttonadd.getVisibility()==View.GONE){
                    PackageBookingSubServiceActivity.btn_placeorder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLimitReached() {

            }
        });

        // Every bind replaces the static place-order button's listener. Each replacement opens
        // AddToCartActivity the same way, so the order of binds makes no difference.
        PackageBookingSubServiceActivity.btn_placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddToCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Shows a spinner dialog that is dismissed on either a reply or an error. The reply body is
     * only logged, so whether the server accepted the item is not checked here. Only SSID and
     * serviceId from the arguments reach the request. packId appears only in the log.
     */
    private void Addtocartitem(final String packId, final String SSID,final String serviceId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please Wait...");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ADD_TO_CART","onResponse: "+response);
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Most failure types get the same offline message, ServerError gets its own
                // message, and ParseError gets none. Volley's NoConnectionError extends
                // NetworkError, so it already matches this first test.
                if (error instanceof NetworkError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(context, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // no message for parse errors
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("API", "ADD_CART");
                param.put("SSID", SSID);
                // customer_id is read from the "CID" preference when the body is built, and is
                // empty if the preference is missing.
                param.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                param.put("serviceid", serviceId);
                // packid is read again from shared preferences rather than taken from the packId
                // argument.
                param.put("packid", Const.sharedPreferences.getString("PACKID", ""));
                param.put("Unit", qty);
                param.put("bhk", "");
                // cart_id is always "0" and bhk is always empty in these requests.
                param.put("cart_id", "0");

                Log.d("add_cart", "onCreate: "+email+", "+packId+", "+SSID+", "+qty);
                return param;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the same ADD_CART request as Addtocartitem, with the same keys, the same preference
     * reads and the same error messages. Only the dialog text and the log line differ.
     */
    private void AddtocartitemIndi(final String SSID, final String serviceId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please Wait.....");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ADD_TO_CART","onResponse: "+response);
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error instanceof NetworkError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ServerError) {
                    FancyToast.makeText(context, "Server Error!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof AuthFailureError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof ParseError) {
                    // no message for parse errors
                } else if (error instanceof NoConnectionError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                } else if (error instanceof TimeoutError) {
                    FancyToast.makeText(context, "Oops You Are Offline...Please check your internet connection!", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("API", "ADD_CART");
                param.put("SSID", SSID);
                param.put("customer_id", Const.sharedPreferences.getString("CID", ""));
                param.put("packid", Const.sharedPreferences.getString("PACKID", ""));
                // Like the other request, "Unit" is the shared qty at the moment Volley builds the
                // body, not a value fixed when this method was called.
                param.put("Unit", qty);
                param.put("serviceid", serviceId);
                param.put("cart_id", "0");
                param.put("bhk", "");

                Log.d("add_cart", "onCreate: "+email+", "+serviceId+", "+SSID+", "+qty);
                return param;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public int getItemCount() {
        return packageSubServiceModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView service_name;
        ImageView service_image;
        CardView subservices_image;
        RelativeLayout relative, buttonadd;

        QuantityView quantityView_default;
       Button btn_add;
        public MyViewHolder(View itemView) {
            super(itemView);
            service_name = itemView.findViewById(R.id.services_name);
            service_image = itemView.findViewById(R.id.services_img);

            subservices_image = itemView.findViewById(R.id.subservice_image);
            relative = itemView.findViewById(R.id.relative);

            buttonadd = itemView.findViewById(R.id.buttonadd);

            quantityView_default = itemView.findViewById(R.id.quantityView_default);

            btn_add = itemView.findViewById(R.id.btn_add);

            // Each holder creation reloads the adapter-wide PackId and email, so a change to the
            // "PACKID" preference takes effect for all rows once the next holder is created.
            PackId = Const.sharedPreferences.getString("PACKID", "");
            email = Const.sharedPreferences.getString("EMAIL", "");
        }
    }
}
