/*
 * Fills two rows of a guardian gift layout from Gift lists. One row shows icons with counts, and
 * the other shows icons only, up to a given count. Each fill method clears its row and inflates
 * one item per gift, loading each icon as a circle with the default avatar as placeholder.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.ui.gift.bean.Gift;

import java.util.List;

import app.util5.ImageLoader;
import me.daltavia.databinding.DaltaviaItemGuradianGift2Binding;
import me.daltavia.databinding.DaltaviaItemGuradianGiftBinding;
import me.daltavia.databinding.DaltaviaViewGuardianGiftBinding;

public class GuardianGiftView extends RelativeLayout {

    private DaltaviaViewGuardianGiftBinding binding;

    public GuardianGiftView(Context context) {
        super(context);
        init();
    }

    public GuardianGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuardianGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_guardian_gift, this, true);
    }


    /**
     * 添加守护礼物
     */
    public void addGuardGiftItem(List<Gift> gifts) {
        // A null or empty list returns before clearing, so the row keeps whatever it showed
        // before.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        binding.guardGiftLayout.removeAllViews();
        for (int i = 0; i < gifts.size(); i++) {
            // Inflated with attach false and then added explicitly, so each item gets the row's
            // layout params and is added only once.
            DaltaviaItemGuradianGiftBinding b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_guradian_gift, binding.guardGiftLayout, false);
            b.countText.setText("" + gifts.get(i).gift_count);
            ImageLoader.getInstance().loadCircle(getContext(), b.iconImage, "" + gifts.get(i).icon_url, R.drawable.mi_img_avatar_default);
            binding.guardGiftLayout.addView(b.getRoot());
        }
    }

    public void addNormalGiftItem(List<Gift> gifts, int maxCount) {
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        binding.normalGiftLayout.removeAllViews();
        // Shows at most maxCount items: 5 gifts with maxCount 3 gives 3 items. A maxCount of 0 or
        // less clears the row and adds none.
        for (int i = 0; i < (gifts.size() > maxCount ? maxCount : gifts.size()); i++) {
            DaltaviaItemGuradianGift2Binding b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_item_guradian_gift2, binding.normalGiftLayout, false);
            ImageLoader.getInstance().loadCircle(getContext(), b.iconImage, "" + gifts.get(i).icon_url, R.drawable.mi_img_avatar_default);
            binding.normalGiftLayout.addView(b.getRoot());
        }
    }
}
