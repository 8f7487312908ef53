/*
 * Drives the "me" tab. It fetches the current member and the review status over the network,
 * stores them in a shared ProfileDataHolder and tells the ProfileNotifier to redraw. It also
 * builds banner data from the cached configuration. Once a member has loaded, checkAvatarAuth
 * picks a prompt path: an audit event, the real-name dialog, the phone dialog, the upload-avatar
 * dialog or the info bubble. Each prompt kind is throttled by preference keys that hold a period
 * start and a count. Dismissing a dialog can chain into the info bubble, and shown prompts post
 * EventHideMeRedDot.
 */
package app.me

import android.app.Dialog
import android.content.Context
import android.widget.Button
import api.ApiManager
import api.callback2.ApiResultCallback
import app.api.member.SayHiDialogHelper
import app.statistics.PageTabTracker
import app.util5.PrefUtils
import app.util5.logWarning
import app.channel.ChannelManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ActivityConfig
import com.daltavia.model.config.BannerModel
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.event.EventRefreshCheckCreateGroupCondition
import com.daltavia.ui.me.DaltaviaMeFragment2
import com.daltavia.ui.me.bean.AuditAvatarResult
import com.daltavia.ui.me.bean.CheckMeStatus
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.DaltaviaMeDataImpl
import com.daltavia.ui.me.events.EventAudit
import com.daltavia.ui.me.events.EventHideMeRedDot
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.view.common.CustomSingleButtonDialog
import profile.ui.ProfileDataHolder
import profile.ui.ProfileNotifier
import app.common3.ResultCode
import welvomex.WelvoMexManager
import java.util.ArrayList

class MeTabPresenter(private val context: Context, private val view: ProfileNotifier) {
    private val tag = DaltaviaMeFragment2::class.java.simpleName
    /**
     * Network callbacks write their results into this holder, and the view reads them back through
     * getData, which returns this same instance.
     */
    private val data: ProfileDataHolder = DaltaviaMeDataImpl()
    /**
     * Read once when the presenter is built; getMyScore uses its id.
     */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(context)
    /**
     * Falls back to a default-built configuration, so getModuleConfiguration never returns null.
     */
    private val moduleConfiguration: ModuleConfiguration = PrefUtils.getModuleConfiguration(context) ?: ModuleConfiguration()

