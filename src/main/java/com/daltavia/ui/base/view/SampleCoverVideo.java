package com.daltavia.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import me.daltavia.R;

/**
 * Player with a cover image, shown until the video plays.
 */
public class SampleCoverVideo extends MultiSampleVideoView {
    private static final String TAG = SampleCoverVideo.class.getSimpleName();

    private ImageView mCoverImage;
    private String mCoverOriginUrl;
    private int mDefaultRes;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mCoverImage = findViewById(R.id.thumbImage);
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    public ViewGroup getThumbView() {
        return mThumbImageViewLayout;
    }

    public View getSurfaceContainer() {
        return findViewById(R.id.surface_container);
    }

    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        if (mCoverImage == null) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        if (res != 0) {
            options = options.error(res).placeholder(res);
        }
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(mCoverImage);
    }
}
