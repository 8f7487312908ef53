/*
 * Shows a live room's mic-request list in a dialog, and lets the viewer apply for a mic slot or
 * cancel that application, or lets a row's PRESENT action send that row's request to the
 * mic-update endpoint. onCreate inflates the layout, loads the current member and the rose cost,
 * and wires buttons by list type. setApplyMembers must come after show(): it builds the adapter
 * over applyList and starts apiGetApplyList. The list response and the apply/cancel response both
 * update applyList, the button label and the stored "apply_mic" flag. requestFinish and putFinish
 * drop repeat taps while the matching call is pending.
 */
package com.daltavia.ui.live.audio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.core.im.bean.ImChatRoomMember;
import com.daltavia.model.config.ConfigurationModel;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.live.audio.seven.SevensRoomFragment;
import com.daltavia.ui.live.audio.seven.bean.MicApply;
import com.daltavia.ui.live.audio.seven.bean.MicRequests;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.view.common.RefreshLayout;

import app.live.listener.ActionCallback;
import app.live.listener.DialogButtonType;

import api.ApiManager;

import app.analytics2.RoomTypeTracker;

import app.apm.ApmSdk;


import app.util.ToastUtils;
import app.im.chatroom.ChatRoomRequests;

import app.permission5.PermissionCallback;

import app.statistics.SourceTracker;

import app.util5.GlobalConfigHolder;
import app.util5.LiveRoomHelper;
import app.util5.PrefUtils;

import permission.CameraPermission;
import permission.RecordAudioPermission;

import permission2.PermissionModule;
import permission2.PermissionRequester;

import callback.SelectListener;

import java.util.List;

import me.daltavia.databinding.DaltaviaLiveDialogListViewBinding;

import retrofit2.Callback;
import retrofit2.Response;

public class LiveApplyListDialog extends AlertDialog implements View.OnClickListener, RefreshLayout.OnRefreshListener {
    private ApplyListType type;
    private Context mContext;
    private ActionCallback callBack;
    private Room room;
    private DialogRecyclerAdapter adapter;
    private DaltaviaLiveDialogListViewBinding listBinding;
    private CurrentMember currentMember;
    /**
     * Read from the stored configuration in onCreate; stays 0 when none is stored, which makes
     * getApplyDescWithRoses pick the free-apply text and makes showRosesEffect return early.
     */
    private int applyNeedRoses = 0;// 申请连麦所需玫瑰数
    /**
     * The adapter receives this same list through setMicRequests, so the in-place clear, add and
     * remove calls here, followed by notifyDataSetChanged, are what the rows show; its size is
     * also reported to the host fragment and to callBack.
     */
    private List<MicRequests> applyList = new java.util.ArrayList<>();// 正在申请列表
    private SevensRoomFragment fragment;// 直播间 Fragment
    /**
     * -1 means no count has been received; only an exact 0 blocks applying in requestPermission.
     * The count is parsed with Integer.valueOf, so a non-numeric string throws.
     */
    private int angelLeftCount = -1;// 申请上麦剩余次数
    /**
     * Both flags are false while their call is pending, and both callbacks set them back to true,
     * so a failed call does not leave the button blocked.
     */
    private boolean putFinish = true;// 连麦操作请求
    private boolean requestFinish = true;// 申请连麦请求

    public enum ApplyListType {
        LIST_APPLY, LIST_RADIO, LIST_MULTI_SELECT
    }

    public LiveApplyListDialog(Context mContext, ApplyListType type, ActionCallback callBack, Room room) {
        super(mContext);
        this.mContext = mContext;
        this.type = type;
        this.room = room;
        this.callBack = callBack;
    }

