/*
 * Binds a list of ScrollServiceModel items to rows inflated from serviceanimationview. Each row
 * shows a service name as text and an image loaded through Picasso. The adapter reads the list it
 * was given directly, so the caller owns that list and must call RecyclerView's notify methods
 * after changing it.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Model.ScrollServiceModel;
import com.belvotia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollServiceAdapter extends RecyclerView.Adapter<AutoScrollServiceAdapter.MyViewHolder>
{
    private List<ScrollServiceModel> list = new ArrayList<>();
    private Context context;

    /**
     * The passed list replaces the field's initial empty ArrayList and must not be null, since
     * getItemCount calls size() on it.
     */
    public AutoScrollServiceAdapter(Context context, List<ScrollServiceModel> list)
    {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceanimationview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        ScrollServiceModel model = list.get(position);
        holder.serviceName.setText(model.getServiceName());
        // getServiceImage() returns a boxed number. intValue() hands it to Picasso's load(int),
        // which takes a drawable resource id, so a null value throws NullPointerException before
        // Picasso runs.
        Picasso.with(context).load(model.getServiceImage().intValue()).into(holder.serviceImage);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView serviceImage;
        private TextView serviceName;

        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            serviceImage = itemView.findViewById(R.id.serviceImage);
            serviceName = itemView.findViewById(R.id.serviceName);
        }

    }
}
