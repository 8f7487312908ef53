/*
 * Binds a list of GuradianGift entries into rows of a gift-giving ranking. onCreateViewHolder
 * inflates a data-binding row, and GiftGivingViewHolder caches its views. onBindViewHolder fills
 * the row at that position with avatar, nickname, sex and matchmaker icons, gifts, rose count and
 * guardian-angel badges. The caller assigns the public context, list and listener fields directly.
 * The context must be set before rows are created, because inflation uses it. Tapping a row passes
 * that row's member to OnMemberClickListener.
 */
package com.daltavia.ui.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.gift.bean.GuradianGift;
import com.daltavia.ui.gift.widget.GuardianGiftView;
import com.daltavia.ui.me.bean.Member;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemGiftGivingBinding;

import app.util5.ImageLoader;

public class GiftGivingAdapter extends RecyclerView.Adapter<GiftGivingAdapter.GiftGivingViewHolder> {
    public Context context;
    public List<GuradianGift> guardianGifts;
    public OnMemberClickListener listener;

    public final void bindGiftItem(GiftGivingViewHolder viewHolder, int position) {
        // A row is filled only when the list is non-empty and the entry at that position has a
        // member; otherwise the holder's views are not touched.
        if (guardianGifts != null && guardianGifts.size() != 0) {
            final GuradianGift g = guardianGifts.get(position);
            if (g.member != null) {
                ImageLoader.getInstance().loadCircle(context, viewHolder.avatarImage, g.member.avatar_url, R.drawable.daltavia_img_avatar_bg);
                viewHolder.nicknameText.setText(g.member.nickname);
                // A sex value of 0 selects the male icon and any other value the female one. The
                // matchmaker badge image below follows the same rule.
                viewHolder.sexIcon.setImageResource(g.member.sex == 0
                        ? R.drawable.daltavia_img_sex_male_icon : R.drawable.daltavia_img_sex_female_icon);
                // The matchmaker badge is shown only for members flagged is_matchmaker, but its
                // image is set either way.
                viewHolder.matchmakerIcon.setVisibility(g.member.is_matchmaker ? View.VISIBLE : View.GONE);
                viewHolder.matchmakerIcon.setImageResource(g.member.sex == 0
                        ? R.drawable.daltavia_img_male_cupid : R.drawable.daltavia_img_female_cupid);

                // The listener field is read at click time, so a listener assigned after binding
                // still receives the click.
                viewHolder.standardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMemberClick(g.member);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.giftView.addNormalGiftItem(g.gifts, 4);
                // The rose count is shown as a number followed by a fixed suffix character, e.g.
                // 12 becomes "12支".
                viewHolder.dateText.setText(g.rose_count + "支");
                // Both guardian-angel images follow the same flag: visible when guardian_angel is
                // true, gone otherwise.
                viewHolder.guardianAngelImage.setVisibility(guardianGifts.get(position).guardian_angel ? View.VISIBLE : View.GONE);
                viewHolder.guardianAngelImage2.setVisibility(!guardianGifts.get(position).guardian_angel ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(GiftGivingViewHolder holder, int position) {
        bindGiftItem(holder, position);
    }

    @Override
    public GiftGivingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        DaltaviaItemGiftGivingBinding giftGivingBinding = DataBindingUtil.inflate(inflater, R.layout.daltavia_item_gift_giving, parent, false);
        return new GiftGivingViewHolder(giftGivingBinding);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs before the list is assigned.
        return guardianGifts == null ? 0 : guardianGifts.size();
    }

    /**
     * 礼物赠送排行榜Item的ViewHolder
     */
    public class GiftGivingViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, nicknameText;
        public ImageView avatarImage, matchmakerIcon, sexIcon, guardianAngelImage, guardianAngelImage2;
        public GuardianGiftView giftView;
        public RelativeLayout standardLayout;

        /**
         * Binding fields are copied into holder fields once, so each bind reuses them without
         * further lookups.
         */
        public GiftGivingViewHolder(DaltaviaItemGiftGivingBinding view) {
            super(view.getRoot());
            avatarImage = view.ivAvatar;
            matchmakerIcon = view.ivMatchmaker;
            nicknameText = view.tvNickname;
            sexIcon = view.ivSex;
            dateText = view.tvRoseCount;
            standardLayout = view.layoutStandard;
            giftView = view.giftView;
            guardianAngelImage = view.ivGuardianAngel;
            guardianAngelImage2 = view.ivGuardianAngel2;
        }
    }

    /**
     * Implemented by the screen that owns the list, to react when a ranked member's row is tapped.
     */
    public interface OnMemberClickListener {
        void onMemberClick(Member member);
    }
}
