/*
 * Lists complaints with a status colored by its text, plus a complaint number, service name and
 * booking date. The help link opens ContactUsActivity. The view link shows a
 * ComplaintBottomFragment whose arguments carry the row's ComplaintModel under the key
 * ViewComplaint. Showing that sheet casts the context to FragmentActivity, so the adapter must be
 * built with an activity of that kind.
 */
package com.belvotia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.Fragment.ComplaintBottomFragment;
import com.belvotia.Model.ComplaintModel;
import com.belvotia.R;

import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder>
{
    private Context context;
    private List<ComplaintModel> complaintModelList;

    /**
     * Keeps the caller's list; getItemCount reads its size on every call, so the list must not be
     * null.
     */
    public ComplaintAdapter(Context context, List<ComplaintModel> complaintModelList)
    {
        this.context = context;
        this.complaintModelList = complaintModelList;
    }

    @NonNull
    @Override
    public ComplaintViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.complaint_view, parent, false);
        return new ComplaintViewHolder(view);
    }

    /**
     * Every color set below is a Color constant, not a resource id.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final ComplaintViewHolder holder, int position)
    {
        // The model is final so the click listener below can capture it; a click opens the
        // complaint bound at that time.
        final ComplaintModel complaintModel = complaintModelList.get(position);

        // The match is exact and case-sensitive: Completed is red, In Progress is green, and any
        // other status, including an empty one, is gray. A null status throws NullPointerException
        // on equals. Every branch sets both text and color, so a recycled row never keeps an
        // earlier status style.
        if (complaintModel.getStatus().equals("Completed"))
        {
            Log.d("clrStatusCom", complaintModel.getStatus());
            holder.complaintStatus.setText(complaintModel.getStatus());
            holder.complaintStatus.setTextColor(Color.RED);
        } else if (complaintModel.getStatus().equals("In Progress"))
        {
            Log.d("clrStatusPro", complaintModel.getStatus());
            holder.complaintStatus.setText(complaintModel.getStatus());
            holder.complaintStatus.setTextColor(Color.GREEN);
        } else
        {
            Log.d("clrStatusPen", complaintModel.getStatus());
            holder.complaintStatus.setTextColor(Color.GRAY);
            holder.complaintStatus.setText(complaintModel.getStatus());
        }

        holder.complainNumber.setText(complaintModel.getComplain_number());
        holder.complaintName.setText(complaintModel.getServiceName());
        holder.serviceDateTime.setText(complaintModel.getBooking_date());


        holder.help.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ContactUsActivity.class);
                context.startActivity(intent);
            }
        });

        holder.viewComplaint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                // ComplaintModel must be Serializable for putSerializable; the sheet receives it
                // through setArguments.
                bundle.putSerializable("ViewComplaint", complaintModel);

                ComplaintBottomFragment bottomSheetDialog = new ComplaintBottomFragment();
                bottomSheetDialog.setArguments(bundle);
                // The tag ViewComplaint names the shown fragment in the activity's support
                // FragmentManager; each click creates and shows a new sheet.
                bottomSheetDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ViewComplaint");
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return complaintModelList.size();
    }


    public class ComplaintViewHolder extends RecyclerView.ViewHolder
    {
        private TextView transactionId, complainNumber, complaintStatus, complaintName, serviceDateTime, viewComplaint, help;

        public ComplaintViewHolder(@NonNull View itemView)
        {
            super(itemView);
            complainNumber = itemView.findViewById(R.id.complaintNumber);
            complaintStatus = itemView.findViewById(R.id.complaintStatus);
            complaintName = itemView.findViewById(R.id.complaintName);
            serviceDateTime = itemView.findViewById(R.id.complaintDateTime);
            viewComplaint = itemView.findViewById(R.id.viewComplaint);
            help = itemView.findViewById(R.id.help);
        }


    }
}
