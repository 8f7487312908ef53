/*
 * Drives the single-team flow for one room and target. init stores the room context.
 * fetchSingleTeamInfo loads teamInfo and reports it to the listener, and joinSingleTeam posts a
 * join request, then refetches on success. onClickUpgrade uses the cached teamInfo to choose
 * between the join dialog, a renewal page and a pay page, and openJoinDialog puts joining behind a
 * cost-hint dialog. init must run first, because every request and callback reads the stored
 * context, roomId and targetId, and both network callbacks drop their results once that context is
 * no longer valid.
 */
package app.singleteam

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.content.DialogInterface
import api.ApiManager.handleResponseSimple
import api.ApiManager.showNetworkError
import app.InviteDialogGuard
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.dialog.JoinTeamCostHintDialog
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.SingleTeamStatus
import app.common3.ResultCode
import app.event2.ClickEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.logging.Logger2
import network.ApiClientManager
import app.sensors.AnalyticsService
import singleteam.SingleTeamApi
import app.live.floating.SingleGroupLogger
import app.singleteam2.SingleTeamListener
import app.common2.ToastUtil
import app.analytics2.RoomTypeTracker
import app.util5.AppNavigator
import app.util5.logVerbose
import app.web.url.H5UrlConfig

class SingleTeamPresenter {

    var listener: SingleTeamListener? = null
    val tag = "SingleTeamPresenter"
    /**
     * Read once at construction, so later changes to the member are not seen by requests or by
     * isSelfTarget.
     */
    private var mine: CurrentMember? = ExtCurrentMember.mine(InviteDialogGuard.appContext)
    var roomId: String? = ""
        private set
    private var targetId: String? = ""
    private var sourceType = 0
    var context: Context? = null
        private set
    var teamInfo: SingleTeamInfo? = null
    private var requesting = false
    private var roomType: String? = null
    private var recomId: String? = null
    private var pageName: String? = null

    /**
     * Only PK video and audio rooms add this prefix to the pay URL's source value; every other
     * room type adds nothing.
     */
    val pkRoomPrefix: String
        get() = if ("PkVideoRoom" == roomType || "PkAudioRoom" == roomType) "PK房间:GSGroup;2;"
        else ""

