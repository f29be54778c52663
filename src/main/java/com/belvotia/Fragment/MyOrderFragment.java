package com.belvotia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvotia.Adapter.ViewPagerAdapter;
import com.belvotia.R;
import com.google.android.material.tabs.TabLayout;

/**
 * My Orders tab: bookings, complaints and cancelled bookings as pages of one ViewPager.
 */
public class MyOrderFragment extends Fragment {

    public MyOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_order, container, false);
        ViewPager order_pager = v.findViewById(R.id.order_pager);
        TabLayout order_tabs = v.findViewById(R.id.order_tabs);

        order_pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getActivity(), 3));
        order_tabs.setupWithViewPager(order_pager);
        // The adapter's own titles are "Page 0".., so the tabs are named here.
        String[] titles = getResources().getStringArray(R.array.scr_order_tabs);
        for (int i = 0; i < titles.length; i++) {
            order_tabs.getTabAt(i).setText(titles[i]);
        }
        return v;
    }
}
