/*
 * Shows house types as image-and-name cards and opens SelectServiceActivity for the one tapped.
 * Each bind loads the image with Picasso and attaches a click listener. That listener passes the
 * whole HouseTypeModel as a Serializable extra under "houseTypeModelData", so the next screen
 * receives the chosen model itself rather than an id.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.SelectServiceActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.HouseTypeModel;
import com.belvotia.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FullPackageHouseTypeAdapter extends RecyclerView.Adapter<FullPackageHouseTypeAdapter.MyViewHolder> {

    Context context;
    List<HouseTypeModel> modelList;

    public FullPackageHouseTypeAdapter(Context context, List<HouseTypeModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.housetype_recyclearview,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HouseTypeModel houseTypeModel = modelList.get(position);
        // Picasso loads the image asynchronously into the holder's ImageView; on a recycled holder
        // the new request replaces any earlier one for that view.
        Picasso.with(context).load(houseTypeModel.getImage()).into(holder.image);
        holder.Indi_servicename.setText(houseTypeModel.getHousename());

        // The listener is replaced on every bind and captures this row's model, so a recycled card
        // opens the house type it currently shows.
        holder.linearlayoutIndi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("houseTypeModelData",houseTypeModel);
                Intent intent = new Intent(context,SelectServiceActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView Indi_servicename;
        RelativeLayout linearlayoutIndi;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            Indi_servicename = itemView.findViewById(R.id.Indi_servicename);
            linearlayoutIndi = itemView.findViewById(R.id.linearlayoutIndi);

            // Reloads the app preferences into the static Const.sharedPreferences field each time
            // a holder is created.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
            Const.sharedPreferences.edit();

        }
    }
}
