/*
 * Binds each service item to a tile that shows its name and an image that Picasso loads from the
 * item's image value. No click handling is set, so the adapter only displays the list it was
 * given, which is kept by reference.
 */
package com.belvotia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceAnimationAdapter extends RecyclerView.Adapter<ServiceAnimationAdapter.MyViewHolder> {

    Context context;
    Activity activity;

    private List<IndividualServiceModel> list;

    public ServiceAnimationAdapter(Context context,List<IndividualServiceModel> model,Activity activity) {
        this.context=context;
        list = model;
        this.activity = activity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates from the parent's context rather than the stored context, with attachToRoot
        // false so RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceanimationview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        IndividualServiceModel service = list.get(position);


        // Picasso cancels any earlier load aimed at the same ImageView, so a recycled holder does
        // not end up showing the image of the row it held before.
        Picasso.with(activity).load(service.getImage()).into(holder.serviceImage);
        holder.serviceName.setText(service.getServiceName());

    }

    @Override
    public int getItemCount() {
        // Uses the list passed to the constructor, so the count follows changes the owner makes to
        // it.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView serviceImage;
        private TextView serviceName;
        private RelativeLayout serviceLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            serviceImage = itemView.findViewById(R.id.serviceImage);
            serviceName = itemView.findViewById(R.id.serviceName);
            serviceLayout = itemView.findViewById(R.id.serviceLayout);


        }
    }
}
