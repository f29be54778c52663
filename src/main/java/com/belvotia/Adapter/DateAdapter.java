/*
 * Binds a list of DateTimeModel entries as radio-button rows and, on a tap, fills the time-slot
 * grid of the hosting DateTimeActivity. The selected row lives in the activity's mSelectedItem,
 * not in the adapter. onBindViewHolder reads it, the click listener writes it, and
 * notifyDataSetChanged then rebinds every row to move the check mark. The context passed in must
 * be a DateTimeActivity, since both paths cast it to reach mSelectedItem, AID and
 * timerecyclearview.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.DateTimeActivity;
import com.belvotia.Model.DateTimeModel;
import com.belvotia.R;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {

    /**
     * Used to inflate rows and, cast to DateTimeActivity, to reach the selection state kept on the
     * activity.
     */
    Context context;
    List<DateTimeModel> dateTimeModelList;

    public DateAdapter(Context context, List<DateTimeModel> dateTimeModelList) {
        this.context = context;
        this.dateTimeModelList = dateTimeModelList;
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timeslotrecyclearview, parent, false);
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        // The day is shown as the radio button's own text and the date in the text view beside it.
        holder.day_service.setText(dateTimeModelList.get(position).getDay());
        holder.date_service.setText(dateTimeModelList.get(position).getDate());

        // The checked row comes from the activity's mSelectedItem, so only the row whose position
        // equals it is checked and every other row is unchecked on rebind.
        holder.day_service.setChecked(position == ((DateTimeActivity) context).mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return dateTimeModelList.size();
    }

    public class DateHolder extends RecyclerView.ViewHolder {
        TextView date_service;
        RadioButton day_service;
        LinearLayout datetimelinear;
        /**
         * Views and the click listener are set once per holder; the listener reads
         * getAdapterPosition() at tap time, so it still points at the right row after the holder
         * is rebound.
         */
        public DateHolder(@NonNull View itemView) {
            super(itemView);
            date_service = itemView.findViewById(R.id.date_service);
            day_service = itemView.findViewById(R.id.day_service);
            datetimelinear = itemView.findViewById(R.id.datetimelinear);

            // Selecting a date shows its time slots in the activity's time grid
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the tapped position in the activity so the next rebind checks only
                    // this row.
                    ((DateTimeActivity) context).mSelectedItem = getAdapterPosition();

                    ((DateTimeActivity) context).AID = dateTimeModelList.get(getAdapterPosition()).getAID();
                    // Every tap gives the time grid a fresh three-column layout manager and a new
                    // TimeAdapter built from the tapped date's time list, replacing the grid shown
                    // before.
                    GridLayoutManager recyclearManager = new GridLayoutManager(context,3);
                    ((DateTimeActivity) context).timerecyclearview.setLayoutManager(recyclearManager);
                    TimeAdapter timeAdapter = new TimeAdapter(context,dateTimeModelList,dateTimeModelList.get(getAdapterPosition()).getTime());
                    ((DateTimeActivity) context).timerecyclearview.setAdapter(timeAdapter);
                    // Rebinds all rows so the previously checked button is cleared and only the
                    // tapped one is checked.
                    notifyDataSetChanged();

                }
            };
            itemView.setOnClickListener(clickListener);
            // The radio button gets the same listener, so a tap that lands on the button runs the
            // same selection as a tap elsewhere on the row.
            day_service.setOnClickListener(clickListener);
        }
    }
}
