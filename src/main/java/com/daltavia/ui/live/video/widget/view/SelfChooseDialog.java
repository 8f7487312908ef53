/*
 * Shows system-recommended members and sends a video invite to those checked. onCreate inflates
 * the layout, sizes the dialog, makes it non-cancelable and calls init. init puts a RecyclerView
 * backed by memberList at index 0 of relativeLayout, wires the two buttons and calls loadData.
 * loadData fetches recommendations for the room's video invite id and fills the list and header
 * count. sendVideoInvite posts the checked ids, and requestEnd keeps a second send from starting
 * while one is in flight. Every callback returns early when the stored context is no longer valid.
 */
package com.daltavia.ui.live.video.widget.view;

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
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.video.adapter.VideoInviteRecommendsAdapter;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.me.bean.Member;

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
 * Description :  选择式邀请
 */
public class SelfChooseDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Kept so the network callbacks can check that the context is still valid before touching
     * views.
     */
    private Context context;
    private ViewVideoInviteDialogBinding self;
    private VideoInviteRecommendsAdapter adapter;
    private List<Member> memberList = new ArrayList<>();
    private VideoRoom videoRoom;
    /**
     * True while no invite request is in flight; sendVideoInvite clears it and its callbacks
     * restore it.
     */
    private boolean requestEnd = true;

    public SelfChooseDialog(Context context, VideoRoom videoRoom) {
        super(context);
        this.context = context;
        this.videoRoom = videoRoom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_video_invite_dialog, null, false);
        setContentView(self.getRoot());
        AppUtils.setVideoInviteDialogSize(this, 0.8, 0.8);
        // The back key cannot close the dialog; it closes through the cancel click or a successful
        // invite.
        setCancelable(false);
        init();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init() {
        // Header item 0 is rewritten with the member count once the recommendations load.
        self.inviteDialogHeader.addItem(0, "系统推荐");
        // Replacing child 0 with the list keeps index 0 pointing at the RecyclerView, which
        // setEmptyDataView hides.
        self.relativeLayout.removeViewAt(0);
        //加载一个RecyclerView进来
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter = new VideoInviteRecommendsAdapter(getContext(), memberList);
        recyclerView.setAdapter(adapter);
        self.relativeLayout.addView(recyclerView, 0);
        self.secondTextView.setOnClickListener(this);
        self.thirdTextView.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        self.loadingView.show();
        // Needs videoRoom.invite_female to be set, since its video invite id keys the request.
        ApiManager.getInstance().getVideoInviteRecommends(videoRoom.invite_female.video_invite_id).enqueue(new Callback<List<Member>>() {
            @Override
            public void onResponse(Call<List<Member>> call, Response<List<Member>> response) {
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) return;
                self.loadingView.hide();
                if (response.isSuccessful()) {
                    // Appends rather than replaces; loadData runs once from init, so the list
                    // starts empty.
                    memberList.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // For example, three members put 3 into the header text.
                    self.inviteDialogHeader.getItems().get(0).setText("系统为您推荐" + memberList.size() + "位男嘉宾");
                    if (memberList.size() == 0) {
                        setEmptyDataView("暂无数据");
                    }
                } else {
                    setEmptyDataView("请求失败: " + ApiManager.getErrorMessage(getContext(), response));
                }
            }

            @Override
            public void onFailure(Call<List<Member>> call, Throwable t) {
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) return;
                self.loadingView.hide();
                setEmptyDataView(ApiManager.buildErrorMessage(getContext(), "请求失败", t));
            }
        });
    }

    private void sendVideoInvite() {
        List<String> ids = new ArrayList<>();
        if (adapter != null) {
            ids.addAll(adapter.getCheckedMemberIds());
        }

        // The selection check comes first, so an empty selection still shows the toast while a
        // request is in flight.
        if (ids.size() == 0) {
            ToastUtil.showText("请至少选择一位男嘉宾");
            return;
        }
        if (!requestEnd) {
            return;
        }
        // Cleared before enqueueing so a quick second confirm returns at the check above.
        requestEnd = false;
        self.loadingView.show();
        ApiManager.getInstance().inviteToVideoInvite(videoRoom.invite_female.video_invite_id, ids).enqueue(new Callback<ApiResult>() {
            @Override
            public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) return;
                requestEnd = true;
                self.loadingView.hide();
                if (response.isSuccessful()) {
                    ToastUtil.showText("邀请已发送");
                    SelfChooseDialog.this.dismiss();
                } else {
                    ApiManager.showResponseResult(SelfChooseDialog.this.getContext(), response);
                }
            }

            @Override
            public void onFailure(Call<ApiResult> call, Throwable t) {
                if (!com.daltavia.common.utils.ActivityUtils.isValid(context)) return;
                ApiManager.showNetworkError(SelfChooseDialog.this.getContext(), "请求失败", t);
                requestEnd = true;
                self.loadingView.hide();
            }
        });
    }

    /**
     * 自定义view中间显示文字
     */
    private void setEmptyDataView(String text) {
        // Hides the list at index 0 and shows the message text in its place.
        if (self.relativeLayout.getChildCount() > 0) {
            self.relativeLayout.getChildAt(0).setVisibility(View.GONE);
        }
        self.firstTextView.setText(text);
        self.firstTextView.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Only the cancel and confirm ids act; any other click is only tracked.
        switch (v.getId()) {
            case R.id.view_invite_dialog_cancel:
                dismiss();
                break;
            case R.id.view_invite_dialog_confirm:
                sendVideoInvite();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
