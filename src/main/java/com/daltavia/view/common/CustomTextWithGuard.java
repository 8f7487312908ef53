/*
 * Shows a nickname, an optional guard label, an optional description and a VIP icon from one
 * data-binding layout. Construction reads six styleable attributes by position to set the size and
 * colour of the three texts. Afterwards, chainable setters fill each text and hide its view when
 * the text is empty, and setGuardTheme picks the label background.
 */
package com.daltavia.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;

import me.daltavia.databinding.DaltaviaViewCustomTextBinding;

/**
 * 昵称、守护标签和说明信息
 */
public class CustomTextWithGuard extends LinearLayout {
    private DaltaviaViewCustomTextBinding binding;

    public CustomTextWithGuard(Context context) {
        super(context);
        init(null, 0);
    }

    public CustomTextWithGuard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CustomTextWithGuard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing true attaches the inflated layout as this view's child. The binding must exist
        // before the attribute reads below, since they style its views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_custom_text, this, true);
        // Attributes are read by position: 0 nickname colour, 1 nickname size, 2 desc colour, 3
        // desc size, 4 guard colour, 5 guard size. With attrs null every read falls back to its
        // default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, me.daltavia.R.styleable.CustomTextWithGuard, defStyle, 0);

        // getDimension returns pixels, and the default 28 is also taken as raw pixels because the
        // size is applied with COMPLEX_UNIT_PX rather than sp.
        float nickTextSize = a.getDimension(1, 28);
        binding.nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, nickTextSize);

        int nickTextColor = a.getColor(0,
                ContextCompat.getColor(getContext(), R.color.daltavia_team_counts));
        binding.nickname.setTextColor(nickTextColor);

        // Index 5 is the guard label size in pixels; without it the label keeps its layout size.
        if (a.hasValue(5)) {
            float guardTextSize = a.getDimension(5, 26);
            binding.guardNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, guardTextSize);
        }
        int guardTextColor =
            a.getColor(4, ContextCompat.getColor(getContext(), R.color.mi_text_white_color));
        binding.guardNickname.setTextColor(guardTextColor);

        float descTextSize = a.getDimension(3, 28);
        binding.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);

        int descTextColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.daltavia_team_counts));
        binding.desc.setTextColor(descTextColor);

        a.recycle();
    }

    /**
     * 设置标签文字
     *
     * @param text 标签文字
     */
    public CustomTextWithGuard setGuardText(CharSequence text) {
        // Empty text clears the label and makes it GONE so it takes no space; any other text shows
        // it. The method returns this, so calls can be chained.
        if (StringUtils.isEmptyString(text)) {
            binding.guardNickname.setText("");
            binding.guardNickname.setVisibility(GONE);
        } else {
            binding.guardNickname.setText(text);
            binding.guardNickname.setVisibility(VISIBLE);
        }
        return this;
    }

    public CustomTextWithGuard setDescText(CharSequence text) {
        if (StringUtils.isEmptyString(text)) {
            binding.desc.setText("");
            binding.desc.setVisibility(GONE);
        } else {
            binding.desc.setText(text);
            binding.desc.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Unlike the text setters, this is not chainable. Hiding uses GONE, so the icon frees its
     * space.
     */
    public void showVipIcon(boolean vip) {
        if (vip) {
            binding.ivVip.setVisibility(VISIBLE);
        } else {
            binding.ivVip.setVisibility(GONE);
        }
    }

    public CustomTextWithGuard setNickname(CharSequence text) {
        if (StringUtils.isEmptyString(text)) {
            binding.nickname.setText("");
            binding.nickname.setVisibility(GONE);
        } else {
            binding.nickname.setText(text);
            binding.nickname.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Hides the label but keeps its text, so a later setGuardTheme shows that old text again.
     */
    public CustomTextWithGuard setGuardGone() {
        binding.guardNickname.setVisibility(GONE);
        return this;
    }

    /**
     * 设置标签背景
     */
    public CustomTextWithGuard setGuardTheme(Theme theme) {
        // Both branches make the label visible, and every theme other than SWEETHEART_THEME,
        // GUARD_THEME included, gets the guard background. A null theme throws
        // NullPointerException at the switch.
        switch (theme) {
            case SWEETHEART_THEME:
                binding.guardNickname.setVisibility(VISIBLE);
                binding.guardNickname.setBackgroundResource(R.drawable.daltavia_img_sweetheart_bg);
                break;
            default:
                binding.guardNickname.setVisibility(VISIBLE);
                binding.guardNickname.setBackgroundResource(R.drawable.daltavia_img_guard_bg);
        }
        return this;
    }

    public enum Theme {GUARD_THEME, SWEETHEART_THEME}
}
