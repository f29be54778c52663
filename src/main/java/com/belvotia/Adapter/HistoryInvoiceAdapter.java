/*
 * Lists the services of one booking invoice from parallel string lists. serlist gives the row
 * count and the names, Unit gives the units and PackserviceName the text shown in the package
 * field. Packagename decides whether a row's content is shown at all. Every list must be at least
 * as long as serlist, since each is read at the same position.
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

import com.belvotia.HelperClass.Const;
import com.belvotia.Model.SubCartModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryInvoiceAdapter extends RecyclerView.Adapter<HistoryInvoiceAdapter.InvoiceHolder> {

    Context context;
    List<SubCartModel> getServiceName;
    /**
     * Parallel lists indexed by adapter position; only serlist sets the size.
     */
    ArrayList<String> serlist, Unit,Packagename,PackserviceName;

    public HistoryInvoiceAdapter(Context context, List<SubCartModel> getServiceName, ArrayList<String> serlist, ArrayList<String> unit, ArrayList<String> packagename, ArrayList<String> packserviceName) {
        this.context = context;
        this.getServiceName = getServiceName;
        this.serlist = serlist;
        Unit = unit;
        Packagename = packagename;
        PackserviceName = packserviceName;
    }

    @NonNull
    @Override
    public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.booking_invoice,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new InvoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceHolder holder, int position) {
        // Rows that belong to a package are hidden; the others are shown again after recycling
        if (!Packagename.get(position).isEmpty()){
            holder.linearlayout1.setVisibility(View.GONE);
        }else {
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.sevname.setText(serlist.get(position));
            holder.unit.setText(Unit.get(position));
            // The package field shows PackserviceName; Packagename only drives visibility.
            holder.packagename.setText(PackserviceName.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return serlist.size();
    }

    public class InvoiceHolder extends RecyclerView.ViewHolder {

        TextView sevname;
        TextView packagename;
        TextView unit;
        LinearLayout linearlayout1;

        public InvoiceHolder(@NonNull View itemView) {
            super(itemView);
            sevname = itemView.findViewById(R.id.sevname);
            packagename = itemView.findViewById(R.id.packageName);
            unit = itemView.findViewById(R.id.unit);
            linearlayout1 = itemView.findViewById(R.id.linearlayout1);
            // Reloads the app preferences into the static Const field on each holder creation.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
            Const.sharedPreferences.edit();

        }
    }
}
