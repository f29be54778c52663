/*
 * Renders the booking history: each row shows order id, status, an optional date and time, a
 * status colour and icon, a help link and an invoice link. historyModelList and getsetservicelists
 * are read at the same position. They must therefore be parallel, and the second must be at least
 * as long as the first. The invoice link hands both models for that position to
 * HistoryInvoiceActivity as Serializable extras, and the help link opens ContactUsActivity.
 * Creating a holder also replaces the preference objects stored in Const, including Const.editor.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.Activity.HistoryInvoiceActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.HistoryModel;
import com.belvotia.Model.SubCartModel;
import com.belvotia.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    Context context;
    List<HistoryModel> historyModelList;
    /**
     * Per-booking cart entries, matched to historyModelList by index.
     */
    List<SubCartModel> getsetservicelists;

    public HistoryAdapter(Context context, List<HistoryModel> historyModelList, List<SubCartModel> getsetservicelists) {
        this.context = context;
        this.historyModelList = historyModelList;
        this.getsetservicelists = getsetservicelists;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.booking_layout,parent,false);
        // An empty listener makes the whole row clickable without it doing anything.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        HistoryModel historyModel = historyModelList.get(position);
        // Read during binding, before any click, so a shorter getsetservicelists throws here
        // rather than when the invoice is opened.
        SubCartModel subCartModel = getsetservicelists.get(position);

        holder.bookingstatus.setText(historyModel.getStatus());
        holder.BookingId.setText(historyModel.getOrderid());

        // Listeners are set again on every bind so each one captures the current row's models.
        holder.needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactUsActivity.class);
                context.startActivity(intent);
            }
        });


            // getTime() must not be null. With an empty time, the time, "at" and date views are
            // cleared, so nothing an earlier bind of this holder set stays.
            if (!historyModel.getTime().isEmpty()){
                holder.Btime.setVisibility(View.VISIBLE);
                holder.at.setText("at");
                holder.Btime.setText(historyModel.getTime());
                holder.Bdate.setText(historyModel.getBookdate());
            } else {
                holder.Btime.setVisibility(View.GONE);
                holder.at.setText("");
                holder.Bdate.setText("");
            }

            for (int i = 0; i <= historyModelList.size(); i++) {
                // Status strings are matched exactly and case-sensitively, and a null status
                // throws here. "Rejected" and "Cancel" share the theme colour and the rejected
                // icon, while "Completed" uses green and the accepted icon. Any other status
                // changes neither colours nor icon.
                switch (historyModel.getStatus()) {
                    case "Rejected":
                        holder.booking.setTextColor(context.getResources().getColor(R.color.theme));
                        holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.theme));
                        holder.statusimage.setImageResource(R.drawable.rejected);
                        break;

                    case "Completed":
                        holder.booking.setTextColor(context.getResources().getColor(R.color.green));
                        holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.green));
                        holder.statusimage.setImageResource(R.drawable.accepted);
                        break;

                    case "Cancel":
                        holder.booking.setTextColor(context.getResources().getColor(R.color.theme));
                        holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.theme));
                        holder.statusimage.setImageResource(R.drawable.rejected);
                        break;
                }
            }

        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the order id of the tapped booking.
                Log.d("getsetservicelist", "onClick: "+historyModel.getOrderid());
                Bundle bundle = new Bundle();
                bundle.putSerializable("historyData",historyModel);
                bundle.putSerializable("subCartData",subCartModel);
                // HistoryInvoiceActivity receives the row's HistoryModel under "historyData" and
                // its SubCartModel under "subCartData".
                Intent intent = new Intent(context, HistoryInvoiceActivity.class).putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyModelList.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView BookingId, Bdate, booking, invoice, Btime,bookingstatus,needhelp,at;
        TextView Bmonth;
        ImageView statusimage;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            BookingId = itemView.findViewById(R.id.BtxnId);
            Bdate = itemView.findViewById(R.id.Bdate);
            booking = itemView.findViewById(R.id.booking);
            Btime = itemView.findViewById(R.id.Btime);
            invoice = itemView.findViewById(R.id.invoice);
            bookingstatus = itemView.findViewById(R.id.bookingstatus);
            statusimage = itemView.findViewById(R.id.statusimage);
            needhelp = itemView.findViewById(R.id.need_help);
            at = itemView.findViewById(R.id.at);

            // Const.editor is replaced with a fresh editor of the app preferences each time a
            // holder is created, and other adapters that write through Const.editor then use this
            // one.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp,Context.MODE_PRIVATE);
            Const.editor = Const.sharedPreferences.edit();

        }
    }
}
