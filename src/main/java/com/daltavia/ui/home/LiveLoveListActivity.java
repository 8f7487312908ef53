/*
 * Hosts one fragment picked by the "liveType" intent extra, LiveLoveFragment for "live" or
 * LiveVideoFragment for "video", under a navigation bar whose title comes from the "title" extra.
 * The activity registers with the event bus in onCreate and unregisters in onDestroy. Between
 * those calls it turns event-bus messages into a top banner, but only while it is the top
 * activity. onResume and onPause report page entry and stay duration to the analytics services
 * under one shared page key.
 */
package com.daltavia.ui.home;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.daltavia.common.utils.DensityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.video.bean.EventABPost;

import app.source.SourceManager;

import app.AppUtils;

import me.daltavia.databinding.ActivityLiveLoveBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics2.SensorsTracker;

import app.util5.LogHelperKt;

import app.analytics.Analytics;

import app.analytics3.AnalyticsSdk;

/**
 * 视频直播相亲活动页面
 */
public class LiveLoveListActivity extends FragmentActivity{
    private final String TAG = LiveLoveListActivity.class.getSimpleName();
    private ActivityLiveLoveBinding self;
    private Fragment fragment;
    private String title;//标题
    private String liveType;
    private TopNotificationQueueView topNotificationQueueView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = DataBindingUtil.setContentView(this, R.layout.activity_live_love);
        EventBusManager.register(this);
        liveType = getIntent().getStringExtra("liveType");
        title = getIntent().getStringExtra("title");
        // The chosen fragment is set up through its setters before the transaction below adds it
        // to fragmentLayout.
        if ("live".equals(liveType)) {
            fragment = new LiveLoveFragment();
        } else if ("video".equals(liveType)) {
            fragment = new LiveVideoFragment();
            ((LiveVideoFragment) fragment).setVideoUnVisible(getIntent().getBooleanExtra("unVisible", false));
            ((LiveVideoFragment) fragment).setIsTabVideoList(false);
            // The "find more" entry tags room entries with its own source label and shows the
            // generic video-dating title instead of its own.
            if ("寻找更多".equals(title)) {
                ((LiveVideoFragment) fragment).setSensorEnterRoomType(SourceManager.SourceType.BLINDDTAE_FINDMORE.getLabel());
                title = "视频相亲";
            }
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commit();
        // Falls back to the default title when the extra is missing or empty, so an intent with no
        // "title" extra shows "相亲".
        self.navibarBinding.titleText.setText(!StringUtils.isEmptyString(title) ? title : "相亲");
        self.navibarBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.mi_bg_white_color));
        self.navibarBinding.backButton.setOnClickListener(v -> {
            // Closes the keyboard before finishing the activity.
            DensityUtils.hideSoftInput(this, null);
            finish();
            // The click is reported to auto-tracking after finish(), which only schedules the
            // activity to close.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate, so the bus stops delivering messages to the
        // destroyed activity.
        EventBusManager.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if(analytics != null){
            analytics.onPause(LiveLoveListActivity.this);
        }

        // Stay duration is derived from the event count under the same key that onResume records.
        SensorsTracker.instance.trackScreenStayDuration(SensorsTracker.instance.getEventCount("好友脚印_视频相亲"));
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if(analytics != null){
            analytics.onResumeContext(LiveLoveListActivity.this);
        }

        // Page view and event are logged under the key that onPause later uses for the stay
        // duration.
        SensorsTracker.instance.trackPage("好友脚印_视频相亲");
        SensorsTracker.instance.trackEvent("好友脚印_视频相亲");
    }

    /**
     * 接收消息通知
     *
     * @param eventAbPost 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventAbPost) {
        LogHelperKt.logWarning(TAG, "receiveAppBusMessage :: self = " + self + ", eventAbPost = " + eventAbPost);
        // The binding must exist and this activity must be on top. The returned queue view is
        // stored and passed back in with the next message, so later banners go through the same
        // queue.
        if (self != null && eventAbPost != null && AppUtils.getTopActivity(this) == this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventAbPost, topNotificationQueueView, self.rootLayout);
        }
    }
}
