/*
 * Presents the help-center menu: onCreateView only inflates the layout, and onViewCreated sets the
 * activity title and wires the contact, about and FAQ entries to open ContactUsActivity,
 * AboutUsActivity and FAQActivity.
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

import com.belvotia.Activity.AboutUsActivity;
import com.belvotia.Activity.ContactUsActivity;
import com.belvotia.Activity.FAQActivity;
import com.belvotia.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class HelpCenterFragment extends Fragment {
    /**
     * Bound in onViewCreated, so they are null until the view exists.
     */
    TextView contactUs,faq,privacypolicy,aboutus;


    public HelpCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity() is non-null here because onViewCreated runs while the fragment is
        // attached; the title replaces whatever the host activity was showing.
        getActivity().setTitle("Help Center");
        contactUs=view.findViewById(R.id.contactUs);
        faq=view.findViewById(R.id.faq);
        privacypolicy=view.findViewById(R.id.privacypolicy);
        aboutus=view.findViewById(R.id.aboutus);

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds an explicit Intent with the host activity as context, so the
                // new screen opens on top of it.
                startActivity(new Intent(getActivity(),ContactUsActivity.class));
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),AboutUsActivity.class));

            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FAQActivity.class));
            }
        });
    }
}
