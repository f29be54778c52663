/*
 * Shows one row per package name. A tap saves that package's amount, id and name through
 * Const.editor, then posts a PACKAGE_LIST request with the package id to Const.caremsurl on the
 * shared Volley queue. A progress dialog opens before the request, and both the success listener
 * and the error listener dismiss it. When the response's "error" field is 0, the raw response text
 * and the package name go in a Bundle to SubPackageActivity; every other outcome ends in a toast
 * or, for a parse error, nothing. The pid field is written by the click handler and read by the
 * response log, so it holds the id of the most recently tapped row.
 */
package com.belvotia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvotia.Activity.SubPackageActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.HelperClass.CustomProgressDialog;
import com.belvotia.HelperClass.VolleySingleton;
import com.belvotia.Model.PackageModel;
import com.belvotia.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectServiceAdapter extends RecyclerView.Adapter<SelectServiceAdapter.SelectViewHolder> {
    List<PackageModel> packageModelList;
    Activity activity;
    Context context;
    /**
     * Overwritten on every tap; in this adapter it is read only by the log line in onResponse.
     */
    String pid;

    public SelectServiceAdapter(Activity activity,List<PackageModel> packageModelList) {
        this.activity=activity;
        this.packageModelList=packageModelList;
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params, while RecyclerView adds the view itself.
        View view= LayoutInflater.from(activity).inflate(R.layout.package_recyclerview,parent,false);
        return new SelectViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, final int position) {
        // The click listener below reads the list at this bind-time position, both when the tap
        // happens and later inside the Volley callbacks and getParams.
        holder.packagename.setText(packageModelList.get(position).getPackageName());


        holder.linearlayoutpackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount= packageModelList.get(position).getAmount();
                pid= packageModelList.get(position).getPID();
                // The three values are stored before the request is sent, so they stay saved even
                // when the request fails or the response is rejected.
                Const.editor.putString("amount",amount);
                Const.editor.putString("pid",pid);
                Const.editor.putString("packagename", packageModelList.get(position).getPackageName());

                Log.d("aaaa", "onResponse: "+amount);

                // apply() queues the write in the background and commit() then writes
                // synchronously on this thread; the values are in the preferences' memory after
                // the first call.
                Const.editor.apply();
                Const.editor.commit();

                // Shown before queuing so the user sees progress while the request is in flight;
                // each listener dismisses it as its first step.
                CustomProgressDialog.showProgressDialog(activity).setMessage("Services are loading...");

            // Volley delivers both listeners on the main thread, so they can touch views and start
            // activities directly.
            StringRequest  request=new StringRequest(Request.Method.POST, Const.caremsurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CustomProgressDialog.DismissProgressDialog();
                        Log.d("PACKAGE_LIST", "onResponse: "+response);
                        Log.d("PACKAGE_LIST_id", "onResponse: Ppid  "+pid);

                        try {
                            final JSONObject jsonObject=new JSONObject(response);
                            // An "error" of 0 opens the service list; any other value shows a
                            // toast and stays here. A missing or non-integer "error" throws
                            // JSONException, which shows "Server Error!".
                            if ((jsonObject.getInt("error"))==0)
                            {
                        jsonObject.optString("msg");
                        // The whole unparsed response string is handed on, so SubPackageActivity
                        // receives the full service list rather than fields picked out here.
                        Bundle bundle=new Bundle();
                        bundle.putString("packageresponse",response);
                        bundle.putString("packagename", packageModelList.get(position).getPackageName());
                        Intent intent=new Intent(activity, SubPackageActivity.class).putExtras(bundle);
                        // With REORDER_TO_FRONT, an existing SubPackageActivity in the task is
                        // brought forward instead of a second instance being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                        // Sets the slide animations for the transition that startActivity just
                        // began, so it must come after that call.
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            }
                            else{

                                Toast.makeText(activity,"No services available for this package ",Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the body is not valid JSON or lacks an integer "error";
                            // the dialog is already dismissed by then.
                            FancyToast.makeText(activity, "Server Error!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO, false)
                                    .show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CustomProgressDialog.DismissProgressDialog();
                        // The first matching instanceof decides the toast: network, auth,
                        // no-connection and timeout errors all show the offline message, a server
                        // error shows "Server Error!", and a parse error shows nothing.
                        if (volleyError instanceof NetworkError) {
                            FancyToast.makeText(activity,
                                    "Oops You Are Offline...Please check your internet connection!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO,
                                    false).show();
                        } else if (volleyError instanceof ServerError) {
                            FancyToast.makeText(activity, "Server Error!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO, false)
                                    .show();
                        } else if (volleyError instanceof AuthFailureError) {
                            FancyToast.makeText(activity,
                                    "Oops You Are Offline...Please check your internet connection!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO,
                                    false).show();
                        } else if (volleyError instanceof ParseError) {
                            // parse errors are ignored silently
                        } else if (volleyError instanceof NoConnectionError) {
                            FancyToast.makeText(activity,
                                    "Oops You Are Offline...Please check your internet connection!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO,
                                    false).show();
                        } else if (volleyError instanceof TimeoutError) {
                            FancyToast.makeText(activity,
                                    "Oops You Are Offline...Please check your internet connection!",
                                    FancyToast.LENGTH_SHORT, FancyToast.INFO,
                                    false).show();


                        }

                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it builds the POST body, after the click, giving
                        // form fields API=PACKAGE_LIST and PID of the tapped row.
                        HashMap<String,String> map=new HashMap<>();
                        map.put("API","PACKAGE_LIST");
                        map.put("PID", packageModelList.get(position).getPID());
                        return map;
                    }
                };
                // The request joins the app-wide queue from VolleySingleton; the listeners above
                // run later, when it completes.
                VolleySingleton.getInstance(activity).addToRequestQueue(request);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows any change made by its owner once
        // the adapter is notified.
        return packageModelList.size();
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        TextView packagename;
        LinearLayout linearlayoutpackage;
        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            packagename=itemView.findViewById(R.id.packageName);
            linearlayoutpackage=itemView.findViewById(R.id.linearlayoutpackage);

        }
    }
}