    /**
     * 获取单身团信息
     */
    fun fetchSingleTeamInfo(source: String? = "y", refresh: Boolean = false) {
        // Only one info request runs at a time; calls made while one is pending are dropped, not
        // queued.
        if (requesting) return
        requesting = true
        val api = ApiClientManager.instance.getService(SingleTeamApi::class.java)
        val call = api.getSingleTeamInfo(mine?.id, roomId, targetId, source)
        call?.enqueue(object : Callback<SingleTeamInfo> {
            override fun onResponse(
                call: Call<SingleTeamInfo>,
                response: Response<SingleTeamInfo>
            ) {
                // Cleared before the context check, so a request that finishes after the screen is
                // gone still lets later calls through.
                requesting = false
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    // A successful response with an empty body returns here, keeping the previous
                    // teamInfo without notifying the listener.
                    teamInfo = response.body() ?: return
                    Logger2.info(tag, "singleTeamInfo :: " + teamInfo?.count)
                    listener?.refreshSingleTeamInfo(teamInfo, isSelfTarget(), refresh)
                } else {
                    handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<SingleTeamInfo>, t: Throwable) {
                requesting = false
                if (!ActivityUtils.isValid(context)) return
                showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * 加入单身团接口
     */
    fun joinSingleTeam() {
        val api = ApiClientManager.instance.getService(SingleTeamApi::class.java)
        val call =
            api.joinSingleTeam(mine?.id, roomId, targetId, roomType, sourceType)
        call.enqueue(object : Callback<SingleTeamStatus> {
            override fun onResponse(
                call: Call<SingleTeamStatus>,
                response: Response<SingleTeamStatus>
            ) {
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    // status = 1 && 刷新列表
                    val singleTeamStatus = response.body()
                    Logger2.info(
                        tag,
                        "MiApi :: joinSingleTeam:: singleTeamStatus = $singleTeamStatus"
                    )
                    if (singleTeamStatus == null) {
                        ToastUtil.showText(
                            context?.getString(R.string.live_video_join_single_fail)
                        )
                        return
                    }
                    // Status 1 means the member joined: the listener is told, then team info is
                    // refetched with the defaults source "y" and refresh false.
                    if (1 == singleTeamStatus.status) {
                        listener?.joinSingleTeamSuccess()
                        fetchSingleTeamInfo()
                        ToastUtil.showText(singleTeamStatus.msg)
                    } else if (ResultCode.ERROR_CODE_50002.code == singleTeamStatus.status) {
                        ToastUtil.showText(singleTeamStatus.msg)
                        AppNavigator.buyRoseWithPrice(
                            context,
                            "page_pk_dalsano_video_room",
                            roomId,
                            0
                        )
                    } else ToastUtil.showText(singleTeamStatus.msg)
                } else {
                    handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<SingleTeamStatus>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) return
                showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * Also true when both ids are null; before init the target id is the empty string, so it
     * matches only a member with an empty id.
     */
    fun isSelfTarget(): Boolean {
        return mine?.id == targetId
    }

    /**
     * 加入单身团
     */
    fun openJoinDialog() {
        val analyticsService = AnalyticsSdk.getService(AnalyticsService::class.java)

        analyticsService?.track(ClickEvent("加入单身团", pageName).put("hongniang_ID", targetId)
            .put("room_id", roomId).put("recom_id", recomId))

        if (teamInfo != null && teamInfo?.inSingleGroup() == true) {
            ToastUtil.showText("您当前已在单身团！")
        } else {
            JoinTeamCostHintDialog.tryToShowHint(context) { dialog: DialogInterface?, which: Int ->
                if (which == BUTTON_POSITIVE) joinSingleTeam()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
    }

    /**
     * 立即加入单身团
     */
    fun onClickUpgrade(position: Int) {
        logVerbose(tag, "onClickUpgradeSingleTeam():: position = $position")
        // With no info yet and someone else's team, the click only starts a fetch and the user has
        // to click again; tracking is skipped as well.
        if (teamInfo == null && !isSelfTarget()) {
            fetchSingleTeamInfo()
            return
        }

        var clickStatus: Int
        // fromCode is 3 when already in the paid group, 2 when in the free group and 1 otherwise;
        // the else branch below uses clickStatus 0.
        if (teamInfo?.isOpenPaidGroupOrInWhiteListRoom(targetId) == true) {
            val fromCode: Int
            if (teamInfo?.inPaidSingleGroup() == true) {
                fromCode = 3
                RoomTypeTracker.instance.lastValue = "续费金牌单身团"
            } else if (teamInfo?.inFreeSingleGroup() == true) {
                fromCode = 2
                RoomTypeTracker.instance.lastValue = "加入金牌单身团"
            } else {
                fromCode = 1
            }
            clickStatus = fromCode
            logVerbose(tag, "onClickUpgradeSingleTeam()::clickStatus = $clickStatus")
            if (isSelfTarget()) {
                QuickPayWebViewActivity.launch(
                    context,
                    H5UrlConfig.paySinglesMatchmakerRuleUrl
                )
            } else {
                if (teamInfo?.inSingleGroup() == true) {
                    val id = targetId
                    if (id != null) {
                        // For target id "abc" in a PK room, this builds paySinglesUrl +
                        // "abc&source=PK房间:GSGroup;2;" followed by the decrypted member id.
                        val teamUrl =
                            H5UrlConfig.paySinglesUrl + id + "&source=" + pkRoomPrefix + IdUtils.decrypt(
                                id,
                                IdUtils.IdType.MEMBER
                            )
                        logVerbose(tag, "onClickUpgradeSingleTeam::url = $teamUrl")
                        QuickPayWebViewActivity.launch(context, teamUrl)
                    }
                } else {
                    openJoinDialog()
                }
            }
        } else {
            clickStatus = 0
            openJoinDialog()
        }
        // Runs on every path that gets past the early fetch, with clickStatus set to 0, 1, 2 or 3
        // as chosen above.
        SingleGroupLogger.trackMembershipEvent(
            clickStatus,
            position,
            isSelfTarget()
        )
    }

    fun init(
        context: Context?,
        roomId: String?,
        targetId: String?,
        roomType: String?,
        recomId: String?,
        pageName: String?,
        sourceType: Int = 0
    ) {
        // Overwrites all stored fields, so calling it again retargets later requests; sourceType
        // is used only by joinSingleTeam.
        this.context = context
        this.roomId = roomId
        this.targetId = targetId
        this.sourceType = sourceType
        this.roomType = roomType
        this.recomId = recomId
        this.pageName = pageName
    }

    companion object {
        private const val BUTTON_POSITIVE = -1
    }
}
