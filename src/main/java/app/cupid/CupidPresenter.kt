/*
 * Drives the host entry button for matchmaking or room live sessions. It works out whether the
 * current member already has a role, shows the matching entry title, and on pause either opens
 * live after camera and microphone permission or runs the apply flow. The role comes from
 * member.isMatchmaker on the home tab and from RoomPermissionManager elsewhere, where it may
 * arrive later through a callback, so release is rerun to refresh the title. Most branches end in
 * openLiveRoom, and the govern and matchmaker dialogs use per-member and per-day prefs keys to
 * limit how often they appear.
 */
package app.cupid

import android.view.Window
import permission.CameraPermission
import permission.RecordAudioPermission
import app.permission.module.ModulePermission
import permission2.PermissionModule
import app.analytics2.SensorsTracker
import app.util5.MmkvPrefs
import app.util5.PrefUtils
import app.permission3.RoomPermissionManager
import app.permission3.ZhimaAuthChecker
import app.livetype.TabType
import ui.host.HostView
import app.melririo.MelriRioRepository
import ui.host.PlaybackController
import api.ApiManager
import ui.medal.MedalHelper
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.video.CupidGovernDialog
import com.daltavia.ui.live.video.bean.MelriRio
import com.daltavia.ui.live.video.widget.presenterView.MatchMakerDialog
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.bean.CurrentMember
import cn.iyidui.R

/**
 * 相亲 / 开播入口的 [PlaybackController] 实现。
 *
 * - 按当前用户角色刷新入口标题；
 * - 已有角色时检查相机、录音权限后开播；
 * - 否则在首页走红娘 / 月老申请流程，在其他入口打开勋章页。
 */
