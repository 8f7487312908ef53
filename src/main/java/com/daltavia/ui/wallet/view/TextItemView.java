/*
 * A LinearLayout row that inflates its data-binding layout into itself when built. It is then set
 * up through setTextAndTheme. The style decides which right-hand views show. The three texts are
 * written with empty values replaced by "". The top and bottom dividers are either shown at the
 * given height in pixels or hidden.
 */
package com.daltavia.ui.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;

import me.daltavia.databinding.DaltaviaItemViewTextBinding;

/**
 * 自定义TextView聚合的ItemView
 */

public class TextItemView extends LinearLayout {
    public enum ItemStyle {RIGHT_ARROW, PLAIN_TEXT}

    /**
     * Public so callers can reach the row's inner views directly after setTextAndTheme.
     */
    public DaltaviaItemViewTextBinding binding;

    public TextItemView(Context context) {
        super(context);
        init();
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this. Attaching to this view makes the layout's views its children.
     */
    private void init() {
        //inflate data binding layout
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_view_text, this, true);
    }

    public void setTextAndTheme(ItemStyle style, CharSequence leftText, CharSequence arrowLeftText, CharSequence datetimeText, int dividerTopHeight, int dividerBottomHeight) {
        switch (style) {
            // RIGHT_ARROW changes no visibility. It keeps whatever the layout or an earlier
            // PLAIN_TEXT call left, so this method cannot turn a PLAIN_TEXT row back.
            case RIGHT_ARROW:
                break;
            case PLAIN_TEXT:
                binding.rightArrow.setVisibility(GONE);

                binding.arrowLeftText.setVisibility(GONE);
                binding.rightText.setVisibility(VISIBLE);
                break;
        }

        // When StringUtils.isEmptyString reports the text empty, "" is set, so a null text never
        // reaches setText.
        binding.leftText.setText(StringUtils.isEmptyString(leftText) ? "" : leftText);
        binding.arrowLeftText.setText(StringUtils.isEmptyString(arrowLeftText) ? "" : arrowLeftText);
        binding.rightText.setText(StringUtils.isEmptyString(datetimeText) ? "" : datetimeText);

        // Only a positive height is applied. Zero or a negative value hides the divider. The cast
        // assumes the divider's parent is a LinearLayout.
        if (dividerTopHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.upDivide.getLayoutParams();
            layoutParams.height = dividerTopHeight;
            binding.upDivide.setLayoutParams(layoutParams);

            binding.upDivide.setVisibility(VISIBLE);
        } else {
            binding.upDivide.setVisibility(GONE);
        }

        // The bottom divider follows the same rule: a height of 2 shows a 2-pixel line, and 0
        // hides it.
        if (dividerBottomHeight > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.bottomDivide.getLayoutParams();
            layoutParams.height = dividerBottomHeight;
            binding.bottomDivide.setLayoutParams(layoutParams);

            binding.bottomDivide.setVisibility(VISIBLE);
        } else {
            binding.bottomDivide.setVisibility(GONE);
        }

    }
}
