/*
 * Shows a bottom-sheet member card for one live-room member, given by setMember before show. When
 * the view is created it loads the current user and checks whether that user is the room
 * presenter. It then wires the click listeners and calls initView, which fills in the profile, the
 * stage and admin controls, the gift wall, and two async parts: the relationship button and the
 * team row. Most clicks are passed to the ActionCallback as a DialogButtonType and then close the
 * sheet. Role changes, kick checks and kicks run their own network calls. show and dismiss are
 * overridden to add and remove the fragment with commitAllowingStateLoss.
 */
package com.daltavia.ui.live.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;

import abtest.ABTestHelper;
import app.live.listener.ActionCallback;
import app.live.listener.DialogButtonType;
import app.analytics2.RoomTypeTracker;
import app.analytics2.SensorsTracker;
import api.ApiManager;
import api.ApiService;
import app.apm.ApmSdk;
import app.im.chatroom.ChatRoomRequests;
import cn.iyidui.R;
import app.live.floating.GravityIconUtils;
import app.image.GlideImageLoader;
import app.misc.VideoInviteManager;
import callback.ApiCallback;
import kotlin.Unit;
import me.daltavia.databinding.DaltaviaLiveDialogManageViewGravitationBinding;
import app.message.ConversationHelper;
import network.ApiClientManager;
import gift.apm.PageNameHolder;
import app.popup.PopupWindows;
import app.live.gift.LivePresenter;
import retrofit2.Callback;
import retrofit2.Response;
import app.account.FollowHelper;
import app.report.ReportManager;
import app.common2.ToastUtil;
import app.statistics.PageTracker;
import app.util5.AppNavigator;
import app.util5.LiveRoomHelper;
import app.util5.LogHelperKt;
import app.util5.PrefUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsJsonObject;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.DisplayUtils;
import com.daltavia.common.utils.FileUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.interfaces.NoDoubleClickListener;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRelationshipStatus;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.live.RoomRole;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.base.view.CustomTextDialog;
import com.daltavia.ui.base.view.CustomTextHintDialog;
import com.daltavia.ui.gift.widget.GiftPageType;
import com.daltavia.ui.gift.widget.GridDividerItemDecoration;
import com.daltavia.ui.live.audio.seven.bean.GravitationRankBean;
import com.daltavia.ui.live.audio.seven.bean.LivingMember;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.seven.manager.GravitationRankIconHelper;
import com.daltavia.ui.live.base.view.GuestInfoDialog;
import com.daltavia.ui.live.group.model.SyriVelInfo;
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment;
import com.daltavia.ui.live.video.adapter.ItemGiftWallAdapter;
import com.daltavia.ui.live.video.bean.GiftWallBean;
import com.daltavia.ui.live.video.widget.view.VideoGiftWallDialog;
import com.daltavia.ui.login.bean.KickoutEvent;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.FriendRequest;
import com.daltavia.ui.me.bean.MemberBrand;
import com.daltavia.ui.me.bean.NobleVipClientBean;
import com.daltavia.ui.me.bean.RelationshipStatus;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.me.view.LiveCardRelationStatusView;
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter;
import com.daltavia.ui.menu.model.PopupMenuModel;
import com.daltavia.view.common.CustomLoadingButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Context given to the constructor is kept and used for most toasts, dialogs, resources and
 * navigation. getContext() is used only for inflation, the follow helper and a few lookups.
 */
