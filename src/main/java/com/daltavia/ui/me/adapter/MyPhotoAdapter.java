/*
 * Backs a list or grid of the member's own photos and reuses each row view through a PhotoHolder
 * stored as its tag. getView turns each Photo URL into a sized thumbnail address and blurs photos
 * marked "@!checking". It also toggles the edge blocks on the first and last positions. setData
 * only swaps the list reference, so callers call notifyDataSetChanged afterwards.
 */
package com.daltavia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.me.bean.Photo;
import com.daltavia.ui.me.widget.PhotoHolder;

import java.util.List;

import app.util5.ImageLoader;
import app.util5.LogHelperKt;

public class MyPhotoAdapter extends BaseAdapter {

    private static final String TAG = MyPhotoAdapter.class.getSimpleName();

    private Context context;
    private List<Photo> photoList;

    public MyPhotoAdapter(Context context, List<Photo> list) {
        this.context = context;
        photoList = list;

    }

    @Override
    public int getCount() {

        int count = 0;

        if (null != photoList) {
            count = photoList.size();
        }

        LogHelperKt.logWarning(TAG, "getCount :: count = " + count);

        return count;
    }

    @Override
    public Object getItem(int position) {
        return photoList != null ? photoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        LogHelperKt.logWarning(TAG, "getItemId :: position = " + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoHolder photoHolder;

        // Only a fresh row is inflated; a recycled row brings back the holder stored in its tag
        // here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mi_item_me_photos, null);
            photoHolder = new PhotoHolder(convertView);
            convertView.setTag(photoHolder);
        } else {
            photoHolder = (PhotoHolder) convertView.getTag();
        }

        Photo photo = photoList.get(position);
        LogHelperKt.logWarning(TAG, "getView :: photo = " + photo.getUrl());

        // Resolved in pixels on every call and used both in the size suffix and in the blur query.
        int w = context.getResources().getDimensionPixelSize(R.dimen.me_picture_view_width);
        int h = context.getResources().getDimensionPixelSize(R.dimen.me_picture_view_height);

        // With an empty URL the placeholder is shown and the status label is hidden.
        if (!StringUtils.isEmptyString(photo.getUrl())) {
            // Everything after the first "@" is dropped before the size suffix is added; e.g.
            // "p.jpg@!checking" with w 200 and h 300 gives "p.jpg@1c_1e_200w_300h".
            String url = photo.getUrl().split("@")[0] + "@1c_1e_" + w + "w_" + h + "h";
            // Reset first because a recycled row may still show the label from another photo.
            photoHolder.txtPhotoStatus.setVisibility(View.GONE);
            if (photo.getUrl().contains("@!checking")) {
                photoHolder.txtPhotoStatus.setVisibility(View.VISIBLE);
                // Under the checking marker, the sized URL is replaced by a blur-and-resize query
                // on the same base, ending "h_300,w_200,limit_0" for the sizes above.
                url = photo.getUrl().split("@")[0] + "?x-oss-process=image/blur,r_50,s_50,image/resize,m_fill,h_" + h + ",w_" + w + ",limit_0";
            }
            LogHelperKt.logWarning(TAG, "getView :: url = " + url);
            ImageLoader.getInstance().loadPlaceholder(context, photoHolder.imgMyPhoto, url, R.drawable.mi_upload_photos);
        } else {
            photoHolder.txtPhotoStatus.setVisibility(View.GONE);
            photoHolder.imgMyPhoto.setImageResource(R.drawable.mi_upload_photos);
        }

        // Both branches set visibility, so a recycled row never keeps another position's edge
        // block.
        if (position == 0) {
            photoHolder.firstBlock.setVisibility(View.VISIBLE);
        } else {
            photoHolder.firstBlock.setVisibility(View.GONE);
        }

        // A single-item list shows both firstBlock and lastBlock, since position 0 is also count
        // minus 1.
        if (position == this.getCount() - 1) {
            photoHolder.lastBlock.setVisibility(View.VISIBLE);
        } else {
            photoHolder.lastBlock.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Replaces the list reference only; the rows refresh after notifyDataSetChanged.
     */
    public void setData(List<Photo> list) {
        photoList = list;
    }
}
