/*
 * Shows one checkbox per IndividualServiceModel and records the user's picks in the shared JSON
 * object Const.flexibleObject, keyed by service id with the service name as value. Checking a box
 * adds its entry and unchecking removes it, so the selection stays in Const after rows are
 * recycled.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotia.HelperClass.Const;
import com.belvotia.Model.IndividualServiceModel;
import com.belvotia.R;

import java.util.List;

import org.json.JSONException;

public class CreatePackageManuallyAdapter extends RecyclerView.Adapter<CreatePackageManuallyAdapter.ManualViewHolder> {

    Context context;
    List<IndividualServiceModel> list;


    /**
     * Keeps the caller's list by reference; getItemCount reads its size.
     */
    public CreatePackageManuallyAdapter(Context context, List<IndividualServiceModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ManualViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.manually_service_list, parent, false);
        return new ManualViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManualViewHolder holder, int position) {

        final IndividualServiceModel model = list.get(position);


        holder.checkBox.setText(model.getServiceName());
        // Checked state lives in Const.flexibleObject. Binding sets the box from it with no
        // listener, so a recycled row neither shows nor removes another service's pick.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(Const.flexibleObject.has(model.getSID()));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A second put with the same SID replaces the earlier name, so a service appears
                // once however often it is checked.
                if (buttonView.isChecked()) {
                    try {
                        Const.flexibleObject.put(model.getSID(), model.getServiceName());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (!buttonView.isChecked()) {
                    Const.flexibleObject.remove(model.getSID());
                }


            }
        });


        // This reads the state just set from Const.flexibleObject. The cast needs getText to
        // return a plain String.
        if (holder.checkBox.isChecked()) {
            // Every bind of an already-picked service shows a toast with its name, so scrolling
            // picked rows back into view shows the toasts again.
            String sname = (String) holder.checkBox.getText();
            Toast.makeText(context, sname, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ManualViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ManualViewHolder(@NonNull View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
