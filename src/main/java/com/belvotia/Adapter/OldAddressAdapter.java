/*
 * Lists a user's saved addresses in a RecyclerView, lets one row be picked through its radio
 * button, and offers edit and delete on each row. Tapping a row or its radio button stores that
 * row's position in the static dselected and its user id in the static oldAddress, then rebinds
 * every row so that only the row at dselected shows as checked. Edit passes the row's fields to
 * AddAddressActivity as intent extras. Delete posts an ADDRESS_DELETE request and removes the row
 * only when the server replies with error 0. The selection fields are static, so every instance of
 * the adapter shares them and they outlive any one instance.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Activity.AddAddressActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.OldAddressModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldAddressAdapter extends RecyclerView.Adapter<OldAddressAdapter.oldAddressViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so a delete here removes the entry
     * from that same list.
     */
    List<OldAddressModel> oldAddressModelList=new ArrayList<>();
    // selected row index
    public static int dselected=-1;
    public static int mSelectedItem = -1;
    /**
     * Holds the user id of the last tapped row. Only the row click listener sets it, so it stays
     * null until a row is tapped.
     */
    public static String oldAddress;
    /**
     * Every bind overwrites this with the user id of the row just bound.
     */
    String Aid;
    /**
     * Used to inflate rows, start AddAddressActivity, show toasts and reach the Volley queue.
     */
    Context context;

    public OldAddressAdapter(Context context, List<OldAddressModel> oldAddressModelList) {
        this.context = context;
        this.oldAddressModelList = oldAddressModelList;
    }

    @NonNull
    @Override
    public oldAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.oldaddress_recyclearview,parent,false);
        return new oldAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull oldAddressViewHolder holder, int position) {
            holder.name.setText(oldAddressModelList.get(position).getUser_name());

            holder.house.setText(oldAddressModelList.get(position).getUser_address());

            holder.AddCity.setText(oldAddressModelList.get(position).getUser_city());

            // State and pincode share one view, joined by two spaces: state "X" with pincode
            // "123456" shows "X  123456".
            holder.locality.setText(oldAddressModelList.get(position).getUser_state()+"  "+oldAddressModelList.get(position).getUser_pincode());

        holder.address_type.setText(oldAddressModelList.get(position).getUser_address_type());

        // With the starting value of -1, no row is checked until one is tapped.
        holder.old_address.setChecked(position==dselected);

            Aid = oldAddressModelList.get(position).getUser_id();
    }


    public class oldAddressViewHolder extends RecyclerView.ViewHolder {

        TextView name, house, AddCity, locality, delete, edit, address_type;
        RadioButton old_address;
        public oldAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.Addname);
            house = itemView.findViewById(R.id.Addhouse);
            locality = itemView.findViewById(R.id.Addlocality);
            address_type = itemView.findViewById(R.id.address_type);
            old_address = itemView.findViewById(R.id.old_address);
            AddCity = itemView.findViewById(R.id.Addcity);


            // A single listener serves both the whole row and its radio button, so either tap
            // selects the row in the same way.
            View.OnClickListener onClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dselected=getAdapterPosition();
                    oldAddress = oldAddressModelList.get(getAdapterPosition()).getUser_id();
                    Log.d("oldaddressid", "onCreate: "+oldAddress);
                    // The full rebind is what unchecks the row selected before, because each bind
                    // sets the checked state from dselected.
                    notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(onClickListener);
            old_address.setOnClickListener(onClickListener);

            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            // Any extras put AddAddressActivity in edit mode.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OldAddressModel address = oldAddressModelList.get(getAdapterPosition());
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    intent.putExtra("AID", address.getUser_id());
                    intent.putExtra("Name", address.getUser_name());
                    intent.putExtra("House", address.getUser_address());
                    // The "Locality" extra carries the city, not the state or the pincode.
                    intent.putExtra("Locality", address.getUser_city());
                    intent.putExtra("AType", address.getUser_address_type());
                    intent.putExtra("Title", address.getUser_gendertitle());
                    context.startActivity(intent);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time. deleteAddress uses it only to pick the
                    // model before the request goes out.
                    deleteAddress(getAdapterPosition());
                }
            });

        }


    }

    /**
     * Builds a POST to Const.caremsurl with API=ADDRESS_DELETE and the row's user id, then queues
     * it. The row leaves the list only in the success callback, so a failed request keeps it on
     * screen.
     */
    private void deleteAddress(final int getposition) {
        // The address is fixed now; another delete's reply may shift its position.
        final OldAddressModel address = oldAddressModelList.get(getposition);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Address_delete","onResponse: "+response);
                JSONObject jsonObject1=null;
                try {
                    jsonObject1=new JSONObject(response);
                    // A reply without an "error" field throws JSONException, which is caught below
                    // and only printed.
                    int error=jsonObject1.getInt("error");

                    // Any non-zero error leaves the list as it is and shows nothing to the user.
                    if(error==0){
                        // success
                        String msg=jsonObject1.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        // The address is looked up where it is now; one already gone is left alone.
                        int position = oldAddressModelList.indexOf(address);
                        if (position >= 0) {
                            oldAddressModelList.remove(position);
                            notifyItemRemoved(position);
                            // Rows after the removed one shift up by one, so their positions are
                            // refreshed.
                            notifyItemRangeChanged(position,oldAddressModelList.size());
                        }
                        // Also rebinds every row, including rows whose radio state depends on
                        // dselected.
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = new HashMap<>();
                param.put("API", "ADDRESS_DELETE");
                // The address was captured before the request, so the id sent is always the one
                // for the tapped row.
                param.put("AID",address.getUser_id());
                return param;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public int getItemCount() {
        return oldAddressModelList.size();
    }
}
