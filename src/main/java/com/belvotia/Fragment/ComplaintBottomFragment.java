/*
 * Shows one complaint in a bottom sheet. The complaint object is read from the fragment's
 * arguments, and each of six text fields is filled by formatting one of its values into a string
 * resource.
 */
package com.belvotia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.Model.ComplaintModel;
import com.belvotia.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with the details of one complaint, passed by ComplaintAdapter as the argument
 * "ViewComplaint".
 */
public class ComplaintBottomFragment extends BottomSheetDialogFragment {

    public ComplaintBottomFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_complaint_bottom, container, false);
        // Precondition: the fragment must be created with arguments holding a ComplaintModel under
        // exactly this key, which must match the key the caller puts in the Bundle.
        ComplaintModel model = (ComplaintModel) getArguments().getSerializable("ViewComplaint");

        ((TextView) v.findViewById(R.id.cb_number)).setText(getString(R.string.scr_complaint_number, model.getComplain_number()));
        ((TextView) v.findViewById(R.id.cb_service)).setText(getString(R.string.scr_service_name, model.getServiceName()));
        ((TextView) v.findViewById(R.id.cb_status)).setText(getString(R.string.scr_status, model.getStatus()));
        ((TextView) v.findViewById(R.id.cb_date)).setText(getString(R.string.scr_booking_date, model.getBooking_date()));
        ((TextView) v.findViewById(R.id.cb_description)).setText(getString(R.string.scr_description, model.getDescription()));
        ((TextView) v.findViewById(R.id.cb_txn)).setText(getString(R.string.scr_txn_id, model.getTxn_id()));
        return v;
    }
}
