/*
 * Lists members who gave guardian gifts, one row per GuradianGift. Each row shows the giver's
 * avatar, name, gender and matchmaker icons, a strip of gifts, a rose count, guardian angel marks
 * and a ranking. onBindViewHolder hands each row to bindItem, which fills the views and passes the
 * ranking cell to bindRanking and setRankingVisible. Taps on a row that has a member go to the
 * MemberClickListener given to the constructor and are recorded for analytics. The showRanking
 * flag set through setShowRanking is read on each bind, so it only affects rows bound after it
 * changes.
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

import app.util5.ImageLoader;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.ui.gift.bean.GuradianGift;
import com.daltavia.ui.gift.widget.GuardianGiftView;
import com.daltavia.ui.me.bean.Member;

import java.util.List;

import me.daltavia.databinding.DaltaviaItemV2GiftGivingBinding;

public class V2GiftGivingAdapter extends RecyclerView.Adapter<V2GiftGivingAdapter.GiftGivingViewHolder> {

    public List<GuradianGift> gifts;

    public Context context;
    public MemberClickListener listener;
    public boolean showRanking;

    public V2GiftGivingAdapter(Context context, List<GuradianGift> gifts, MemberClickListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
    }

    public final void bindItem(GiftGivingViewHolder holder, int position) {
        // A null or empty list leaves the row unchanged.
        if (gifts == null || gifts.size() == 0) return;
        final GuradianGift receivedGift = gifts.get(position);
        // When member is null, the member views are cleared and the click handler is removed, so a
        // recycled holder does not keep the previous row's member.
        if (receivedGift.member != null) {
            ImageLoader.getInstance().loadCircle(context, holder.avatarView, receivedGift.member.avatar_url, R.drawable.daltavia_img_avatar_bg);
            holder.nicknameView.setText(receivedGift.member.nickname);
            // A sex of 0 picks the male icons and any other value picks the female ones; the cupid
            // icon is set either way but shown only for matchmakers.
            holder.genderIcon.setImageResource(receivedGift.member.sex == 0 ? R.drawable.ic_gift_giving_male : R.drawable.ic_gift_giving_female);
            holder.cupidIcon.setVisibility(receivedGift.member.is_matchmaker ? View.VISIBLE : View.GONE);
            holder.cupidIcon.setImageResource(receivedGift.member.sex == 0 ? R.drawable.daltavia_img_male_cupid : R.drawable.daltavia_img_female_cupid);
            // The click listener captures this row's gift object, so a tap reports the member of
            // the row last bound to this holder.
            holder.clickContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The adapter's listener is read when the tap happens, not at bind time, so
                    // replacing the public field changes where later taps go; a null listener only
                    // skips the callback.
                    if (V2GiftGivingAdapter.this.listener != null) {
                        V2GiftGivingAdapter.this.listener.onMemberClick(receivedGift.member);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.avatarView.setImageResource(R.drawable.daltavia_img_avatar_bg);
            holder.nicknameView.setText("");
            holder.genderIcon.setImageDrawable(null);
            holder.cupidIcon.setVisibility(View.GONE);
            holder.clickContainer.setOnClickListener(null);
        }
        // These views are set outside the member check, so they are refreshed for every row,
        // whether or not it has a member.
        holder.giftListView.addNormalGiftItem(receivedGift.gifts, 4);
        // The rose count is shown as plain digits, e.g. a rose_count of 25 shows "25".
        holder.roseCountView.setText("" + receivedGift.rose_count);
        holder.guardianAngelIcon.setVisibility(gifts.get(position).guardian_angel ? View.VISIBLE : View.GONE);
        holder.guardianAngelBadge.setVisibility(gifts.get(position).guardian_angel ? View.VISIBLE : View.GONE);
        bindRanking(gifts.get(position), holder.rankingIcon, holder.rankingTextView);
    }

    @Override
    public V2GiftGivingAdapter.GiftGivingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DaltaviaItemV2GiftGivingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.daltavia_item_v2_gift_giving, parent, false);
        return new GiftGivingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(V2GiftGivingAdapter.GiftGivingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final void bindRanking(GuradianGift gift, ImageView rankingIcon, TextView rankingTextView) {
        // If any argument is missing, nothing is done, and the ranking views keep whatever the
        // previous bind left in them.
        if (gift == null || rankingIcon == null || rankingTextView == null) {
            return;
        }
        // A matched rank shows its medal image and hides the number; every other case hides the
        // image and shows the number as text. For example, ranking 7 shows "7", and ranking 1
        // while showRanking is true shows "1".
        if (!showRanking && gift.ranking == 1) {
            setRankingVisible(true, rankingIcon, rankingTextView);
            rankingIcon.setImageResource(R.drawable.ic_gift_giving_ranking_1);
        } else if (gift.ranking == 2) {
            setRankingVisible(true, rankingIcon, rankingTextView);
            rankingIcon.setImageResource(R.drawable.ic_gift_giving_ranking_2);
        } else if (gift.ranking == 3) {
            setRankingVisible(true, rankingIcon, rankingTextView);
            rankingIcon.setImageResource(R.drawable.ic_gift_giving_ranking_3);
        } else {
            setRankingVisible(false, rankingIcon, rankingTextView);
            rankingTextView.setText("" + gift.ranking);
        }
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    /**
     * Holds the row views taken from the data binding once, so bindItem does not look them up
     * again on each bind.
     */
    public class GiftGivingViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public ImageView cupidIcon;
        public TextView nicknameView;
        public ImageView genderIcon;
        public GuardianGiftView giftListView;
        public RelativeLayout clickContainer;
        public TextView roseCountView;
        public ImageView guardianAngelIcon;
        public ImageView guardianAngelBadge;
        public TextView rankingTextView;
        public ImageView rankingIcon;

        public GiftGivingViewHolder(DaltaviaItemV2GiftGivingBinding binding) {
            super(binding.getRoot());
            this.avatarView = binding.avatarImage;
            this.cupidIcon = binding.cupidImage;
            this.nicknameView = binding.nicknameText;
            this.genderIcon = binding.genderImage;
            this.clickContainer = binding.itemLayout;
            // The binding's guardianGiftView is cast to GuardianGiftView, so it must be that type
            // in the layout or this constructor throws.
            this.giftListView = (GuardianGiftView) binding.guardianGiftView;
            this.guardianAngelIcon = binding.guardianAngelImage;
            this.guardianAngelBadge = binding.guardianAngelBadge;
            this.roseCountView = binding.roseCountText;
            this.rankingTextView = binding.rankingText;
            this.rankingIcon = binding.rankingImage;
        }
    }

    public void setShowRanking(boolean showRanking) {
        this.showRanking = showRanking;
    }

    /**
     * The hidden view is set INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the other one is shown.
     */
    public final void setRankingVisible(boolean visible, ImageView rankingIcon, TextView rankingTextView) {
        if (rankingIcon == null || rankingTextView == null) {
            return;
        }
        if (visible) {
            rankingIcon.setVisibility(View.VISIBLE);
            rankingTextView.setVisibility(View.INVISIBLE);
        } else {
            rankingIcon.setVisibility(View.INVISIBLE);
            rankingTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the Member of a tapped row; bindItem only sets a click handler when that member is
     * not null.
     */
    public interface MemberClickListener {
        void onMemberClick(Member member);
    }

}
