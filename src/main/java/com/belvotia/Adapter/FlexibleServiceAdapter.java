/*
 * Lists the services of a flexible booking, followed by one closing row with the total amount.
 * getItemCount takes the count from the data of the first response entry and adds one.
 * getItemViewType marks the final position as the total row, and onCreateViewHolder and
 * onBindViewHolder branch on that type. Service rows read from the separate list passed in, while
 * the total row reads the first entry of responseList.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.Model.FlexibleResponseModel;
import com.belvotia.Model.FlexibleServiceModel;
import com.belvotia.R;

import java.util.List;

public class FlexibleServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FlexibleServiceModel> list;
    private List<FlexibleResponseModel> responseList;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int HEAD_SERVICE=1,TOTAL_COST=2;

    public FlexibleServiceAdapter(Context context, List<FlexibleResponseModel> responseList, List<FlexibleServiceModel> list) {
        this.context = context;
        this.responseList = responseList;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == HEAD_SERVICE) {
            return new ServiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flexible_service, parent, false));
        }else if (viewType == TOTAL_COST){
            return new FlexibleServiceAdapter.TotalCostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.total_cost, parent, false));
        }
        // getItemViewType yields only the two types above, so this adapter's own types never reach
        // this line.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceHolder) {
            // Service rows index straight into list by adapter position, so list must hold at
            // least as many entries as the data counted in getItemCount.
            FlexibleServiceModel responseData = list.get(position);
            ServiceHolder servicefeild = (ServiceHolder) holder;
            servicefeild.serviceName.setText(responseData.getServiceName());
            // Status and request date share one line, prefixed with "Status : " and joined by " -
            // ".
            servicefeild.serviceStatus.setText("Status : "+responseData.getServiceStatus()+" - "+responseData.getRequestDate());
            servicefeild.serviceCost.setText("₹ "+responseData.getServicePrice());

        } else if (holder instanceof TotalCostHolder) {
            // Only the first response entry is read; getTotalAmount() must not be null, since
            // toString() is called on it.
            FlexibleResponseModel responseData = responseList.get(0);
            TotalCostHolder totalCostHolder = (FlexibleServiceAdapter.TotalCostHolder) holder;
            totalCostHolder.totalCost.setText("₹ "+responseData.getTotalAmount().toString());
        }
    }

    @Override
    public int getItemCount() {

        // An empty responseList gives no rows at all, not even the total row.
        if (responseList.isEmpty())
        return 0;
        else
            return responseList.get(0).getData().size()+1;
    }

    // The last row shows the total cost, all rows before it are services
    @Override
    public int getItemViewType(int position) {
        // With zero data entries but a non-empty responseList the count is 1, so position 0 is the
        // total row on its own.
        if(position == getItemCount() - 1)
            return TOTAL_COST;
        else {
            return HEAD_SERVICE;
        }
    }
    public class ServiceHolder extends RecyclerView.ViewHolder {

        private TextView serviceName;
        private TextView serviceStatus;
        private TextView serviceCost;

        public ServiceHolder(@NonNull View itemView) {
            super(itemView);

            serviceName = itemView.findViewById(R.id.serviceName);
            serviceStatus = itemView.findViewById(R.id.serviceStatus);
            serviceCost = itemView.findViewById(R.id.serviceCost);
        }
    }

    public class TotalCostHolder extends RecyclerView.ViewHolder {
        private TextView totalCost;

        public TotalCostHolder(@NonNull View itemView) {
            super(itemView);
            totalCost = itemView.findViewById(R.id.totalCost);
        }
    }
}
