/*
 * Relative layout that inflates its own content and starts hidden. setSource shows or hides it and
 * attaches a click listener to the inner layout.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.interfaces.NoDoubleClickListener;

import me.daltavia.databinding.DaltaviaViewLaughterBinding;

public class LaughterView extends RelativeLayout {
    private DaltaviaViewLaughterBinding binding;

    public LaughterView(Context context) {
        super(context);

        init();
    }

    public LaughterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_laughter, this, true);
        setVisibility(View.GONE);
    }

    /**
     * The listener is attached even when the view is hidden, and passing null clears it.
     */
    public void setSource(boolean visible, NoDoubleClickListener noDoubleClickListener) {
        setVisibility(visible ? VISIBLE : GONE);
        binding.laughterLayout.setOnClickListener(noDoubleClickListener);
    }
}
