/*
 * Supplies a ViewPager with pages taken from a caller-built list of Views, adding each View to the
 * pager when its page is created and removing it when the page is destroyed. Every item reports
 * POSITION_NONE, so calling notifyDataSetChanged after setPhotoViews rebuilds all pages.
 */
package com.daltavia.ui.picture_viewer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MomentPhotoPagerAdapter extends PagerAdapter {

    public List<View> photoViews;

    public MomentPhotoPagerAdapter(List<View> photoViews) {
        this.photoViews = photoViews;
    }

    public void setPhotoViews(List<View> photoViews) {
        this.photoViews = photoViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photoViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The View is attached directly, so it must not already have a parent, or addView throws.
        container.addView(photoViews.get(position));
        return photoViews.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
