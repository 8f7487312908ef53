/*
 * Builds a navigation bar by inflating a fixed layout into this RelativeLayout. Its title, left
 * and right text and image buttons, video-invite area and conversation status views are exposed as
 * public fields. Each constructor runs init, which looks the views up, hides the conversation area
 * and wires the left and right areas so a tap anywhere in an area reaches the visible button
 * inside it. Callers attach click listeners to those buttons, since the areas themselves are
 * private.
 */
package com.daltavia.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NaviBar extends RelativeLayout {

    public TextView title;

    public RelativeLayout root;
    public LinearLayout layout_daltavia_navi_videoinvite;
    public ImageView image_daltavia_navi_right;

    /**
     * These are private so the forwarding listeners set in init cannot be replaced from outside.
     */
    private LinearLayout leftArea;
    public TextView leftText;
    public ImageButton leftImage;

    private LinearLayout rightArea;
    public TextView rightText;
    public ImageButton rightImage;

    public LinearLayout conversationArea;
    public ImageView conversationStatusImage;
    public TextView conversationStatusText;
    public TextView conversationTargetNickname;

    public NaviBar(Context context) {
        super(context);
        init();
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NaviBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NaviBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // inflate attaches the layout to this view, so the lookups below search its children. Each
        // cast throws ClassCastException if the layout's view type differs.
        inflate(getContext(), R.layout.daltavia_item_navi, this);

        layout_daltavia_navi_videoinvite = (LinearLayout) findViewById(R.id.layout_daltavia_navi_videoinvite);
        image_daltavia_navi_right = (ImageView) findViewById(R.id.daltavia_navi_right_image);
        root = (RelativeLayout) findViewById(R.id.daltavia_navi_root);
        title = (TextView) findViewById(R.id.daltavia_navi_title);
        leftArea = (LinearLayout) findViewById(R.id.daltavia_navi_left);
        leftText = (TextView) findViewById(R.id.daltavia_navi_left_text);
        leftImage = (ImageButton) findViewById(R.id.daltavia_navi_left_img);
        rightArea = (LinearLayout) findViewById(R.id.daltavia_navi_right);
        rightText = (TextView) findViewById(R.id.daltavia_navi_right_text);
        rightImage = (ImageButton) findViewById(R.id.daltavia_navi_right_img);

        conversationArea = (LinearLayout) findViewById(R.id.daltavia_navi_conversation_area);
        conversationStatusImage = (ImageView) findViewById(R.id.daltavia_navi_conversation_status_image);
        conversationStatusText = (TextView) findViewById(R.id.daltavia_navi_conversation_status_text);
        conversationTargetNickname = (TextView) findViewById(R.id.daltavia_navi_conversation_target_nickname);

        // The conversation area starts GONE, whatever visibility the layout declares.
        conversationArea.setVisibility(GONE);

        leftArea.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // performClick runs the child's own listener. If text and image are both visible,
                // both fire, text first; if neither is visible, the tap is only tracked.
                if (leftText.getVisibility() == View.VISIBLE)
                    leftText.performClick();

                if (leftImage.getVisibility() == View.VISIBLE)
                    leftImage.performClick();


                // The click is recorded on the area view after it has been forwarded.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rightArea.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same forwarding as the left area, applied to the right text and image.
                if (rightText.getVisibility() == View.VISIBLE)
                    rightText.performClick();

                if (rightImage.getVisibility() == View.VISIBLE)
                    rightImage.performClick();


                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



}
