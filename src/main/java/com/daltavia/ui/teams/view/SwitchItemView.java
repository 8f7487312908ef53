/*
 * A deprecated linear layout that inflates a switch row into itself and exposes the binding
 * publicly. Setters configure the two titles, the switch state and the dividers above and below,
 * each returning this view so calls can be chained.
 */
package com.daltavia.ui.teams.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaViewSwitchBinding;

@Deprecated
public class SwitchItemView extends LinearLayout {


    public DaltaviaViewSwitchBinding binding;

    public SwitchItemView(Context context) {
        super(context);
        init();
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes a child of this view; both
        // constructors call this so the binding exists before any setter runs.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_switch, this, true);
    }

    public SwitchItemView setUpDivide(int height){
        // Zero or a negative height hides the divider instead of sizing it; for example, 2 sets
        // its layout height to 2 pixels and shows it. The cast requires the divider's parent to be
        // a LinearLayout.
        if(height>0){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)binding.upDivide.getLayoutParams();
            layoutParams.height=height;
            binding.upDivide.setLayoutParams(layoutParams);
            binding.upDivide.setVisibility(VISIBLE);
        }else{
            binding.upDivide.setVisibility(GONE);
        }
        return this;
    }

    public SwitchItemView setLargeTitleText(CharSequence text) {
        // A null text clears and hides the title, while an empty string leaves it visible but
        // blank.
        binding.largeTitleText.setText(null == text ? "" : text);
        binding.largeTitleText.setVisibility(null == text ? GONE : VISIBLE);
        return this;
    }

    public SwitchItemView setSmallTitleText(CharSequence text) {
        binding.smallTitleText.setText(null == text ? "" : text);
        binding.smallTitleText.setVisibility(null == text ? GONE : VISIBLE);
        return this;
    }

    public SwitchItemView setSwitchButtonChecked(boolean checked) {
        binding.switchButton.setChecked(checked);
        return this;
    }

    public SwitchItemView setBottomDivide(int height){
        if(height>0){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)binding.bottomDivide.getLayoutParams();
            layoutParams.height=height;
            binding.bottomDivide.setLayoutParams(layoutParams);
            binding.bottomDivide.setVisibility(VISIBLE);
        }else{
            binding.bottomDivide.setVisibility(GONE);
        }
        return this;
    }

}
