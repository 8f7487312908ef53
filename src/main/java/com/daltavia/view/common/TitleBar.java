/*
 * Builds a title bar by inflating a data-binding layout into this RelativeLayout. Chainable
 * setters that return this set the titles, the left and right texts and images, the background
 * colour and the bottom divider. The binding is public, so callers can also reach any view
 * directly.
 */
package com.daltavia.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import me.daltavia.databinding.DaltaviaViewTitleBarBinding;

public class TitleBar extends RelativeLayout {
    public DaltaviaViewTitleBarBinding binding;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_title_bar, this, true);
    }

    /**
     * 最底部的分割线0-8
     */
    public TitleBar setBottomDivideWithVisibility(int visibility) {
        // Takes a View visibility constant: VISIBLE 0, INVISIBLE 4 or GONE 8.
        binding.bottomDivide.setVisibility(visibility);
        return this;
    }

    /**
     * 背景颜色，使用颜色id
     */
    public TitleBar setBarBackgroundColor(int colorId) {
        // colorId must be a color resource id resolved through ContextCompat. A raw ARGB value
        // matches no resource and makes the lookup throw Resources.NotFoundException.
        binding.barLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    /**
     * 中间文字
     */
    public TitleBar setMiddleTitle(CharSequence text) {
        // Only null hides the view and sets empty text; an empty non-null string leaves it VISIBLE
        // and blank. Every other text setter here follows the same rule.
        binding.middleTitle.setText(text == null ? "" : text);
        binding.middleTitle.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    /**
     * 中间左边文字
     */
    public TitleBar setLeftText(CharSequence text) {
        binding.leftText.setText(text == null ? "" : text);
        binding.leftText.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setRightImgWithVisibility(int resId, int visibility) {
        ImageView right = binding.rightImg;

        // A resId of 0 keeps the image already shown while the visibility is still applied. For
        // example, setRightImgWithVisibility(0, GONE) only hides the icon.
        if (resId != 0) {
            right.setImageResource(resId);
        }
        right.setVisibility(visibility);
        return this;
    }

    public TitleBar setRightImg(int resId) {
        ImageView right = binding.rightImg;

        if (resId != 0) {
            right.setImageResource(resId);
        }
        // Unlike the WithVisibility variant, this always makes the view visible, even when resId
        // is 0 and no image was ever set.
        right.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setRightText(CharSequence text) {
        binding.rightText.setText(text == null ? "" : text);
        binding.rightText.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setLeftImgWithVisibility(int resId, int visibility) {
        ImageView left = binding.leftImg;

        if (resId != 0) {
            left.setImageResource(resId);
        }
        left.setVisibility(visibility);
        return this;
    }

    public TitleBar setLeftImg(int resId) {
        ImageView left = binding.leftImg;

        if (resId != 0) {
            left.setImageResource(resId);
        }
        left.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setLeftMainTitleText(CharSequence text) {
        binding.leftMainTitle.setText(text == null ? "" : text);
        binding.leftMainTitle.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    /**
     * 左边第二主标题
     */
    public TitleBar setLeftMainTitleSecondText(CharSequence text) {
        binding.leftMainTitleSecond.setText(text == null ? "" : text);
        binding.leftMainTitleSecond.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setLeftSubtitleText(CharSequence text) {
        binding.leftSubtitle.setText(text == null ? "" : text);
        binding.leftSubtitle.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public ImageView getLeftImg() {
        return binding.leftImg;
    }
}
