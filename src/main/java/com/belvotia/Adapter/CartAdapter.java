/*
 * Lists cart items with a quantity stepper and keeps the server's cart in step with it. A stepper
 * change writes the new count into the CartModel and posts UPDATE_CART. When the count reaches
 * zero or below it also posts DEL_CART. A delete reply with error 0 removes the item, and once the
 * list is empty the static views on AddToCartActivity switch to the empty-cart state. Both
 * requests go through the shared VolleySingleton queue to Const.caremsurl, and each new holder
 * reassigns the static Const.sharedPreferences and Const.editor.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Activity.AddToCartActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.CartModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.himanshusoni.quantityview.QuantityView;

import org.json.JSONException;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.recyclearviewhelperholder> {


    /**
     * Replaced by the caller's list in the constructor. The adapter edits that same list when a
     * delete succeeds, so the caller sees the removal too.
     */
    List<CartModel> cartModels = new ArrayList<>();
    Context contex;
    CardView cardview;

    public CartAdapter(Context contex, List<CartModel> cartModels) {
        this.contex = contex;
        this.cartModels = cartModels;


    }

    @NonNull
    @Override
    public recyclearviewhelperholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contex).inflate(R.layout.cart_recyclearview, parent, false);
        // The empty listener makes the row clickable but does nothing; the stepper handles all
        // input.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new recyclearviewhelperholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final recyclearviewhelperholder holder, final int position) {
        holder.SubserviceName.setText(cartModels.get(position).getName());
        // getUnit() must be an integer string, or Integer.valueOf throws NumberFormatException.
        // A reused holder still carries its earlier row's listener; setting the count must not
        // post for that row.
        holder.quantityView_default.setOnQuantityChangeListener(null);
        holder.quantityView_default.setQuantity(Integer.valueOf(cartModels.get(position).getUnit()));

        // toUpperCase does not change emptiness, so this only tests whether a package name is set.
        // If one is set it is shown; otherwise the service name fills the same view, and a null
        // package name throws.
        if (!cartModels.get(position).getPackageName().toUpperCase().isEmpty()) {
            String pname = cartModels.get(position).getPackageName();
            holder.cartpackagename.setText(pname);
        } else {
            String sname = cartModels.get(position).getServiceName();
            Log.d("servicesname", "onBindViewHolder: " + sname);
            holder.cartpackagename.setText(sname);
        }

        // The row's current position is read when the stepper changes, since removals shift rows.
        holder.quantityView_default.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                // qty is read back from the view, not from the callback's arguments, and that one
                // value drives the model, the update request and the zero check below.
                int qty = holder.quantityView_default.getQuantity();
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The model keeps the count, so a rebind shows it.
                cartModels.get(position).setUnit(String.valueOf(qty));
                // The update is posted even for a count of zero, so stepping down to zero queues
                // UPDATE_CART first and then DEL_CART for the same item.
                updatecartitem(position, qty);

                Log.d("CartRecyclearviewqty", "onQuantityChanged: " + qty);
                // A count of zero or below triggers the delete; the row stays in the list until
                // the server's reply with error 0 removes it.
                if (holder.quantityView_default.getQuantity() <= 0) {
                    deletecartitem(position);
                }
            }

            @Override
            public void onLimitReached() {

            }
        });

    }

    /**
     * Posts the new count for the item now at getposition; the reply is handled later on Volley's
     * callback.
     */
    private void updatecartitem(final int getposition, final int qty) {
        // The item is fixed now; a delete reply may shift the list before the body is built.
        final CartModel item = cartModels.get(getposition);

        // The reply must be JSON with an integer error field; a reply that is not JSON, or that
        // lacks error, only prints a stack trace.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("sub_SERVICE_response", "onResponse: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only an error value of 1 leads to a redraw of the rows; any other
                            // value is ignored here.
                            if (object.getInt("error") == 1) {
                                Log.d("updatecartauanity", "onResponse: " + response);
                                notifyDataSetChanged();
                                notifyItemRangeChanged(getposition, cartModels.size());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // Network failures do nothing here, while the model keeps the count set before the
            // request.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("API", "UPDATE_CART");
                params.put("Unit", String.valueOf(qty));
                // The CID is sent twice, as CID and as cart_id, for the item taken at the call.
                params.put("CID", item.getCID());
                params.put("cart_id", item.getCID());
                return params;
            }
        };

        // Updates and deletes both use the shared VolleySingleton queue.
        VolleySingleton.getInstance(contex).addToRequestQueue(stringRequest);
    }

    private void deletecartitem(final int getposition) {
        // The item is fixed now; other replies may shift its position before this one arrives.
        final CartModel item = cartModels.get(getposition);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.caremsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("deletecartitem", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");

                            // Only error 0 counts as a successful delete; 1 and any other value
                            // leave the list unchanged.
                            if (error != 1) {
                                if (error == 0) {
                                    // The item is looked up where it is now; one already gone is
                                    // left alone.
                                    int position = cartModels.indexOf(item);
                                    if (position >= 0) {
                                        cartModels.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinds the rows from the removed position onward, which
                                        // each moved up by one.
                                        notifyItemRangeChanged(position, cartModels.size());
                                    }

                                    // AddToCartActivity.emptycartimg and proceednext are static
                                    // views, so that screen must have set them before a delete
                                    // reply arrives.
                                    if (cartModels.size() <= 0) {
                                        AddToCartActivity.emptycartimg.setVisibility(View.VISIBLE);
                                        AddToCartActivity.proceednext.setVisibility(View.GONE);
                                    }
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {
            // A failed delete does nothing, leaving the row showing a count of zero.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("API", "DEL_CART");
                params.put("CID", item.getCID());
                params.put("cart_id", item.getCID());

                return params;
            }
        };
        VolleySingleton.getInstance(contex).addToRequestQueue(stringRequest);
    }


    @Override
    public int getItemCount() {
        return cartModels.size();
    }

    public class recyclearviewhelperholder extends RecyclerView.ViewHolder {

        TextView SubserviceName;
        QuantityView quantityView_default;
        Button btn_add;
        TextView cartpackagename;

        public recyclearviewhelperholder(View itemView) {
            super(itemView);

            SubserviceName = itemView.findViewById(R.id.SubserviceName);
            quantityView_default = itemView.findViewById(R.id.quantityView_default);
            btn_add = itemView.findViewById(R.id.btn_add);
            cartpackagename = itemView.findViewById(R.id.cartpackagename);

            // Each new holder reassigns the static Const.sharedPreferences and Const.editor from
            // this adapter's context, replacing whatever editor other code held there.
            Const.sharedPreferences = contex.getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
            Const.editor = Const.sharedPreferences.edit();

        }
    }
}
