/*
 * Shows avatar photo URLs as ViewPager pages. instantiateItem inflates one page per URL, chooses a
 * placeholder or a resized image, and adds the page to the container; destroyItem removes it
 * again. The URL list, the target width and height, and the click listener are public fields
 * shared by all pages. A list swapped in through setPhotoUrls only appears after the pager is told
 * the data changed. Because getItemPosition always answers POSITION_NONE, every such change makes
 * the pager rebuild all live pages.
 */
package com.daltavia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class AvatarPhotoPagerAdapter extends PagerAdapter {

    public static final String TAG = "AvatarPhotoPagerAdapter";

    public List<String> photoUrls = new ArrayList<>();
    public int width;
    public int height;

    /**
     * Must be set before any page can be tapped, because onPhotoClick calls it directly.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AvatarPhotoPagerAdapter(List<String> urls, int w, int h) {

        this.photoUrls = urls;
        this.width =w;
        this.height = h;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        LogHelperKt.logWarning(TAG, "getCount :: count = " + photoUrls.size());
        return photoUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LogHelperKt.logWarning(TAG, "instantiateItem :: position =" + position);

        Context context = container.getContext();
        // Inflated with a null root, so the item layout's root layout parameters are not applied.
        // The view joins the container only through the addView call below, which instantiateItem
        // has to do itself.
        View view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_avatar_photo, null);

        ImageView imageView = view.findViewById(R.id.me_member_item_photo_img);
        TextView avatarState = view.findViewById(R.id.me_member_avatar_state);

        // An empty list, or a context that ActivityUtils.isValidContext rejects, falls through to
        // the static default background.
        if (photoUrls.size() > 0 && ActivityUtils.isValidContext(context)) {

            LogHelperKt.logWarning(TAG, "instantiateItem :: photoUrl =" + photoUrls.get(position));

            // A one-element list holding the marker "default", "logout" or "block" selects a
            // matching placeholder drawable. The marker string itself is what gets passed to the
            // loader as the URL.
            if (photoUrls.size() == 1 && "default".equals(photoUrls.get(0))) {
                ImageLoader.getInstance().loadPlaceholder(context, imageView, photoUrls.get(position), R.drawable.mi_img_nophoto_default3);
            } else if (photoUrls.size() == 1 && "logout".equals(photoUrls.get(0))) {
                ImageLoader.getInstance().loadPlaceholder(context, imageView, photoUrls.get(position), R.drawable.mi_img_nophoto_logout);
            } else if (photoUrls.size() == 1 && "block".equals(photoUrls.get(0))) {
                ImageLoader.getInstance().loadPlaceholder(context, imageView, photoUrls.get(position), R.drawable.mi_img_nophoto_block);
            } else {
                // Real URLs are rewritten by ImageUrlUtils for this adapter's width and height
                // before loading, with the album background as placeholder.
                String url = ImageUrlUtils.getImageUrlWithSize(photoUrls.get(position), width, height);
                ImageLoader.getInstance().loadPlaceholder(context, imageView, url, R.drawable.ic_album_default_bg);

                // The state label is set both ways because only a URL carrying the "@!checking"
                // marker should show it.
                if(photoUrls.get(position).contains("@!checking")){
                    avatarState.setVisibility(View.VISIBLE);
                }else {
                    avatarState.setVisibility(View.GONE);
                }
            }
        } else {
            LogHelperKt.logWarning(TAG, "instantiateItem :: set default image ");
            imageView.setImageResource(R.drawable.ic_album_default_bg);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // position is captured per page, so a tap reports the index this page was created for.
        imageView.setOnClickListener(view1 -> onPhotoClick(position, view1));

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by the view itself, since instantiateItem returns the inflated view as
        // the key object.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Forwards the tap to the listener first, then reports the clicked view to the SensorsData
     * auto-tracker.
     */
    @SensorsDataInstrumented
    private void onPhotoClick(int position, View view) {
        listener.onItemClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
