/*
 * Lists booking history rows, pairing each HistoryModel with the SubCartModel at the same position
 * in a second list. Binding sets the status text, color and icon, reformats the booking date and
 * shows or hides the time. It also wires two links: one opens ContactUsActivity, and the other
 * opens BookingInvoiceActivity with both models in a Bundle. Each new view holder also reassigns
 * the shared Const.sharedPreferences and Const.editor from this adapter's context.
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

import com.belvotia.Activity.BookingInvoiceActivity;
import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.Model.HistoryModel;
import com.belvotia.Model.SubCartModel;
import com.belvotia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    List<HistoryModel> historyModelList;
    Context context;
    List<SubCartModel> getsetservicelists;

    /**
     * Scratch fields shared by all rows; outdate holds whichever date was formatted last.
     */
    String time, outdate;

    /**
     * Sets only the context and leaves both lists null, so getItemCount and binding need the
     * three-argument constructor.
     */
    public BookingAdapter(Context context) {
        this.context = context;
    }

    /**
     * The two lists are read at the same position, so getsetservicelists must have at least as
     * many entries as historyModelList, which alone sets the row count.
     */
    public BookingAdapter(Context context, List<HistoryModel> historyModelList,List<SubCartModel> getsetservicelists) {
        this.context = context;
        this.historyModelList = historyModelList;
        this.getsetservicelists = getsetservicelists;
    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.booking_layout, parent, false);
        // The empty listener makes the whole row clickable without any action; only needhelp and
        // invoice do something.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return new BookingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookingViewHolder holder, int position) {
        final HistoryModel historyModel = historyModelList.get(position);
        final SubCartModel subCartModel = getsetservicelists.get(position);

        holder.bookingstatus.setText(historyModel.getStatus());
        holder.BookingId.setText(historyModel.getOrderid());


        holder.needhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactUsActivity.class);
                context.startActivity(intent);
            }
        });
        // Each pass of the loop runs the same switch on this row's status, so the outcome is the
        // same as one pass. A status matching none of the three cases leaves the colors and icon
        // from any earlier binding of this holder, and a null status throws NullPointerException
        // in the string switch.
        for (int i = 0; i <= historyModelList.size(); i++) {

            switch (historyModel.getStatus()) {
                case "Rejected":
                    holder.booking.setTextColor(context.getResources().getColor(R.color.theme));
                    holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.theme));
                    holder.statusimage.setImageResource(R.drawable.rejected);
                    break;

                case "InProcess":
                    holder.booking.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.statusimage.setImageResource(R.drawable.pending);
                    break;

                case "Pending":
                    holder.booking.setTextColor(context.getResources().getColor(R.color.inprocesscolor));
                    holder.bookingstatus.setTextColor(context.getResources().getColor(R.color.inprocesscolor));
                    holder.statusimage.setImageResource(R.drawable.inprocess);
                    break;
            }
        }
        // The stored date is expected as yyyy-MM-dd and is shown as a two-digit day, an English
        // short month and a four-digit year, joined by hyphens.
        String indate = historyModel.getBookdate();
        Log.d("Check_invoice_date","Date: "+indate);
        // Create a date pattern for not well formatted date
        SimpleDateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Create a date pattern for formatting date how you want
        SimpleDateFormat outDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Use both patterns to format date
        try {
            // A date that does not parse only prints the stack trace, so Bdate keeps the text it
            // held before, which on a recycled holder is another booking's date.
            outdate = outDateFormat.format(inDateFormat.parse(indate));
            Log.d("Check_invoice_date", "Out Date Is : "+outdate);
            holder.Bdate.setText(outdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getTime() must not be null. An empty time hides Btime and "at", so a recycled row
        // does not keep an earlier time.
        if (!historyModel.getTime().isEmpty()) {
            holder.Btime.setVisibility(View.VISIBLE);
            holder.at.setText("at");
            holder.Btime.setText(historyModel.getTime());
        } else {
            holder.Btime.setVisibility(View.GONE);
            holder.at.setText("");
        }


        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("getsetservicelist","onClick: "+historyModel.getOrderid());
                // Both models are put as Serializable under historyData and subCartData. They are
                // captured when the row is bound, so a click opens the booking shown at that time.
                Bundle bundle = new Bundle();
                bundle.putSerializable("historyData",historyModel);
                bundle.putSerializable("subCartData",subCartModel);

                Intent i = new Intent(context,BookingInvoiceActivity.class).putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when context is not an
                // Activity, such as an application context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
    }



    // The ordinal suffix is chosen from the day of the month
    public String getPattern(int year, int month, int date) {
        // year and month are ignored. Day 1, 21 or 31 gives 'st', 2 or 22 gives 'nd', 3 or 23
        // gives 'rd', and anything else gives 'th'. For example, 22 returns ", yyyyMMMM dd'nd'".
        // The quotes make SimpleDateFormat print the suffix literally.
        return ", yyyy" + ("MMMM") + " dd" + (date == 1 || date == 21 || date == 31 ? "'st'" : date == 2 || date == 22 ? "'nd'" : date == 3 || date == 23 ? "'rd'" : "'th'");
    }

    @Override
    public int getItemCount() {
        return historyModelList.size();
    }



    public class BookingViewHolder extends RecyclerView.ViewHolder {
        TextView Bmonth, booking;
        TextView Bdate;
        TextView BookingId;
        TextView Btime;
        TextView invoice;
        TextView bookingstatus;
        ImageView statusimage;
        TextView needhelp;
        TextView at;

        public BookingViewHolder(@NonNull View itemView) {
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

            // Each holder creation reassigns the static Const.sharedPreferences and Const.editor,
            // opening the preferences named by Const.sp in private mode through the outer
            // adapter's context. Any other code reading Const.editor afterwards gets this new
            // editor object.
            Const.sharedPreferences = context.getSharedPreferences(Const.sp, Context.MODE_PRIVATE);
            Const.editor = Const.sharedPreferences.edit();

        }
    }


    /**
     * Not an override of any RecyclerView method; it only writes a log line.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MyAdapter", "onActivityResult");

    }
}
