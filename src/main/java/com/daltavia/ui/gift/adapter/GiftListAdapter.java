/*
 * Shows gifts in a gift panel and routes taps and long presses to a GiftItemListener.
 * onCreateViewHolder picks a light or dark item style from pageName. onBindViewHolder may resize
 * the item to itemWidth, then fills it with bindGift, or blanks it with clearItem when the
 * position has no valid gift. bindGift delegates image, name, price and description to
 * GiftItemBinder, then branches on the gift kind: type 2 shows a downloaded SVGA animation, id 480
 * shows a blind-box animation plus a time-window tag, and type 3 shows a nameplate. getItemCount
 * may report maxCount slots, more than the list holds.
 */
package com.daltavia.ui.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.ui.gift.GiftDownloadManager;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.widget.GiftListItem;
import com.daltavia.ui.gift.widget.GiftPanelTabView;
import com.daltavia.ui.gift.widget.RepeatClickView;
import com.daltavia.ui.gift.widget.SendGiftsView;

import app.InviteDialogGuard;
import app.analytics2.SensorsTracker;
import app.image.GlideImageLoader;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;
import app.util5.ViewUtils;

import gift.GiftItemListener;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import me.daltavia.databinding.DaltaviaItemGiftViewBinding;

/**
 * 礼物列表页适配器
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListItem> {
    public static final String TAG = "GiftListAdapter";
    public Context context;
    public List<Gift> gifts;
    public String pageName; // SendGiftsView.PageScene.XXX.pageName
    public GiftItemListener listener;
    /**
     * When positive, this fixes the number of slots regardless of list size; zero or negative
     * shows every gift.
     */
    public int maxCount;
    /**
     * A value of -1 equals ViewGroup.LayoutParams.MATCH_PARENT when written into layout params by
     * resetItemWidth.
     */
    public int itemWidth = -1;
    /**
     * Filled lazily from preferences by showBlindBoxTag and reused for later binds.
     */
    public V3Configuration configuration;

    /**
     * @param context     上下文
     * @param gifts       礼物列表
     * @param pageName    SendGiftsView.PageScene
     * @param maxCount    礼物数量
     * @param itemWidth   Item宽度
     */
    public GiftListAdapter(Context context, List<Gift> gifts, String pageName, int maxCount, int itemWidth) {
        this.context = context;
        this.gifts = gifts;
        this.pageName = pageName;
        this.maxCount = maxCount;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        if (gifts == null) {
            return 0;
        }
        // Example: 5 gifts with maxCount 8 give 8 slots, and positions 5 to 7 are blanked in
        // onBindViewHolder. With maxCount 3, only the first 3 gifts appear.
        if (maxCount <= 0) {
            return gifts.size();
        }
        return maxCount;
    }

    @Override
    public void onBindViewHolder(GiftListItem holder, int position) {
        // 是否是展开状态
        if (!GiftPanelTabView.Companion.isOldPanelStype()) {
            resetItemWidth(holder.itemView);
        }

        // Null entries, non-positive gift ids and padding positions beyond the list all fall
        // through to clearItem.
        if (position < gifts.size() && gifts.get(position) != null && gifts.get(position).gift_id > 0) {
            bindGift(holder, position);
        } else {
            clearItem(holder);
        }
    }

    @Override
    public GiftListItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        DaltaviaItemGiftViewBinding itemBinding = DataBindingUtil.inflate(inflater, R.layout.daltavia_item_gift_view, parent, false);
        GiftListItem item = new GiftListItem(itemBinding);
        // Conversation, conversation-call and mine scenes get dark gift names on a white selector;
        // every other scene gets a black selector with the layout's text colour.
        if (SendGiftsView.PageScene.CONVERSATION.pageName.equals(pageName)
                || SendGiftsView.PageScene.CONVERSATION_CALL_GIFT.pageName.equals(pageName)
                || SendGiftsView.PageScene.MINE.pageName.equals(pageName)) {
            item.giftName.setTextColor(parent.getContext().getResources().getColor(R.color.color_303030));
            item.itemLayout.setBackgroundResource(R.drawable.white_gitf_item_selector);
        } else {
            item.itemLayout.setBackgroundResource(R.drawable.black_gitf_item_selector);
        }
        return item;
    }

    public final void clearItem(GiftListItem item) {
        // Resets each view and listener that bindGift may set, so a recycled holder neither shows
        // an earlier gift nor reacts to taps.
        item.giftName.setText("");
        item.giftImage.setImageDrawable(null);
        item.giftPrice.setText("");
        item.repeatClickView.setVisibility(View.INVISIBLE);
        item.itemLayout.setOnClickListener(null);
        item.itemLayout.setOnLongClickListener(null);
        item.repeatClickView.setOnClickListener(null);
        item.giftDesc.setVisibility(View.INVISIBLE);
        item.svgaImage.setVisibility(View.GONE);
        item.nameplateText.setVisibility(View.GONE);
        item.bottomTagImage.setImageResource(0);
        item.bottomTagImage.setVisibility(View.GONE);
        item.bottomTagDesc.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void onGiftClick(Gift gift, int position, GiftListItem item, View v) {
        if (listener != null) {
            // The repeat-click view is passed only for gifts that are neither id 480 nor type 2;
            // for those two kinds the listener receives null instead.
            listener.onGiftClick(gift, position, (gift.gift_id != 480 && gift.gift_type != 2) ? item.repeatClickView : null);
            if (gift.gift_id == 480) {
                SensorsTracker track = SensorsTracker.INSTANCE;
                // A click on the blind-box gift also logs a view event under the current page
                // name.
                track.trackViewWithTitle(track.getCurrentPageName(), "盲盒礼物");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onGiftLongClick(Gift gift, int position, View v) {
        // Returning true consumes the long press, so no click follows it.
        listener.onGiftLongClick(gift, position);
        return true;
    }

    private boolean onSecretGiftLongClick(Gift gift, int position, View v) {
        listener.onGiftLongClick(gift, position);
        return true;
    }

    public final void bindGift(GiftListItem item, int position) {
        // The long-click listener is reset on every bind, so a recycled holder does not keep the
        // listener of a previous set gift.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        // The description background is reset on every bind because showBlindBoxTag may replace it
        // with the blind-box background.
        item.giftDesc.setBackgroundResource(R.drawable.daltavia_shape_gift_desc_bg);
        Gift gift = gifts.get(position);
        new GiftItemBinder(gift, item.giftImage, item.giftName, item.giftPrice, item.giftDesc).bind(context);
        // Only gifts with a positive set_gift_id respond to a long press; the blind-box branch
        // below sets its own handler.
        if (gift.set_gift_id > 0) {
            item.itemLayout.setOnLongClickListener(v -> onGiftLongClick(gift, position, v));
        } else {
            item.itemLayout.setOnLongClickListener(null);
        }

        if (gift.gift_type == 2) {
            boolean isDownloading;
            String gift_svg_name = gift.avatar_svga_name;
            if (StringUtils.isEmptyString(gift_svg_name)) {
                // Fallback file name built from the id, e.g. gift_id 57 becomes
                // "avatar_gift_id_57.svga" inside the SVGA directory.
                gift_svg_name = "avatar_gift_id_" + gift.gift_id + ".svga";
            }
            GiftDownloadManager downloadManager = GiftDownloadManager.INSTANCE;
            String resourceName = downloadManager.getSvgaDirName() + "/" + gift_svg_name;
            // An empty path means the animation file is not available locally.
            String svgaFile = FileUtils.getLocalFilePath(context, resourceName);
            int giftResourceStatueNormal = InviteDialogGuard.MODE_FIRST;
            int giftResourceStatus = downloadManager.getSavedGiftResId(gift.gift_id + "");
            // A saved status equal to InviteDialogGuard.MODE_FIRST counts as still downloading, so
            // the static image is shown even when a file exists.
            isDownloading = giftResourceStatueNormal == giftResourceStatus;
            LogHelperKt.logDebug(TAG, " isDownloading = " + isDownloading + " gift.gift_id = " + gift.gift_id + " position = " + position);
            boolean isLocalExited = !StringUtils.isEmptyString(svgaFile);
            if (!isLocalExited || isDownloading) {
                item.svgaImage.setVisibility(View.GONE);
                item.giftImage.setVisibility(View.VISIBLE);
            } else {
                item.giftImage.setVisibility(View.GONE);
                item.svgaImage.setSvg(svgaFile, false);
            }
        } else if (gift.gift_id == 480) {
            // 显示盲盒tag
            showBlindBoxTag(item.giftDesc);
            // 加载播放动画
            String resourceName = GiftDownloadManager.INSTANCE.getSvgaDirName() + "/secret_gift_icon.svga";
            String svgaFile = FileUtils.getLocalFilePath(context, resourceName);
            boolean isLocalExited = !StringUtils.isEmptyString(svgaFile);
            if (isLocalExited) {
                item.giftImage.setVisibility(View.GONE);
                item.svgaImage.setSvg(svgaFile, false);
            } else {
                item.svgaImage.setVisibility(View.GONE);
                item.giftImage.setVisibility(View.VISIBLE);
            }
            // The blind-box gift always gets a long-press handler, replacing whatever the
            // set_gift_id check chose above.
            item.itemLayout.setOnLongClickListener(v -> onSecretGiftLongClick(gift, position, v));

            SensorsTracker track = SensorsTracker.INSTANCE;
            // This event is logged each time a blind-box item is bound, not only when it is
            // clicked.
            track.trackAppEvent("盲盒礼物");
        } else if (gift.gift_type == 3) {
            item.svgaImage.setVisibility(View.GONE);
            item.giftImage.setVisibility(View.VISIBLE);
            // The nameplate is shown only when one exists with a non-empty name. Its background
            // and text colours come from plate_bg and plate_color.
            if (gift.nameplate == null || StringUtils.isEmptyString(gift.nameplate.getPlate_name())) {
                item.nameplateText.setVisibility(View.GONE);
            } else {
                LogHelperKt.logVerbose(TAG, "init::gift = " + gift);
                item.nameplateText.setVisibility(View.VISIBLE);
                item.nameplateText.setText(gift.nameplate.getPlate_name());

                ViewUtils viewUtils = ViewUtils.INSTANCE;
                viewUtils.applyBackgroundColorDefault(item.nameplateText, context, gift.nameplate.getPlate_bg());
                viewUtils.applyTextColorDefault(item.nameplateText, context, gift.nameplate.getPlate_color());
            }
        } else {
            item.svgaImage.setVisibility(View.GONE);
            item.giftImage.setVisibility(View.VISIBLE);
            item.nameplateText.setVisibility(View.GONE);
        }

        item.repeatClickView.setListener(new RepeatClickView.RepeatClickListener() {
            @Override
            public void onHidden() {
                item.repeatClickView.setVisibility(View.GONE);
            }

            @Override
            public void onConfirmClick() {
                // Confirming on the repeat view replays the item's click, so repeated sends go
                // through onGiftClick with the same gift and position.
                item.itemLayout.performClick();
            }
        });
        // The repeat view starts hidden on every bind; only the listener, through the view handed
        // over in onGiftClick, can show it again.
        item.repeatClickView.setVisibility(View.GONE);
        item.itemLayout.setOnClickListener(v -> onGiftClick(gift, position, item, v));
        if (StringUtils.isEmptyString(gift.bottom_tag_url)) {
            // Clearing the resource stops a recycled holder from showing the previous gift's tag
            // image.
            item.bottomTagImage.setImageResource(0);
            item.bottomTagImage.setVisibility(View.GONE);
        } else {
            item.bottomTagImage.setVisibility(View.VISIBLE);
            GlideImageLoader.loadUrlIntoView(item.bottomTagImage, gift.bottom_tag_url);
        }
        if (StringUtils.isEmptyString(gift.bottom_tag_desc)) {
            item.bottomTagDesc.setVisibility(View.GONE);
        } else {
            // Conversation and mine scenes give the tag a semi-transparent black background and
            // white text. Unlike the style choice in onCreateViewHolder, the conversation-call
            // scene is not included here.
            if (isConversationOrMine()) {
                item.bottomTagDesc.setNormalBackgroundColor(Color.parseColor("#4d000000"));
                item.bottomTagDesc.setTextColor(Color.WHITE);
            }
            item.bottomTagDesc.setText(gift.bottom_tag_desc);
            item.bottomTagDesc.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isConversationOrMine() {
        return SendGiftsView.PageScene.CONVERSATION.pageName.equals(pageName) || SendGiftsView.PageScene.MINE.pageName.equals(pageName);
    }

    public final void showBlindBoxTag(TextView giftDescView) {
        // The configuration is read from preferences only while the cached field is still null.
        if (configuration == null) {
            configuration = PrefUtils.getV3Configuration(context);
        }
        // A missing setting, a switch other than 1, or empty content leaves the description view
        // as GiftItemBinder set it.
        if (configuration == null || configuration.getBlind_box_setting() == null || configuration.getBlind_box_setting().getOperating_time() == null) {
            return;
        }
        if (configuration.getBlind_box_setting().getOperating_open() != 1) {
            return;
        }
        if (StringUtils.isEmptyString(configuration.getBlind_box_setting().getOperating_content())) {
            return;
        }

        try {
            // 计算当前是否在配置的时间内，命中即显示
            int hour1;
            int second1;
            int hour2;
            int second2;
            // Each operating_time entry is a list of "H:m" strings. The first is the start, and
            // each later one is tested as an end against the current hour and minute (the second1
            // variables hold Calendar.MINUTE). Example with ["20:30","22:00"]: at 21:10, hour 21
            // lies strictly between 20 and 22, so the tag shows. At 20:15, the hour equals the
            // start but 15 is below 30, so it does not. At 22:00, the hour equals the end and 0 is
            // within 0, so it shows.
            for (ArrayList<String> timeList : configuration.getBlind_box_setting().getOperating_time()) {
                int temp_hour_1 = 0;
                int temp_sec_1 = 0;
                for (int i = 0; i < timeList.size(); i++) {
                    GregorianCalendar gc = new GregorianCalendar();
                    hour1 = gc.get(GregorianCalendar.HOUR_OF_DAY);
                    second1 = gc.get(GregorianCalendar.MINUTE);
                    // The start time is parsed only on the first element; later elements reuse it
                    // as temp_hour_1 and temp_sec_1.
                    if (i == 0) {
                        String content = timeList.get(0);
                        String[] tempsp = content.split(":");
                        temp_hour_1 = Integer.parseInt(tempsp[0]);
                        temp_sec_1 = Integer.parseInt(tempsp[1]);
                    }
                    if (i > 0) {
                        String content2 = timeList.get(i);
                        String[] tempsp2 = content2.split(":");
                        hour2 = Integer.parseInt(tempsp2[0]);
                        second2 = Integer.parseInt(tempsp2[1]);
                        if (hour1 > temp_hour_1 && hour1 < hour2) {
                            giftDescView.setVisibility(View.VISIBLE);
                            giftDescView.setBackgroundResource(R.drawable.daltavia_shape_gift_blind_box_bg);
                            giftDescView.setText(configuration.getBlind_box_setting().getOperating_content());
                            return;
                        } else if (hour1 == temp_hour_1 && hour1 < hour2) {
                            if (second1 >= temp_sec_1) {
                                giftDescView.setVisibility(View.VISIBLE);
                                giftDescView.setBackgroundResource(R.drawable.daltavia_shape_gift_blind_box_bg);
                                giftDescView.setText(configuration.getBlind_box_setting().getOperating_content());
                                return;
                            }
                        } else if (hour1 == temp_hour_1 && hour1 == hour2) {
                            if (second1 >= temp_sec_1 && second1 <= second2) {
                                giftDescView.setVisibility(View.VISIBLE);
                                giftDescView.setBackgroundResource(R.drawable.daltavia_shape_gift_blind_box_bg);
                                giftDescView.setText(configuration.getBlind_box_setting().getOperating_content());
                                return;
                            }
                        } else if (hour1 > temp_hour_1 && hour1 == hour2) {
                            if (second1 <= second2) {
                                giftDescView.setVisibility(View.VISIBLE);
                                giftDescView.setBackgroundResource(R.drawable.daltavia_shape_gift_blind_box_bg);
                                giftDescView.setText(configuration.getBlind_box_setting().getOperating_content());
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The new count takes effect only after the caller notifies the adapter of the change.
     */
    public void setMaxCount(int size) {
        maxCount = size;
    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }

    /**
     * Writes itemWidth into the item's existing layout params; -1 makes the item match its
     * parent's width.
     */
    public final void resetItemWidth(View itemView) {
        // itemView的宽度
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        itemView.setLayoutParams(layoutParams);
        LogHelperKt.logVerbose(TAG, "onBindViewHolder :: itemWidth = " + itemWidth);
    }
}
