/*
 * Drives the button a room member presses to apply for the video mic, switching between three
 * states held in CURRENT_STATE: 0 offers to apply, 1 shows a pending application with a countdown,
 * and 2 offers to hang up. setUp must run first. It stores the room, picks the state from the room
 * data and installs the click path, which requests audio and camera permissions, checks invite
 * availability and then sends the apply request. setBottomDesc fills the bottom price line from
 * the member's sex, an experience card count, the single-team info and the stored configuration.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.mvp.DialogPresenter;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.SingleTeamInfo;

import java.util.HashMap;
import java.util.List;

import callback.ApiCallback;

import me.daltavia.databinding.DaltaviaViewLiveVideoApplyBinding;

import app.live.LiveVideoManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.statistics.SourceTracker;

import app.util5.PrefUtils;

import api.ApiManager;

import app.apm.ApmSdk;


import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;

import auth2.AuthLauncher;

import app.types.AuthMode;

import permission.CameraPermission;
import permission.RecordAudioPermission;

import permission2.PermissionModule;
import permission2.PermissionRequester;

public class LiveVideoApplyView extends LinearLayout {
    private DaltaviaViewLiveVideoApplyBinding binding;
    /**
     * Kept from the constructor and used for the auth launch and the saved entry data; other code
     * uses the view's own getContext.
     */
    private Context context;
    private CurrentMember currentMember;
    /**
     * True while an application is pending; it blocks a second apply request and stops setToApply
     * from resetting the label.
     */
    private boolean isRequest = false;
    /**
     * Experience card count, -1 until setExperienceCount is called; only a value above 0 switches
     * to the free labels and the card text.
     */
    private int mCount = -1;
    /**
     * Seconds left on the pending countdown, reset to 60 whenever the countdown ends or the view
     * hangs up.
     */
    private int time = 60;
    private int CURRENT_STATE = 0;
    /**
     * Runs the countdown on message 0 at one tick per second, with each tick posting the next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Starting from 60, the ticks show 59 down to 0. The tick after 0 makes time -1
                // and falls through to the reset, about 61 seconds after setApplyed.
                LiveVideoApplyView.this.time--;
                if (LiveVideoApplyView.this.time >= 0) {
                    LiveVideoApplyView.this.binding.applyTime.setText("" + LiveVideoApplyView.this.time);
                    LiveVideoApplyView.this.handler.sendEmptyMessageDelayed(0, 1000L);
                    return;
                }
                // isRequest is cleared first because setToApply returns early while it is true.
                LiveVideoApplyView.this.isRequest = false;
                LiveVideoApplyView.this.binding.applyTime.setVisibility(View.GONE);
                LiveVideoApplyView.this.CURRENT_STATE = 0;
                LiveVideoApplyView.this.setToApply();
                LiveVideoApplyView.this.handler.removeMessages(0);
                LiveVideoApplyView.this.time = 60;
            }
        }
    };
    private VideoRoom videoRoom;
    private SingleTeamInfo singleTeamInfo;

    final void apiGetInvitesAvaliable(final ApiCallback callback) {
        // Checks invite availability first; a successful response proceeds to apply, any other
        // response opens real-name auth instead. Network failures show an error message.
        ApiManager.getInstance().getVideoInviteAvailable().enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (response.isSuccessful()) {
                    LiveVideoApplyView.this.setToApply();
                    LiveVideoApplyView.this.apiRequestApply(callback);
                } else {
                    LiveVideoApplyView.this.toRealNameAuth();
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable th2) {
                ApiManager.showNetworkError(LiveVideoApplyView.this.getContext(), "请求失败", th2);
            }
        });
    }

    /**
     * Audience audio mic permission takes priority, then audio-video mic permission, each with a
     * fixed label. With neither permission, or with no room, the string resource is used.
     */
    private String getApplyText() {
        return (this.videoRoom == null || !ExtVideoRoomKt.hasAudienceAudioMicPermission(this.videoRoom)) ? (this.videoRoom == null || !ExtVideoRoomKt.hasAudioVideoMicPermission(this.videoRoom)) ? getContext().getString(R.string.start_request_video_apply) : "视频相亲" : "视频连麦";
    }

    /**
     * Chooses between two fixed free labels using the same audience audio mic check as
     * getApplyText; a null room gets the first label.
     */
    private String getFreeApplyText() {
        if (this.videoRoom == null || !ExtVideoRoomKt.hasAudienceAudioMicPermission(this.videoRoom)) {
            return "免费相亲";
        }
        return "免费连麦";
    }

    private void init() {
        this.binding = (DaltaviaViewLiveVideoApplyBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_live_video_apply, this, true);
        this.currentMember = ExtCurrentMember.mine(getContext());
    }

    /**
     * Shows the pending state: the view is disabled, dimmed to half alpha, shows the current
     * seconds, and posts the first countdown tick one second later.
     */
    private void setApplyed() {
        setEnabled(false);
        this.binding.applyState.setText("已申请");
        // Only members with sex 0 see the price line.
        if (this.currentMember.sex == 0) {
            this.binding.teamLivePriceText.setVisibility(View.VISIBLE);
        }
        this.binding.applyTime.setVisibility(View.VISIBLE);
        this.binding.applyTime.setText("" + this.time);
        this.binding.applyState.setAlpha(0.5f);
        this.binding.applyTime.setAlpha(0.5f);
        this.binding.imageIcon.setAlpha(0.5f);
        this.binding.teamLivePriceText.setAlpha(0.5f);
        this.binding.rootLayout.setBackgroundResource(R.drawable.live_video_apply_button_enable);
        this.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    private void setBottomDesc() {
        // Nothing is shown until refreshBottomDesc supplies single-team info, even when the count
        // or room is already set.
        if (this.singleTeamInfo == null) {
            return;
        }
        ConfigurationModel configurationModel = PrefUtils.getConfigurationModel(getContext());
        if (this.currentMember.sex == 0) {
            // The experience card text needs a positive count and a visible room; for example, a
            // count of 3 is formatted into the card description.
            if (this.mCount > 0 && this.videoRoom != null && !this.videoRoom.unvisible) {
                // In state 2 setHungUp hid the line, so only the text is updated here, not the
                // visibility.
                if (this.CURRENT_STATE != 2) {
                    this.binding.teamLivePriceText.setVisibility(View.VISIBLE);
                }
                String mTip = getContext().getString(R.string.live_video_spend_experience_card_desc, Integer.valueOf(this.mCount));
                this.binding.teamLivePriceText.setText(mTip);
            } else if (configurationModel != null && configurationModel.getVideoNeedRose() != 0) {
                if (this.CURRENT_STATE != 2) {
                    this.binding.teamLivePriceText.setVisibility(View.VISIBLE);
                }
                String roseCount = "";
                // A visible or null room uses the paid-group mic price when the privilege is
                // present and its count is 0 or more, and the configured video price otherwise. A
                // room marked unvisible uses the private video price.
                if (this.videoRoom == null || !this.videoRoom.unvisible) {
                    if (this.singleTeamInfo != null && this.singleTeamInfo.hasPaidSingleGroupPrivilege() && this.singleTeamInfo.payfee_single_cfg != null && this.singleTeamInfo.payfee_single_cfg.mic_rose_count >= 0) {
                        roseCount = roseCount + this.singleTeamInfo.payfee_single_cfg.mic_rose_count;
                    } else {
                        roseCount = roseCount + configurationModel.getVideoNeedRose();
                    }
                } else {
                    roseCount = roseCount + configurationModel.getPrivateVideoRose();
                }
                String mTip2 = getContext().getString(R.string.live_video_spend_roses_desc_2, roseCount);
                this.binding.teamLivePriceText.setText(mTip2);
            } else {
                // Reached when there are no usable cards and either the configured rose count is 0
                // or no configuration is stored.
                this.binding.teamLivePriceText.setVisibility(View.GONE);
            }
        } else {
            this.binding.teamLivePriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the state 2 display: enabled and undimmed, with the countdown stopped and reset,
     * and a click now opens the exit dialog instead of applying.
     */
    private void setHungUp(final DialogPresenter mDialogPresenter) {
        setEnabled(true);
        this.isRequest = false;
        this.binding.applyState.setText("断开连线");
        this.binding.applyTime.setVisibility(View.GONE);
        this.binding.imageIcon.setAlpha(1.0f);
        this.binding.applyState.setAlpha(1.0f);
        this.binding.teamLivePriceText.setVisibility(View.GONE);
        this.binding.rootLayout.setBackgroundResource(R.drawable.live_video_apply_button_enable);
        this.handler.removeMessages(0);
        this.time = 60;
        // This replaces the apply listener set by setUp; only a later setUp restores it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mDialogPresenter.showExitDialog(false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setToApply() {
        // Leaves the pending display untouched while an application is outstanding.
        if (this.isRequest) {
            return;
        }
        // Free labels are used only for sex 0 with a positive card count and a visible room; every
        // other case gets the regular label.
        if (this.currentMember.sex != 0 || this.mCount <= 0 || this.videoRoom == null || this.videoRoom.unvisible) {
            this.binding.applyState.setText(getApplyText());
        } else {
            this.binding.applyState.setText(getFreeApplyText());
        }
        this.binding.applyState.setAlpha(1.0f);
        this.binding.applyTime.setAlpha(1.0f);
        this.binding.imageIcon.setAlpha(1.0f);
        this.binding.teamLivePriceText.setAlpha(1.0f);
        if (this.currentMember.sex == 0) {
            this.binding.teamLivePriceText.setVisibility(View.VISIBLE);
        }
        this.binding.rootLayout.setBackgroundResource(R.drawable.live_video_apply_button);
        setEnabled(true);
    }

    private void toRealNameAuth() {
        AuthLauncher.startAuth(this.context, AuthMode.RP_BIO_ONLY);
    }

    public void apiRequestApply(final ApiCallback callback) {
        // While an application is pending, a repeat tap does nothing and fires no callbacks.
        if (this.isRequest) {
            return;
        }
        // The view stays disabled during the call; both response paths enable it again before
        // checking the result.
        setEnabled(false);
        if (callback != null) {
            callback.onStart();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", LiveVideoApplyView.class.getSimpleName());
        ApmSdk.getCache().record("/action/apply_video_mic", map);
        // Needs videoRoom set by setUp; the room id is the key for the saved apply-mic entry
        // source.
        PrefUtils.saveEntryMapItem(this.context, "pref_key_save_apply_mic_scene", this.videoRoom.room_id, SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK);
        ApiManager.getInstance().requestVideoRoom(this.videoRoom.room_id, ExtCurrentMember.mine(getContext()).id).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onFailure(Call<VideoRoom> call, Throwable th2) {
                LiveVideoApplyView.this.setEnabled(true);
                if (callback != null) {
                    callback.onFinish();
                }
                ApiManager.showNetworkError(LiveVideoApplyView.this.getContext(), "请求失败", th2);
            }

            @Override
            public void onResponse(Call<VideoRoom> call, Response<VideoRoom> response) {
                LiveVideoApplyView.this.setEnabled(true);
                if (callback != null) {
                    // onFinish is called before the result is checked, so callers see it on every
                    // response.
                    callback.onFinish();
                }
                if (response.isSuccessful()) {
                    // On success, the flag, state 1 and setApplyed together start the countdown;
                    // setApplyed disables the view again after the enable above.
                    LiveVideoApplyView.this.isRequest = true;
                    LiveVideoApplyView.this.CURRENT_STATE = 1;
                    LiveVideoApplyView.this.setApplyed();
                    if (callback != null) {
                        callback.onSuccess(response.body());
                    }
                } else {
                    // A non-success response goes to the shared rose handler with this page's
                    // source tag, the no-roses message and the room id; the state and the flag
                    // stay unchanged.
                    ApiManager.handleRoseResponseWithSource(LiveVideoApplyView.this.getContext(), "click_apply_video%page_live_video_room", LiveVideoApplyView.this.getContext().getString(R.string.video_call_send_invite_no_roses), response, LiveVideoApplyView.this.videoRoom.room_id);
                }
            }
        });
    }

    public void onDestroy() {
        // Drops every queued countdown tick, so the handler no longer touches the binding after
        // teardown.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void refreshBottomDesc(SingleTeamInfo singleTeamInfo) {
        this.singleTeamInfo = singleTeamInfo;
        setBottomDesc();
    }

    public LiveVideoApplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveVideoApplyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setExperienceCount(int expCount) {
        // The label switches to free text only while it still shows the regular apply label, so
        // the pending and hang-up labels are kept.
        this.mCount = expCount;
        if (this.currentMember.sex == 0 && this.mCount > 0 && this.videoRoom != null && !this.videoRoom.unvisible && getApplyText().equals(this.binding.applyState.getText().toString())) {
            this.binding.applyState.setText(getFreeApplyText());
        }
        // A pending application keeps the view disabled; states 0 and 2 enable it.
        if (this.CURRENT_STATE != 1) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
        setBottomDesc();
    }

    public void setUp(boolean isAudience, final DialogPresenter mDialogPresenter, final VideoRoom videoRoom, final LiveVideoManager liveVideoManager, final ApiCallback callback) {
        this.videoRoom = videoRoom;
        // Runs before the state is chosen, so the price line reflects the new room; it does
        // nothing without single-team info.
        setBottomDesc();
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.getValue());
                PermissionRequester[] permissions = {RecordAudioPermission.RecordAudioLivePermission.INSTANCE, CameraPermission.CameraLivePermission.INSTANCE};
                // A grant leads on to the availability check and then to the apply request.
                PermissionModule.getLogger().requestModulePermissions(LiveVideoApplyView.this.getContext(), permissions, new app.permission5.PermissionCallback() {
                    @Override
                    public boolean onGranted(List<String> list) {
                        LiveVideoApplyView.this.apiGetInvitesAvaliable(callback);
                        return super.onGranted(list);
                    }
                });
                // The apply-stage event is tracked on every tap, whatever the permission result.
                SensorsTracker.instance.trackApplyStage(ExtVideoRoomKt.getPageTitle(videoRoom), ExtVideoRoomKt.getdotPage(videoRoom), videoRoom.room_id, videoRoom.expId, videoRoom.recom_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Audience members do not see the button at all.
        if (isAudience) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // A non-null invite for the current member id gives state 2 and the hang-up display.
        // Otherwise, being in the queue gives state 1 and the countdown, and anything else gives
        // state 0.
        if (ExtVideoRoomKt.inVideoInvide(videoRoom, this.currentMember.id) != null) {
            this.CURRENT_STATE = 2;
            setHungUp(mDialogPresenter);
        } else if (ExtVideoRoomKt.isInQueue(videoRoom, getContext())) {
            this.CURRENT_STATE = 1;
            setApplyed();
        } else {
            this.CURRENT_STATE = 0;
            setToApply();
        }
    }
}