    /**
     * 获取连麦请求列表
     */
    private void apiGetApplyList() {
        // The loading view is hidden in both callbacks; a failure is shown as the empty-state text
        // rather than as a toast.
        listBinding.loadingView.show();
        ApiManager.getInstance().getMicApplies(room.room_id)
                .enqueue(new Callback<MicApply>() {
                    @Override
                    public void onFailure(retrofit2.Call<MicApply> call, Throwable t) {
                        listBinding.loadingView.hide();
                        initEmptyLayout(ApiManager.buildErrorMessage(getContext(), "请求失败\n", t));
                    }

                    @Override
                    public void onResponse(retrofit2.Call<MicApply> call, Response<MicApply> response) {
                        listBinding.loadingView.hide();
                        doApplyListResult(response);
                    }
                });
    }

    /**
     * 申请连麦
     */
    private void apiPostApplyMic() {
        // A second tap while an apply/cancel call is pending is ignored; requestFinish is reset in
        // both callbacks.
        if (!requestFinish) {
            return;
        }
        // The click source is recorded before the request is sent, so the analytics entry belongs
        // to this apply action.
        RoomTypeTracker.INSTANCE.setLastValue(RoomTypeTracker.ClickEvent.CLICK_APPLY_MIC.getValue());
        SourceTracker.Companion.getInstance().setEntry(SourceTracker.ClickEntry.APPLY_MIC_BUTTON_CLICK);
        requestFinish = false;
        listBinding.loadingView.show();
        java.util.HashMap<String, String> headersMap = new java.util.HashMap<>();
        headersMap.put("tag", "LiveApplyListDialog");
        ApmSdk.getCache().record("/action/apply_mic", headersMap);
        // The same call is used to apply and to withdraw; doApplyMicResult reads the returned
        // status to tell which of the two happened.
        ApiManager.getInstance().getRoomMicRequests(room.room_id, currentMember.id)
                .enqueue(new Callback<MicRequests>() {
                    @Override
                    public void onFailure(retrofit2.Call<MicRequests> call, Throwable t) {
                        requestFinish = true;
                        listBinding.loadingView.hide();
                        ApiManager.showNetworkError(getContext(), "请求失败", t);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<MicRequests> call, Response<MicRequests> response) {
                        requestFinish = true;
                        listBinding.loadingView.hide();
                        doApplyMicResult(response);
                    }
                });
    }

    /**
     * 上麦、下麦
     */
    private void apiPutApplyMic(DialogButtonType type, MicRequests requests) {
        // Does nothing for a null row or while a previous put call is pending; putFinish is reset
        // in both callbacks.
        if (requests == null) {
            return;
        }
        if (!putFinish) {
            return;
        }
        putFinish = false;
        List<String> ids = new java.util.ArrayList<>();
        // The endpoint takes a list of request ids, but only this row's id is sent.
        ids.add(requests.requests_id);
        java.util.HashMap<String, String> headersMap = new java.util.HashMap<>();
        headersMap.put("tag", "LiveApplyListDialog");
        headersMap.put("action", requests.status);
        ApmSdk.getCache().record("/action/operate_mic", headersMap);
        ApiManager.getInstance().updateRoomRequests(room.room_id, currentMember.id, ids)
                .enqueue(new Callback<Room>() {
                    @Override
                    public void onFailure(retrofit2.Call<Room> call, Throwable t) {
                        putFinish = true;
                        ApiManager.showNetworkError(getContext(), "请求失败", t);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<Room> call, Response<Room> response) {
                        putFinish = true;
                        if (response.isSuccessful()) {
                            if (callBack != null) {
                                // Passes the response room, the row and applyList.size() - 1, so 3
                                // pending rows report 2; applyList itself is not changed before
                                // the dialog closes.
                                callBack.onAction(type, response.body(), requests, applyList.size() - 1);
                            }
                            dismiss();
                        } else {
                            ApiManager.showResponseResult(getContext(), response);
                        }
                    }
                });
    }

