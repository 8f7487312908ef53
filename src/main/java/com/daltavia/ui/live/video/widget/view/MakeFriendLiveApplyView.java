/*
 * Custom LinearLayout that shows a live video room's mic-apply button and, below it, a rose or
 * experience-card price line. refreshView must be called first: it stores the room and presenter
 * flag and installs the click listener, and before that a click does nothing. A viewer's click
 * asks for audio and camera permissions. Once they are granted, in a room that passes
 * isMakeFriendLive, the button switches to the apply state and sends the mic request, and a
 * successful request locks it as applied. The presenter of a mode 100 room instead opens the
 * wait-list dialog and invites the chosen member. setExperienceCount and setUp later change the
 * label and price line from the card count and the room counts.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.dot.model.DotModel;
import com.daltavia.feature.auth.ui.AuthEntryPointActivity;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.invitelist.WaitInviteListFragment;
import com.daltavia.ui.me.bean.CurrentMember;

import app.common.base.dot.AnalyticsManager;
import permission2.PermissionModule;
import app.permission5.PermissionCallback;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import app.statistics.SourceTracker;
import app.util.ToastUtils;
import app.common.utils.SpUtils;
import api.ApiService;
import api.ApiManager;

import kotlin.Unit;

import java.util.List;

import me.daltavia.databinding.DaltaviaViewMakeFriendLiveApplyBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakeFriendLiveApplyView extends LinearLayout {
    /**
     * The constructor context, held for invite responses and the wait-list dialog. The dialog path
     * casts it to FragmentActivity, so it must be one.
     */
    private Context context;
    private DaltaviaViewMakeFriendLiveApplyBinding binding;
    private CurrentMember currentMember;
    /**
     * Set only by refreshView. setUp reads it to decide whether to rewrite the counts label.
     */
    private boolean isMePresenter;
    private boolean isRequest = false;
    /**
     * Stays -1 until setExperienceCount is called. Only a positive count switches the price line
     * to the experience-card text.
     */
    private int mCount = -1;
    private VideoRoom videoRoom;

    public MakeFriendLiveApplyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MakeFriendLiveApplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Disables the view while the request is in flight. Both callbacks re-enable it, and on
     * success setApplyed disables it again. So the button ends locked after a successful request
     * and usable after any failure.
     */
    private void applyMakeFriendLiveMic() {
        setEnabled(false);
        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK);
        ApiService apiService = ApiManager.getInstance();
        String roomId = this.videoRoom.room_id;
        String liveId = this.videoRoom.live_id;
        apiService.requestVideoRoom(roomId, this.currentMember.id).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onFailure(Call<VideoRoom> retrofitCall, Throwable throwable) {
                MakeFriendLiveApplyView.this.setEnabled(true);
                ApiManager.showNetworkError(MakeFriendLiveApplyView.this.getContext(), "请求失败", throwable);
            }

            @Override
            public void onResponse(Call<VideoRoom> retrofitCall, Response<VideoRoom> retrofitResponse) {
                MakeFriendLiveApplyView.this.setEnabled(true);
                if (retrofitResponse.isSuccessful()) {
                    MakeFriendLiveApplyView.this.isRequest = true;
                    MakeFriendLiveApplyView.this.setApplyed();
                    return;
                }
                // An unsuccessful response goes through the rose handler with the no-roses message
                // and the room id. A result code of 50002 only records a pay analytics event, and
                // any other result that carries error text is shown as a toast.
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.APPLY_MAKE_FRIEND_MIC.getValue());
                ApiResult result = ApiManager.handleRoseResponseWithSource(MakeFriendLiveApplyView.this.getContext(), "click_apply_video%page_live_video_room", MakeFriendLiveApplyView.this.getContext().getString(R.string.video_call_send_invite_no_roses), retrofitResponse, MakeFriendLiveApplyView.this.videoRoom.room_id);
                int code = ApiManager.getApiResult(retrofitResponse).code;
                if (result != null && result.code == 50002) {
                    RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.APPLY_MAKE_FRIEND_MIC.getValue());
                    DotModel dotModel = DotModel.Companion.build().page("room_3xq").action("pay").rtype("gift").muid(ExtVideoRoomKt.getSourceIdWithMatchMaker(MakeFriendLiveApplyView.this.videoRoom, MakeFriendLiveApplyView.this.getContext())).roomId(MakeFriendLiveApplyView.this.videoRoom.room_id);
                    AnalyticsManager.Companion.getInstance().track(dotModel);
                } else if (result != null && !TextUtils.isEmpty(result.error)) {
                    ToastUtils.showToast(result.error);
                }
            }
        });
    }

    /**
     * Called from both constructors, so the binding and the current member are set before any
     * other method runs. The layout is attached directly to this view.
     */
    private void init() {
        this.binding = (DaltaviaViewMakeFriendLiveApplyBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_make_friend_live_apply, this, true);
        this.currentMember = ExtCurrentMember.mine(getContext());
    }

    /**
     * Called only from the wait-list selection in refreshView's click listener.
     */
    private void inviteMakeFriendLiveMember(String memberId, String liveId) {
        // Failures show a network error; responses are shown only while a context is held.
        ApiManager.getInstance().dealAudioInvite(memberId, liveId).enqueue(new Callback<VideoRoom>() {
            @Override
            public void onFailure(Call<VideoRoom> retrofitCall, Throwable throwable) {
                ApiManager.showNetworkError(MakeFriendLiveApplyView.this.getContext(), "请求失败", throwable);
            }

            @Override
            public void onResponse(Call<VideoRoom> retrofitCall, Response<VideoRoom> retrofitResponse) {
                // Uses the held constructor context, not getContext(), both for the null check and
                // for showing the error result.
                Context ctx = MakeFriendLiveApplyView.this.context;
                if (ctx != null) {
                    if (retrofitResponse.isSuccessful()) {
                        ToastUtils.showToast("邀请成功");
                    } else {
                        ApiManager.showResponseResult(MakeFriendLiveApplyView.this.context, retrofitResponse);
                    }
                }
            }
        });
    }

    /**
     * Only members with sex 0 see a price line; for everyone else it is hidden.
     */
    private void setBottomDesc() {
        String string;
        ConfigurationModel config = SpUtils.getConfiguration(getContext());
        if (this.currentMember.sex == 0) {
            // Experience cards take precedence over the rose price for visible, non make-friend rooms
            if (this.mCount <= 0 || this.videoRoom == null || this.videoRoom.unvisible || this.videoRoom.mode == 100) {
                // Reached with videoRoom possibly null when mCount is positive check fails first,
                // so mode is read only when videoRoom is set.
                if (config == null || config.getVideoNeedRose() == 0 || (this.videoRoom != null && this.videoRoom.mode == 100)) {
                    // Hidden when no configuration is stored, when the video rose price is 0, or
                    // when the room mode is 100. An unvisible room is also hidden when only the
                    // video rose price is 0.
                    this.binding.priceText.setVisibility(View.GONE);
                    return;
                }
                this.binding.priceText.setVisibility(View.VISIBLE);
                Context viewContext = getContext();
                int resId = R.string.live_video_spend_roses_desc_2;
                Object[] args = new Object[1];
                VideoRoom room = this.videoRoom;
                // Example: a visible room with mCount -1 and a video rose price of 20 formats the
                // spend-roses text with "20". An unvisible room fills in the private video rose
                // price instead.
                if (room == null || !room.unvisible) {
                    args[0] = config.getVideoNeedRose() + "";
                } else {
                    args[0] = config.getPrivateVideoRose() + "";
                }
                string = viewContext.getString(resId, args);
            } else {
                // Example: with mCount 3 in a visible room, the experience-card text is formatted
                // with 3.
                this.binding.priceText.setVisibility(View.VISIBLE);
                string = getContext().getString(this.videoRoom.mode == 100 ? R.string.make_friend_spend_experience_card_desc : R.string.live_video_spend_experience_card_desc, new Object[]{Integer.valueOf(this.mCount)});
            }
            this.binding.priceText.setText(string);
            return;
        }
        this.binding.priceText.setVisibility(View.GONE);
    }

    private void toRealNameAuth() {
        getContext().startActivity(new Intent(getContext(), AuthEntryPointActivity.class));
    }

    /**
     * Stores the room and presenter flag, hides the price line, sets the initial label and
     * replaces the click listener. Call it again whenever the room changes, because the listener
     * captures these parameters and does not read the fields.
     */
    public void refreshView(final VideoRoom videoRoom, final boolean isMePresenter) {
        this.videoRoom = videoRoom;
        this.isMePresenter = isMePresenter;
        this.binding.priceText.setVisibility(View.GONE);
        if (isMePresenter) {
            // The presenter starts with zero counts until setUp supplies the real ones.
            this.binding.applyStateText.setText("申请0/在线0");
            this.binding.iconImage.setVisibility(View.GONE);
        } else {
            this.binding.applyStateText.setText("申请上麦");
            this.binding.iconImage.setVisibility(View.VISIBLE);
        }
        setOnClickListener(new View.OnClickListener() {
            // Dismisses the dialog if it is still attached, then sends the invite. It returns null
            // to satisfy the Unit-returning callback.
            private Unit inviteFromWaitList(WaitInviteListFragment waitInviteListFragment, VideoRoom room, String memberId) {
                if (waitInviteListFragment.isAdded()) {
                    waitInviteListFragment.dismiss();
                }
                MakeFriendLiveApplyView.this.inviteMakeFriendLiveMember(memberId, room.live_id);
                return null;
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Everyone except the presenter of a mode 100 room takes the apply path.
                if (videoRoom.mode != 100 || !isMePresenter) {
                    RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.getValue());
                    String[] strArr = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
                    // The apply request is sent only after permission is granted, and only for
                    // rooms that pass isMakeFriendLive. The tracking calls below do not wait for
                    // the grant.
                    PermissionModule.getInstance().requestPermissions(MakeFriendLiveApplyView.this.getContext(), strArr, new PermissionCallback() {
                        @Override
                        public boolean onGranted(List<String> list) {
                            if (ExtVideoRoomKt.isMakeFriendLive(videoRoom)) {
                                MakeFriendLiveApplyView.this.setToApply();
                                MakeFriendLiveApplyView.this.applyMakeFriendLiveMic();
                            }
                            return super.onGranted(list);
                        }
                    });
                    AnalyticsManager.Companion companion = AnalyticsManager.Companion;
                    companion.getInstance().track(DotModel.Companion.build().page("room_3xq").action("apply_xq").rtype("user").rid(ExtVideoRoomKt.getSourceIdWithMatchMaker(videoRoom, MakeFriendLiveApplyView.this.getContext())).roomId(videoRoom.room_id));
                    SensorsTracker.INSTANCE.trackApplyStage(ExtVideoRoomKt.getPageTitle(videoRoom), ExtVideoRoomKt.getdotPage(videoRoom), videoRoom.room_id, videoRoom.expId, videoRoom.recom_id);
                    // A member already in the queue has the button locked as applied.
                    if (ExtVideoRoomKt.isInQueue(videoRoom, MakeFriendLiveApplyView.this.getContext())) {
                        MakeFriendLiveApplyView.this.setApplyed();
                    }
                } else if (MakeFriendLiveApplyView.this.context != null) {
                    // The presenter of a make-friend room invites members from the wait list
                    WaitInviteListFragment waitInviteListFragment = new WaitInviteListFragment(() -> null);
                    waitInviteListFragment.show(((FragmentActivity) MakeFriendLiveApplyView.this.context).getSupportFragmentManager(), "WaitInviteListFragment");
                    // The room is passed to the dialog after it is shown. Choosing a member runs
                    // inviteFromWaitList.
                    waitInviteListFragment.setVideoRoom(videoRoom, memberId -> inviteFromWaitList(waitInviteListFragment, videoRoom, memberId));
                }
                // Reports the click on every path, including when no context is held.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the applied label and disables clicks; setToApply undoes this.
     */
    public void setApplyed() {
        this.binding.applyStateText.setText("已申请");
        setEnabled(false);
    }

    /**
     * Stores the card count, updates the label, then recomputes the price line so it reflects the
     * new count.
     */
    public void setExperienceCount(int mCount) {
        this.mCount = mCount;
        // The label switches to the free text only while it still reads the start-request string;
        // otherwise setToApply resets it to the apply text only from that same initial string.
        boolean isInitialLabel = getContext().getString(R.string.start_request_video_apply).equals(this.binding.applyStateText.getText().toString());
        // Example: a sex-0 member with 2 cards in a visible room, whose label is still the initial
        // text, gets the free text. With 0 cards the same member falls through to setToApply.
        if (this.currentMember.sex == 0 && mCount > 0 && this.videoRoom != null && !this.videoRoom.unvisible && isInitialLabel) {
            this.binding.applyStateText.setText("免费相亲");
        } else if (isInitialLabel) {
            setToApply();
        }
        setBottomDesc();
    }

    /**
     * Restores the apply label and re-enables clicks, undoing setApplyed.
     */
    public void setToApply() {
        this.binding.applyStateText.setText("申请上麦");
        setEnabled(true);
    }

    /**
     * Sets isRequest from whether inVideoInvide finds the current member and stores the room. The
     * click listener keeps the room passed to refreshView.
     */
    public void setUp(int onlineCount, int applyCount, VideoRoom videoRoom) {
        boolean notInvited;
        if (ExtVideoRoomKt.inVideoInvide(videoRoom, this.currentMember.id) == null) {
            notInvited = true;
        } else {
            notInvited = false;
        }
        this.isRequest = notInvited;
        this.videoRoom = videoRoom;
        if (this.isMePresenter) {
            this.binding.priceText.setVisibility(View.GONE);
            this.binding.iconImage.setVisibility(View.GONE);
            // Only the presenter's label changes here. Example: applyCount 4 and onlineCount 12
            // give "申请4/在线12".
            this.binding.applyStateText.setText("申请" + applyCount + "/在线" + onlineCount);
        }
    }
}
