/*
 * Shows individual services as image-and-name cards. A tap saves the service id under "SERVICEID"
 * through Const.editor. It then opens IndividualSubServiceActivity with the id, name, amount and
 * upper-cased validity as string extras. Const.editor must already hold an editor when a card is
 * tapped, since this class never creates one.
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

import com.belvotia.Activity.IndividualSubServiceActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndividualServiceAdapter extends RecyclerView.Adapter<IndividualServiceAdapter.MyViewHolder> {

    Context context;
    List<IndividualServiceModel> individualServiceModelList;

    public IndividualServiceAdapter(Context context, List<IndividualServiceModel> individualServiceModelList) {
        this.context = context;
        this.individualServiceModelList = individualServiceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.individual_service,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Picasso.with(context).load(individualServiceModelList.get(position).getImage()).into(holder.image);
        holder.Indi_servicename.setText(individualServiceModelList.get(position).getServiceName());

        // The listener captures the bind-time position rather than asking the holder for its
        // adapter position, so it reads the model that sat at that index when the row was bound.
        holder.linearlayoutIndi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The chosen id is stored in preferences as well as being passed in the intent
                // extras below.
                Const.editor.putString("SERVICEID",individualServiceModelList.get(position).getSID());
                // apply() queues the write asynchronously and commit() then writes synchronously;
                // both save the same pending "SERVICEID" value.
                Const.editor.apply();
                Const.editor.commit();

                Bundle bundle = new Bundle();
                Intent intent = new Intent(context,IndividualSubServiceActivity.class);
                bundle.putString("serviceid",individualServiceModelList.get(position).getSID());
                bundle.putString("servicesname",individualServiceModelList.get(position).getServiceName());
                bundle.putString("serviceamt",individualServiceModelList.get(position).getAmount());
                // getValidity() must not be null; the value is upper-cased with the default locale
                // before it is passed on.
                bundle.putString("validity",individualServiceModelList.get(position).getValidity().toUpperCase());

                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtras(bundle);
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return individualServiceModelList.size();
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

        }
    }
}
