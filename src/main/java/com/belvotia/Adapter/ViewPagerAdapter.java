/*
 * Supplies three tab fragments to a ViewPager: booking at position 0, complaint at 1 and history
 * at 2, with the tab count set by the caller. Each tab gets a generic "Page N" title.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvotia.Fragment.BookingFragment;
import com.belvotia.Fragment.ComplaintFragment;
import com.belvotia.Fragment.HistoryFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;
    ViewPager viewPager ;
    public ViewPagerAdapter(FragmentManager fm, Context context, int totalTabs) {
        // With this constructor, FragmentPagerAdapter keeps the fragment for each visited position
        // and calls getItem only when that fragment does not exist yet.
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;

    }
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, 1 or 2 returns null, so totalTabs must not exceed 3.
        Fragment fragment = null;

        switch (position)
        {
            case 0:
                fragment = new BookingFragment();
                break;

            case 1:
                fragment = new ComplaintFragment();
                break;
            case 2:
                fragment = new HistoryFragment();
                break;



        }
        return fragment;
    }
    @Override
    public int getCount() {
        return totalTabs;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("pageee", "Page  :"+position);
        // Numbers from zero: the first tab is titled "Page 0".
        return "Page " + position;
    }



}