    fun checkAvatarAuth() {
        val member = data.member
        logWarning(tag, "checkAuth ::\nmember = $member")
        // Nothing is prompted until getMyInfos has stored a member.
        if (member == null) {
            return
        }
        // A pending audit result wins over every other prompt and ends the check after the event
        // is posted.
        val audit = AuditAvatarResult.audit
        if (audit != null) {
            EventBusManager.post(EventAudit(audit))
            return
        }
        // Status 0 or 1 leads to the real-auth, phone or info prompts; every other status goes
        // through the weekly upload-avatar throttle below.
        when (member.avatar_status) {
            0, 1 -> {
                // Only the market_QQ channel asks for real-name auth here, and only while
                // zhima_auth has not passed.
                if (isSpecificChannel()
                    && member.zhima_auth != V2Member.ZhimaAuth.PASS
                ) {
                    showRealAuthDialog()
                } else {
                    if (!member.phone_validate) {
                        showUploadPhotoDialog()
                    } else {
                        // The red dot is hidden only when the bubble was actually shown, since the
                        // bubble's own throttle may refuse.
                        if (showPerfectInfosPromptBubble()) {
                            EventBusManager.post(EventHideMeRedDot(true))
                        }
                    }
                }
            }
            else -> {
                // A default of 0 makes the first ever check count as a new period, because the
                // current time minus 0 exceeds a week.
                val uploadAvatarStartPeriod = PrefUtils.getLongWithDefault(
                    context,
                    "upload_avatar_start_period",
                    0
                )
                val currentTime = System.currentTimeMillis()
                logWarning(
                    tag,
                    "showUploadAvatarDialog :: uploadAvatarStartPeriod = $uploadAvatarStartPeriod, currentTime = $currentTime"
                )
                // more than a week since the current prompt period started
                val isNewPeriod = currentTime - uploadAvatarStartPeriod > 604800000L
                // Starting a new period resets the count to 1 and shows the first prompt at once.
                if (isNewPeriod) {
                    PrefUtils.saveLong("upload_avatar_start_period", currentTime)
                    PrefUtils.saveInt("upload_avatar_prompt_count", 1)
                    showUploadAvatarDialog()
                    PageTabTracker.instance.recordPage(PageTabTracker.PageTab.ME_TAB)
                } else {
                    val currentPromptCount = PrefUtils.getIntWithDefault(
                        context,
                        "upload_avatar_prompt_count",
                        0
                    )
                    logWarning(
                        tag,
                        "showUploadAvatarDialog :: currentPromptCount = $currentPromptCount"
                    )
                    // Once two avatar prompts have been shown in this period, an unverified
                    // market_QQ member is sent to the real-auth dialog instead, and that dialog
                    // keeps its own counters.
                    val shouldPromptPerfect =
                        currentPromptCount >= 2 && isSpecificChannel() && member.zhima_auth != V2Member.ZhimaAuth.PASS
                    if (shouldPromptPerfect) {
                        showRealAuthDialog()
                    } else {
                        // At most two prompts fit in one period, and the second needs more than a
                        // day since the period began. For example, with the period started at day
                        // 0 and a count of 1, a check at day 1.5 shows the prompt and stores 2,
                        // and the next prompt waits until after day 7.
                        val shouldPrompt =
                            currentPromptCount < 2 && currentTime - uploadAvatarStartPeriod > 86400000L
                        if (shouldPrompt) {
                            PrefUtils.saveInt(
                                "upload_avatar_prompt_count",
                                currentPromptCount + 1
                            )
                            showUploadAvatarDialog()
                            PageTabTracker.instance.recordPage(PageTabTracker.PageTab.ME_TAB)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept across calls so a dialog that is already showing is not stacked again.
     */
    private var uploadAvatarDialog: UploadAvatarDialog? = null

    /**
     * Asynchronous: the result lands in data.examineStatus, then the tips are redrawn.
     */
    fun checkExamineStatus() {
        logWarning(tag, "checkExamineStatus ::")
        val call = ApiManager.getInstance().getMemberChecking()
        call.enqueue(object : retrofit2.Callback<CheckMeStatus> {
            override fun onFailure(call: retrofit2.Call<CheckMeStatus>?, throwable: Throwable?) {
                logWarning(
                    tag,
                    "checkExamineStatus :: onFailure ::\nmessage = ${ApiManager.buildErrorMessage(
                        context, "请求失败", throwable
                    )}"
                )
            }

            override fun onResponse(
                call: retrofit2.Call<CheckMeStatus>?,
                response: retrofit2.Response<CheckMeStatus>?
            ) {
                logWarning(tag, "checkExamineStatus :: onResponse ::")
                // The result is dropped once the context is no longer valid, so a closed screen is
                // never touched.
                if (!ActivityUtils.isContextValid(context)) {
                    return
                }
                if (response != null && response.isSuccessful()) {
                    val body = response.body()
                    logWarning(tag, "checkExamineStatus :: onResponse ::\nbody = $body")
                    getData().examineStatus = body
                    view.notifyTipsWithStatusChanged()
                } else if (response != null) {
                    val errorBody = ApiManager.getErrorMessage(context, response)
                    logWarning(tag, "checkExamineStatus :: onResponse ::\nerrorBody = $errorBody")
                }
            }
        })
    }

    /**
     * Pairs image URLs with jump URLs by index. With 3 images and 2 jump URLs, the third banner
     * gets no url. If either list is missing or empty, the method returns without changing
     * bannerData or notifying the view.
     */
    fun loadBannerData() {
        val configurationModel: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
        val configurationAdded: ConfigurationAdded? = configurationModel?.configurationAdded
        val activityConfig: ActivityConfig? = configurationAdded?.activity_config
        logWarning(tag, "getBannerData ::\nactionConfig = $activityConfig")
        val list = activityConfig?.member_info
        val jumpList = activityConfig?.member_info_jump
        if (list == null || list.isEmpty() || jumpList == null || jumpList.isEmpty()) {
            return
        }
        val bannerList: ArrayList<BannerModel> = ArrayList()
        for (i in list.indices) {
            val bannerModel = BannerModel()
            bannerModel.image_url = list[i]
            if (i in jumpList.indices) {
                bannerModel.url = jumpList[i]
            }
            bannerList.add(bannerModel)
        }
        data.bannerData = bannerList
        view.notifyBannerWithDataGot()
    }

    fun getModuleConfiguration(): ModuleConfiguration {
        return moduleConfiguration
    }

    fun getData(): ProfileDataHolder {
        return data
    }

    /**
     * Starts the member fetch and the examine-status fetch together, because checkExamineStatus is
     * called right away rather than from the member callback. The two results can therefore arrive
     * in either order.
     */
    fun getMyInfos(withCheckAuth: Boolean) {
        logWarning(tag, "getMyInfos :: withCheckAuth = $withCheckAuth")
        SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
            override fun onResponse(call: retrofit2.Call<V2Member>?, response: retrofit2.Response<V2Member>?) {
                logWarning(tag, "getMyInfos :: UserInfoCallBack -> onResponse ::")
                if (response != null && response.isSuccessful()) {
                    val memberBean: V2Member? = response.body()
                    logWarning(
                        tag,
                        "getMyInfos :: UserInfoCallBack -> onResponse ::\nbody = $memberBean"
                    )
                    // The member is saved and put into data before checkAvatarAuth runs, because
                    // that check reads data.member.
                    ExtCurrentMember.save(context, memberBean)
                    val profileData = getData()
                    profileData.member = memberBean
                    view.notifyViewWithDataChanged()
                    // When WelvoMexManager reports true, the avatar check and all of its prompts
                    // are skipped.
                    if (!WelvoMexManager.isWelvoMex()) {
                        if (withCheckAuth) {
                            checkAvatarAuth()
                        }
                    }
                    val audit = AuditAvatarResult.audit
                    // checkAvatarAuth has already posted a pending audit when it ran with a member.
                    val auditPosted = !WelvoMexManager.isWelvoMex() && withCheckAuth && memberBean != null
                    if (!auditPosted) {
                        audit?.let { EventBusManager.post(EventAudit(it)) }
                    }
                    // A passed zhima_auth asks listeners to re-check the group-creation condition.
                    if (memberBean?.zhima_auth == V2Member.ZhimaAuth.PASS) {
                        EventBusManager.post(EventRefreshCheckCreateGroupCondition(true))
                    }
                } else {
                    // A null response on the failure path is ignored; otherwise ApiManager handles
                    // the error response.
                    if (response != null) {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<V2Member>?, error: Throwable?) {
                logWarning(tag, "getMyInfos :: UserInfoCallBack -> onFailure ::")
                ApiManager.showNetworkError(context, "请求失败", error)
            }

        })
        checkExamineStatus()
    }

    /**
     * Only a result code equal to ResultCode.SUCCESS_CODE notifies the view; a missing total_score
     * is reported as 0.
     */
    fun getMyScore() {
        ApiManager.getInstance().getChatRewardTotalScore(currentMember.id).enqueue(
            object : ApiResultCallback<ApiResult, Any>(context) {
                override fun onIResult(body: ApiResult?, message: ApiResult?, code: Int): Boolean {
                    if (code == ResultCode.SUCCESS_CODE.code) {
                        view?.let {
                            it.notifyMyScore(body?.total_score ?: 0)
                        }
                    }
                    return false
                }
            }
        )
    }

    /**
     * True only for the exact channel string "market_QQ"; a null or empty channel gives false.
     */
    fun isSpecificChannel(): Boolean {
        val channel: String? = ChannelManager.getInstance().getChannel()
        logWarning(tag, "isSpecificChannel :: channel = $channel")
        return when {
            StringUtils.isEmptyString(channel) -> false
            "market_QQ" == channel -> true
            else -> false
        }
    }

    /**
     * Returns true only when the bubble was shown, so callers know whether to hide the red dot. A
     * null member counts as score 0 and so stays eligible.
     */
    fun showPerfectInfosPromptBubble(): Boolean {
        val member = data.member
        val infoScore = member?.info_score ?: 0
        logWarning(tag, "showPerfectInfosPromptBubble :: infoScore = $infoScore")
        // The context check comes before any preference is written, so an invalid context never
        // uses up a prompt.
        if (!ActivityUtils.isContextValid(context)) {
            return false
        }
        // A profile with an info_score of 100 or more is never prompted.
        if (infoScore < 100) {
            val perfectInfosStartPeriod = PrefUtils.getLongWithDefault(
                context,
                "perfect_infos_start_period", 0
            )
            val currentTime = System.currentTimeMillis()
            logWarning(
                tag,
                "showPerfectInfosPromptBubble :: perfectInfosStartPeriod = $perfectInfosStartPeriod, currentTime = $currentTime"
            )
            // Same throttle as the avatar prompt, kept under its own perfect_infos keys: the first
            // bubble comes at the period start, and at most one more after a day, within seven
            // days.
            val isNewPeriod = currentTime - perfectInfosStartPeriod > 604800000L
            if (isNewPeriod) {
                PrefUtils.saveLong("perfect_infos_start_period", currentTime)
                PrefUtils.saveInt("perfect_infos_prompt_count", 1)
                view.showPerfectInfosPromptBubble()
                return true
            } else {
                val currentPromptCount = PrefUtils.getIntWithDefault(
                    context,
                    "perfect_infos_prompt_count", 0
                )
                logWarning(
                    tag,
                    "showPerfectInfosPromptBubble :: currentPromptCount = $currentPromptCount"
                )
                val shouldPrompt =
                    currentPromptCount < 2 && currentTime - perfectInfosStartPeriod > 86400000L
                if (shouldPrompt) {
                    PrefUtils.saveInt(
                        "perfect_infos_prompt_count",
                        currentPromptCount + 1
                    )
                    view.showPerfectInfosPromptBubble()
                    return true
                }
            }
        }
        return false
    }


    /**
     * Shown with no throttle and no context check. The red dot is hidden right away, and
     * dismissing the dialog chains into the info bubble, which is still subject to its own
     * throttle.
     */
    fun showUploadPhotoDialog() {
        val customSingleButtonDialog = CustomSingleButtonDialog
            .showPhoneAuthDialog(
                context,
                context.getString(R.string.mi_dialog_upload_photoNumber_text),
                "mine"
            )
        customSingleButtonDialog.setOnDismissListener {
            showPerfectInfosPromptBubble()
        }
        EventBusManager.post(EventHideMeRedDot(true))
    }

    fun showRealAuthDialog() {
        logWarning(tag, "showRealAuthDialog ::")
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        // Stays null when the throttle refuses, so then no dismiss listener is attached and no
        // red-dot event is posted.
        var dialog: Dialog? = null
        val realAuthStartPeriod = PrefUtils.getLongWithDefault(
            context,
            "real_auth_start_period", 0
        )
        val currentTime = System.currentTimeMillis()
        logWarning(
            tag,
            "showRealAuthDialog :: realAuthStartPeriod = ${realAuthStartPeriod}, currentTime = $currentTime"
        )
        // Same weekly two-prompt throttle as the other prompts, kept under the real_auth keys.
        val isNewPeriod = currentTime - realAuthStartPeriod > 604800000L
        if (isNewPeriod) {
            PrefUtils.saveLong("real_auth_start_period", currentTime)
            PrefUtils.saveInt("real_auth_prompt_count", 1)
            dialog = ApiManager.showRealNameAuthDialog(context, true)
        } else {
            val currentPromptCount = PrefUtils.getIntWithDefault(
                context,
                "real_auth_prompt_count", 0
            )
            logWarning(tag, "showRealAuthDialog :: currentPromptCount = $currentPromptCount")
            val shouldPrompt =
                currentPromptCount < 2 && currentTime - realAuthStartPeriod > 86400000L
            if (shouldPrompt) {
                PrefUtils.saveInt("real_auth_prompt_count", currentPromptCount + 1)
                dialog = ApiManager.showRealNameAuthDialog(context, true)
            }
        }
        dialog?.setOnDismissListener {
            showPerfectInfosPromptBubble()
        }
        if (dialog != null) {
            EventBusManager.post(EventHideMeRedDot(true))
        }
    }

    fun showUploadAvatarDialog() {
        // Target users of the new-member guide strategy get no dialog at all, and this is checked
        // even before the context.
        if (V3Configuration.NewMemberGuideStrategyConfig.isTargetUser(context)) {
            return
        }
        logWarning(tag, "showUploadAvatarDialog ::")
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        // An upload dialog that is already showing is left alone, so repeated checks do not
        // replace its listeners mid-display.
        if (uploadAvatarDialog?.isShowing == true) {
            return
        }
        if (uploadAvatarDialog == null) {
            uploadAvatarDialog = UploadAvatarDialog(context)
        }
        // A fresh flag for each showing is captured by both listeners. Any option click sets it,
        // whatever the option.
        var hasDoneUpload = false
        uploadAvatarDialog?.setOnClickViewListener(object : UploadAvatarDialog.OnClickViewListener {
            override fun onOptionClick(button: Button?, option: Int): Boolean {
                hasDoneUpload = true
                return true
            }
        })
        // Each call replaces the listener, so only the flag from the latest showing is read.
        uploadAvatarDialog?.setOnDismissListener {
            logWarning(
                tag,
                "showUploadAvatarDialog :: OnDismissListener -> onDismiss :: hasDoneUpload = ${hasDoneUpload}"
            )
            // the prompt bubble is shown only when the dialog closed without an upload click
            if (!hasDoneUpload) {
                view.showUploadAvatarPromptBubble()
            }
        }
        // Not cancelable, so the dialog closes only through its own handling, and that closing
        // then fires the dismiss listener above.
        uploadAvatarDialog?.setCancelable(false)
        uploadAvatarDialog?.show()
        EventBusManager.post(EventHideMeRedDot(true))
    }
}
