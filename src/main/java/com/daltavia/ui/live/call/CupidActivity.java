/*
 * Shows a profile page for one record fetched by id. After the async fetch it fills in the video,
 * avatar, text and tags, and sets up one action button. The button's action is chosen in
 * refreshView and stored in clickId: 0 sends a video invite, 1 opens a friend card dialog whose
 * confirm sends a friend request, and 2 opens the chat; a successful friend request switches it to
 * 2. The activity is registered on the event bus from onCreate to onDestroy and shows top
 * notifications while it is the top activity, and each lifecycle method records start and end
 * timing.
 */
package com.daltavia.ui.live.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import api.ApiManager;
import com.umeng.analytics.MobclickAgent;
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper;
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper;
import com.daltavia.common.utils.ActivityUtils;
import app.analytics2.SensorsTracker;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.event.EventBusManager;
import com.daltavia.interfaces.LoadingCallback;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.base.view.TopNotificationQueueView;
import com.daltavia.ui.home.LiveLoveListActivity;
import com.daltavia.ui.live.call.manager.CallInviteManager;
import com.daltavia.ui.live.video.bean.Cupid;
import com.daltavia.ui.live.video.bean.EventABPost;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.FriendRequest;
import app.message.ConversationHelper;
import app.util5.AppNavigator;
import app.common.utils.SpUtils;
import app.util5.ImageLoader;
import com.daltavia.utils.LogUtils;
import com.daltavia.utils.TextStyleUtils;
import com.daltavia.view.common.FriendCardDialog;
import com.daltavia.view.common.TagTextView;
import com.daltavia.view.common.VideoPlayerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import me.daltavia.R;
import me.daltavia.databinding.ActivityCupidBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：Cupid详情页
 */
public class CupidActivity extends Activity {

    private final String TAG = CupidActivity.class.getSimpleName();
    /**
     * Data binding for activity_cupid; it is used by every view update, including the progress
     * bar, so it must be assigned before fetchCupidInfo runs.
     */
    ActivityCupidBinding self;
    private Context context;
    /**
     * Result of the last successful fetch; it stays null until a response arrives, which is why
     * the header click checks it.
     */
    private Cupid cupid;
    /**
     * Current member loaded in onCreate; its id goes into the fetch, and its sex and matchmaker
     * flag shape the button.
     */
    private CurrentMember me;
    /**
     * Entry source taken from the intent; only "page_moment" changes the button's action.
     */
    private String actionFrom;
    /**
     * Button action code: 0 sends an invite (it is the int default, which also applies for any
     * source other than "page_moment"), 1 opens the friend card dialog, 2 opens the chat.
     */
    private int clickId;
    /**
     * Created on first use and reused for later taps.
     */
    private FriendCardDialog friendCardDialog;
    /**
     * EventBusManager returns and replaces this on each message, so one queue view is carried
     * across notifications.
     */
    private TopNotificationQueueView topNotificationQueueView;

