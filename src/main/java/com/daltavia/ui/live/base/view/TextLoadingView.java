/*
 * Shows a status label with a trailing dot animation while the view is visible. Making the view
 * VISIBLE starts a Handler loop that every 600 ms rewrites the label with zero to three dots, and
 * any other visibility cancels it. The setVisibilityWith methods set the text and colours and then
 * make the view visible, which starts the loop. Setting the offline text stops the loop and leaves
 * that text static.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.ActivityUtils;

import me.daltavia.databinding.DaltaviaViewTextLoadingBinding;

public class TextLoadingView extends RelativeLayout {

    /**
     * Delay before the first frame and between frames, in milliseconds.
     */
    private final long DELAYMILLIS = 600;

    private DaltaviaViewTextLoadingBinding binding;
    private Handler handler = new Handler();
    /**
     * Never reset, so after hiding and showing again the dots resume from the last frame instead
     * of starting empty.
     */
    private int loadingTimes = 0;
    public static final String LOADING_TEXT_DEFAULT = "连接中";
    public static final String LOADING_TEXT_OFFLINE = "嘉宾离线";
    private String loadingText = LOADING_TEXT_DEFAULT;

    public TextLoadingView(Context context) {
        super(context);
        init();
    }

    public TextLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_text_loading, this, true);
        setVisibility(View.GONE);
    }

    public void setLoadingText(String text) {
        this.loadingText = text;
        // Only the offline text is applied at once, and it stops the dots. Any other text appears
        // on the next animation tick.
        if (LOADING_TEXT_OFFLINE.equals(text)) {
            handler.removeCallbacks(loadingRunnable);
            binding.loadingText.setText(loadingText);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Removing before posting keeps repeated VISIBLE calls from starting a second loop
            // that would double the frame rate.
            handler.removeCallbacks(loadingRunnable);
            handler.postDelayed(loadingRunnable, DELAYMILLIS);
        } else {
            handler.removeCallbacks(loadingRunnable);
        }
    }

    /**
     * 背景透明,text 为"连接中"
     */
    public void setVisibilityWithClearBg() {
        setVisibilityWithClearBg(LOADING_TEXT_DEFAULT);
    }

    /**
     * 文字颜色为灰色, text 为"连接中"
     */
    public void setVisibilityWithTheme() {
        loadingText = LOADING_TEXT_DEFAULT;
        binding.loadingText.setText(LOADING_TEXT_DEFAULT);
        binding.loadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.daltavia_bg_gray_color));
        setVisibility(View.VISIBLE);
    }

    /**
     * 背景透明,text "连接中" 可设置
     */
    public void setVisibilityWithClearBg(@Nullable String loadingText) {
        this.loadingText = loadingText;
        binding.loadingText.setText(loadingText);
        binding.rootLayout.setBackgroundResource(R.drawable.mi_shape_transparent_bg);
        binding.loadingText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        setVisibility(View.VISIBLE);
    }

    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling if the view has been hidden or its activity is no
            // longer valid.
            if (getVisibility() == GONE || !ActivityUtils.isActivityValid(getContext())) {
                return;
            }
            // Padding keeps the text length constant, so it does not shift. For example,
            // loadingTimes 6 gives 6 % 4 = 2 and appends ".. ".
            if (loadingTimes % 4 == 0) {
                binding.loadingText.setText(loadingText + "   ");
            } else if (loadingTimes % 4 == 1) {
                binding.loadingText.setText(loadingText + ".  ");
            } else if (loadingTimes % 4 == 2) {
                binding.loadingText.setText(loadingText + ".. ");
            } else if (loadingTimes % 4 == 3) {
                binding.loadingText.setText(loadingText + "...");
            }
            loadingTimes++;
            handler.postDelayed(this, DELAYMILLIS);
        }
    };
}