public class LiveManageDialog extends BottomSheetDialogFragment implements
        View.OnClickListener {
    /**
     * Set in onCreateView. Every method that touches views runs from onViewCreated or later, or
     * from callbacks registered there.
     */
    private DaltaviaLiveDialogManageViewGravitationBinding manageBinding;

    /**
     * Taken from the BottomSheetDialog in onCreateDialog. setBottomSheet uses it to lock the sheet
     * open at its measured height.
     */
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * The member shown on the card. It may be null, so many paths check it before reading flags
     * such as admin, gag or matchmaker.
     */
    private V2Member member;
    private Room room;
    /**
     * Id of the member shown. It keys every request: relationship, team info, kick, gift wall and
     * role. initView returns early when it is empty.
     */
    private String memberId;
    /**
     * The logged-in user, read in onViewCreated. Comparing its id with memberId decides whether
     * the card is the user's own.
     */
    private CurrentMember currentMember;
    /**
     * Computed once in onViewCreated. It is true when the logged-in user's id equals
     * room.presenter.id.
     */
    private boolean isMePresenter;
    private GridLayoutManager manager;
    /**
     * Read from the "show_gift_wall_tips" preference in setGiftWallView. When false, the one-time
     * gift wall tip bubble is shown.
     */
    private Boolean hasShowTips = false;
    private Context context;
    private CustomTextDialog offStageDialog;
    private ReportManager reportModule;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the dialog. It only runs the delayed bubble hide, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Backing list for the gift wall grid. setGiftWallView pads it with empty GiftWallBean items
     * up to ten entries.
     */
    private ArrayList<GiftWallBean> giftWallList = new ArrayList<>(10);
    private ChooseSweetheartDialog chooseSweetheartDialog;
    private FollowHelper relationshipButtonManager;
    private V3Configuration v3Config;
    private GuestInfoDialog guestInfoDialog;
    private ActionCallback callBack;
    private GiftPageType sceneType;

    private final String TAG = LiveManageDialog.class.getSimpleName();
    /**
     * Role and status strings sent to updateRoomRole by setRole. MANAGER is the role; NORMAL
     * grants it and CANCEL revokes it.
     */
    private final String MANAGER = "manager";
    private final String NORMAL = "normal";
    private final String CANCEL = "cancel";

    /**
     * Stores the room, callback and scene type, and builds a ReportManager and reads the V3
     * configuration from the given context. Views do not exist yet at this point; they are bound
     * in onCreateView.
     */
    public LiveManageDialog(Context context, Room room, ActionCallback callBack, GiftPageType sceneType) {
        this.context = context;
        this.room = room;
        this.callBack = callBack;
        reportModule = new ReportManager(context);
        v3Config = PrefUtils.getV3Configuration(context);
        this.sceneType = sceneType;
    }

    /**
     * Asks FollowHelper for the relationship with memberId. When it resolves, the matching button
     * text is built and passed to setFollowButton, which shows and wires the chat/follow buttons.
     */
    private void getRelationship() {
        relationshipButtonManager.loadRelationship(memberId, new FollowHelper.NoOpCallback() {
            @Override
            public boolean onRelationResolved(RelationshipStatus status, CustomLoadingButton button, int index) {
                // A null status leaves the chat button hidden, because onViewCreated hid it and
                // only setFollowButton shows it again.
                if (null != status) {
                    if (room != null && !room.isMoreVideoMode() && !room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) {
                    }
                    String buttonText = ExtRelationshipStatus.getButtonText(status, context, true, member, false, false);
                    // The result arrives asynchronously. Views are updated only while the fragment
                    // is at least RESUMED, so a late reply after the card was paused or closed
                    // changes nothing.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        setFollowButton(buttonText, status);

                    }
                }
                // Returns the base callback's result so FollowHelper's default handling still runs
                // after the button update.
                return super.onRelationResolved(status, button, index);
            }
        });
    }

    /**
     * Fetches the shown member's team summary and passes it to showSyriVelInfo. Without a context
     * the request is skipped and the team row keeps its layout default.
     */
    private void getSyriVelInfo() {
        if (context == null) {
            return;
        }
        ApiService apiService = ApiClientManager.getInstance().getService(ApiService.class);

        retrofit2.Call<ResponseBaseBean<SyriVelInfo>> call = apiService.getTeamSimpleInfo(memberId);
        // Every failure path, whether an HTTP error, a null body, a nonzero code or a network
        // failure, ends in showSyriVelInfo(null), which hides the team row.
        call.enqueue(new Callback<ResponseBaseBean<SyriVelInfo>>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBaseBean<SyriVelInfo>> call, Response<ResponseBaseBean<SyriVelInfo>> response) {
                if (response == null || !response.isSuccessful()) {
                    showSyriVelInfo(null);
                    return;
                }
                if (response.body() == null || response.body().getCode() != 0) {
                    showSyriVelInfo(null);
                    return;
                }
                // A successful body with code 0 may still carry null data, which showSyriVelInfo
                // also treats as no team and hides the row.
                SyriVelInfo data = response.body().getData();
                showSyriVelInfo(data);

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBaseBean<SyriVelInfo>> call, Throwable t) {
                showSyriVelInfo(null);
            }
        });
    }

    /**
     * 隐藏加载
     */
    private void hideProgressBar() {
        // The progress bar is driven by LoadingCallback while a call invite is in progress.
        if (manageBinding.progressBar != null) {
            manageBinding.progressBar.hide();
        }
    }

    /**
     * Registers this fragment as the click listener for the buttons that are always wired. The
     * off-stage, guest-info, prostitutionButton and moreManage listeners are set in refreshView
     * only when those controls apply.
     */
    private void init() {
        manageBinding.tvDialogManageLive.setOnClickListener(this);
        manageBinding.btnDialogManageGift.setOnClickListener(this);
        manageBinding.btnDialogManageAt.setOnClickListener(this);
        manageBinding.tvDialogManageGuard.setOnClickListener(this);
        manageBinding.ivDialogManageVip.setOnClickListener(this);
        manageBinding.sendWreathTv.setOnClickListener(this);
        manageBinding.sendWreathTvUpdate.setOnClickListener(this);
    }

    /**
     * True only when the id is non-empty, the room and its presenter exist, and the id equals the
     * presenter's id. A null room or a room without a presenter gives false for everyone.
     */
    private boolean isPresenter(String memberId) {
        return !(StringUtils.isEmptyString(memberId)) && (room != null) && (room.presenter != null) && (memberId.equals(room.presenter.id));
    }

    /**
     * 踢出房间
     */
    private void kitout() {
        final CustomTextHintDialog confirmDialog = new CustomTextHintDialog(context);
        confirmDialog.setTitleText("确定踢出房间吗？")
                .setOnClickListener(new CustomTextHintDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(@NonNull CustomTextHintDialog dialog) {
                        // The kick needs the chat room id and the member id. If any of them is
                        // missing, the confirm does nothing and the card stays open.
                        if (room == null || StringUtils.isEmptyString(room.chat_room_id) || StringUtils.isEmptyString(memberId)) {
                            return;
                        }
                        HashMap<String, Object> param = new HashMap<>();
                        // Sends a fixed reason value with every kick made from this card.
                        param.put("reason", "违规");
                        // On success it toasts, closes the card, fires END for on-stage members
                        // and logs an analytics event with the room ids, member and current time.
                        ChatRoomRequests.kickMember(room.chat_room_id, memberId, param, new app.callback.Callback<Unit>() {
                            @Override
                            public void onSuccess(Unit data) {
                                LogHelperKt.logWarning(TAG, "onSuccess");
                                kitoutResult("已踢出");
                                //被踢出的是麦上成员时，触发下麦回调
                                if (room != null && ExtRoomKt.getStageMember(room, memberId) != null) {
                                    if (callBack != null) {
                                        callBack.onAction(DialogButtonType.END, null, member, 0);
                                    }
                                }
                                SensorsTracker.instance.trackJsonEvent("kickout_room_success", SensorsJsonObject.build()
                                        .put("kickout_room_type", KickoutEvent.SEVEN_VIDEO_ROOM)
                                        .put("kickout_room_id", room.room_id)
                                        .put("kickout_nim_room_id", room.chat_room_id)
                                        .put("kickout_room_member", memberId)
                                        .put("kickout_room_time", System.currentTimeMillis()));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Builds a readable error message from the exception and shows it
                                // through kitoutResult, which also closes the card.
                                kitoutResult(ApiManager.buildErrorMessage(context, "请求失败", exception));
                            }

                            @Override
                            public void onFailed(int errCode) {
                                // A 404 means the member is no longer in the room, so a toast says
                                // so. For every failure code the card is closed.
                                if (errCode == 404) {
                                    ToastUtil.showTextDefault("该嘉宾已离开房间");
                                }
                                dismiss();
                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }

                    @Override
                    public void onNegativeClick(@NonNull CustomTextHintDialog dialog) {

                    }
                });
        confirmDialog.show();
    }

    /**
     * 踢出结果提示
     */
    private void kitoutResult(final String msg) {
        // Skips the toast and the dismiss when the host activity is finishing or gone, so nothing
        // is shown on a dead window.
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        ToastUtil.showText(msg);
        dismiss();
    }

    /**
     * Builds the "more" popup menu from the viewer's role and the target's state, then handles the
     * chosen item by its id. Example: a presenter viewing a non-admin audience member in a normal
     * room gets ids 2 (make admin), 4 (gag), 5 (report) and 8 (kick).
     */
    private void openPopupMenu() {
        // CANCEL means the target is already an admin. It drives the admin toggle text and limits
        // what a non-presenter may do.
        RoomRole.Status status = (member != null && member.isAdmin()) ? RoomRole.Status.CANCEL : RoomRole.Status.NORMAL;
        LogHelperKt.logWarning(TAG, "openPopupMenu :: status = " + status);
        final ArrayList<PopupMenuModel> models = new ArrayList<>();
        String bannedText = "禁言";
        // The gag item toggles. It reads "lift gag" when the target's manager record shows they
        // are gagged.
        if (member != null && member.getManager() != null && member.getManager().is_gag) {
            bannedText = "取消禁言";
        }
        String reportText = "举报";
        if (member != null && member.is_matchmaker) {
            reportText = "举报违规";
        }
        // The presenter looking at their own card gets only the sync item (id 1), and the kick
        // item is left out below.
        if (isMePresenter && currentMember.id.equals(memberId)) {
            //主持人本人
            models.add(new PopupMenuModel(1, "同步状态"));
        } else if (isMePresenter) {
            //主持人给其他人
            String adminText = status == RoomRole.Status.CANCEL ? "取消管理" : "设为管理";
            models.add(new PopupMenuModel(2, adminText));
            // The couple item (id 3) appears only for a blind-date guest without a sweetheart, in
            // SWEET_HEART mode outside multi-video mode, and only when the presenter is a
            // matchmaker.
            if (member != null && room != null && ExtRoomKt.isCurrentBlindGuest(room, member.id)
                    && !room.isMoreVideoMode() && !member.hasSweetheart()
                    && room.mode.equals(Room.Mode.SWEET_HEART.name) && currentMember.isMatchmaker) {
                //选择情侣
                models.add(new PopupMenuModel(3, "情侣关系"));
            }
            models.add(new PopupMenuModel(4, bannedText));
            models.add(new PopupMenuModel(5, reportText));
            // In the seven-person training mode the assessment item (id 7) shows "end assessment"
            // or "start assessment" from the member's is_checking flag.
            if (room != null && room.isMoreVideoMode() && room.mode.equals(Room.Mode.SEVEN_PEOPLE_TRAIN.name)
                    && member != null) {
                //七人培训模式下的考核
                if (member.is_checking)
                    models.add(new PopupMenuModel(7, "考核结束"));
                else
                    models.add(new PopupMenuModel(7, "考核"));
            }

        } else {
            // A non-presenter, such as a room admin, may only report an admin or the presenter.
            // Other targets can also be gagged.
            if (status == RoomRole.Status.CANCEL || (member != null && isPresenter(member.id))) {
                //对方是管理员或主持人，只能举报
                models.add(new PopupMenuModel(5, reportText));
            } else {
                //其他人可禁言和举报
                models.add(new PopupMenuModel(4, bannedText));
                models.add(new PopupMenuModel(5, reportText));
            }
        }
        //主持人可踢出其他人
        if (isMePresenter && !currentMember.id.equals(memberId)) {
            models.add(new PopupMenuModel(8, "踢出房间"));
        }
        //设置menu
        final RoomRole.Status finalStatus = status;
        // The popup is 100dp wide and anchored under the moreManage button with no offset.
        PopupWindows.createMenuPopupWindow(getContext(),
                models,
                DisplayUtils.dp2px(100.0F),
                new PopupMenuListAdapter.PopupItemClickListener() {
                    @Override
                    public void onItemClick(int position, PopupMenuModel defaultItem) {
                        switch (defaultItem.getItemId()) {
                            case 1:
                                callBack.onAction(DialogButtonType.ROOM_SYNC, null, member, 0);
                                break;
                            case 2:
                                //设为管理
                                setRole(MANAGER, finalStatus != RoomRole.Status.CANCEL ? NORMAL : CANCEL);
                                break;
                            case 3:
                                showChooseSweetheartDialog();
                                break;
                            case 4:
                                //禁言
                                boolean isOpen = member != null && member.getManager() != null && member.getManager().is_gag;
                                callBack.onAction(DialogButtonType.BANNED, null, member, isOpen ? 1 : 0);
                                break;
                            case 5:
                                //举报
                                callBack.onAction(DialogButtonType.REPORT, null, member, 0);
                                break;
                            case 6:
                                LivePresenter.getInstance().requestRoomActionWithTarget(context, memberId, room.room_id);
                                break;
                            case 7:
                                // Leaves onItemClick without any action when there is no member to
                                // assess.
                                if (TextUtils.isEmpty(memberId) || member == null)
                                    return;
                                //考核中则结束考核，否则发起考核
                                if (member.is_checking)
                                    LivePresenter.getInstance().requestRoomAction(context, memberId);
                                else
                                    LivePresenter.getInstance().loadApprenticeTestList(context, memberId);
                                break;
                            case 8:
                                //先检查是否可以踢出
                                ApiManager.getInstance().enableKick(memberId).enqueue(new Callback<ApiResult>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<ApiResult> call, Response<ApiResult> response) {
                                        if (response.isSuccessful()) {
                                            ApiResult data = response.body();
                                            if (data != null) {
                                                if (data.enable == 1) {
                                                    kitout();
                                                } else {
                                                    ToastUtil.showText(data.msg);
                                                }
                                            }
                                        } else {
                                            // A non-2xx reply is passed to the shared handler. A
                                            // successful reply with a null body does nothing.
                                            ApiManager.handleResponseSimple(context, response);
                                        }
                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<ApiResult> call, Throwable t) {
                                        ApiManager.showNetworkError(context, "请求失败：", t);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }).showAsDropDown(manageBinding.moreManage, 0, 0);
    }

    /**
     * 关注
     */
    private void postFollow(boolean isOldVersion) {
        // The tracking page name comes from the room. Without a room an empty string is sent.
        String from = room != null ? ExtRoomKt.getdotPage(room) : "";
        String fromEvent = isOldVersion ? "follow_in_live" : "";
        // A weak reference lets the follow callback update the follow view without keeping it
        // alive after the card is gone.
        WeakReference<LiveCardRelationStatusView> followViewRef = new WeakReference<>(manageBinding.lcrsvFollow);

        relationshipButtonManager.postFollow(memberId, fromEvent, PageTracker.PageSource.MEMBER_INFO_CARD, "", new FollowHelper.NoOpCallback() {
            @Override
            public boolean shouldProceed(int action, Object data, int code) {
                // Only this result/action pair from FollowHelper marks the follow view as
                // followed. Other outcomes fall through to the default handling.
                if (code == FollowHelper.codes.getOtherCode() && action == FollowHelper.codes.getFriendCode()) {
                    LiveCardRelationStatusView followStatusView = followViewRef.get();

                    if (followStatusView != null) {
                        followStatusView.onPostFollowSuccess();
                    }
                }
                return super.shouldProceed(action, data, code);
            }
        }, from);

        SensorsTracker sensorsTracker = SensorsTracker.instance;
        sensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                .title(sensorsTracker.getCurrentPageName())
                .element_content("关注")
                .mutual_object_ID(memberId)
                .mutual_object_status(member != null ? member.getOnlineState() : ""));

    }

    private void postSuperLike() {
        // Records the last room click as "add friend from info card" plus the member's room role,
        // before the super-like request.
        RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
        relationshipButtonManager.postSuperLikeFromConversation(memberId, "click_request_friend%page_live_love_room", new FollowHelper.NoOpCallback() {
            @Override
            public boolean shouldProceed(int action, Object data, int code) {

                // When the request creates a friend conversation, the user is taken straight into
                // that chat by its conversation id.
                if (code == FollowHelper.codes.getAddCode() && action == FollowHelper.codes.getFriendCode() && data instanceof FriendRequest) {
                    ConversationHelper.jumpToChat(context, ((FriendRequest) data).getConversation_id());
                }
                return super.shouldProceed(action, data, code);
            }
        });
    }

    /**
     * Shows or hides the controls that depend on roles and state: stage management for the
     * presenter, the more-manage button, the self-view layout, and the noble, medal and gravity
     * badges.
     */
    private void refreshView() {
        // The off-stage button, and in some modes the guest-info and report buttons, appear only
        // when the target holds a stage seat and the viewer is the presenter.
        if (room != null && ExtRoomKt.getStageMember(room, memberId) != null && isMePresenter) {
            //对方在麦上且我是主持人
            manageBinding.tvDialogManageButton.setVisibility(View.VISIBLE);
            manageBinding.tvDialogManageButton.setOnClickListener(this);
            //七人相亲或语音相亲模式
            if (room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)
                    || room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) {
                manageBinding.guestInfoButton.setVisibility(View.VISIBLE);
                manageBinding.guestInfoButton.setOnClickListener(this);
            }
            if (room.isMoreVideoMode()) {
                manageBinding.prostitutionButton.setVisibility(View.VISIBLE);
                manageBinding.prostitutionButton.setOnClickListener(this);
            }
        }
        // 主持人，或管理员查看他人时显示更多管理
        manageBinding.moreManage.setVisibility((isMePresenter || (currentMember.is_room_admin && !currentMember.id.equals(memberId))) ? View.VISIBLE : View.GONE);
        manageBinding.moreManage.setOnClickListener(this);
        // 其本人只能购买花环
        if (currentMember.id.equals(memberId)) {
            manageBinding.tvDialogManageChat.setVisibility(View.GONE);
            // On the user's own card, the chat, call, divider, bottom bar and stage buttons are
            // hidden and only the wreath area stays.
            manageBinding.tvDialogManageLive.setVisibility(View.GONE);
            manageBinding.dialogManageDivider.setVisibility(View.GONE);
            manageBinding.dialogManageBottomLayout.setVisibility(View.GONE);
            manageBinding.tvDialogManageButton.setVisibility(View.GONE);
            manageBinding.guestInfoButton.setVisibility(View.GONE);
            manageBinding.prostitutionButton.setVisibility(View.GONE);
            manageBinding.elopeLayout.setVisibility(View.VISIBLE);
            SensorsTracker.instance.trackAppEvent("购买花环");
        }
        if (member != null && member.getMember_privilege() != null) {
            // The noble badge is found from the member's privilege name. Its info picture and icon
            // are loaded only when the bean has a live-info URL.
            NobleVipClientBean.NobleVipBean nobleVipBean = NobleVipClientBean.obtainNobleVipIcon(member.getMember_privilege().getName(), context);
            //贵族标识
            if (nobleVipBean != null && !StringUtils.isEmptyString(nobleVipBean.getLive_info_url())) {
                GlideImageLoader.loadUrlIntoView(manageBinding.noblePicture, nobleVipBean.getLive_info_url());
                manageBinding.nobleIcon.setVisibility(View.VISIBLE);
                GlideImageLoader.loadUrlIntoView(manageBinding.nobleIcon, nobleVipBean.getInfo_icon());
            }
        }
        // The medal is shown only when the member has one and the configuration's new-year
        // challenge turns medals on.
        if (member != null && member.getExtend_brand() != null && !StringUtils.isEmptyString(member.getExtend_brand().getMedal()) && v3Config != null && v3Config.getNew_year_challenge() != null && v3Config.getNew_year_challenge().getMedal()) {
            manageBinding.ivLuckStar.setVisibility(View.VISIBLE);
            GlideImageLoader.loadUrlIntoView(manageBinding.ivLuckStar, member.getExtend_brand().getMedal());
        }
        // A non-null gravity with level 0 or more shows the badge. For example, level 3 loads that
        // level's icon and the text "LV.3". Otherwise the badge row is hidden.
        if (member != null && member.getGravity() != null && member.getGravity().getLevel() >= 0) {
            //引力等级
            manageBinding.rlGravityLevel.setVisibility(View.VISIBLE);
            manageBinding.ivGravityLevel.setImageResource(GravityIconUtils.getGravityIcon(member.getGravity().getLevel()));
            manageBinding.tvGravityLevel.setText("LV." + member.getGravity().getLevel());
        } else {
            manageBinding.rlGravityLevel.setVisibility(View.GONE);
        }
    }

    // 重新计算底部面板大小
    private void setBottomSheet() {
        if (!isDialogShowing()) {
            return;
        }

        try {
            // The cast and the window lookup sit inside the try, so a different dialog type or a
            // missing window leaves the sheet as it is instead of crashing.
            BottomSheetDialog d = (BottomSheetDialog) getDialog();
            FrameLayout bottomSheet = d == null ? null : d.getWindow()
                    .findViewById(
                            R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                // measure(0, 0) measures with an UNSPECIFIED spec, so the measured height is the
                // full natural height of the card content.
                getView().measure(0, 0);
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet
                        .getLayoutParams();
                lp.height = getView().getMeasuredHeight();
                bottomSheet.setLayoutParams(lp);
                mBehavior.setHideable(false);
                // 3 is BottomSheetBehavior.STATE_EXPANDED. Together with setHideable(false), the
                // sheet opens fully and cannot be dragged away.
                mBehavior.setState(3);
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Fills the profile part of the card from detailMember: avatar and its decorations, click
     * targets, name, VIP flag, matchmaker icon, sex, age, height, location, income and monologue.
     * A null member leaves the layout defaults.
     */
    private void setDetail(final V2Member detailMember) {
        if (detailMember == null) {
            return;
        }
        //头像
        if (!StringUtils.isEmptyString(detailMember.getAvatar_url())) {
            manageBinding.dialogManageAvatar.setAvatar(detailMember.getAvatar_url());
        }
        //头像装饰
        MemberBrand memberBrand = detailMember.brand;
        // The decorate image is used as the avatar frame when there is one. Only when it is empty
        // do sweetheart and guardian sources fall back to the built-in rings.
        String roleStr = null;
        if (memberBrand != null && !StringUtils.isEmptyString(memberBrand.getDecorate())) {
            roleStr = memberBrand.getDecorate();
        }
        manageBinding.dialogManageAvatar.setAvatarRole(roleStr);
        //头像指环
        if (StringUtils.isEmptyString(roleStr)) {
            if (memberBrand != null && memberBrand.source == MemberBrand.Source.SWEETHEART) {
                manageBinding.dialogManageAvatar.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring);
            } else if (memberBrand != null && memberBrand.source == MemberBrand.Source.GUARDIAN) {
                manageBinding.dialogManageAvatar.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring);
            }
        }
        //头像上的svga
        if (memberBrand != null && !StringUtils.isEmptyString(memberBrand.svga_name)) {
            // The SVGA file is looked up in the app assets under svga_res. If no path comes back,
            // no animation is started.
            String filePath = FileUtils.getAssetFilePath(getContext(), "svga_res/" + detailMember.brand.svga_name);
            if (!StringUtils.isEmptyString(filePath)) {
                manageBinding.dialogManageAvatar.setStartSvgIcon(filePath, detailMember.brand.decorate);
            }
        }
        // The page name sent with profile and gift-wall opens depends on the room mode. For
        // example, a SEVEN_BLIND_DATE room sends "page_audio_seven_blind_date".
        String toDetailFrom = "page_live_love_room";
        if (room != null) {
            if (room.isCurrentMode(Room.Mode.VIDEO)) {
                toDetailFrom = "page_audio_seven_live";
            } else if (room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) {
                toDetailFrom = "page_audio_seven_blind_date";
            } else if (room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE)) {
                toDetailFrom = "page_audio_blind_date";
            }
        }
        final String finalToDetailFrom = toDetailFrom;
        manageBinding.dialogManageAvatar.setOnClickListener(v -> {
            //跳转资料卡入口，进入嘉宾、观众资料卡
            AppNavigator.openMemberDetailWithExtra(context,
                    detailMember.id,
                    finalToDetailFrom,
                    "click_member_detail%page_live_love_room",
                    detailMember,
                    room != null ? room.room_id : "");
            if (room != null) {
                // Seat 0 labels the click as the presenter's card. For example, seat 2 gives the
                // label "头像_2号嘉宾资料卡".
                String stageMemberName = ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "头像_主持人资料卡" : ("头像_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡");
                SensorsTracker sensorsTracker = SensorsTracker.instance;
                sensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content(stageMemberName)
                        .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                        .mutual_object_ID(detailMember.id)
                        .mutual_object_status(detailMember.getOnlineState()));
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 礼物墙
        manageBinding.tvDialogManageGiftWall.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the gift wall sheet at 78% of the height, without closing this
                        // card.
                        BaseBottomDialogFragment baseBottomDialogFragment = new VideoGiftWallDialog(memberId, finalToDetailFrom);
                        baseBottomDialogFragment.setHeightPercent(0.78f);
                        baseBottomDialogFragment.show(getFragmentManager(), "showVideoGiftWallDialog");
                        SensorsTracker sensorsTracker = SensorsTracker.instance;
                        sensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                                .element_content("礼物墙")
                                .mutual_object_ID(memberId));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );

        //点击跳资料卡
        manageBinding.dialogManageDetailLayout.setOnClickListener(v -> {
            //跳转资料卡入口，
            AppNavigator.openMemberDetailWithExtraAndRelation(context,
                    detailMember.id,
                    finalToDetailFrom,
                    "click_member_detail%page_live_love_room",
                    detailMember,
                    room != null ? room.room_id : "",
                    true);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        manageBinding.tvDialogManageName.setText(StringUtils.isEmptyString(detailMember.nickname) ? "" : detailMember.nickname);
        manageBinding.ivDialogManageVip.setVisibility(detailMember.vip ? View.VISIBLE : View.GONE);
        // VIP members get a red name and others black. The colors are resolved through the stored
        // context.
        manageBinding.tvDialogManageName.setTextColor(ContextCompat.getColor(context, detailMember.vip ? R.color.mi_text_red_color : R.color.mi_text_black_color));

        // The matchmaker icon is set only for matchmakers. Teachers and trump members share one
        // icon, and the rest get a sex-specific one.
        if (detailMember.is_matchmaker) {
            if (detailMember.is_teach) {
                manageBinding.authIcon.setImageResource(R.drawable.icon_dialog_live_member_cupid3);
            } else if (detailMember.is_trump) {
                manageBinding.authIcon.setImageResource(R.drawable.icon_dialog_live_member_cupid3);
            } else if (detailMember.is_matchmaker) {
                manageBinding.authIcon.setImageResource(detailMember.sex == 0 ? R.drawable.daltavia_img_male_cupid2 : R.drawable.daltavia_img_female_cupid2);
            } else {
                manageBinding.authIcon.setImageResource(detailMember.sex == 0 ? R.drawable.daltavia_img_small_team_male_cupid : R.drawable.daltavia_img_small_team_female_cupid);
            }
            manageBinding.authIcon.setVisibility(View.VISIBLE);
        }
        // Sex value 0 selects the male blue style. Any other value selects the pink female style.
        manageBinding.llDialogManageSex.setNormalBackgroundColor(ContextCompat.getColor(context, detailMember.sex == 0 ? R.color.blue_color3 : R.color.pink_color));
        manageBinding.ivDialogManageSex.setImageResource(detailMember.sex == 0 ? R.drawable.daltavia_icon_sex_male : R.drawable.daltavia_icon_sex_female);
        manageBinding.tvDialogManageAge.setText(detailMember.age + "");
        // A height of 0 is treated as unknown and hides the height field.
        if (detailMember.height == 0) {
            manageBinding.tvDialogManageHeight.setVisibility(View.GONE);
        } else {
            manageBinding.tvDialogManageHeight.setText(detailMember.height + "cm");
        }
        String location = detailMember.getLocationWithCity();
        if (StringUtils.isEmptyString(location)) {
            manageBinding.dialogManageProvinceLayout.setVisibility(View.GONE);
        } else {
            manageBinding.dialogManageProvinceLayout.setVisibility(View.VISIBLE);
            // Locations longer than 7 characters are cut. For example, a 10-character city string
            // keeps its first 7 characters and gets "..." added.
            if (location.length() > 7) {
                location = location.substring(0, 7) + "...";
            }
            manageBinding.tvDialogManageProvince.setText(location);
        }
        String liveFrequency = detailMember.detail != null ? detailMember.detail.getSalary() : "";
        if (StringUtils.isEmptyString(liveFrequency)) {
            manageBinding.tvDialogManageIncome.setVisibility(View.GONE);
        } else {
            // Abbreviates income text. "3000-5000" has "000" but no "0000", so it becomes "3K-5K".
            // "10000-20000" has "0000", so it becomes "1W-2W".
            if (liveFrequency.contains("000") && !liveFrequency.contains("0000")) {
                liveFrequency = liveFrequency.replace("000", "K");
            } else if (liveFrequency.contains("0000")) {
                liveFrequency = liveFrequency.replace("0000", "W");
            }
        }
        manageBinding.tvDialogManageIncome.setText(liveFrequency);
        // The monologue is shown only when it is non-empty and its status is 0.
        if (StringUtils.isEmptyString(detailMember.monologue) || detailMember.monologue_status != 0) {
            manageBinding.tvDialogManageXuanyan.setVisibility(View.GONE);
        } else {
            manageBinding.tvDialogManageXuanyan.setVisibility(View.VISIBLE);
            manageBinding.tvDialogManageXuanyan.setText("交友心声： " + detailMember.monologue);
        }
    }

    /**
     * Sets up the follow view and the main chat button from the resolved relationship. The
     * button's action is chosen by comparing its text with known string resources, so the text
     * built in getRelationship decides what a click does.
     */
    private void setFollowButton(String buttonString, RelationshipStatus status) {
        boolean isMine = TextUtils.equals(currentMember.id, memberId);
        // The separate follow view is shown only to users in group "B" of the named experiment,
        // and never on the user's own card.
        if (!isMine && ABTestHelper.isInGroup("f6c32fc922", "B")) {
            manageBinding.lcrsvFollow.setVisibility(View.VISIBLE);
            manageBinding.lcrsvFollow.setOnClickListener(new NoDoubleClickListener(1000L) {
                @Override
                public void onNoDoubleClick(@Nullable View v) {
                    // Only a relation of NONE or FOLLOWED lets a tap send a follow. Other
                    // relations ignore the tap, and the NoDoubleClickListener drops taps less than
                    // 1000 ms apart.
                    if (status.checkRelation(RelationshipStatus.Relation.NONE)
                            || status.checkRelation(RelationshipStatus.Relation.FOLLOWED)) {
                        postFollow(true);
                    }
                }
            });
            manageBinding.lcrsvFollow.updateOnlyFollowStatus(status);
        } else {
            manageBinding.lcrsvFollow.setVisibility(View.GONE);
        }

        // Read now so the click lambda can open the right chat later without looking at the status
        // again.
        final String conversationId = status.getConversation_id();
        if (!isMine) {
            manageBinding.tvDialogManageChat.setVisibility(View.VISIBLE);
        }
        //视频模式下禁止加好友的男嘉宾不显示该按钮
        if (context.getString(R.string.daltavia_detail_send_gift_add_friend).equals(buttonString)) {
            // In video mode, the add-friend button is hidden for a male non-matchmaker whose
            // friend requests are forbidden, unless the viewer is a trump cupid. A visible call
            // button is then widened to 220dp to fill the row.
            if (room != null && room.isCurrentMode(Room.Mode.VIDEO) && !currentMember.isTrumpCupid && !member.is_matchmaker && member.getForbidden_request_friend() && member.isMale()) {
                manageBinding.tvDialogManageChat.setVisibility(View.GONE);
                if (manageBinding.tvDialogManageLive.getVisibility() == View.VISIBLE) {
                    manageBinding.tvDialogManageLive.getLayoutParams().width = DisplayUtils.dp2px(220.0F);
                    ((LinearLayout.LayoutParams) manageBinding.tvDialogManageLive.getLayoutParams()).setMargins(0, DisplayUtils.dp2px(15.0F), 0, DisplayUtils.dp2px(10.0F));
                }
            }
        }
        manageBinding.tvDialogManageChat.setText(buttonString);
        // Re-measures the sheet, since showing or hiding the chat button changes the card's
        // height.
        setBottomSheet();

        manageBinding.tvDialogManageChat.setOnClickListener(v -> {
            //请求私信的跳转
            if (context.getString(R.string.daltavia_detail_send_msg).equals(buttonString)) {
                callBack.onAction(DialogButtonType.SENDMSG, null, member, 0);
                ConversationHelper.jumpToChat(context, conversationId);
            } else if (context.getString(R.string.daltavia_detail_send_gift_add_friend).equals(buttonString)) {
                callBack.onAction(DialogButtonType.GIVE_GIFT_CHAT, null, member, 0);
            } else if (context.getString(R.string.follow_text).equals(buttonString)) {
                postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"));
            } else {
                postSuperLike();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Builds the ten-column gift wall for members whose flag is set. It also shows the one-time
     * tip bubble and sends taps on any cell to the GIVE_GIFT action.
     */
    private void setGiftWallView() {
        if (!member.getFlag()) {
            return;
        }
        hasShowTips = PrefUtils.getBooleanWithDefault(context, "show_gift_wall_tips", false);
        manageBinding.giftWallSv.setVisibility(View.VISIBLE);
        manager = new GridLayoutManager(context, 10);
        manageBinding.giftWallRv.setLayoutManager(manager);
        if (member.getReceive_gift_list() != null) {
            giftWallList.clear();
            giftWallList.addAll(member.getReceive_gift_list());
        }
        // Pads short lists with empty beans up to 10. For example, 3 received gifts get 7
        // placeholders, and the loop stops at its break once the size reaches 10. Lists of 10 or
        // more are left as they are.
        if (giftWallList.size() < 10) {
            for (int i = 0; i < 11; i++) {
                giftWallList.add(new GiftWallBean());
                if (giftWallList.size() >= 10) {
                    break;
                }
            }
        }

        ItemGiftWallAdapter adapter = new ItemGiftWallAdapter(context, giftWallList);
        final int dividerWidth = DisplayUtils.dp2px(8.0F);
        manageBinding.giftWallRv.addItemDecoration(new GridDividerItemDecoration(dividerWidth, 0, 0, 0));
        manageBinding.giftWallRv.setAdapter(adapter);
        // The tip shows only on other people's cards and only while the preference is false.
        // Setting it to true right away means it is seen once.
        if (!currentMember.id.equals(memberId) && !hasShowTips) {
            manageBinding.imageBubble.setVisibility(View.VISIBLE);
            PrefUtils.saveBoolean("show_gift_wall_tips", true);
            PrefUtils.commit();
        }
        // Hides the bubble 5000 ms later. onDestroy removes this runnable if the card is destroyed
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manageBinding.imageBubble.setVisibility(View.GONE);
            }
        }, 5000);
        // The list holds at least 10 entries here, so index 0 exists. A null gift in the first
        // cell means the wall is empty, which selects the text about the minimum gift needed to
        // get onto the wall.
        if (giftWallList.get(0).getGift() == null) {
            manageBinding.imageBubble.setContentText("点击送出不低于52玫瑰的礼物即可上墙");
        } else {
            manageBinding.imageBubble.setContentText("点击送出高于该礼物单价的礼物,可将对方位置替换");
        }
        adapter.setOnItemClickListener(new ItemGiftWallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                manageBinding.imageBubble.setVisibility(View.GONE);
                callBack.onAction(DialogButtonType.GIVE_GIFT, null, member, 0);
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_WALL.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
                PageNameHolder.instance.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_GIFT_WALL.getValue());
                SensorsTracker sensorsTracker = SensorsTracker.instance;
                sensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                        .element_content(ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "礼物墙_主持人资料卡" : ("礼物墙_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡"))
                        .mutual_object_ID(memberId)
                        .mutual_object_status(member.getOnlineState()));
                dismiss();
            }
        });
        // Hides the bubble as soon as the wall is scrolled. Returning false lets the scroll view
        // still handle the move.
        manageBinding.giftWallSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    manageBinding.imageBubble.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    /**
     * Grants or revokes the room manager role for the shown member. On success it reports
     * ADMIN_SETTING with the returned RoomRole, so the caller can refresh admin state.
     */
    private void setRole(String role, String status) {
        if (room == null || member == null)
            return;
        LogHelperKt.logWarning(TAG, "setRole :: room_id = " + room.room_id + "member_id = " + member.id + "role = " + role + ", status = " + status);
        ApiManager.getInstance().updateRoomRole(room.room_id, member.id, role, status).enqueue(new Callback<RoomRole>() {
            @Override
            public void onResponse(retrofit2.Call<RoomRole> call, Response<RoomRole> response) {
                if (response.isSuccessful()) {
                    ToastUtil.showText("设置成功");
                    if (callBack != null) {
                        callBack.onAction(DialogButtonType.ADMIN_SETTING, response.body(), member, 0);
                    }

                } else {
                    // Non-2xx replies show the server's result through the shared helper. The card
                    // is not closed here, because it was already closed when the popup item was
                    // tapped.
                    ApiManager.showResponseResult(context, response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<RoomRole> call, Throwable t) {
                ApiManager.showNetworkError(context, "设置失败", t);
            }
        });
    }

    /*
     *选择情侣弹框
     * */
    private void showChooseSweetheartDialog() {
        // A new dialog is built only when none exists or the last one is closed, so repeated taps
        // do not stack dialogs.
        if (chooseSweetheartDialog == null || !chooseSweetheartDialog.isShowing()) {
            chooseSweetheartDialog = new ChooseSweetheartDialog(context, room);
            chooseSweetheartDialog.show();

        }
    }

    /**
     * 查看用户信息
     */
    private void showGuestInfoDialog() {
        // Opens the guest info dialog once at a time, then asks it to load memberId and gives it
        // the room id (null when there is no room).
        if (guestInfoDialog == null || !guestInfoDialog.isShowing()) {
            guestInfoDialog = new GuestInfoDialog(context);
            guestInfoDialog.show();
            guestInfoDialog.getMemberInfo(memberId);
            guestInfoDialog.setRoomId(room != null ? room.room_id : null);
        }
    }


    /**
     * 显示下麦确认弹窗
     */
    private void showOffStageDialog() {
        // Builds the off-stage confirmation once at a time. The content text is set after show.
        if (offStageDialog == null || !offStageDialog.isShowing()) {
            offStageDialog = new CustomTextDialog(context, new CustomTextDialog.NoOpCallback() {
                @Override
                public void onPositiveClick(CustomTextDialog dialog) {
                    // The card is closed before the callback fires, so the caller's off-stage
                    // handling runs without this sheet on screen.
                    if (isDialogShowing()) {
                        dismiss();
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("tag", "LiveManageDialog");
                    map.put("target_id", memberId);
                    // Records the off-stage action, with this tag and the target id, in the APM
                    // cache before sending the END action.
                    ApmSdk.getCache().record("/action/down_mic", map);

                    callBack.onAction(DialogButtonType.END, null, member, 0);
                }
            });
            offStageDialog.show();
            offStageDialog.setContentText("确定将嘉宾下麦？");
        }
    }

    /**
     * 显示加载
     */
    private void showProgressBar() {
        if (manageBinding.progressBar != null) {
            manageBinding.progressBar.show();
        }
    }

    /**
     * Fills the team row when info is present and hides the row for null. Example: 12 members,
     * team role "A" and no family role give the text "12人 | A".
     */
    private void showSyriVelInfo(SyriVelInfo info) {
        if (manageBinding != null) {
            if (info != null) {
                if (manageBinding.ivTeamAvatar != null)
                    GlideImageLoader.loadUrlIntoViewWithRes(manageBinding.ivTeamAvatar, info.getTeam_cover(), -1, true);
                if (manageBinding.tvTeamName != null && info.getTeam_name() != null)
                    manageBinding.tvTeamName.setText(info.getTeam_name().replace("\n", ""));
                if (manageBinding.tvTeamContent != null) {
                    StringBuilder infoBuilder = new StringBuilder();
                    // An empty total count still shows "0人", so the count part is never missing
                    // from the line.
                    if (StringUtils.isEmptyObject(info.getTotal_count())) {
                        infoBuilder.append("0人");
                    } else {
                        infoBuilder.append(info.getTotal_count());
                        infoBuilder.append("人");
                    }
                    if (StringUtils.isEmptyString(info.getTeam_role())) {
                        infoBuilder.append("");
                    } else {
                        infoBuilder.append(" | ");
                        infoBuilder.append(info.getTeam_role());
                    }
                    if (StringUtils.isEmptyString(info.getFamily_role())) {
                        infoBuilder.append("");
                    } else {
                        infoBuilder.append(" | ");
                        infoBuilder.append(info.getFamily_role());
                    }
                    manageBinding.tvTeamContent.setText(infoBuilder.toString());
                }
                if (manageBinding.tvMyTeam != null) {
                    // The "my team" label is set only when the shown member is the logged-in user.
                    // Otherwise the layout text stays.
                    if (getContext() != null && member != null && member.id != null && member.id.equals(ExtCurrentMember.mine(getContext()).id)) {
                        manageBinding.tvMyTeam.setText("我的小队");
                    }
                }
                if (manageBinding.rlManageTeamInfo != null) {
                    final String teamId = info.getId();
                    manageBinding.rlManageTeamInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The team page opens only when a context exists and the team id is
                            // non-empty. The click is tracked in either case.
                            if (context != null && !StringUtils.isEmptyString(teamId))
                                LiveRoomHelper.startSyriVel(context, teamId, "");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    manageBinding.rlManageTeamInfo.setVisibility(View.VISIBLE);
                }
            } else {
                if (manageBinding.rlManageTeamInfo != null) {
                    manageBinding.rlManageTeamInfo.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void dismiss() {
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().setOnDismissListener(null);
            getDialog().dismiss();
        }

        if (isAdded()) {
            FragmentTransaction transaction = requireFragmentManager().beginTransaction();

            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called from outside to set the gravitation rank icon. It has an effect only in the two
     * seven-person audio scenes, and only when member, context, rank data and the binding are all
     * present.
     */
    public void initGravitationTag(Context context, GravitationRankBean mGravitationRankBean) {
        //仅七人语音及七人相亲场景显示引力等级图标
        if (sceneType == GiftPageType.AUDIO_SEVEN || sceneType == GiftPageType.AUDIO_SEVEN_BLIND_DATE) {
            if (member == null || context == null || mGravitationRankBean == null) {
                return;
            }
            if (manageBinding != null && manageBinding.ivGravitationRank != null) {
                GravitationRankIconHelper.showRankIcon(manageBinding.ivGravitationRank, context, mGravitationRankBean, member);
            }
        }
    }

    /**
     * Runs after the listeners are wired. It fills the views in this order: controls, profile,
     * relationship (async), gift wall, team (async). With no memberId set, none of this runs and
     * the card shows only the layout defaults.
     */
    public void initView() {
        if (StringUtils.isEmptyString(memberId)) {
            return;
        }
        refreshView();
        //头像边框
        manageBinding.dialogManageAvatar.setAvatarBackground(R.drawable.video_room_avatar_circle_ring);
        setDetail(member);
        getRelationship();
        setGiftWallView();
        getSyriVelInfo();
    }

    /**
     * False before a dialog is created. Afterwards it is true while the dialog is showing, or
     * while the fragment is still added even if the dialog is hidden.
     */
    public boolean isDialogShowing() {
        Dialog d = getDialog();
        if (null == d) {
            return false;
        }
        return d.isShowing() || isAdded();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Handles the buttons wired in init and refreshView. Most forward a DialogButtonType with
        // the shown member to the callback; some open another dialog or page.
        switch (view.getId()) {
            case R.id.daltavia_dialog_manage_button:
                //下麦
                showOffStageDialog();
                break;
            case R.id.daltavia_dialog_manage_at:
                callBack.onAction(DialogButtonType.AT, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_gift:
                //送礼
                RoomTypeTracker.instance.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.getValue() + ExtRoomKt.getSensorsRole(room, memberId));
                PageNameHolder.instance.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.getValue());
                SensorsTracker sensorsTracker = SensorsTracker.instance;
                sensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(sensorsTracker.getCurrentReferPage())
                        .element_content(ExtRoomKt.getStageMemberSeat(room, memberId) == 0 ? "送TA礼物_主持人资料卡" : ("送TA礼物_" + ExtRoomKt.getStageMemberSeat(room, memberId) + "号嘉宾资料卡"))
                        .mutual_object_ID(memberId)
                        .mutual_object_status(member.getOnlineState()));
                callBack.onAction(DialogButtonType.GIVE_GIFT, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_guard:
                //守护
                callBack.onAction(DialogButtonType.GUARD, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_live:
                //发起连麦
                if (member != null) {
                    // Calls are refused with a toast when the helper says both sides are cupids or
                    // of the same sex. Otherwise the invite runs with LoadingCallback showing
                    // progress.
                    if (member.allIsCupidOrSameSex(context, ExtCurrentMember.mine(context))) {
                        ToastUtil.showResId(R.string.daltavia_live_toast_member_detail);
                    } else {
                        new VideoInviteManager(context, "page_live_love_room")
                                .inviteWithPermission(member, null, "room", null, new LoadingCallback());
                    }
                }
                break;
            case R.id.moreManage:
                //更多管理
                openPopupMenu();
                break;
            case R.id.guestInfoButton:
                //嘉宾信息
                showGuestInfoDialog();
                break;
            case R.id.prostitutionButton:
                //查找对方的上麦记录ID
                String livingId = "0";
                Map<String, LivingMember> livingMemberMap = room.living_members;
                for (Map.Entry<String, LivingMember> entry : livingMemberMap.entrySet()) {
                    if (entry.getValue().member.id.equals(memberId)) {
                        livingId = entry.getValue().id;
                    }
                }
                reportModule.showReportProstitutionDialog(memberId, "RoomsLiveMember", livingId, "7人视频涉黄", null);
                break;
            case R.id.send_wreath_tv:
                //购买花环
                SensorsTracker.instance.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content("购买花环"));
                callBack.onAction(DialogButtonType.GIVE_GIFT_WREATH, null, member, 0);
                break;
            case R.id.send_wreath_tv_update:
                //更新花环
                SensorsTracker.instance.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .element_content("更新花环"));
                callBack.onAction(DialogButtonType.GIVE_GIFT_WREATH_UPDATE, null, member, 0);
                break;
            case R.id.daltavia_dialog_manage_vip:
                //前往vip购买页面
                String flag;
                // Picks the VIP purchase source flag from the room mode. Audio blind date and
                // sweetheart rooms share one flag, seven-person blind date has its own, and
                // everything else uses the default.
                if (room != null && (room.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) || room.isCurrentMode(Room.Mode.SWEET_HEART))) {
                    flag = RoomTypeTracker.ClickEvent.CLICK_AUDIO_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                } else if (room != null && room.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) {
                    flag = RoomTypeTracker.ClickEvent.CLICK_SEVEN_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                } else {
                    flag = RoomTypeTracker.ClickEvent.CLICK_ANGLE_ROOM_INFO_CARD_VIP_FLAG.getIndex();
                }
                AppNavigator.gotoBuyVipWithLaunch(context, null, flag, 0);
                SensorsTracker sensorsTracker2 = SensorsTracker.instance;
                sensorsTracker2.trackViewWithTitle(sensorsTracker2.getCurrentPageName(), "vip标识");
                break;
            default:
                break;
        }
        // The more-manage button and the off-stage button keep the card open, since each opens a
        // popup or confirmation that works with this card. Every other click closes it.
        if (view.getId() != R.id.moreManage && view.getId() != R.id.daltavia_dialog_manage_button) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomDialog = new BottomSheetDialog(getContext(), R.style.BottomLivingDialog);
        bottomDialog.setCanceledOnTouchOutside(true);
        mBehavior = bottomDialog.getBehavior();
        return bottomDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the fragment's context and is not attached to the container,
        // as onCreateView requires.
        manageBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_live_dialog_manage_view_gravitation, container, false);
        return manageBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending bubble-hide runnable, so it cannot touch the binding after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the sheet can be measured and expanded here.
        setBottomSheet();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper and the current user must exist before initView. getRelationship, refreshView
        // and setGiftWallView all read them.
        relationshipButtonManager = new FollowHelper(getContext());
        currentMember = ExtCurrentMember.mine(getContext());

        isMePresenter = isPresenter(currentMember.id);
        // Viewers who are not matchmakers lose the call button. The chat button becomes a wide
        // bold large button in its place.
        if (currentMember != null && !currentMember.isMatchmaker) {
            manageBinding.tvDialogManageLive.setVisibility(View.GONE);
            manageBinding.tvDialogManageChat.setBackgroundResource(R.drawable.daltavia_selector_large_btn);
            manageBinding.tvDialogManageChat.getLayoutParams().width = DisplayUtils.dp2px(220.0F);
            manageBinding.tvDialogManageChat.setTextColor(ContextCompat.getColor(context, R.color.dark_black_text_color));
            manageBinding.tvDialogManageChat.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The chat button starts hidden. Only setFollowButton shows it, once the relationship
        // result has arrived.
        manageBinding.tvDialogManageChat.setVisibility(View.GONE);
        LogHelperKt.logWarning(TAG, "onCreate LiveManageDialog :: isMePresenter = " + isMePresenter + ", isAdmin = " + (currentMember != null ? currentMember.is_room_admin : null));
        init();
        initView();
    }

    /**
     * Must be called before show. initView reads both values when the view is created, and an
     * empty id stops the card from filling in.
     */
    public void setMember(String memberId, V2Member member) {
        this.memberId = memberId;
        this.member = member;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Closes any earlier showing of this instance first. The fragment is added again only when
        // it is neither added nor holding a dialog.
        dismiss();
        if (!isAdded() && getDialog() == null) {
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Links the call invite's progress to this card. Start shows the progress bar, and finish
     * hides it and closes the card if it is still showing.
     */
    public class LoadingCallback implements ApiCallback<Object> {
        @Override
        public void onError(String message) {

        }

        @Override
        public void onFinish() {
            hideProgressBar();
            if (isDialogShowing()) {
                dismiss();
            }
        }

        @Override
        public void onStart() {
            showProgressBar();
        }

        @Override
        public void onSuccess(Object data) {

        }
    }
}
