/*
 * Renders invoice lines from parallel string lists, all indexed by the row position. serlist sets
 * the row count, so Packagename, Unit and PackserviceName must each hold at least that many
 * entries. A row with a package name collapses its layout. Other rows show the service name, unit
 * and package service name.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.util.Log;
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

public class BookingInvoiceAdapter extends RecyclerView.Adapter<BookingInvoiceAdapter.InvoiceHolder> {

    Context context;
    List<SubCartModel> getServiceName;
    ArrayList<String> serlist,Unit,Packagename,PackserviceName;

    public BookingInvoiceAdapter(Context context, List<SubCartModel> getServiceName, ArrayList<String> serlist ,ArrayList<String> getUnit,
                                 ArrayList<String> getPackageName, ArrayList<String> PackServiceName ) {
        // The lists are kept by reference, so changes the caller makes to them appear after a
        // notify call.
        this.context = context;
        this.getServiceName = getServiceName;
        this.serlist = serlist;
        this.Unit = getUnit;
        this.Packagename = getPackageName;
        this.PackserviceName = PackServiceName;
    }

    @NonNull
    @Override
    public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated against parent without attaching, as RecyclerView requires; the empty
        // click listener only makes the row clickable.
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
        Log.d("position....", String.valueOf(position));
        // A non-empty package name hides linearlayout1 and sets no text; any other row shows it
        // again, so a recycled row does not stay hidden.
        if(!Packagename.get(position).isEmpty()){
            holder.linearlayout1.setVisibility(View.GONE);
        }
        else {
            holder.linearlayout1.setVisibility(View.VISIBLE);
            holder.sevname.setText(serlist.get(position));
            holder.unit.setText(Unit.get(position));
            holder.packagename.setText(PackserviceName.get(position));
        }



    }

    @Override
    public int getItemCount() {
        // Logs the whole serlist each time RecyclerView asks for the count, which happens
        // repeatedly during layout.
        Log.d("size.....",serlist.toString());

        return serlist.size();
    }

    public class InvoiceHolder extends RecyclerView.ViewHolder {

        TextView sevname, packagename,unit;
        LinearLayout linearlayout1;

        public InvoiceHolder(@NonNull View itemView) {
            super(itemView);

            sevname = itemView.findViewById(R.id.sevname);
            packagename = itemView.findViewById(R.id.packageName);
            unit = itemView.findViewById(R.id.unit);
            linearlayout1 = itemView.findViewById(R.id.linearlayout1);

            // Each new holder reassigns the static Const.sharedPreferences from the adapter's
            // context, using the name held in Const.sp.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
            Const.sharedPreferences.edit();
        }
    }
}
