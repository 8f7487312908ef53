/*
 * Hosts a standalone gift-giving ranking screen. onCreate inflates the layout, registers with the
 * event bus, reads member, scene and recommendation ids from the launch intent and hands them to
 * the bound ranking view. onResume and onPause report page entry and stay time to two analytics
 * services, and onDestroy releases the ranking view and unregisters from the bus. While
 * registered, EventABPost bus messages become top notifications shown over the ranking view.
 */
package com.daltavia.ui.gift;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.event.EventBusManager;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.live.video.bean.EventABPost;

import app.AppUtils;
import app.analytics.Analytics;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.util5.LogHelperKt;

import java.util.ArrayList;

import me.daltavia.databinding.DaltaviaActivityV2GiftGivingBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物赠送排行榜独立页面
 */
public class V2GiftGivingDetailActivity extends Activity {
    private final String TAG = V2GiftGivingDetailActivity.class.getSimpleName();
    private DaltaviaActivityV2GiftGivingBinding binding;
    private String memberId;
    private ArrayList<String> guestList = new ArrayList<>();
    private String sceneId;
    private String sceneType;
    private String recomId;
    private TopNotificationQueueView topNotificationQueueView;

    @Override
    public void onBackPressed() {
        // Going back reports RESULT_OK to the launching screen and records a default analytics
        // event.
        super.onBackPressed();
        setResult(RESULT_OK);
        SensorsTracker.INSTANCE.trackDefaultEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.daltavia_activity_v2_gift_giving);
        // Paired with the unregister call in onDestroy; without that call this activity would stay
        // subscribed after it is closed.
        EventBusManager.register(this);
        memberId = getIntent().getStringExtra("member_id");
        sceneId = getIntent().getStringExtra("scene_id");
        sceneType = getIntent().getStringExtra("scene_type");
        recomId = getIntent().getStringExtra("recom_id");
        // The ranking view is initialised only when a member id was passed, so launching without
        // one leaves it uninitialised.
        if (!TextUtils.isEmpty(memberId)) {
            binding.giftGivingView.init(memberId, sceneId, sceneType, recomId, AppUtils.getVideoRoom(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.giftGivingView.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics service may not be available, so the lifecycle hook is skipped when it is
        // null.
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (null != analytics) {
            analytics.onPause(this);
        }

        SensorsTracker track = SensorsTracker.INSTANCE;
        // Stay time is read under the same page title string that onResume tracks, so the two
        // strings must stay identical.
        track.trackScreenStayDuration(track.getEventCount("15天礼物赠送榜"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics analytics = AnalyticsSdk.getService(Analytics.class);
        if (null != analytics) {
            analytics.onResumeContext(this);
        }

        SensorsTracker track = SensorsTracker.INSTANCE;
        track.trackPage("15天礼物赠送榜");
        track.trackEvent("15天礼物赠送榜");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventABPost) {
        LogHelperKt.logDebug(TAG, "receiveAppBusMessage :: self = " + binding + ", eventAbPost = " + eventABPost);
        // Only the instance at the top of the activity stack shows the notification. The returned
        // queue view is stored so later messages reuse it.
        if (binding != null && eventABPost != null && AppUtils.getTopActivity(this) == this) {
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventABPost, topNotificationQueueView, binding.giftGivingView);
        }
    }
}
