/*
 * Shows a bottom dialog that lists the members of a cupid's single team (tabPage 2) or golden team
 * (tabPage 1), with paging, join and exit buttons, and actions on each member. The host calls
 * initData first. onCreateView then inflates the view once, wires it in initView and calls init,
 * which sets which buttons are visible and loads page 1. getTeamActiveMember fills the list that
 * the adapter was built with. A successful join or exit, or a golden-join event, resets page to 1
 * and reloads. Adapter callbacks send member taps to the listener, a web page, a chat, or a shake
 * effect whose delayed row refresh onDestroyView cancels.
 */
package com.daltavia.ui.live.video.widget.presenterView;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iyidui.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.common.api.ResponseBaseBean;
import com.daltavia.event.EventBusManager;
import com.daltavia.model.config.V3Configuration;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.net.ApiResult;
import com.daltavia.ui.live.base.bean.SingleTeamMember;
import com.daltavia.ui.live.base.dialog.JoinTeamCostHintDialog;
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity;
import com.daltavia.ui.live.video.adapter.SingleTeamMoreMemAdapter;
import com.daltavia.ui.live.video.events.EventRefreashGoldenList;
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.me.bean.SingleTeamStatus;
import com.daltavia.ui.message.bean.CommonBean;
import com.daltavia.view.common.RefreshLayout;

import api.ApiManager;
import api.callback2.ApiResultCallback;
import app.InviteDialogGuard;
import app.analytics2.SensorsTracker;
import app.analytics3.AnalyticsSdk;
import app.common2.ToastUtil;
import app.event.model.LifecycleCallback;
import app.event2.ClickEvent;
import app.live.gift.LiveRoomHelper;
import app.lyrics.ShakeAnimHelper;
import app.message.ConversationHelper;
import app.pklive.room.PkLiveRoomUtilsKt;
import app.common3.ResultCode;
import app.sensors.AnalyticsService;
import app.singleteam2.SingleTeamListener;
import app.util5.AppNavigator;
import app.util5.GlobalConfigHolder;
import app.util5.LogHelperKt;
import network.ApiClientManager;
import singleteam.SingleTeamApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 点击单倍团 和 金粉团 时的 member列表
 */
public class SingleTeamMemberListDialog extends BaseBottomDialogFragment implements SingleTeamMoreMemAdapter.OnMemberActionListener {
    public static final String TAG = "SingleTeamMemberListDialog";
    private SingleTeamMoreMemAdapter adapter;
    /**
     * Page number for getTeamActiveMember, starting at 1. onLoadMore increments it before the
     * request, while refresh and every successful join, exit or golden join reset it to 1. A
     * failed request steps it back, never below 1.
     */
    private int page = 1;

    private View mView;
    private TextView tvSingleTeamMemberCount;
    private TextView tvSingleTeamMemberMsg;
    private RefreshLayout xrefreshView;
    private RecyclerView recyclerView;
    private RelativeLayout llJoinOrExitSingleTeam;
    private TextView goldenLabel;
    private RelativeLayout joinTeam;
    private TextView exitTeam;
    private RelativeLayout joinGoldenTeam;
    /**
     * Rows shown by the adapter. It is created in initView and handed to the adapter, so edits
     * appear after notifyDataSetChanged. A page 1 response clears it, and later pages append only
     * members not already present.
     */
    private List<SingleTeamMember> list;
    private String cupidId; // 红娘id
    private int mode; // 单身团模式
    private String roomId;
    private CurrentMember currentMember;

    private boolean joinStatus; // 是否加入单身团
    private boolean hasJoinGolden;  //是否加入金粉团
    private SingleTeamListener singleTeamListener;
    /**
     * 2 selects the single-team list and 1 the golden list. It is sent to the server as the list
     * type and decides which buttons init and changeUserTeamStatus show.
     */
    private int tabPage = 2; //类型
    private boolean isTestOpen = false; //是否展示加入金粉团

    /**
     * Dot pages on which a cupid viewing their own team gets the shake action on each row.
     * initView checks it once, when it builds the adapter.
     */
    private final List<String> supportDotPages = Arrays.asList("语音专属直播间", "三方专属直播间", "聚会房50麦直播间", "聚会房五麦直播间", "聚会房七麦直播间", "三方公开直播间"); //支持点赞撩一撩的场景

