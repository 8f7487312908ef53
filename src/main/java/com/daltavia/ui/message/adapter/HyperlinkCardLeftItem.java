/*
 * Binds a hyperlink message as a card inside a left-side message row. bindHyperlink checks whether
 * the card applies, looks up the card's child views from itemView on first use and caches them in
 * the fields, then shows cardLayout in place of contentLayout and fills in the image, avatars and
 * texts. A tap on the card goes to onHyperlinkClick, which picks a destination from the link type
 * or href and then records the click with the analytics helper.
 */
package com.daltavia.ui.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.gift.widget.GiftRoomType;
import com.daltavia.ui.me.PrivateCustomeFragment;
import com.daltavia.ui.message.bean.Hyperlink;
import com.daltavia.ui.message.view.MsgItem;

import app.analytics2.SensorsTracker;
import app.util5.AppNavigator;
import app.util5.ImageLoader;

import cn.iyidui.R;

public class HyperlinkCardLeftItem extends MsgItem {
    public Context context;
    /**
     * The card view fields stay null until the first bindHyperlink call whose hyperlink qualifies
     * for the card, and are reused after that.
     */
    public TextView cardDescView;
    public TextView cardInfoView;
    public TextView cardTitleView;
    public ImageView cardImageView;
    public ImageView cardAvatar1View;
    public ImageView cardAvatar2View;
    public View itemView;

    /**
     * The context is taken from itemView once and reused for image loading and navigation; the
     * inherited newAudio is set to Side.Left.
     */
    public HyperlinkCardLeftItem(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = itemView.getContext();
        newAudio.setType(Side.Left);
    }

    /**
     * A null hyperlink leaves the row untouched. Because && binds tighter than ||, the card
     * applies when the href contains "/private_customer_service" or url_list is non-empty; in
     * every other case the method changes nothing.
     */
    public void bindHyperlink(Hyperlink hyperlink) {
        if (hyperlink == null) {
            return;
        }
        String hyperLinkType = "/private_customer_service";
        // 私聊客服 或者 链接不为空
        if (hyperlink.getHref() != null && hyperlink.getHref().contains(hyperLinkType)
                || hyperlink.getUrl_list() != null && !hyperlink.getUrl_list().isEmpty()) {
            // 卡片化内容描述
            if (cardDescView == null) {
                // Each lookup runs only while its field is null, so a recycled holder finds its
                // views once and reuses them on later binds.
                cardDescView = (TextView) itemView.findViewById(R.id.tv_card_desc);
            }
            // 卡片化底图
            if (cardImageView == null) {
                cardImageView = (ImageView) itemView.findViewById(R.id.iv_card_image);
            }
            // 卡片化标题
            if (cardTitleView == null) {
                cardTitleView = (TextView) itemView.findViewById(R.id.tv_card_title);
            }
            // 卡片化第1个头像
            if (cardAvatar1View == null) {
                cardAvatar1View = (ImageView) itemView.findViewById(R.id.iv_card_avatar1);
            }
            // 卡片化第2个头像
            if (cardAvatar2View == null) {
                cardAvatar2View = (ImageView) itemView.findViewById(R.id.iv_card_avatar2);
            }
            // 卡片化链接信息
            if (cardInfoView == null) {
                cardInfoView = (TextView) itemView.findViewById(R.id.tv_card_info);
            }
            // The card takes the place of the normal message content in the row.
            cardLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            //点击事件
            cardLayout.setOnClickListener(v -> {
                onHyperlinkClick(hyperlink, v);
            });

            // The cover image loads with 8 dp rounded corners only when img is non-empty;
            // otherwise the view keeps whatever it held.
            if (!StringUtils.isEmptyString(hyperlink.getImg())) {
                ImageLoader.getInstance().loadRoundedCorners(context, cardImageView, hyperlink.getImg(), DensityUtils.dp2px(8.0f));
            }
            // Both avatars are hidden first, so a row whose url_list is absent or empty shows
            // neither.
            cardAvatar1View.setVisibility(View.GONE);
            cardAvatar2View.setVisibility(View.GONE);
            if (hyperlink.getUrl_list() != null && hyperlink.getUrl_list().size() > 0) {
                // The background drawable goes into cardImageView after the img load, so it
                // replaces that image. For example, with two URLs avatar2 shows the second one on
                // bg_guard_card_2; with one URL avatar2 stays hidden on bg_guard_card_1.
                if (hyperlink.getUrl_list().size() > 1) {
                    cardAvatar2View.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadCircleNoContext(cardAvatar2View, hyperlink.getUrl_list().get(1), 0);
                    ImageLoader.getInstance().loadDrawableRounded(context, cardImageView, ContextCompat.getDrawable(context, R.drawable.bg_guard_card_2), DensityUtils.dp2px(8.0f));
                } else {
                    cardAvatar2View.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadDrawableRounded(context, cardImageView, ContextCompat.getDrawable(context, R.drawable.bg_guard_card_1), DensityUtils.dp2px(8.0f));
                }
                if (hyperlink.getUrl_list().size() > 0) {
                    // The first URL always goes to avatar1 whenever the list has any entry.
                    ImageLoader.getInstance().loadCircleNoContext(cardAvatar1View, hyperlink.getUrl_list().get(0), 0);
                    cardAvatar1View.setVisibility(View.VISIBLE);
                }
            }
            // Empty desc or title clear the text and an empty button name hides the info view, so a
            // recycled row does not show stale text.
            if (!StringUtils.isEmptyString(hyperlink.getDesc())) {
                cardDescView.setText(hyperlink.getDesc());
            } else {
                cardDescView.setText("");
            }
            if (!StringUtils.isEmptyString(hyperlink.getButton_name())) {
                cardInfoView.setText(hyperlink.getButton_name());
                cardInfoView.setVisibility(View.VISIBLE);
            } else {
                cardInfoView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmptyString(hyperlink.getTitle())) {
                cardTitleView.setText(hyperlink.getTitle());
            } else {
                cardTitleView.setText("");
            }
        }
    }


    /*超链接点击*/
    @SensorsDataInstrumented
    private void onHyperlinkClick(Hyperlink hyperlink, View view) {
        // link_type is checked before href, so link_type 1 opens the gift detail even when href
        // also contains the private-service path. Any other link type without that path opens
        // nothing, but the click is still tracked.
        int giftDetail = 1;
        String privateService = "/private_customer_service";
        if (hyperlink.getLink_type() == giftDetail) {
            // href is passed through as the gift detail target, together with the
            // SYS_MSG_CONVERSATION scene value.
            AppNavigator.openGiftDetailWithScene(itemView.getContext(), hyperlink.getHref(), GiftRoomType.SYS_MSG_CONVERSATION.getValue(), "-1", "");
            SensorsTracker.INSTANCE.trackViewEvent("守护召回点击");
        } else if (hyperlink.getHref() != null && hyperlink.getHref().contains(privateService)) {
            PrivateCustomeFragment.start(context);
        }
        // This runs after either branch and also when neither matches, so every tap is recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
