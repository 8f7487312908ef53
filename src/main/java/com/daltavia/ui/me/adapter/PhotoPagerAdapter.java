/*
 * Shows a list of photo URLs as ViewPager pages, with one bare ImageView created in code per page
 * and removed again in destroyItem. URLs carrying the "@!checking" marker are swapped for a
 * blurred variant before loading. getItemPosition forcing POSITION_NONE makes the pager rebuild
 * every page on each data change.
 */
package com.daltavia.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.iyidui.R;

import java.util.List;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class PhotoPagerAdapter extends PagerAdapter {

    public static final String TAG = "PhotoPagerAdapter";

    public List<String> photoUrls;

    public Context context;

    public PhotoPagerAdapter(Context context, List<String> list) {
        this.context = context;

        this.photoUrls = list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        LogHelperKt.logWarning(TAG, "getCount :: ");
        return photoUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LogHelperKt.logWarning(TAG, "instantiateItem :: position =" + position);

        ImageView photoImg = new ImageView(context);

        String photoUrl = photoUrls.get(position);
        // Keeps the text before the first "@" and appends "@!blur40"; e.g. "p.jpg@!checking"
        // becomes "p.jpg@!blur40".
        if (photoUrl.contains("@!checking")) {
            photoUrl = photoUrl.split("@")[0] + "@!blur40";
        }
        ImageLoader.getInstance().loadPlaceholder(context, photoImg, photoUrl, R.drawable.mi_img_avatar_default_gray);

        container.addView(photoImg);

        return photoImg;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
