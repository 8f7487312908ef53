/*
 * A settings row that inflates its own layout holding an icon, a title, center and right texts, an
 * arrow, a message badge, a red dot and a first-buy flag. When built from XML it fills icon and
 * texts from item attributes and installs a click handler. Callers set clickIntent, sensorsTitle,
 * elementContent and an optional BeforeOnClickListener before a click. A click notifies that
 * listener, then marks VIP or rose purchase targets with an "action_from" extra and a tracker
 * value, starts the intent and records the view. The other public methods adjust the badge, red
 * dot, flag and right-text color directly.
 */
package com.daltavia.ui.me.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.ui.me.EditInfoActivity;
import com.daltavia.ui.me.ProductVipsActivity;
import com.daltavia.ui.me.events.EventHideMeRedDot;
import com.daltavia.ui.pay.ProductRosesActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;

import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;

import app.util5.PrefUtils;
import app.util5.LogHelperKt;

public class FragSettingLineItem extends RelativeLayout {
    private static final String TAG = FragMeLineItem.class.getSimpleName();
    /**
     * When null, a click only reaches the before-click listener and the auto-track helper, and no
     * activity is started.
     */
    public Intent clickIntent;
    /**
     * Kept from the constructor and used for attribute reads, preferences and startActivity.
     */
    public Context context;
    public ImageView imgIcon;
    public ImageView imgRedPoint;
    public ImageView imgRight;
    public ImageView ivFirstBuyRoseFlag;
    /**
     * Stays null unless setElementContent is called, and is passed unchanged to the before-click
     * listener and to trackViewWithTitle.
     */
    private String elementContent;
    private BeforeOnClickListener mBeforeOnClickListener;
    /**
     * Stays null unless setSensorsTitle is called, and goes first in both the listener call and
     * the tracking call.
     */
    private String sensorsTitle;
    public TextView txtCenter;
    public TextView txtMsgCount;
    public TextView txtRight;
    public TextView txtTitle;

    public FragSettingLineItem(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        init(null);
    }

    public FragSettingLineItem(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        init(paramAttributeSet);
    }

    /**
     * Builds a one-element attribute array, so index 0 of the TypedArray is the requested
     * attribute; the result is null when the attribute is not set, and the array is recycled after
     * the single read.
     */
    private Drawable getDrawableAttrValue(AttributeSet attrs, int attrId) {
        int[] arrayOfInt = new int[]{attrId};
        TypedArray localTypedArray = this.context.obtainStyledAttributes(attrs, arrayOfInt);
        Drawable localDrawable = localTypedArray.getDrawable(0);
        localTypedArray.recycle();
        return localDrawable;
    }

    /**
     * Works the same way as getDrawableAttrValue, returning null when the attribute is absent.
     */
    private String getStringAttrValue(AttributeSet attrs, int paramInt) {
        int[] arrayOfInt = new int[]{paramInt};
        TypedArray localTypedArray = this.context.obtainStyledAttributes(attrs, arrayOfInt);
        String str = localTypedArray.getString(0);
        localTypedArray.recycle();
        return str;
    }

