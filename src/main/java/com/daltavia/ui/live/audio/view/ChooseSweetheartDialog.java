/*
 * Shows a non-cancelable dialog that lists the room's living VIP members so the user can pick one
 * as sweetheart, then posts that choice to the server. It reuses a generic invite-dialog layout.
 * init retitles the header and replaces the first child of the content area with a RecyclerView,
 * or shows an empty message when there are no members. Confirm calls sendVideoInvite, which sends
 * the first checked id, uses requestEnd to block overlapping requests, and dismisses the dialog on
 * success.
 */
package com.daltavia.ui.live.audio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.view.adapter.ChooseSweetheartAdapter;
import com.daltavia.ui.me.bean.V2Member;

import app.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.common2.ToastUtil;

import me.daltavia.databinding.ViewVideoInviteDialogBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiManager;

/**
 * 选择一位嘉宾设置情侣关系的弹框
 */
public class ChooseSweetheartDialog extends AlertDialog implements View.OnClickListener {
    /**
     * True when no setSweetheart request is in flight; set false before sending and back to true
     * in either callback.
     */
    private boolean requestEnd = true;
    private ViewVideoInviteDialogBinding self;
    private Context context;
    private Room room;
    private ChooseSweetheartAdapter adapter;

    public ChooseSweetheartDialog(Context context, Room room) {
        super(context);
        this.context = context;
        this.room = room;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.view_video_invite_dialog, null, false);
        setContentView(self.getRoot());
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.65);
        // Back press and outside taps do not dismiss, so the dialog closes only through the cancel
        // button or a successful request.
        setCancelable(false);
        init();
    }

    private void init() {
        self.inviteDialogHeader.addItem(0, "设置情侣关系");
        // Drops the layout's original first child so the list can take index 0 in the content
        // area.
        self.relativeLayout.removeViewAt(0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (room != null) {
            // Only living VIP members are offered; a null room or an empty list shows the empty
            // message and leaves adapter null.
            List<V2Member> list = ExtRoomKt.getLivingVipMembers(room);
            if (list != null && list.size() > 0) {
                adapter = new ChooseSweetheartAdapter(getContext(), list);
                recyclerView.setAdapter(adapter);
                self.relativeLayout.addView(recyclerView, 0);
            } else {
                // 空
                setEmptyDataView("暂无数据");
            }
        } else {
            // 空
            setEmptyDataView("暂无数据");
        }
        self.secondTextView.setOnClickListener(this);
        self.thirdTextView.setOnClickListener(this);
    }


    /**
     * Sends a set-sweetheart request. The selection is checked before the in-flight guard, so an
     * empty selection always gets the prompt. Only the first checked id is sent, so checked ids a
     * and b send a.
     */
    private void sendVideoInvite() {

        List<String> listCheckedMap = new ArrayList<>();
        if (adapter != null) {
            listCheckedMap.addAll(adapter.getCheckedIds());
        }

        if (0 == listCheckedMap.size()) {
            ToastUtil.showText("请选择一位嘉宾");
            return;
        }
        if (!requestEnd) {
            return;
        }
        requestEnd = false;
        self.loadingView.show();
        ApiManager.getInstance().setSweetheart(room.room_id, listCheckedMap.get(0)).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                // If the context is no longer valid, the response is ignored and no view is
                // touched.
                if (!ActivityUtils.isValidContext(context)) {
                    return;
                }
                requestEnd = true;
                self.loadingView.hide();
                if (response.isSuccessful()) {
                    ToastUtil.showText("设置成功");
                    dismiss();
                } else {
                    ApiManager.showResponseResult(getContext(), response);
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable e) {
                if (!ActivityUtils.isValidContext(context)) {
                    return;
                }
                ApiManager.showNetworkError(getContext(), "请求失败", e);
                requestEnd = true;
                self.loadingView.hide();
            }
        });
    }

    /**
     * Hides whatever view now sits at index 0 of the content area, which in the empty case is not
     * the list because the list was never added, and shows the message in firstTextView.
     */
    private void setEmptyDataView(String word) {
        if (self.relativeLayout.getChildCount() > 0) {
            self.relativeLayout.getChildAt(0).setVisibility(View.GONE);
        }
        self.firstTextView.setText(word);
        self.firstTextView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both buttons route here by id: cancel dismisses and confirm submits, and every click is
        // also reported to click analytics.
        switch (v.getId()) {
            case R.id.view_invite_dialog_cancel:
                this.dismiss();
                break;
            case R.id.view_invite_dialog_confirm:
                sendVideoInvite();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
