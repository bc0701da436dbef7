/*
 * Supplies ViewPager pages from a list of ImageModel drawables. Each page's root view is itself
 * the page key: instantiateItem returns it, isViewFromObject matches it, and destroyItem removes
 * it from the container.
 */
package com.health.pc.healthmart;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import babu.pc.babugee.R;

import java.util.ArrayList;

/**
 * The home slider's pages: one slide layout per ImageModel, showing its drawable.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<ImageModel> imageModelArrayList;
    private LayoutInflater inflater;

    public SlidingImage_Adapter(Context context, ArrayList<ImageModel> imageModelArrayList) {
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with attachToRoot false so that the view can be added explicitly below. Adding
        // it at index 0 places it beneath the container's existing children.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageResource(imageModelArrayList.get(position).getImage_drawable());
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
