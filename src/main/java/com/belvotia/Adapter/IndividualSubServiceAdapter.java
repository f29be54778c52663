/*
 * Shows the names of a service's sub-services as a plain text list, one PackageSubServiceModel per
 * row, each taken from getSubname(). Rows have no click handling, and the size of the list passed
 * in fixes the row count.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.HelperClass.Const;
import com.belvotia.Model.PackageSubServiceModel;
import com.belvotia.R;

import java.util.List;

public class IndividualSubServiceAdapter extends RecyclerView.Adapter<IndividualSubServiceAdapter.MyViewHolder> {

    Context context;
    List<PackageSubServiceModel> packageSubServiceModels;

    public IndividualSubServiceAdapter(Context context, List<PackageSubServiceModel> packageSubServiceModels) {
        this.context = context;
        this.packageSubServiceModels = packageSubServiceModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.individual_subservices,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the sub-service name is bound; no other field of the model is shown.
        holder.Indi_SN.setText(packageSubServiceModels.get(position).getSubname());
    }

    @Override
    public int getItemCount() {
        return packageSubServiceModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Indi_SN;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            Indi_SN = itemView.findViewById(R.id.Indi_SN);

            // Each holder creation reloads the app preferences into the static
            // Const.sharedPreferences field.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
            Const.sharedPreferences.edit();


        }
    }
}