    /**
     * onCreate reads back the same two extras, and a null id is passed to the fetch unchanged.
     */
    public static void showDetailPage(Context context, String cupidId, String actionFrom) {
        Intent intent = new Intent(context, CupidActivity.class);
        intent.putExtra("cupid_id", cupidId);
        intent.putExtra("action_from", actionFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Start marker plus an elapsed-realtime timestamp; they are matched by the end timestamp
        // and end marker at the close of the method, and every lifecycle method here uses the same
        // pattern.
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.CupidActivity", "onCreate");
        long _asm_activity_start = android.os.SystemClock.elapsedRealtime();

        super.onCreate(savedInstanceState);
        self = DataBindingUtil.setContentView(this, R.layout.activity_cupid);
        context = this;
        // Paired with the unregister in onDestroy; receiveAppBusMessage gets posts only while
        // registered.
        EventBusManager.register(this);
        String cupid_id = getIntent().getStringExtra("cupid_id");
        actionFrom = getIntent().getStringExtra("action_from");
        // Must be set before fetchCupidInfo, which reads me.id.
        me = ExtCurrentMember.mine(this);//初始化
        fetchCupidInfo(cupid_id);

        self.headerLayout.setOnClickListener(v-> {
            // Opens the member detail only once cupid and its member are loaded; a tap before the
            // fetch completes only records the click.
            if (cupid != null && cupid.member != null) AppNavigator.openMemberDetail(context, cupid.member.member_id, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        long _asm_activity_end = android.os.SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onCreate", _asm_activity_start, _asm_activity_end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.CupidActivity", "onCreate");
    }

    /**
     * 处理 appbus 消息
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppBusMessage(EventABPost eventABPost) {
        // The MAIN thread mode delivers this on the main thread, so views can be touched directly.
        LogUtils.debug(TAG, "receiveAppBusMessage :: self = " + self + ", eventAbPost = " + eventABPost);
        if (self != null && eventABPost != null) {
            // Notifications show only when this activity is the top one; otherwise the post is
            // dropped here.
            Activity activity = ActivityUtils.getTopActivity(this);
            if (activity instanceof CupidActivity)
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this, eventABPost, topNotificationQueueView, self.rootLayout);
        }
    }

    @Override
    protected void onResume() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.CupidActivity", "onResume");
        long _asm_activity_start = android.os.SystemClock.elapsedRealtime();

        super.onResume();
        // Analytics session resume, matched by the pause call in onPause.
        MobclickAgent.onResume(this);
        SensorsTracker.instance.trackPage("");

        long _asm_activity_end = android.os.SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onResume", _asm_activity_start, _asm_activity_end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.CupidActivity", "onResume");
    }

    @Override
    protected void onPause() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.CupidActivity", "onPause");
        long _asm_activity_start = android.os.SystemClock.elapsedRealtime();

        super.onPause();
        MobclickAgent.onPause(this);

        long _asm_activity_end = android.os.SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onPause", _asm_activity_start, _asm_activity_end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.CupidActivity", "onPause");
    }

    private void fetchCupidInfo(String cupidId) {
        // Shows the progress bar; both callbacks hide it again.
        setLoadingViewStatus(true);
        ApiManager.getInstance()
                .getCupidInfo(cupidId, me.id)
                .enqueue(new Callback<Cupid>() {
                    @Override
                    public void onResponse(Call<Cupid> call, Response<Cupid> response) {
                        // On a non-success status, cupid keeps its previous value, the page is not
                        // refreshed, and the response result is shown instead.
                        if (response.isSuccessful()) {
                            cupid = response.body();
                            refreshView();
                        } else ApiManager.showResponseResult(context, response);
                        setLoadingViewStatus(false);
                    }

                    @Override
                    public void onFailure(Call<Cupid> call, Throwable throwable) {
                        setLoadingViewStatus(false);
                        ApiManager.showNetworkError(context, "获取数据异常", throwable);
                    }
                });
    }

    /**
     * Fills the page from cupid and picks the button action. If member is null it returns at once,
     * leaving the page unfilled, clickId at its current value and no click listener on the button.
     */
    private void refreshView() {
        if (cupid.member == null) return;
        // The video view is set up even when video_url is empty; the empty check below only
        // controls the blurred background.
        self.videoView.setUp(this, cupid.video_url, false, VideoPlayerView.Mode.NORMAL);
        // With a video URL the blurred avatar shows as a backdrop; without one the background is
        // GONE.
        if (StringUtils.isNotEmpty(cupid.video_url)) {
            self.backgroundImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadBlurred(this, self.backgroundImage, cupid.member.avatar_url, R.drawable.daltavia_shape_white_bg);
        } else self.backgroundImage.setVisibility(View.GONE);

        ImageLoader.getInstance().loadCircle(this, self.avatarImage, cupid.member.avatar_url, R.drawable.daltavia_img_avatar_bg);
        self.nickText.setText(cupid.member.nickname);
        // For example, age 25, height 170 and location "A" produce "25岁 | 170cm | A".
        self.infoText.setText(cupid.member.age + "岁 | " + cupid.member.height + "cm | " + cupid.member.location);

        // Clears tags left by any earlier call before rebuilding.
        self.tagsLayout.removeAllViews();
        List<String> tagList = cupid.getShortTags();
        // An empty short-tag list hides the whole tag row.
        if (tagList.size() == 0) {
            self.tagsLayout.setVisibility(View.GONE);
        } else {
            self.tagsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagList.size(); i++) {
                String tagName = cupid.member.tags[i];
                TagTextView textView = new TagTextView(this);
                // Colour indexes start at 1, so the first tag gets 1, the second 2, and so on.
                textView.setColorIndex(i + 1);
                textView.setText(tagName);
                self.tagsLayout.addView(textView);
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = 8;
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin = 8;
            }
        }
        // 获取视频交友价格
        ConfigurationModel configurationModel = SpUtils.getConfiguration(this);
        // Falls back to 20 when no configuration is stored; the price is formatted into the button
        // text only for members whose sex is not 1.
        int userVideoMatchPrice = configurationModel != null ? configurationModel.getVideoBiuniquePrices() : 20;
        String text = me.sex == 1
                ? getString(R.string.cupid_detail_chat_btn_text_free)
                : getString(R.string.cupid_detail_chat_btn_text, userVideoMatchPrice);
        self.videoCallButton.setText(TextStyleUtils.format(text));
        // Created on each refresh and captured by the click listener below.
        CallInviteManager callInviteManager = new CallInviteManager(this);
        // Only the "page_moment" source reaches this choice. A non-matchmaker gets 0. Otherwise an
        // existing conversation gives 2 with the free-chat text, and no conversation gives 1 with
        // the rose count formatted in (20 when no configuration is stored). For example, a
        // matchmaker whose has_conversation is false ends with clickId 1.
        if ("page_moment".equals(actionFrom)) {
            if (me != null && !me.isMatchmaker) {
                clickId = 0;
            } else if (cupid.has_conversation) {
                self.videoCallButton.setText(getString(R.string.daltavia_detail_free_chat));
                clickId = 2;
            } else {
                int roseCount = configurationModel != null ? configurationModel.getFriend_request_rose_count() : 20;
                self.videoCallButton.setText(TextStyleUtils.format(getString(R.string.conversation_top_friend_accept, roseCount)));
                clickId = 1;
            }
        }
        // clickId is read at tap time, so the change to 2 made by apiRequestFriend takes effect on
        // the next tap without a new listener.
        self.videoCallButton.setOnClickListener(v -> {
            if (clickId == 0) {
                // 邀请视频交友
                callInviteManager.invite(cupid.member.member_id, "page_cupid_detail", new LoadingCallback() {
                    @Override
                    public void onStart() {
                        // The progress bar follows the invite's start and end callbacks; success
                        // and error add nothing here.
                        self.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnd() {
                        self.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            } else if (clickId == 1) {
                // 同意匹配好友请求
                showFriendCardDialog();
            } else if (clickId == 2) {
                ConversationHelper.jumpToChat(context, cupid.member.member_id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Single toggle for the shared progress bar, which the invite callbacks also drive.
     */
    private void setLoadingViewStatus(boolean show) {
        self.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog is built once and shown only if it is not already showing, so repeated taps do
     * not stack it; its confirm reads cupid's member when tapped.
     */
    private void showFriendCardDialog() {
        if (friendCardDialog == null)
            friendCardDialog = new FriendCardDialog(this, new FriendCardDialog.Callback() {
                @Override
                public void onPositiveBtnClick(FriendCardDialog dialog) {
                    apiRequestFriend(cupid.member.member_id);
                }

                @Override
                public void onNegativeBtnClick(FriendCardDialog dialog) {
                    // Declining leaves this page for the live list and closes it.
                    ActivityUtils.startActivity(context, LiveLoveListActivity.class);
                    finish();
                }
            });
        if (!friendCardDialog.isShowing()) {
            friendCardDialog.show();
        }
    }

    @Override
    protected void onStop() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.CupidActivity", "onStop");
        long _asm_activity_start = android.os.SystemClock.elapsedRealtime();

        // Pauses playback when the page leaves view; onBackPressed and onDestroy stop it instead.
        self.videoView.pause();
        super.onStop();

        long _asm_activity_end = android.os.SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onStop", _asm_activity_start, _asm_activity_end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.CupidActivity", "onStop");
    }

    @Override
    public void onBackPressed() {
        self.videoView.stop();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        AsmStartupHelper.INSTANCE.recordStart("com.daltavia.ui.live.call.CupidActivity", "onDestroy");
        long _asm_activity_start = android.os.SystemClock.elapsedRealtime();

        self.videoView.stop();
        // Pairs with the register in onCreate so that no posts reach the destroyed activity.
        EventBusManager.unregister(this);
        super.onDestroy();

        long _asm_activity_end = android.os.SystemClock.elapsedRealtime();
        AsmFunctionHelper.INSTANCE.recordStartupFunction(this, "onDestroy", _asm_activity_start, _asm_activity_end);
        AsmStartupHelper.INSTANCE.recordEnd("com.daltavia.ui.live.call.CupidActivity", "onDestroy");
    }

    /**
     * 邀请匹配请求
     * @param memberId 被邀请人 ID
     */
    private void apiRequestFriend(String memberId) {
        if (me == null) return;
        ApiManager.getInstance()
                .requestFriend(memberId, FriendRequest.Source.DEFAULT.getType(), "0", 0, null)
                .enqueue(new Callback<FriendRequest>() {
                    @Override
                    public void onResponse(Call<FriendRequest> call, Response<FriendRequest> response) {
                        if (response.isSuccessful()) {
                            FriendRequest friendRequest = response.body();
                            // A success with an empty body leaves the button and clickId
                            // unchanged.
                            if (friendRequest == null) return;
                            // 请求发送成功
                            self.videoCallButton.setText(getString(R.string.daltavia_detail_free_chat));
                            // Later taps go straight to the chat instead of reopening the dialog.
                            clickId = 2;
                            AppNavigator.openConversation(context, friendRequest.getConversation_id());
                        } else {
                            String failedText = getString(R.string.video_call_send_invite_no_roses);
                            // Non-success responses go to the rose handler, which gets the
                            // no-roses text and a source key.
                            ApiManager.handleRoseResponse(context, "click_request_friend%page_cupid_detail", failedText, response, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendRequest> call, Throwable t) {
                        // A network failure only shows an error; the button and clickId stay
                        // unchanged.
                        ApiManager.showNetworkError(context, "请求失败", t);
                    }
                });
    }
}