class CupidPresenter(
    private val mView: HostView,
    private val mModel: MelriRioRepository,
    private var openLiveSource: TabType
) : PlaybackController {
    /**
     * Reread by release, so it reflects the member as of the last title refresh;
     * checkPermissionAndOpen and reportStatus read it from here.
     */
    private var member: CurrentMember = ExtCurrentMember.mine(mView.context)
    private val configurationModel = PrefUtils.getConfigurationModel(
        mView.context
    )
    /**
     * Built once from the member id at construction, so later refreshes of member do not change
     * it; showGovernDialog writes the current time under it.
     */
    private val governDialogShownKey = "today_has_show_govern_dialog" + member.id

    /**
     * Nullable, but every check uses == true, so null and false both take the no-role branches.
     */
    private var hasRole: Boolean? = false

    init {
        hasRole = if (openLiveSource == TabType.TAB_HOME) {
            member.isMatchmaker
        } else {
            // The synchronous return value is used at once; the callback overwrites it and
            // refreshes the title if access is reported later.
            RoomPermissionManager.hasAnyRoomAccess { granted ->
                hasRole = granted
                release()
            }
        }
        // Sets the title from whichever role value is known at this point.
        release()
        initView()
    }

    override fun pause() {
        if (openLiveSource == TabType.TAB_HOME) {
            if (hasRole == true) {
                checkPermissionAndOpen()
            } else {
                // A false result from hasShownGovernToday sends the flow through fetchMelriRio; a
                // true result goes straight to the apply request.
                if (!hasShownGovernToday()) {
                    requestMatchmakerApply()
                } else {
                    // The govern dialog appears only when the fetch succeeds, returns a MelriRio,
                    // tip is true and content is not blank; any other result, such as a successful
                    // fetch with tip false, falls through to the apply request.
                    mModel.fetchMelriRio { p1, p2 ->
                        if (p1 && p2 is MelriRio && p2.tip == true && !p2.content.isNullOrBlankLiteral()) {
                            showGovernDialog(p2)
                        } else {
                            requestMatchmakerApply()
                        }
                        Unit
                    }
                }
            }
        } else {
            if (hasRole == true) {
                checkPermissionAndOpen()
            } else {
                // Members without room access get the medal page, opened only when the fetch
                // reports success; a failed fetch does nothing here.
                MedalHelper.fetchMedal(
                    mView.context,
                    member.id
                ) { p1, p2 ->
                    if (p1) {
                        MedalHelper.showMedalPage(
                            mView.context,
                            p2?.web_url
                        )
                    }
                    Unit
                }
            }
        }
        // Runs after every branch, even those whose async callbacks have not finished yet.
        reportStatus()
    }

    /**
     * Returns its argument unchanged after picking one of two title resource values from it.
     */
    override fun handleEvent(b: Boolean): Boolean {
        mView.setTitleRes(if (b) 0 else 8)
        return b
    }

    override fun release() {
        // 重新读取当前用户并刷新入口标题
        member = ExtCurrentMember.mine(mView.context)
        // Home-tab titles split female and male members when there is no role; other tabs do not.
        val title =
            if (openLiveSource == TabType.TAB_HOME) {
                if (hasRole == true) {
                    "开启相亲"
                } else if (member.isFemale) {
                    "申请红娘"
                } else {
                    "申请月老"
                }
            } else {
                if (hasRole == true) {
                    "开启房间"
                } else {
                    "达人嘉宾"
                }
            }
        mView.setTitle(title)
    }

    /**
     * Asks for camera and record-audio permissions together; the live path continues only from
     * onGranted.
     */
    fun checkPermissionAndOpen() {
        PermissionModule.getLogger().request(
            mView.context,
            arrayOf<ModulePermission>(
                CameraPermission.CameraLivePermission,
                RecordAudioPermission.RecordAudioLivePermission
            ),
            object : app.permission5.PermissionCallback() {
                override fun onGranted(permissions: MutableList<String?>): Boolean {
                    // Checks member.isMatchmaker rather than hasRole, so on non-home tabs a member
                    // with room access but no matchmaker flag goes straight to openLiveRoom.
                    if (member.isMatchmaker) {
                        if (!hasShownGovernToday()) {
                            showMatchMakerDialog()
                        } else {
                            mModel.fetchMelriRio { p1, p2 ->
                                if (p1 && p2 is MelriRio && p2.tip == true && !p2.content.isNullOrBlankLiteral()) {
                                    showGovernDialog(p2)
                                } else {
                                    showMatchMakerDialog()
                                }
                                Unit
                            }
                        }
                    } else {
                        openLiveRoom()
                    }
                    return super.onGranted(permissions)
                }
            }
        )
    }

    /**
     * A success with popup set and a non-blank msg shows the limit dialog, any other success opens
     * the room path, and a failure carrying an ApiResult shows its error; a failure with any other
     * payload is ignored.
     */
    private fun requestMatchmakerApply() {
        mModel.applyCupidLimit { p1, p2 ->
            if (p1) {
                if (p2 is ApiResult && p2.popup && !p2.msg.isNullOrBlankLiteral()) {
                    showApplyLimitDialog(p2.msg)
                } else {
                    openLiveRoom()
                }
            } else if (!p1 && p2 is ApiResult) {
                ApiManager.showApiResultError(mView.context, null, p2)
            }
            Unit
        }
    }

    /**
     * Delegates to MmkvPrefs.isNewDay on the per-member key.
     */
    private fun hasShownGovernToday(): Boolean {
        return MmkvPrefs.isNewDay(mView.context, governDialogShownKey)
    }

    /**
     * Does nothing when ActivityUtils reports the context invalid. With a role it launches room
     * creation for the current source tab; without one it starts the ZhimaAuthChecker apply
     * record.
     */
    private fun openLiveRoom() {
        if (!ActivityUtils.isActivityValid(mView.context)) {
            return
        }
        if (hasRole == true) {
            CreateLiveRoomActivity.startCreateLiveRoomActivity(mView.context, openLiveSource)
        } else {
            ZhimaAuthChecker.instance.applyRecord(mView.context)
        }
    }

    private fun initView() {
        mView.setContentRes(0)
    }

    /**
     * Returns silently when the activity is invalid or msg is blank; the dialog dims the
     * background to half and is not dismissed by touching outside it.
     */
    private fun showApplyLimitDialog(msg: String?) {
        if (!ActivityUtils.isActivityValid(mView.context) || msg.isNullOrBlankLiteral()
        ) {
            return
        }
        val context = mView.context
        val dialog = CustomTextHintDialog(context)
        dialog.setTitleText(context.getString(R.string.apply_cupid_limit_title))
        dialog.setContentText(msg!!)
        dialog.setSingleBtText(context.getString(R.string.apply_cupid_limit_btn))
        dialog.window?.setDimAmount(0.5F)
        dialog.setCancelabelTouchOutside(false)
        dialog.show()

        // Exposure is tracked only after the dialog has been shown.
        SensorsTracker.trackPopupExpose(
            "申请红娘限制",
            "center"
        )
    }

    private fun showMatchMakerDialog() {
        if (!ActivityUtils.isActivityValid(mView.context)) {
            return
        }
        // Missing tip config or blank tip text skips the dialog and opens the room path directly.
        if (configurationModel?.cupid_tip_config == null
            || configurationModel.cupid_live_tip.isNullOrBlankLiteral()
        ) {
            openLiveRoom()
        } else {
            val config = configurationModel.cupid_tip_config
            val time: Int = if (config != null) config.show_time else 0
            val count: Int = if (config != null) config.show_count else 0
            val date = DateUtil.today()
            // The key includes today's date, so each new date starts counting from 0; with
            // show_count 2, the third call on the same day opens the room directly, and show_count
            // 0 never shows the dialog.
            var times = PrefUtils.getIntWithDefault(
                mView.context,
                "matchmaker_dialog_counts$date",
                0
            )
            // 当天展示次数未达到配置上限
            if (times < count) {
                // show_time is multiplied by 1000, so 5 becomes 5000; the dialog's callback
                // continues to openLiveRoom.
                val dialog = MatchMakerDialog(
                    mView.context,
                    time * 1000,
                    1000,
                    configurationModel.cupid_live_tip
                ) {
                    openLiveRoom()
                }
                dialog.show()
                // Both sizes come from the screen width only: a width of 1080 px gives 864 by 1134
                // px.
                val w: Window? = dialog.window
                // 按屏幕宽度设置弹窗尺寸
                w?.setLayout(
                    (DisplayUtils.screenWidth * 0.80).toInt(),
                    (DisplayUtils.screenWidth * 1.05).toInt()
                )
                // The count rises only when the dialog is actually shown.
                PrefUtils.commitInt(
                    mView.context,
                    "matchmaker_dialog_counts$date",
                    ++times
                )
            } else {
                openLiveRoom()
            }
        }
    }

    /**
     * The dialog's callback branches on hasRole: role holders get the matchmaker dialog, everyone
     * else the apply request.
     */
    private fun showGovernDialog(melriRio: MelriRio) {
        if (!ActivityUtils.isActivityValid(mView.context)) {
            return
        }
        val dialog = CupidGovernDialog(
            mView.context,
            melriRio
        ) {
            if (hasRole == true) {
                showMatchMakerDialog()
            } else {
                requestMatchmakerApply()
            }
        }
        dialog.show()
        // Stored synchronously after show, stamping the per-member key that hasShownGovernToday
        // checks.
        val now = System.currentTimeMillis()
        MmkvPrefs.putLongSync(mView.context, governDialogShownKey, now)
    }

    /**
     * The reported title ignores openLiveSource, so on non-home tabs without a role it still picks
     * a gendered apply title, unlike release.
     */
    private fun reportStatus() {
        val title =
            if (hasRole == true) "开启房间" else if (member.isFemale) "申请红娘" else "申请月老"
        SensorsTracker
            .trackViewWithTitle(SensorsTracker.currentPageName, title)
    }
}
