/*
 * A reusable row view configured from XML attributes: an icon, title, center and right text, and a
 * location that selects the background and divider. On click it first notifies an optional
 * before-click listener. Then, if clickIntent has been assigned, it matches the intent's target
 * against several activities to clear VIP red-dot state, tag the source and update room-type
 * tracking. It then either routes to the webview or starts the activity. Callers set sensorsTitle
 * and elementContent, and both the before-click listener and the view tracker receive them.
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
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.ModuleConfiguration;
import com.daltavia.ui.me.EditInfoActivity;
import com.daltavia.ui.me.NobleVipActivity;
import com.daltavia.ui.me.ProductVipsActivity;
import com.daltavia.ui.me.events.EventHideMeRedDot;
import com.daltavia.ui.pay.ProductRosesActivity;
import com.daltavia.ui.webview.DetailWebViewActivity;

import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;

import app.apm.config.ModuleConfigManager;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import router.Router;

public class FragMeLineItem extends RelativeLayout {
    private static final String TAG = FragMeLineItem.class.getSimpleName();
    /**
     * These are the itemLocation values. An absent attribute reads as 1, which is LOCATION_CENTER.
     */
    public static final int LOCATION_UP = 0;
    public static final int LOCATION_CENTER = 1;
    public static final int LOCATION_BOTTOM = 2;
    public static final int LOCATION_UP_BOTTOM = 3;
    public ImageView imgIcon;
    public TextView txtTitle;
    public TextView txtCenter;
    public TextView txtRight;
    public ImageView imgRight;
    public ImageView imgRedPoint;
    public RelativeLayout mRootView;
    public ImageView ivFirstBuyRoseFlag;
    public ImageView ivIsHaveGift;
    public View mViewDivide;
    /**
     * Callers assign this. While it is null, a click runs only the before-click listener and the
     * automatic tracker.
     */
    public Intent clickIntent;
    /**
     * The constructors store context before calling init, because the attribute readers and the
     * click handler use it.
     */
    public Context context;
    private String elementContent;
    private String sensorsTitle;
    private BeforeOnClickListener mBeforeOnClickListener;

    public FragMeLineItem(Context context) {
        super(context);
        this.context = context;
        // With no attributes, init inflates the layout and finds the views but returns before
        // setting the location or a click handler.
        init(null);
    }

    public FragMeLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * The handler reads this field at click time, so it can be set at any point before a tap.
     */
    public void setBeforeOnClickedListener(BeforeOnClickListener beforeOnClickListener) {
        mBeforeOnClickListener = beforeOnClickListener;
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.daltavia_frag_me_line_item, this);

        imgIcon = findViewById(R.id.icon);
        txtTitle = findViewById(R.id.title);
        txtCenter = findViewById(R.id.center_text);
        txtRight = findViewById(R.id.right_text);
        imgRight = findViewById(R.id.arrow_right);
        imgRedPoint = findViewById(R.id.iv_red_point);
        ivFirstBuyRoseFlag = findViewById(R.id.iv_first_buy_rose_flag);
        ivIsHaveGift = findViewById(R.id.iv_have_gift);
        mRootView = findViewById(R.id.rl_root);
        mViewDivide = findViewById(R.id.view_divide);

        // Every step after this return, including the click handler, applies only to views
        // inflated from XML.
        if (attrs == null) return;

        Drawable iconDrawable = getDrawableAttrValue(attrs, R.attr.itemIcon);
        String title = getStringAttrValue(attrs, R.attr.itemTitle);
        String centerText = getStringAttrValue(attrs, R.attr.itemCenterText);
        String rightText = getStringAttrValue(attrs, R.attr.itemRightText);
        int location = getIntAttrValue(attrs, R.attr.itemLocation);

        // Without an icon attribute, the layout's drawable is kept but the icon is hidden.
        imgIcon.setImageDrawable((iconDrawable == null) ? imgIcon.getDrawable() : iconDrawable);
        imgIcon.setVisibility((iconDrawable == null) ? GONE : VISIBLE);

        txtTitle.setText(StringUtils.isEmptyString(title) ? "" : title);

        txtCenter.setText(StringUtils.isEmptyString(centerText) ? "" : centerText);

        txtRight.setText(StringUtils.isEmptyString(rightText) ? "" : rightText);

        //设置点击item位置背景
        setItemLocation(location);
        // Order: before-click callback, then intent matching and extras, then either the webview
        // route or startActivity, with tracking on each path.
        setOnClickListener(view -> {
            if (mBeforeOnClickListener != null) {
                mBeforeOnClickListener.onBeforeClick(sensorsTitle, elementContent);
            }
            if (clickIntent != null) {
                new Intent(context, EditInfoActivity.class).setAction("edit.member.basic");
                new Intent(context, EditInfoActivity.class).setAction("edit.member.relationProposal");
                // This url extra serves both the VIP H5 comparison and the webview route below.
                String intentH5Url = clickIntent.getStringExtra("url");

                ModuleConfiguration moduleConfiguration = PrefUtils.getModuleConfiguration(context);

                LogHelperKt.logWarning(TAG, "init :: OnClickListener -> onClick :: intentH5Url = " + intentH5Url
                        + ", buyVipH5 = " + (moduleConfiguration == null ? "null" : moduleConfiguration.getBuyVipH5()));

                // The match holds when either string contains the other; for example, an intent
                // url "a/vip?x=1" matches the configured "a/vip".
                boolean isH5Url = intentH5Url != null && moduleConfiguration != null
                        && moduleConfiguration.getBuyVipH5() != null
                        && (intentH5Url.contains(moduleConfiguration.getBuyVipH5()) || moduleConfiguration.getBuyVipH5().contains(intentH5Url));

                // filterEquals compares action, data, type, component and categories but ignores
                // extras, so the intent matches these templates even when it carries a url.
                if (clickIntent.filterEquals(new Intent(context, ProductVipsActivity.class)) || (clickIntent.filterEquals(new Intent(context, DetailWebViewActivity.class)) && isH5Url)) {
                    imgRedPoint.setVisibility(GONE);
                    // The cleared dot is saved in preferences, and an event is posted so that
                    // other views hide their own VIP dot.
                    PrefUtils.commitBoolean(context, "vip_show_dot", false);
                    PrefUtils.commitString(context, "vip_activity_desc", "");
                    // The extra is written into the stored clickIntent, so it stays there for
                    // later clicks and a new value overwrites it.
                    clickIntent.putExtra("action_from", "click_buy_vip%mine");
                    EventBusManager.post(new EventHideMeRedDot(true));
                    RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.ME_TAB_BUY.getValue());
                } else if (clickIntent.filterEquals(new Intent(context, ProductRosesActivity.class))) {
                    clickIntent.putExtra("action_from", "click_buy_rose%mine");
                    RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.ME_TAB_BUY.getValue());
                } else if (clickIntent.filterEquals(new Intent(context, NobleVipActivity.class))) {
                    // The noble branch records a view and room-type tracking but adds no
                    // action_from extra.
                    SensorsTracker.INSTANCE.trackViewWithTitle("我的", "伊对老铁");
                    RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.NOBLE_VIP_MY_CLICK.getValue());
                    RoomTypeTracker.INSTANCE.setRoomType(RoomTypeTracker.RoomType.NOBLE_VIP_MY);
                }

                // This route applies only to DetailWebViewActivity intents while the webview
                // module is enabled. It returns early, so startActivity is skipped. If the module
                // is disabled, the same intent falls through to startActivity.
                if (clickIntent.filterEquals(new Intent(context, DetailWebViewActivity.class)) && ModuleConfigManager.isWebviewEnabled()) {
                    Router.build("/webview")
                            .setString("page_url", intentH5Url)
                            .navigate();
                    SensorsTracker.INSTANCE.trackViewWithTitle(sensorsTitle, elementContent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                context.startActivity(clickIntent);
                SensorsTracker.INSTANCE.trackViewWithTitle(sensorsTitle, elementContent);
            }
            // This runs on every click that does not take the webview route, including clicks with
            // no clickIntent.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Each attribute reader requests a single attribute, so index 0 is that attribute, and the
     * array is recycled before returning.
     */
    private Drawable getDrawableAttrValue(AttributeSet attrs, int attrResId) {
        int[] attrArray = {
                attrResId
        };

        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray);
        Drawable attrDrawable = typedArray.getDrawable(0);
        typedArray.recycle();
        return attrDrawable;
    }

    private String getStringAttrValue(AttributeSet attrs, int attrResId) {
        int[] attrArray = {
                attrResId
        };

        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray);
        String attrString = typedArray.getString(0);
        typedArray.recycle();
        return attrString;
    }

    private int getIntAttrValue(AttributeSet attrs, int attrResId) {
        int[] attrArray = {
                attrResId
        };

        // The default of 1 passed to getInt gives a row with no itemLocation the center background
        // and a visible divider.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray);
        // This TypedArray is recycled, as in the other two attribute readers.
        int attrString = typedArray.getInt(0, 1);
        typedArray.recycle();
        return attrString;
    }

    public void setRedPointVisible(boolean isShow) {
        if (imgRedPoint != null) {
            imgRedPoint.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Read at click time and passed to both the before-click listener and the view tracker.
     */
    public void setSensorsTitle(String title) {
        this.sensorsTitle = title;
    }

    public void setElementContent(String content) {
        this.elementContent = content;
    }

    /**
     * This can only turn the dot on. A dot that is already visible stays visible even when false
     * is passed.
     */
    public void setFirstClickTxtRight(Boolean isShowBuy) {
        if (imgRedPoint.getVisibility() == View.GONE)
            imgRedPoint.setVisibility(isShowBuy ? View.VISIBLE : View.GONE);
    }

    public void setIsHaveGift(Boolean isHaveGift) {
        ivIsHaveGift.setVisibility(isHaveGift ? View.VISIBLE : View.GONE);
    }

    /**
     * After setting the text, the right label is resized to wrap its content in both dimensions,
     * replacing the layout's sizes.
     */
    public void setTxtRight(String text) {
        this.txtRight.setText(text);
        LayoutParams layoutParams = (LayoutParams) txtRight.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        txtRight.setLayoutParams(layoutParams);
    }

    /**
     * Only the top position hides the divider. Values outside 0–3 leave the background and divider
     * unchanged.
     */
    public void setItemLocation(int location) {
        if (location == LOCATION_UP) {
            mRootView.setBackgroundResource(R.drawable.item_edit_up_selector);
            mViewDivide.setVisibility(View.GONE);
        } else if (location == LOCATION_CENTER) {
            mRootView.setBackgroundResource(R.drawable.item_edit_center_selector);
            mViewDivide.setVisibility(View.VISIBLE);
        } else if (location == LOCATION_BOTTOM) {
            mRootView.setBackgroundResource(R.drawable.item_edit_bottom_selector);
            mViewDivide.setVisibility(View.VISIBLE);
        } else if (location == LOCATION_UP_BOTTOM) {
            mRootView.setBackgroundResource(R.drawable.item_edit_separate_selector);
            mViewDivide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on every click before any intent handling, even with no clickIntent. It receives the
     * current sensorsTitle and elementContent, which are null if never set.
     */
    public interface BeforeOnClickListener {
        void onBeforeClick(String sensorsTitle, String elementContent);
    }
}