    /**
     * Inflates into this layout first, so every findViewById below searches the row's own
     * children.
     */
    private void init(AttributeSet paramAttributeSet) {
        RelativeLayout.inflate(getContext(), R.layout.daltavia_frag_setting_line_item, this);
        this.imgIcon = ((ImageView) findViewById(R.id.icon));
        this.txtTitle = ((TextView) findViewById(R.id.title));
        this.txtCenter = ((TextView) findViewById(R.id.center_text));
        this.txtRight = ((TextView) findViewById(R.id.right_text));
        this.imgRight = ((ImageView) findViewById(R.id.arrow_right));
        this.txtMsgCount = ((TextView) findViewById(R.id.txt_msg_count));
        this.imgRedPoint = ((ImageView) findViewById(R.id.iv_red_point));
        this.ivFirstBuyRoseFlag = ((ImageView) findViewById(R.id.iv_first_buy_rose_flag));
        // Rows made with the one-argument constructor stop here, so they keep the layout's
        // defaults and get no click listener at all.
        if (paramAttributeSet == null) {
            return;
        }
        Drawable drawableAttrValue = getDrawableAttrValue(paramAttributeSet, R.attr.itemIcon);
        String stringAttributeValue1 = getStringAttrValue(paramAttributeSet, R.attr.itemTitle);
        String stringAttributeValue2 = getStringAttrValue(paramAttributeSet, R.attr.itemCenterText);
        String stringAttributeValue3 = getStringAttrValue(paramAttributeSet, R.attr.itemRightText);
        ImageView imageView = this.imgIcon;
        // Without an itemIcon attribute the layout's own drawable is kept, but the next line hides
        // the icon in that case anyway.
        imageView.setImageDrawable(drawableAttrValue != null ? drawableAttrValue : imageView.getDrawable());
        this.imgIcon.setVisibility(drawableAttrValue != null ? View.VISIBLE : View.GONE);
        // A missing or empty attribute becomes "", so the layout's placeholder text is cleared
        // instead of left showing.
        this.txtTitle.setText(StringUtils.isEmptyString(stringAttributeValue1) ? "" : stringAttributeValue1);
        this.txtCenter.setText(StringUtils.isEmptyString(stringAttributeValue2) ? "" : stringAttributeValue2);
        this.txtRight.setText(StringUtils.isEmptyString(stringAttributeValue3) ? "" : stringAttributeValue3);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The before-click listener runs first and runs even when no intent is set.
                if (mBeforeOnClickListener != null) {
                    mBeforeOnClickListener.onBeforeClick(sensorsTitle, elementContent);
                }
                if (clickIntent != null) {
                    new Intent(context, EditInfoActivity.class).setAction("edit.member.basic");
                    new Intent(context, EditInfoActivity.class).setAction("edit.member.relationProposal");
                    // The intent's "url" extra is later compared with the configured VIP H5 url;
                    // when the configuration is null the log prints "null".
                    String str1 = clickIntent.getStringExtra("url");
                    ModuleConfiguration localModuleConfiguration = PrefUtils.getModuleConfiguration(context);
                    LogHelperKt.logWarning(TAG, new StringBuilder()
                            .append("init :: OnClickListener -> onClick :: intentH5Url = ")
                            .append(str1).append(", buyVipH5 = ")
                            .append(localModuleConfiguration == null ? "null" : localModuleConfiguration.getBuyVipH5())
                            .toString());
                    // The VIP entry is either the VIP product page or the web page of the configured VIP H5 url
                    boolean bool1 = clickIntent.filterEquals(new Intent(context, ProductVipsActivity.class))
                            || (clickIntent.filterEquals(new Intent(context, DetailWebViewActivity.class))
                            && str1 != null && localModuleConfiguration != null
                            && str1.equals(localModuleConfiguration.getBuyVipH5()));
                    // The dot is hidden now and the saved flag and text are reset, so the dot
                    // stays off afterwards; EventHideMeRedDot(true) lets other subscribers hide
                    // their matching dot.
                    if (bool1) {
                        imgRedPoint.setVisibility(View.GONE);
                        PrefUtils.commitBoolean(context, "vip_show_dot", false);
                        PrefUtils.commitString(context, "vip_activity_desc", "");
                        // The extra is put on the stored intent itself, so it stays there for
                        // later clicks; putExtra overwrites the same key each time.
                        clickIntent.putExtra("action_from", "click_buy_vip%mine");
                        EventBusManager.post(new EventHideMeRedDot(true));
                        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.ME_TAB_BUY.getValue());
                    } else if (clickIntent.filterEquals(new Intent(context, ProductRosesActivity.class))) {
                        clickIntent.putExtra("action_from", "click_buy_rose%mine");
                        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.ME_TAB_BUY.getValue());
                    }
                    context.startActivity(clickIntent);
                    // Tracking happens only after startActivity returns, and only when an intent
                    // was set.
                    SensorsTracker.instance.trackViewWithTitle(sensorsTitle, elementContent);
                }
                // Runs on every click, whether or not an activity was started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setBeforeOnClickedListener(BeforeOnClickListener paramBeforeOnClickListener) {
        this.mBeforeOnClickListener = paramBeforeOnClickListener;
    }

    public void setElementContent(String paramString) {
        this.elementContent = paramString;
    }

    /**
     * The flag is applied only when the dot is currently GONE; while the dot is visible the call
     * does nothing, so it can never hide a visible dot.
     */
    public void setFirstClickTxtRight(Boolean paramBoolean) {
        if (this.imgRedPoint.getVisibility() == View.GONE)
            showReddot(paramBoolean);
    }

    /**
     * Wraps content in both directions, so the flag takes its image size in place of its
     * layout size.
     */
    public void setFlag() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ivFirstBuyRoseFlag.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        this.ivFirstBuyRoseFlag.setLayoutParams(layoutParams);
    }

    public void setSensorsTitle(String sensorsTitle) {
        this.sensorsTitle = sensorsTitle;
    }

    /**
     * The color depends on an exact match: the first three labels get gray, the next three get
     * blue, and any other text, null included, gets yellow. The text is then set to wrap content
     * so its width follows the new string.
     */
    public void setTxtRight(String paramString) {
        this.txtRight.setText(paramString);
        if (("需完善".equals(paramString)) || ("需认证".equals(paramString)) || ("编辑资料".equals(paramString))) {
            this.txtRight.setTextColor(getResources().getColor(R.color.daltavia_text_gray_color));
        } else if (("购买".equals(paramString)) || ("开通会员".equals(paramString)) || ("续费会员".equals(paramString))) {
            this.txtRight.setTextColor(getResources().getColor(R.color.daltavia_complement_blue_color));
        } else {
            this.txtRight.setTextColor(getResources().getColor(R.color.daltavia_text_yellow_color));
        }
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.txtRight.getLayoutParams();
        localLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        localLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        this.txtRight.setLayoutParams(localLayoutParams);
    }

    /**
     * Only shows the flag; nothing in this class hides it again.
     */
    public void showFirstBuyRoseFlag() {
        this.ivFirstBuyRoseFlag.setVisibility(View.VISIBLE);
    }

    /**
     * A count of 0 or less makes the badge INVISIBLE, keeping its space. When the flag is
     * false, the count is shown as a 10x10 dot with no digits. When it is true, the number is
     * shown, e.g. 3 gives "3".
     */
    public void showMsgCount(int paramInt, boolean paramBoolean) {
        // Each call first clears the text and makes the badge visible, so the branches below
        // always start from the same state.
        this.txtMsgCount.setText("");
        this.txtMsgCount.setVisibility(View.VISIBLE);
        if (paramInt <= 0) {
            this.txtMsgCount.setVisibility(View.INVISIBLE);
            return;
        }
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.txtMsgCount.getLayoutParams();
        if (!paramBoolean) {
            // The dot branch sets a 10x10 size; the number branch resets it to wrap content.
            localLayoutParams.width = 10;
            localLayoutParams.height = 10;
            this.txtMsgCount.setText("");
        } else {
            localLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            localLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Concatenating with "" turns the count into its decimal text.
            this.txtMsgCount.setText("" + paramInt);
        }
        this.txtMsgCount.setLayoutParams(localLayoutParams);
    }

    /**
     * Logs every call, then sets the dot to VISIBLE for true and GONE for false.
     */
    public void showReddot(boolean paramBoolean) {
        LogHelperKt.logWarning(TAG, "showReddot ,visible = " + paramBoolean);
        this.imgRedPoint.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives sensorsTitle, then elementContent, just before the click's intent handling.
     */
    public interface BeforeOnClickListener {
        void onBeforeClick(String paramString1, String paramString2);
    }
}
