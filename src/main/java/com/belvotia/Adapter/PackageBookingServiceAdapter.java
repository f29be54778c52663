/*
 * Shows package services as rows with a name, a validity and a two-letter badge, and opens the
 * sub-service screen for the tapped service. Each bind attaches a click listener to the row's
 * relativelayout. The listener puts the service's id and name into a Bundle under SERVICEID and
 * SERVICENAME and starts PackageBookingSubServiceActivity with a slide animation.
 */
package com.belvotia.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.PackageBookingSubServiceActivity;
import com.belvotia.Model.PackageServiceModel;
import com.belvotia.R;

import java.util.List;

public class PackageBookingServiceAdapter extends RecyclerView.Adapter<PackageBookingServiceAdapter.MyViewHolder> {

    Activity activity;
    /**
     * The list is kept by reference, so the row count follows whatever the caller's list holds.
     */
    List<PackageServiceModel> getSetSubPackageList;
    public PackageBookingServiceAdapter(Activity activity,List<PackageServiceModel> getSetSubPackageList) {
        this.activity = activity;
        this.getSetSubPackageList = getSetSubPackageList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pbservices_recyclearview,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.service_name.setText(getSetSubPackageList.get(position).getServicename());
        // The badge is the first two characters of the name in upper case, for example "facial"
        // gives "FA". The name must have at least two characters, or substring throws.
        holder.icon_text.setText(getSetSubPackageList.get(position).getServicename().substring(0,2).toUpperCase());
        holder.service_validity.setText(getSetSubPackageList.get(position).getValidity());
        // The listener captures the position given to this bind and reads the id and name from the
        // list at that position when tapped.
        holder.relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("SERVICEID", getSetSubPackageList.get(position).getServiceid());
                bundle.putString("SERVICENAME", getSetSubPackageList.get(position).getServicename());
                // With REORDER_TO_FRONT, an existing instance of the sub-service screen in the
                // task is brought forward instead of a new one being stacked.
                Intent intent = new Intent(activity, PackageBookingSubServiceActivity.class).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        return getSetSubPackageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView service_name, service_validity,icon_text;
        RelativeLayout relativelayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            service_name = itemView.findViewById(R.id.service_name);
            relativelayout = itemView.findViewById(R.id.relativelayout);
            icon_text = itemView.findViewById(R.id.icon_text);
            service_validity = itemView.findViewById(R.id.service_validity);

        }
    }
}