    /**
     * 申请连麦列表结果
     */
    private void doApplyListResult(Response<MicApply> response) {
        if (response.isSuccessful()) {
            // Cleared before the refill so the rows match the latest response exactly; a null body
            // leaves the list empty.
            applyList.clear();
            MicApply micApply = response.body();
            if (micApply != null) {
                applyList.addAll(micApply.getRequest_members());
                // When a remaining count is sent, it is shown in the hint and kept for
                // requestPermission; when it is absent, the previous hint and value stay.
                String angel_left_count = micApply.getAngel_left_count();
                if (!TextUtils.isEmpty(angel_left_count)) {
                    listBinding.hintText.setVisibility(View.VISIBLE);
                    listBinding.hintText.setText(mContext.getResources().getString(R.string.live_dialog_apply_list_hint, angel_left_count));
                    angelLeftCount = java.lang.Integer.valueOf(angel_left_count);
                }
            }
            adapter.notifyDataSetChanged();
            // The fragment gets the count both as a number and as a CustomMsg carrying its decimal
            // text, so 4 rows give "4".
            if (fragment != null) {
                fragment.setApplyMicAmount(applyList.size());
                fragment.refreshMicApply(new CustomMsg("" + applyList.size()));
            }

            if (applyList.size() <= 0) {
                initEmptyLayout("暂无观众申请连麦");
                // With no requests, the button falls back to the apply text and the stored flag is
                // reset to false.
                listBinding.listButton.setText(getApplyDescWithRoses());
                PrefUtils.commitBoolean(getContext(), "apply_mic", false);
            } else {
                // Online status is looked up only when the current member is the room presenter.
                if (room.presenter != null && currentMember.id.equals(room.presenter.id)) {
                    getOnlineState();
                }
                // Starts from the apply text with the flag false, then switches both to the cancel
                // state if the current member's own request is among the rows.
                listBinding.listButton.setText(getApplyDescWithRoses());
                PrefUtils.commitBoolean(getContext(), "apply_mic", false);
                for (MicRequests requests : applyList) {
                    if (currentMember.id.equals(requests.member.member_id)) {
                        listBinding.listButton.setText("取消申请");
                        PrefUtils.commitBoolean(getContext(), "apply_mic", true);
                        break;
                    }
                }
            }
        } else {
            // For a non-2xx response, the parsed error message becomes the empty-state text.
            initEmptyLayout(ApiManager.parseResponse(response).error);
        }
    }