    private String dotPage; //埋点页面，用于红娘点赞撩一撩

    /**
     * Set on a join/exit click and cleared on every network failure or finished response, so a
     * second tap cannot send a duplicate request. A dead activity returns before the reset, which
     * leaves the button blocked until the dialog is recreated.
     */
    private boolean isRequestProcessing = false;//请求中不能重复操作

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, matching onDestroy, so onReceiveGoldenRefresh
        // gets golden-join events even between view rebuilds.
        EventBusManager.register(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and then reused. initView and init, which starts the first
        // load, run only on this first call, so the fields set by initData must already be filled.
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_single_team_member_list, null);
            // Reads the fragment_type int from the arguments without a null check, so arguments
            // must be set before the dialog is shown.
            mView.setTag(getArguments().getInt("fragment_type"));
            initView();
            init(tabPage);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * 移除未执行的刷新任务，停止抖动动画
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a still-pending delayed row refresh from onShakeUser so it does not run after
        // the view is torn down.
        if (recyclerView != null && mUpdateItemRunnable != null) {
            recyclerView.removeCallbacks(mUpdateItemRunnable);
        }
        if (mShakeAnim != null && mShakeAnim.isRunning()) {
            mShakeAnim.cancel();
        }
    }

    /**
     * 根据类型，切换不同的状态
     */
    private void changeUserTeamStatus() {
        // Golden tab: both single-team buttons are hidden. The golden join button is only ever
        // shown when the test switch is on, the user has not joined yet and this is not the profile page.
        if (tabPage == 1) {//金粉页，不能加入单身团，可能要加入金粉团
            joinTeam.setVisibility(View.GONE);
            exitTeam.setVisibility(View.GONE);

            if (hasJoinGolden) {//已经加入了金粉团
                joinGoldenTeam.setVisibility(View.GONE);
            } else {//没有加入金粉团
                // When the golden button is not shown here, its visibility is left as init set it.
                if (isTestOpen && !"个人详情页".equals(dotPage)) {//需要显示金粉团，未加入金粉
                    joinGoldenTeam.setVisibility(View.VISIBLE);
                }
            }
        } else {//单身粉页，不能去加入金粉团
            joinGoldenTeam.setVisibility(View.GONE);

            // Called after each successful join or exit so the single-team button flips between
            // join and exit.
            if (joinStatus) {//已加入单身团，退出单身团
                joinTeam.setVisibility(View.GONE);
                exitTeam.setVisibility(View.VISIBLE);
            } else {//没有加入单身，加入单身
                joinTeam.setVisibility(View.VISIBLE);
                exitTeam.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取成员列表
     */
    private void getTeamActiveMember() {
        // Sends the current member, room, cupid, tabPage as the list type and the current page.
        // The result is handled on the callback.
        ApiManager.getInstance().getSingleTeamList(currentMember.id, roomId, cupidId, tabPage, page).enqueue(new Callback<SingleTeamInfo>() {
            @Override
            public void onFailure(Call<SingleTeamInfo> call, Throwable t) {
                ApiManager.showNetworkError(getContext(), "请求失败", t);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again. Page 1 stays 1.
                if (page > 1) {
                    page = page - 1;
                }
                xrefreshView.stopRefreshAndLoadMore();
            }

            @Override
            public void onResponse(Call<SingleTeamInfo> call, Response<SingleTeamInfo> response) {
                // Stops the spinner for every response, including failed and empty ones, before
                // any early return.
                xrefreshView.stopRefreshAndLoadMore();
                if (response.isSuccessful()) {
                    final SingleTeamInfo body = response.body();
                    if (body == null) {
                        return;
                    }
                    // This local list hides the field of the same name, so the field is reached
                    // through SingleTeamMemberListDialog.this.
                    List<SingleTeamMember> list = body.members;
                    // Page 1 replaces the rows and later pages append. For example, the reload
                    // after a join sets page 1, so the old rows are cleared before the new ones
                    // arrive.
                    if (page == 1) {
                        SingleTeamMemberListDialog.this.list.clear();
                    }

                    // Shows the total count from the server, not the number of rows loaded so far.
                    tvSingleTeamMemberCount.setText(body.count + "人");

                    if (list != null && list.size() > 0) {
                        // Drops incoming members equal to ones already shown. Example: shown [A,
                        // B], page 2 returns [B, C], so only C is added, giving [A, B, C].
                        list.removeAll(new HashSet<>(SingleTeamMemberListDialog.this.list));

                        SingleTeamMemberListDialog.this.list.addAll(list);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    ApiManager.handleResponseSimple(getContext(), response);
                }
            }
        });
    }

    /**
     * 初始化views
     **/
    private void initView() {

        tvSingleTeamMemberCount = mView.findViewById(R.id.tv_single_team_member_count);
        tvSingleTeamMemberMsg = mView.findViewById(R.id.tv_single_team_member_msg);
        xrefreshView = mView.findViewById(R.id.xrefreshView);
        recyclerView = mView.findViewById(R.id.recyclerView);
        llJoinOrExitSingleTeam = mView.findViewById(R.id.ll_join_or_exit_single_team);
        goldenLabel = mView.findViewById(R.id.goldenLabel);
        joinTeam = mView.findViewById(R.id.joinTeam);
        exitTeam = mView.findViewById(R.id.exitTeam);
        joinGoldenTeam = mView.findViewById(R.id.joinGoldenTeam);

        // A tap on the golden label asks the listener to start the golden upgrade and records the
        // tap.
        goldenLabel.setOnClickListener((view) -> {
            LogHelperKt.logVerbose(TAG, "onClick :: tabPage = 1");
            if (singleTeamListener != null) {
                singleTeamListener.clickUpdateGolden();
            }

            SensorsTracker.INSTANCE.trackEvent("金牌单身团_立即升级");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Join price from the global config, which stays 0 when the config or its setting is
        // missing. A price of 0 gives the free label; any other amount is formatted into the
        // join_team_cost_hint string.
        int join_party_rose = 0;
        V3Configuration configuration = GlobalConfigHolder.getV3Config();
        if (configuration != null) {
            V3Configuration.SinglePartyJoinPaySetting setting = configuration.getSingle_party_join_pay_setting();
            if (setting != null) {
                join_party_rose = setting.getJoin_party_rose();
            }
        }
        String joinSingleTeamLabel = join_party_rose == 0 ? "免费加团" : String.format(getString(R.string.join_team_cost_hint), join_party_rose);
        ((TextView) joinTeam.findViewById(R.id.tvSingleTeamLabel)).setText(joinSingleTeamLabel);

        llJoinOrExitSingleTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A tap while a join or exit is still in flight is only recorded and changes
                // nothing.
                if (isRequestProcessing) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                isRequestProcessing = true;
                LogHelperKt.logVerbose(TAG, "onClick :: tabPage = " + 2);

                // joinStatus decides whether this tap exits or joins.
                if (joinStatus) {//已加入单身团,退出单身团请求
                    // 神策埋点
                    if ("语音PK单人直播间".equals(dotPage) || "多人语音厅".equals(dotPage)) {
                        LifecycleCallback lifecycleCallback = AnalyticsSdk.getService(AnalyticsService.class);
                        if (lifecycleCallback != null) {
                            ClickEvent clickEvent = (ClickEvent) new ClickEvent("退出单身团", dotPage, "").put("hongniang_ID", cupidId);
                            lifecycleCallback.bindCallback(clickEvent);
                        }
                    } else {
                        SensorsTracker.INSTANCE.trackEvent("退出单身团");
                    }

                    ApiManager.getInstance().exitSingleTeam(currentMember.id, roomId, cupidId, mode).enqueue(new Callback<SingleTeamStatus>() {
                        @Override
                        public void onFailure(Call<SingleTeamStatus> call, Throwable t) {
                            isRequestProcessing = false;
                            ApiManager.showNetworkError(getContext(), "请求失败", t);
                        }

                        @Override
                        public void onResponse(Call<SingleTeamStatus> call, Response<SingleTeamStatus> response) {
                            if (!ActivityUtils.isActivityAlive(getContext())) {
                                return;
                            }

                            if (response.isSuccessful()) {
                                final SingleTeamStatus body = response.body();
                                if (body == null) {
                                    ToastUtil.showResId(R.string.live_video_exit_single_fail);
                                    isRequestProcessing = false;
                                    return;
                                }
                                // Status 1 means the exit was accepted. The code flips the local
                                // state, swaps the buttons, reloads page 1 and asks the listener
                                // to refresh team info. Any other status only shows the server's
                                // message.
                                if (body.status == 1) {
                                    joinStatus = false;
                                    changeUserTeamStatus();
                                    page = 1;
                                    getTeamActiveMember();
                                    ToastUtil.showText(body.msg);
                                    if (singleTeamListener != null) {//请求单身团信息
                                        singleTeamListener.getSingleTeamInfo();
                                    }
                                } else {
                                    ToastUtil.showText(body.msg);
                                }

                            } else {
                                ApiManager.handleResponseSimple(getContext(), response);
                            }
                            isRequestProcessing = false;
                        }
                    });

                } else {//没有加入单身团,加入单身团
                    // The flag is cleared before the cost hint opens, because the listener below
                    // sets it again only on the positive button. Closing the hint any other way
                    // therefore cannot leave the button blocked.
                    isRequestProcessing = false;
                    JoinTeamCostHintDialog.tryToShowHint(getContext(), new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // The re-check keeps a repeated positive press from starting a second
                            // join while the first is pending.
                            if (which == DialogInterface.BUTTON_POSITIVE && !isRequestProcessing) {
                                isRequestProcessing = true;
                                internalJoinTeam();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turning off change animations makes a row update, such as the refresh after a shake,
        // redraw in place instead of cross-fading.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        list = new ArrayList<>();

        //当前用户是红娘，且所在房间为支持的场景时展示
        final boolean isShowShake = !StringUtils.isEmptyString(roomId) && supportDotPages.contains(dotPage) && currentMember != null && currentMember.id != null && currentMember.id.equals(cupidId);
        adapter = new SingleTeamMoreMemAdapter(isShowShake, list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // 触摸列表刷新
        xrefreshView.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                getTeamActiveMember();
            }

            @Override
            public void onRefresh() {
                page = 1;
                getTeamActiveMember();
            }
        });
    }

    /**
     * Called with isRequestProcessing already set. onFailure and the end of onResponse clear it
     * again.
     */
    private void internalJoinTeam() {
        // 神策埋点
        SensorsTracker.INSTANCE.trackViewWithTitle(dotPage, "加入单身团");

        // Stays empty unless there is a PK live room, in which case that room's type name is sent.
        String roomType = "";
        if (LiveRoomHelper.getPkLiveRoom() != null) {
            roomType = PkLiveRoomUtilsKt.getRoomTypeName(LiveRoomHelper.getPkLiveRoom());
        }

        ApiClientManager.INSTANCE.getService(SingleTeamApi.class)
                .joinSingleTeam(currentMember.id, roomId, cupidId, roomType, mode)
                .enqueue(new Callback<SingleTeamStatus>() {
                    @Override
                    public void onFailure(Call<SingleTeamStatus> call, Throwable t) {
                        isRequestProcessing = false;
                        ApiManager.showNetworkError(getContext(), "请求失败", t);
                    }

                    @Override
                    public void onResponse(Call<SingleTeamStatus> call, Response<SingleTeamStatus> response) {
                        if (!ActivityUtils.isActivityAlive(getContext())) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            final SingleTeamStatus team = response.body();
                            if (null == team) {
                                ToastUtil.showResId(R.string.live_video_join_single_fail);
                                isRequestProcessing = false;
                                return;
                            }
                            // Status 1 means the join was accepted. The code updates the state and
                            // list as for an exit, then also tells the listener the join
                            // succeeded.
                            if (team.status == 1) {
                                joinStatus = true;
                                changeUserTeamStatus();
                                page = 1;
                                getTeamActiveMember();
                                //toast提示文案
                                ToastUtil.showText(team.msg);

                                if (singleTeamListener != null) {
                                    singleTeamListener.getSingleTeamInfo();//请求单身团信息
                                    singleTeamListener.joinSingleTeamSuccess();//加入单身团成功回调
                                }
                            } else if (ResultCode.ERROR_CODE_50002.getCode() == team.status) {
                                // 跳转半价玫瑰
                                if (singleTeamListener != null) {
                                    ToastUtil.showText(team.msg);
                                    singleTeamListener.onJumpToHalfRose();
                                }
                            } else {
                                ToastUtil.showText(team.msg);
                            }
                        } else {
                            ApiManager.handleResponseSimple(getContext(), response);
                        }
                        isRequestProcessing = false;
                    }
                });
    }

    /**
     * Latest pending row refresh. Each postItemChanged call replaces it, so onDestroyView can
     * remove only the most recent one.
     */
    private Runnable mUpdateItemRunnable;
    /**
     * Latest shake animation from onShakeUser, kept so onDestroyView can cancel it while it runs.
     */
    private Animator mShakeAnim;

    /**
     * Attaches the chat bean to the member and refreshes that member's row after the delay.
     * Nothing is posted or run while recyclerView is null.
     */
    private void postItemChanged(final SingleTeamMember member, final CommonBean bean, long delay) {
        mUpdateItemRunnable = new Runnable() {
            @Override
            public void run() {
                member.setChatBean(bean);
                if (adapter != null) {
                    adapter.refreshMember(member);
                }
            }
        };

        // Negative delays become 0 and run at once. Example: from onShakeUser with 300 ms elapsed,
        // 1400 - 300 gives a 1100 ms wait. With 2000 ms elapsed, -600 is clamped to 0.
        delay = Math.max(delay, 0);
        if (recyclerView != null) {
            if (delay != 0) {
                recyclerView.postDelayed(mUpdateItemRunnable, delay);
            } else {
                mUpdateItemRunnable.run();
            }
        }
    }

    /**
     * 初始化根据类型区分
     *
     * @param tabPage 类型  2是单身粉，1是金粉
     */
    public void init(int tabPage) {
        LogHelperKt.logVerbose(TAG, "init :: tabPage = " + tabPage);
        this.tabPage = tabPage;
        // The single tab shows the join button. The golden tab shows the golden join button only
        // when the test switch is on.
        if (this.tabPage == 2) { //单身粉,金粉页显示不同
            joinTeam.setVisibility(View.VISIBLE);
            joinGoldenTeam.setVisibility(View.GONE);
            tvSingleTeamMemberMsg.setText("单身团成员");
        } else {
            joinTeam.setVisibility(View.GONE);
            tvSingleTeamMemberMsg.setText("金牌团成员");
            if (isTestOpen) {
                joinGoldenTeam.setVisibility(View.VISIBLE);
            }
        }

        // Hides the whole join and exit area when the viewer is this team's cupid or is on the
        // profile page. Nothing here shows it again; changeUserTeamStatus only toggles the buttons
        // inside it.
        if ((currentMember != null && currentMember.id.equals(cupidId)) || "个人详情页".equals(dotPage)) { //重要情况：是自己当前的红娘
            //情况1：是自己的红娘，隐藏切换按钮
            //情况2: 个人详情页
            llJoinOrExitSingleTeam.setVisibility(View.GONE);
        }

        // The profile page never shows the golden join button; changeUserTeamStatus checks dotPage
        // too, so it will not bring it back.
        if ("个人详情页".equals(dotPage)) {
            joinGoldenTeam.setVisibility(View.GONE);
        }

        // Applies joinStatus and hasJoinGolden on top of the defaults set above.
        changeUserTeamStatus();

        LogHelperKt.logVerbose(TAG, "init :: llJoinOrExitSingleTeam = " + llJoinOrExitSingleTeam);

        getTeamActiveMember();
    }

    /**
     * 外部关联
     *
     * @param joinStatus          是否加入单身团
     * @param hasJoinGolden       是否加入金粉团
     * @param isTestOpen          测试开关
     * @param singleTeamListener  监听接口
     * @param dotPage             埋点Page
     */
    public void initData(Context context, String roomId, String cupidId, int mode, boolean joinStatus, boolean hasJoinGolden, boolean isTestOpen,
                         SingleTeamListener singleTeamListener, int tabPage, String dotPage) {
        this.currentMember = ExtCurrentMember.mine(context);
        this.joinStatus = joinStatus;
        this.hasJoinGolden = hasJoinGolden;
        this.singleTeamListener = singleTeamListener;
        this.tabPage = tabPage;
        this.isTestOpen = isTestOpen;
        this.roomId = roomId;
        this.cupidId = cupidId;
        this.mode = mode;
        this.dotPage = dotPage;
    }

    /**
     * Runs on the main thread. Setting hasJoinGolden keeps changeUserTeamStatus from showing the
     * golden join button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGoldenRefresh(EventRefreashGoldenList eventRefreashGoldenList) { //加入金粉团成功
        page = 1;
        getTeamActiveMember();

        joinGoldenTeam.setVisibility(View.GONE);
        hasJoinGolden = true;
    }

    @Override
    public void onJumpToMemberDetail(SingleTeamMember messageBean) {
        SensorsTracker as = SensorsTracker.INSTANCE;
        // Records the avatar tap with the member's id and online state.
        as.trackSensorsEvent("mutual_click_template", SensorsModel.Companion.build().mutual_click_type("点击").mutual_object_type("member").mutual_click_refer_page(as.getCurrentReferPage())
                .element_content("单身团列表头像").mutual_object_ID(messageBean.id).mutual_object_status(messageBean.getOnlineState()));

        String memberId = messageBean.id;
        // The tap is forwarded only when a listener is set and the member id is not empty.
        if (singleTeamListener != null && !StringUtils.isEmptyString(memberId)) {
            singleTeamListener.onClicksingleTeamMember(memberId);
        }
    }

    @Override
    public void onJumpToMemberPeach(SingleTeamMember messageBean) {//跳桃花页面
        // Builds the configured peach URL with team_id set to the cupid, a fixed video_room scene,
        // the room and the tapped member as target. It returns without opening anything if the
        // config, its peach entry or the URL is missing, or there is no current member.
        V3Configuration ma = GlobalConfigHolder.getV3Config();

        if (ma == null) {
            return;
        }
        V3Configuration.PeachConfigBean peach_config = ma.getPeach_config();
        if (peach_config == null) {
            return;
        }
        String sige_url = peach_config.getSige_url();
        if (StringUtils.isEmptyString(sige_url)) {
            return;
        }
        sige_url = AppNavigator.appendUrlParam(sige_url, "team_id", cupidId);
        sige_url = AppNavigator.appendUrlParam(sige_url, "scene_type", "video_room");
        sige_url = AppNavigator.appendUrlParam(sige_url, "room_id", roomId);
        CurrentMember mine = this.currentMember;
        if (mine == null) {
            return;
        }

        sige_url = AppNavigator.appendUrlParam(sige_url, "target_id", messageBean.id);
        QuickPayWebViewActivity.Companion.launch(getContext(), sige_url);
    }

    @Override
    public void onShakeUser(@NonNull View targetView, final SingleTeamMember member) {
        // The animation starts before the request and is kept so onDestroyView can cancel it.
        mShakeAnim = ShakeAnimHelper.INSTANCE.shake(targetView);

        // Start time of the tap, used below to make the row refresh land at least 1400 ms after
        // it.
        final long startTime = System.currentTimeMillis();
        ApiManager.getInstance().sendDynamicEffect(member.id).enqueue(new ApiResultCallback<ResponseBaseBean<CommonBean>, Object>(InviteDialogGuard.getAppContext()) {
            @Override
            public boolean onIResult(@Nullable ResponseBaseBean<CommonBean> body, @Nullable ApiResult e, final int code) {
                // Results that arrive after the activity is gone are ignored.
                if (ActivityUtils.isActivityAlive(getContext())) {
                    // Code 0 means success. A toast appears only for an error with a nonzero code;
                    // other failures are silent.
                    if (body != null && body.getCode() == 0) {
                        CommonBean chat = body.getData();
                        // 从点击起至少延时 1400ms 再刷新条目
                        postItemChanged(
                                member,
                                chat,
                                500 + 900 - (System.currentTimeMillis() - startTime)
                        );
                    } else if (e != null && e.code != 0) { // 接口错误
                        ToastUtil.showText(e.getError());
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onJumpToChatDetail(CommonBean messageBean) {
        // Opens the conversation for the bean's chat_id, passing dotPage as the source page.
        ConversationHelper.navigateToChat(getContext(), messageBean.getChat_id(), true, dotPage, true);
    }
}
