/*
 * Shows the user's subscribed packages, one card per item with mode, date, formatted price, an
 * optional BHK or PCS line and a name. Each card offers either renew or book, decided by the
 * item's renew flag, plus a help action that opens ContactUsActivity. Booking saves the package
 * and record ids through Const.editor and passes them, with the service id, as extras to
 * PackageBookingServicesActivity; renewing passes only the record id to ReNewPackageActivity.
 */
package com.belvotia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.Activity.PackageBookingServicesActivity;
import com.belvotia.Activity.ReNewPackageActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.SubscribePackageModel;
import com.belvotia.R;

import java.math.BigDecimal;
import java.util.List;

public class SubscribePackageAdapter extends RecyclerView.Adapter<SubscribePackageAdapter.SubscribeViewHolder> {
    List<SubscribePackageModel> subscribePackageModelList;
    Activity activity;

    public SubscribePackageAdapter(Activity activity, List<SubscribePackageModel> subscribePackageModelList) {
        this.activity=activity;
        this.subscribePackageModelList=subscribePackageModelList;
    }

    @NonNull
    @Override
    public SubscribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(activity).inflate(R.layout.subscribe_recyclearview,parent,false);

        // The whole card gets a listener that does nothing, so taps outside the card's buttons
        // have no effect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeViewHolder holder, int position) {

        // The match is exact and case-sensitive: only "YES" shows renew, while "yes" or any other
        // value shows book. A null flag throws NullPointerException.
        if (subscribePackageModelList.get(position).getIs_renew().equals("YES"))
        {

            // Each branch sets both buttons, so a recycled card never keeps the visibility left
            // over from its previous item.
            holder.renew_service.setVisibility(View.VISIBLE);
            holder.book_service.setVisibility(View.GONE);
        }
        else
            {

            holder.renew_service.setVisibility(View.GONE);
            holder.book_service.setVisibility(View.VISIBLE);
        }
        holder.sub_mod.setText(subscribePackageModelList.get(position).getMode());
        holder.sub_date.setText(subscribePackageModelList.get(position).getDate());
        // The amount string is parsed as a BigDecimal and formatted with Const.format; a value
        // that is not numeric makes the constructor throw NumberFormatException.
        holder.sub_price.setText(Const.format.format(new BigDecimal(subscribePackageModelList.get(position).getAmount())));

        // The BHK check is case-sensitive, and the PCS check below ignores case. For example, "2
        // BHK" gets the label "BHK:" and "10 pcs" gets "PCS:". Any other value hides the layout.
        holder.bhklayout.setVisibility(View.GONE);
        if (subscribePackageModelList.get(position).getBhk().endsWith("BHK")){
            holder.bhktext.setText("BHK:");
            holder.bhklayout.setVisibility(View.VISIBLE);
            String bhk= subscribePackageModelList.get(position).getBhk();
            holder.bhk.setText(bhk);
        }
        if (subscribePackageModelList.get(position).getBhk().toUpperCase().endsWith("PCS")){
            holder.bhklayout.setVisibility(View.VISIBLE);
            holder.bhktext.setText("PCS:");
            String bhk= subscribePackageModelList.get(position).getBhk();
            holder.bhk.setText(bhk);
        }
        // Upper-casing does not change whether the string is empty, so an empty package name falls
        // back to the service name; a null name throws.
        if (!subscribePackageModelList.get(position).getPName().toUpperCase().isEmpty()){
            String pName=subscribePackageModelList.get(position).getPName();
            holder.packagename.setText(pName);
        }
        else {
            String serviceName= subscribePackageModelList.get(position).getServiceName();
            Log.d("servicesname", "onBindViewHolder: "+serviceName);
            holder.packagename.setText(serviceName);
        }

        // The listeners are replaced on every bind, so each one uses the position of the item
        // currently bound to this card.
        holder.need_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ContactUsActivity.class);
                activity.startActivity(intent);

            }
        });

        holder.book_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both ids are saved before the activity starts, so they remain in the preferences
                // after this screen is left.
                Const.editor.putString("PACKID", subscribePackageModelList.get(position).getPackid());
                Const.editor.putString("recordid", subscribePackageModelList.get(position).getRecordid());
                Const.editor.apply();
                Const.editor.commit();

                Bundle arg = new Bundle();
                arg.putString("recordid", subscribePackageModelList.get(position).getRecordid());
                // The package id travels under the key "subscribeid" here, while the preferences
                // above store it under "PACKID".
                arg.putString("subscribeid", subscribePackageModelList.get(position).getPackid());
                arg.putString("Serviceid", subscribePackageModelList.get(position).getServiceid());
                Log.d("subscribe_id", "getParams: "+subscribePackageModelList.get(position).getPackid());
                Intent intent=new Intent(activity, PackageBookingServicesActivity.class).putExtras(arg);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        holder.renew_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ReNewPackageActivity.class);
                // The record id is passed under "record_id", a different key from the "recordid"
                // used for booking.
                intent.putExtra("record_id", subscribePackageModelList.get(position).getRecordid());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subscribePackageModelList.size();
    }
    public class SubscribeViewHolder extends RecyclerView.ViewHolder {
        private TextView packagename,sub_mod,sub_date,sub_price,book_service,renew_service,need_help,bhk;
        LinearLayout bhklayout;
        private TextView bhktext;
        public SubscribeViewHolder(@NonNull View itemView) {
            super(itemView);
            packagename=itemView.findViewById(R.id.packageName);
            sub_mod=itemView.findViewById(R.id.sub_mod);
            sub_date=itemView.findViewById(R.id.sub_date);
            sub_price=itemView.findViewById(R.id.sub_price);
            book_service=itemView.findViewById(R.id.book_service);
            renew_service=itemView.findViewById(R.id.renew_service);
            need_help=itemView.findViewById(R.id.need_help);
            bhk=itemView.findViewById(R.id.bhk);
            bhklayout=itemView.findViewById(R.id.bhklayout);
            bhktext=itemView.findViewById(R.id.bhktext);

            // Every new holder reassigns the static Const.sharedPreferences to the preferences
            // file named by Const.sp, opened in private mode.
            Const.sharedPreferences=activity.getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
            Const.sharedPreferences.edit();

        }
    }
}