    /**
     * 申请连麦结果
     */
    private void doApplyMicResult(Response<MicRequests> response) {
        if (response.isSuccessful()) {
            // Starts from the stored flag, so a null body or an unknown status keeps the previous
            // state and only reapplies the label, toast and list update.
            boolean isApply = PrefUtils.getBooleanWithDefault(getContext(), "apply_mic", false);
            MicRequests apply = response.body();
            if (apply != null) {
                // On "checking", the rose effect plays and the dialog closes, but the flag, list
                // and callback updates below still run on the dismissed dialog.
                if ("checking".equals(apply.status)) {
                    showRosesEffect();
                    dismiss();
                    isApply = true;
                } else if ("cancel".equals(apply.status)) {
                    isApply = false;
                } else if ("approval".equals(apply.status)) {
                    ToastUtils.showText("您可能正在相亲场上");
                    return;
                }
            }
            PrefUtils.commitBoolean(getContext(), "apply_mic", isApply);
            listBinding.listButton.setText(isApply ? "取消申请" : getApplyDescWithRoses());
            ToastUtils.showText(isApply ? "申请连麦成功, 等待连线" : "已取消申请");
            // Applying appends the returned request; cancelling removes the first row whose member
            // id matches the current member.
            if (isApply) {
                if (apply != null) {
                    applyList.add(apply);
                }
            } else {
                if (applyList != null && applyList.size() > 0) {
                    for (int i = 0; i < applyList.size(); i++) {
                        if (currentMember.id.equals(applyList.get(i).member.member_id)) {
                            applyList.remove(i);
                            break;
                        }
                    }
                }
            }
            if (applyList == null || applyList.size() == 0) {
                initEmptyLayout("暂无观众申请连麦");
            } else {
                listBinding.refreshLayout.setVisibility(View.VISIBLE);
                listBinding.emptyText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            if (callBack != null) {
                // Reports APPLY_MIC with the applicant's member (null when the body was null) and
                // the new list size.
                callBack.onAction(DialogButtonType.APPLY_MIC, null, apply != null ? apply.member : null, applyList != null ? applyList.size() : 0);
            }
        } else {
            // Error responses go to the rose-aware handler with a fixed source key, the room id
            // and the no-roses string resource.
            ApiManager.handleRoseResponseWithSource(getContext(),
                    "click_apply_live_mic%page_live_love_room",
                    getContext().getString(R.string.video_call_send_invite_no_roses), response, room.room_id);
        }
    }

    /**
     * When currentMember.sex is 0, returns the mic string formatted with the cost if it is above 0
     * (cost 20 gives "20"), otherwise the free-apply text; any other sex value gets the plain
     * apply text.
     */
    private String getApplyDescWithRoses() {
        return currentMember.sex == 0 ?
                (applyNeedRoses > 0 ? getContext().getString(R.string.daltavia_dialog_manage_mic, applyNeedRoses + "") : "免费申请")
                : "申请连麦";
    }

    /**
     * 获取用户是否在线
     */
    private void getOnlineState() {
        // Gathers every requester's id, runs the default IM login, then asks the chat room which
        // of these ids are present.
        List<String> ids = new java.util.ArrayList();
        for (MicRequests request : applyList) {
            ids.add(request.member.member_id);
        }

        LiveRoomHelper.loginImDefault();

        ChatRoomRequests.fetchRoomMembersByIds(
                room.chat_room_id,
                ids,
                new app.callback.Callback<List<ImChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ImChatRoomMember> users) {
                        for (MicRequests request : applyList) {
                            // Every row is first set to 3, and only rows whose id is among the
                            // returned accounts become 1; a null or empty result leaves all rows
                            // at 3. The failure callbacks change nothing, so rows keep their
                            // earlier value.
                            request.member.online = 3;
                            if (users == null || users.size() <= 0) {
                                continue;
                            }
                            for (ImChatRoomMember contact : users) {
                                if (contact.getAccount().equals(request.member.member_id)) {
                                    request.member.online = 1;
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created only here, so setApplyMembers and every method that uses
        // listBinding work only after the dialog has been shown.
        listBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_live_dialog_list_view, null, false);
        setContentView(listBinding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        currentMember = ExtCurrentMember.mine(getContext());
        ConfigurationModel configuration = PrefUtils.getConfigurationModel(getContext());
        if (configuration != null) {
            // The cost depends on the room given to the constructor; without a stored
            // configuration it stays 0.
            applyNeedRoses = configuration.getApplyRoseCountWithRoomMode(room);
        }
        init();
    }

    private void init() {
        // A null type leaves all buttons without listeners; LIST_MULTI_SELECT reaches the default
        // branch and wires nothing either.
        if (type == null) {
            return;
        }
        switch (type) {
            case LIST_APPLY:
                listBinding.buttonLayout.setVisibility(View.VISIBLE);
                listBinding.listButton.setVisibility(View.VISIBLE);
                listBinding.closeButton.setOnClickListener(this);
                listBinding.listButton.setOnClickListener(this);
                listBinding.loadingView.hide();
                listBinding.refreshLayout.setOnRefreshListener(this);
                break;
            // The radio list hides the apply button and shows the list area instead of the empty
            // text.
            case LIST_RADIO:
                listBinding.buttonLayout.setVisibility(View.GONE);
                listBinding.listButton.setVisibility(View.GONE);
                listBinding.emptyText.setVisibility(View.GONE);
                listBinding.refreshLayout.setVisibility(View.VISIBLE);
                listBinding.closeButton.setOnClickListener(this);
                listBinding.loadingView.hide();
                listBinding.refreshLayout.setOnRefreshListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Only the PRESENT action from a row reaches apiPutApplyMic; any other button type is ignored.
     * The label is set from the stored flag straight away, and the list response then corrects it.
     */
    private void initRecyclerView(String title, DialogRecyclerAdapter.ListMode mode) {
        listBinding.titleText.setText(title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listBinding.recyclerView.setLayoutManager(layoutManager);
        adapter = new DialogRecyclerAdapter(getContext(), mode, null, new SelectListener<MicRequests>() {
            @Override
            public void onSelect(DialogButtonType type, MicRequests requests) {
                if (type == DialogButtonType.PRESENT) {
                    apiPutApplyMic(type, requests);
                }
            }
        });
        listBinding.recyclerView.setAdapter(adapter);
        adapter.setMicRequests(applyList);
        boolean isApplying = PrefUtils.getBooleanWithDefault(getContext(), "apply_mic", false);
        listBinding.listButton.setText(isApplying ? "取消申请" : getApplyDescWithRoses());
        apiGetApplyList();
        // A member who already holds a live seat in this room gets no apply button.
        if (room != null && ExtRoomKt.getLivingMemberById(room, currentMember.id) != null) {
            listBinding.buttonLayout.setVisibility(View.GONE);
            listBinding.listButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the message; a caller that later has rows must show the list again,
     * as doApplyMicResult does.
     */
    private void initEmptyLayout(String message) {
        listBinding.refreshLayout.setVisibility(View.GONE);
        listBinding.emptyText.setVisibility(View.VISIBLE);
        listBinding.emptyText.setText(message);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The two buttons are told apart by view id; the click is then passed to the analytics
        // helper in every case.
        if (id == R.id.daltavia_dialog_list_close) {
            dismiss();
        } else if (id == R.id.daltavia_dialog_list_button) {
            requestPermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Pull-to-refresh only stops its indicator; the list is loaded once, from initRecyclerView.
     */
    @Override
    public void onRefresh() {
        listBinding.refreshLayout.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        listBinding.refreshLayout.stopLoadMore();
    }

    private void requestPermission() {
        // The button text decides the action: in the cancel state the apply call is made directly,
        // without a permission check, because the same call withdraws the request.
        if ("取消申请".equals(listBinding.listButton.getText().toString())) {
            apiPostApplyMic();
        } else {
            PermissionRequester[] requesters;
            requesters = new PermissionRequester[]{RecordAudioPermission.RecordAudioLivePermission.INSTANCE};
            // Video rooms need camera permission as well as microphone permission.
            if (room != null && room.isMoreVideoMode()) { // 上视频权限
                requesters = new PermissionRequester[]{RecordAudioPermission.RecordAudioLivePermission.INSTANCE, CameraPermission.CameraLivePermission.INSTANCE};
            }
            // This check comes before the permission request, so a known remaining count of zero
            // never shows a permission prompt.
            if (angelLeftCount == 0) {
                ToastUtils.showText("申请上麦次数不足，不可上麦");
                return;
            }
            PermissionModule.getLogger().request(mContext, requesters, new PermissionCallback() {
                @Override
                public boolean onGranted(List<String> list) {
                    apiPostApplyMic();
                    return super.onGranted(list);
                }
            });
        }
    }

    /**
     * Runs only when currentMember.sex is 0 and applying costs roses. It builds a local gift with
     * price 1 and count applyNeedRoses (a cost of 20 gives count 20), and the host fragment
     * broadcasts it to the presenter (empty id when there is none) and plays the effect.
     */
    private void showRosesEffect() {
        if (currentMember.sex != 0 || applyNeedRoses <= 0) {
            return;
        }
        String broadAuthorId = room.presenter != null ? room.presenter.id : "";

        Gift rose = new Gift();
        rose.name = "玫瑰花";
        rose.price = 1;
        rose.count = applyNeedRoses;

        if (fragment != null) {
            fragment.showRosesEffect(fragment.broadCastSendGift(null, rose, broadAuthorId));
        }
    }

    /**
     * Must be called after show(). It stores the host fragment, which receives the counts and the
     * rose effect, then builds the list and starts the first load.
     */
    public void setApplyMembers(SevensRoomFragment fragment, String title, DialogRecyclerAdapter.ListMode mode) {
        this.fragment = fragment;
        initRecyclerView(title, mode);
    }
}
