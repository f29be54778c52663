/*
 * Lists the services of one package, each row showing the service name and its validity in upper
 * case. It only displays rows; no click handling is set.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Model.PackageServiceModel;
import com.belvotia.R;

import java.util.List;

public class SubPackageAdapter extends RecyclerView.Adapter<SubPackageAdapter.SubPackageHolder> {
    Context context;
    List<PackageServiceModel> getSetSubPackageList;

    public SubPackageAdapter(Context context, List<PackageServiceModel> getSetSubPackageList) {
        this.context=context;
        this.getSetSubPackageList=getSetSubPackageList;
    }

    @NonNull
    @Override
    public SubPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false so that RecyclerView adds the row itself.
        View view=LayoutInflater.from(context).inflate(R.layout.subpackage_recyclearview,parent,false);
        return new SubPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubPackageHolder holder, int position) {
        holder.packageServicename.setText(getSetSubPackageList.get(position).getServicename());
        // getValidity() must not be null here, or binding throws NullPointerException; for
        // example, "1 month" shows as "1 MONTH", upper-cased using the device's default locale.
        holder.Validity.setText(getSetSubPackageList.get(position).getValidity().toUpperCase());

    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count follows changes the owner makes to it.
        return getSetSubPackageList.size();
    }

    public class SubPackageHolder extends RecyclerView.ViewHolder{
        TextView packageServicename;
        TextView  Validity;
        LinearLayout linearlayoutpackage;
        public SubPackageHolder(@NonNull View itemView) {
            super(itemView);
            packageServicename=itemView.findViewById(R.id.packageServicename);
            Validity=itemView.findViewById(R.id.Validity);
            linearlayoutpackage=itemView.findViewById(R.id.linearlayoutpackage);
        }
    }
}
