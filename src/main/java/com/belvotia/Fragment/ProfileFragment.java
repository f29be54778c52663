/*
 * Shows the customer's stored name, email and mobile from the shared preferences file, and links
 * to three other screens. On view creation it points the shared Const preferences and editor at
 * that file, fills the three fields once and sets the click targets.
 */
package com.belvotia.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvotia.Activity.AddressActivity;
import com.belvotia.Activity.EditProfileActivity;
import com.belvotia.HelperClass.Const;
import com.belvotia.R;

import static android.content.Context.MODE_PRIVATE;

/**
 * Profile tab: the stored name, email and mobile, with entries for editing the profile, the
 * addresses and the help centre.
 */
public class ProfileFragment extends Fragment {

    /**
     * Filled once in onViewCreated from the preference keys NAME, EMAIL and MOBILE.
     */
    TextView profile_name, profile_email, profile_mobile;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profile_name = view.findViewById(R.id.profile_name);
        profile_email = view.findViewById(R.id.profile_email);
        profile_mobile = view.findViewById(R.id.profile_mobile);

        // EditProfileActivity reads and writes through these shared statics.
        Const.sharedPreferences = getActivity().getSharedPreferences(Const.sp, MODE_PRIVATE);
        Const.editor = Const.sharedPreferences.edit();
        // Missing keys fall back to an empty string. The fields are read only here, so changes
        // made elsewhere appear only when this view is created again.
        profile_name.setText(Const.sharedPreferences.getString("NAME", ""));
        profile_email.setText(Const.sharedPreferences.getString("EMAIL", ""));
        profile_mobile.setText(Const.sharedPreferences.getString("MOBILE", ""));

        view.findViewById(R.id.profile_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
            }
        });
        view.findViewById(R.id.profile_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddressActivity.class));
            }
        });
        view.findViewById(R.id.profile_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces whatever fragment sits in the activity's framelayout container with a
                // new HelpCenterFragment. The transaction is not added to the back stack, so
                // pressing back does not undo it.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout, new HelpCenterFragment())
                        .commit();
            }
        });
    }
}
