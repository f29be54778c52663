package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.DateTimeActivity;
import com.belvotia.Model.DateTimeModel;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One radio button per time slot. The chosen index lives in the activity's dselected, so it
 * outlives this adapter while the screen is open.
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    List<DateTimeModel> dateTimeModelList;
    Context context;
    String Day;
    ArrayList<String> time;

    public TimeAdapter(Context context, List<DateTimeModel> dateTimeModelList, ArrayList<String> time) {
        this.context=context;
        this.dateTimeModelList=dateTimeModelList;
        this.time=time;
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.timeslotrecyclearview,parent,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, final int position) {

        holder.date_service.setText(Day);
        // Rows come straight from the time list by position.
        holder.day_service.setText((time).get(position));

        // The checked state is recomputed from the activity's index on every bind, so only the row
        // at that index shows checked.
        holder.day_service.setChecked(position == ((DateTimeActivity) context).dselected);


    }

    @Override
    public int getItemCount() {

        return time.size();
    }

    public class TimeHolder extends  RecyclerView.ViewHolder {
        TextView date_service;
        RadioButton day_service;
        LinearLayout datetimelinear;
        public TimeHolder(@NonNull final View itemView) {
            super(itemView);
            date_service=itemView.findViewById(R.id.date_service);
            day_service=itemView.findViewById(R.id.day_service);
            datetimelinear=itemView.findViewById(R.id.datetimelinear);

            View.OnClickListener listener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns NO_POSITION (-1) while the row is being laid out.
                    // In that case no row matches and none shows checked.
                    ((DateTimeActivity) context).dselected =getAdapterPosition();
                    ((DateTimeActivity) context).Stime = day_service.getText().toString();

                    // A full refresh rebinds the previously checked row so it clears.
                    notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(listener);
            // The row and the radio button share one listener, so tapping either selects the slot.
            // The rebind then sets the button's state from the activity's index.
            day_service.setOnClickListener(listener);

        }
    }

}
