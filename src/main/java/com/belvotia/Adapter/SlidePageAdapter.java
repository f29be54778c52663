/*
 * Feeds a ViewPager with one page per GetSet item, each page an inflated layout whose image view
 * Glide fills from the item's image URL. instantiateItem adds the page to the container and
 * returns that view as the page's key, and destroyItem removes the same object later.
 */
package com.belvotia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvotia.Model.GetSet;
import com.belvotia.R;

import java.util.ArrayList;
import java.util.List;

public class SlidePageAdapter extends PagerAdapter {
    List<GetSet> getsets = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public SlidePageAdapter(List<GetSet> getsets, Context context) {
        this.getsets=getsets;
        this.context=context;
    }

    public int getCount() {
        return getsets.size();
    }

    /**
     * Holds because instantiateItem returns the inflated view itself as the key object.
     */
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView=layoutInflater.inflate(R.layout.viewpager_layout,container,false);
        ImageView page;
        page=itemView.findViewById(R.id.img);
        Log.d("tag", "instantiateItem: " + getsets.get(position));
        String imageUrl=getsets.get(position).getImage();
        // Glide first shows a half-size thumbnail and falls back to the launcher background on
        // failure; it caches on disk but skips the memory cache.
        Glide.with(context).load(imageUrl)
                .thumbnail(0.5f)
                .error(R.drawable.ic_launcher_background)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(page);
        // PagerAdapter requires the page to be added to the container here before it is returned.
        container.addView(itemView,0);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs the root of viewpager_layout to be a LinearLayout; any other root type
        // makes this throw ClassCastException.
        container.removeView((LinearLayout)object);
    }
}
