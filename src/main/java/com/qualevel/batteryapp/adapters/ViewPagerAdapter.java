/*
 * Supplies a ViewPager with one page for each SliderUtils entry in the list. Each page is an
 * inflated layout whose ImageView is filled by an image request for that entry's URL. The pager
 * calls instantiateItem to build the page at a position and keeps the returned view as that page's
 * key object. It matches the key back to the view with isViewFromObject and passes it to
 * destroyItem to detach the page. The list is held by reference, so its size when getCount runs
 * sets the page count.
 */
package com.qualevel.batteryapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.model.SliderUtils;
import com.qualevel.batteryapp.utils.CustomVolleyRequest;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The same list object the caller passed in, not a copy, so changes the caller makes to it
     * later show up here.
     */
    private final List<SliderUtils> sliderImg;

    public ViewPagerAdapter(List<SliderUtils> sliderImg, Context context) {
        this.context = context;
        this.sliderImg = sliderImg;
    }

    @Override
    public int getCount() {
        return sliderImg.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_layout, null);
        // The position comes from the pager and lies in 0 to getCount() minus 1, so the get stays
        // in range while the list size matches the last getCount.
        SliderUtils sliderUtils = sliderImg.get(position);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The placeholder drawable shows while the image loads, and the system alert icon replaces
        // it if the request fails. The loader comes from CustomVolleyRequest.getInstance(context)
        // each time a page is built.
        CustomVolleyRequest.getInstance(context).getImageLoader().get(sliderUtils.getSliderImageUrl(), ImageLoader.getImageListener(imageView, R.drawable.sliderimg, android.R.drawable.ic_dialog_alert));
        // The page is added to the container here because PagerAdapter expects instantiateItem to
        // attach the view itself before returning its key.
        container.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because the key object this adapter returns from instantiateItem is the
        // page View itself.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because the key object and the page view are the same
        // instance.
        return view == object;
    }
}
