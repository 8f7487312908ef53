/*
 * Feeds a RecyclerView a run of 1000 identical rows, each showing the one shared bitmap in a
 * FitImageView. The bitmap is set through setBitmap and read only when a row is bound. The long
 * item count lets the list be scrolled for a long time before it reaches the end.
 */
package com.daltavia.ui.login.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.daltavia.ui.login.view.FitImageView;

public class GuideBgScrollAdapter extends RecyclerView.Adapter<GuideBgScrollAdapter.BgViewHolder> {

    public LayoutInflater inflater;
    public Bitmap bitmap;

    public GuideBgScrollAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BgViewHolder holder, int position) {
        // Rows bound while the bitmap is still null keep whatever image the inflated layout shows.
        if (holder == null)
            return;
        if (bitmap != null)
            holder.image.setImageBitmap(bitmap);
    }

    @NonNull
    @Override
    public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgViewHolder(inflater.inflate(R.layout.item_guide_bg_recyclerview, parent, false));
    }

    @Override
    public int getItemCount() {
        // A fixed count: every position binds the same bitmap, so position is never read.
        return 1000;
    }

    public class BgViewHolder extends RecyclerView.ViewHolder {

        public FitImageView image;

        public BgViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bg);
        }
    }

    /**
     * Setting the field does not notify the adapter, so rows already on screen keep their image
     * until they are bound again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
