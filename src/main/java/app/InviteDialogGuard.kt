/*
 * Decides whether the app may show invite, recommend and ring dialogs. It combines flags held in
 * this object with checks over the activities that AppDelegate tracks. Screens report their state
 * through the setters: gift view, soft keyboard, logging, notification dialog and entry time. The
 * isForbid* methods read those flags, with isForbidAllInviteDialog as the shared core for live
 * rooms, payment, web, auth and permission screens, and isForbidCommonDialog adding lighter screen
 * and flag checks. Some checks act as well as answer: the cupid and ring checks finish invite
 * dialog activities, and inGetEvvaNixMomentLimit stamps a time when it passes.
 */
package app

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.live.gift.LiveRoomHelper
import app.melveren.findLiveMemberByIdAlt
import app.melveren.findOtherLiveMember
import app.melveren.isMemberOfRoom
import app.util5.GlobalConfigHolder
import app.util5.MemberStatusUtils
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logWarning
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceProtocalActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity
import com.daltavia.core.permission.ui.PermissionActivity
import com.daltavia.feature.auth.ui.AuthEntryPointActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.view.QuickFollowDialog
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.NewLoginActivity
import com.daltavia.ui.login.NimKickoutActivity
import com.daltavia.ui.matchmaker.ChatVideoInviteActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity2
import com.daltavia.ui.me.ProductVipsActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.pay.PayMethodsActivity
import com.daltavia.ui.pay.PayRoseProductActivity
import com.daltavia.ui.pay.ProductRosesActivity
import com.daltavia.ui.web.activity.MiWebViewActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import welvomex.WelvoMexManager

object InviteDialogGuard {
    private val tag = InviteDialogGuard::class.java.simpleName
    const val MODE_FIRST: Int = 1
    const val MODE_SECOND: Int = 2
    const val MODE_THIRD: Int = 3
    /**
     * Window of 30000 ms (30 s) used by inGetEvvaNixMomentLimit between two passing calls.
     */
    private const val evvaNixMomentIntervalMs: Long = 30000

    /**
     * These four flags are written only by their setters and cleared together by resetAllState.
     * isForbidCommonDialog reads three of them, and isForbidAllInviteDialog reads currentInLogging
     * through isInLogging.
     */
    private var currentGiftViewShowing: Boolean = false
    private var currentSoftKeyboardShowing: Boolean = false
    private var currentInLogging: Boolean = false
    private var currentNotificationDialogShowing: Boolean = false
    /**
     * Zero means no stamp, so the next inGetEvvaNixMomentLimit call passes, because the current
     * time minus 0 is far above 30000.
     */
    private var gotEvvaNixMomentTime: Long = 0

    /**
     * Stamped by setEnterAppTime. While it is still 0, elapsed in inEnterAppSettingTime is the
     * whole epoch time, so the entry window counts as already over.
     */
    private var enterAppTime = 0L

    /**
     * Created lazily by putIntValue. It stays null until the first put, and getIntValue treats
     * null as every key missing.
     */
    private var intValues: HashMap<String, Int>? = null

    /**
     * Checks run in order and the first hit decides: matchmaker, gender mismatch (only when gender
     * is non-null), non-single limit, entry window, then the current-room invite, and last the
     * core check with singleCheck passed on as includeSingleCheck.
     */
    @JvmStatic
    fun isForbidCupidInviteVideoDialog(
        context: Context,
        room: VideoRoom?,
        gender: Int?,
        singleCheck: Boolean
    ): Boolean {
        val currentMember = ExtCurrentMember.mine(context)
        if (currentMember.isMatchmaker) {
            logWarning(tag, "isForbidCupidInviteVideoDialog :: is cupid, so return true!")
            return true
        }

        gender?.let { g ->
            if (g != currentMember.sex) {
                logWarning(tag, "isForbidCupidInviteVideoDialog :: is not same sex, so return true!")
                return true
            }
        }

        if (MemberStatusUtils.isNonSingleLimit(context)) {
            logWarning(tag, "isForbidCupidInviteVideoDialog :: is not single, so return true!")
            return true
        }

        if (inEnterAppSettingTime(context)) {
            logWarning(
                tag,
                "isForbidCupidInviteVideoDialog :: in enter app setting time, so return true!"
            )
            return true
        }

        // An invite for the matching room the user is in but not seated in is allowed (false). The
        // ChatVideoInvite and LiveInviteDialog activities are closed first, so the new dialog does
        // not stack on top of them.
        if (isCurrentVideoInvite(context, room)) {
            dismissInviteDialogs(context)
            logWarning(
                tag,
                "isForbidCupidInviteVideoDialog :: is current video invite, so return false!"
            )
            return false
        }

        return isForbidAllInviteDialog(context, false, singleCheck, false)
    }

    /**
     * Blocks when the core check forbids, or when the recommended room is the audio room already
     * held. Otherwise common checks run with callStatus true, so an open soft keyboard also blocks
     * it.
     */
    @JvmStatic
    fun isForbidAudioRecommendDialog(context: Context, room: Room?): Boolean {
        if (isForbidAllInviteDialog(context, false, false, false)) {
            return true
        }

        if (isCurrentAudioRecommend(context, room)) {
            return true
        }

        return isForbidCommonDialog(context, true)
    }

    /**
     * The same-room check runs before the core check here, whereas
     * isForbidRecommendVideoDialogAfterEnter runs it after. The core check blocks only together
     * with isAppVisible: with the app in the background, the core returns true through !appVisible
     * but isAppVisible is false, so the answer falls through to isForbidCommonDialog(context,
     * false).
     */
    @JvmStatic
    fun isForbidRecommendVideoDialog(
        context: Context,
        room: VideoRoom?,
        checkCupid: Boolean = true
    ): Boolean {
        val currentMember = ExtCurrentMember.mine(context)
        if (checkCupid && currentMember.isMatchmaker) {
            logWarning(tag, "isForbidRecommendVideoDialog :: is cupid, so return true!")
            return true
        }

        if (isCurrentVideoRecommend(context, room)) {
            return true
        }

        if (isForbidAllInviteDialog(
                context,
                false,
                false,
                false
            ) && isAppVisible(context)
        ) {
            return true
        }

        return isForbidCommonDialog(context, false)
    }

    /**
     * Unlike isForbidRecommendVideoDialog, the entry window is checked here. Common checks use
     * callStatus true, so an open soft keyboard blocks.
     */
    @JvmStatic
    fun isForbidRecommendVideoDialogAfterEnter(
        context: Context,
        room: VideoRoom?,
        checkCupid: Boolean = true,
        singleCheck: Boolean = false
    ): Boolean {
        val currentMember = ExtCurrentMember.mine(context)
        if (checkCupid && currentMember.isMatchmaker) {
            logWarning(tag, "isForbidRecommendVideoDialog :: is cupid, so return true!")
            return true
        }

        if (inEnterAppSettingTime(context)) {
            logWarning(
                tag,
                "isForbidRecommendVideoDialog :: in enter app setting time, so return true!"
            )
            // The entry window blocks only when the global config sets is_show_gray_mask to 1. A
            // null config or any other value just logs and goes on to the next check.
            if (GlobalConfigHolder.getConfig()?.is_show_gray_mask == 1) {
                return true
            }
        }

        if (isForbidAllInviteDialog(
                context,
                false,
                singleCheck,
                false
            ) && isAppVisible(context)
        ) {
            return true
        }

        if (isCurrentVideoRecommend(context, room)) {
            return true
        }

        return isForbidCommonDialog(context, true)
    }

    /**
     * Forbids on the core check or the entry window. Otherwise it returns false and frees the
     * screen for the ring first.
     */
    @JvmStatic
    fun isForbidRingDialog(context: Context): Boolean {
        val forbiddenAllInviteDialog = isForbidAllInviteDialog(context, false, false, false)
        if (forbiddenAllInviteDialog) {
            return true
        }

        if (inEnterAppSettingTime(context)) {
            return true
        }

        // Only a LiveInviteDialogActivity in recommend mode is cancelled (a "cancel" action is
        // posted) and finished. A dialog in any other mode stays open beside the ring.
        val findActivity =
            findActivity<LiveInviteDialogActivity>(LiveInviteDialogActivity::class.java)
        if (findActivity?.isFinishing == false) {
            if (findActivity.currentModel == LiveInviteDialogActivity.RECOMMEND_INVITE_MODEl) {
                LiveInviteDialogActivity.postInviteAction(
                    context,
                    findActivity.videoRoom,
                    "cancel"
                )
                findActivity.finish()
            }
        }

        logWarning(tag, "isForbidRingDialog :: return false!")
        return false
    }

    /**
     * Clears only the four screen flags. enterAppTime, gotEvvaNixMomentTime and intValues keep
     * their values.
     */
    @JvmStatic
    fun resetAllState() {
        logWarning(tag, "resetAllState ::")
        currentGiftViewShowing = false
        currentSoftKeyboardShowing = false
        currentInLogging = false
        currentNotificationDialogShowing = false
    }

    @JvmStatic
    fun resetGotEvvaNixMomentTime() {
        gotEvvaNixMomentTime = 0
        logWarning(
            tag,
            "resetGotEvvaNixMomentTime :: gotEvvaNixMomentTime = $gotEvvaNixMomentTime"
        )
    }

    @JvmStatic
    fun setEnterAppTime() {
        enterAppTime = System.currentTimeMillis()
        logWarning(tag, "setEnterAppTime :: enterAppTime = $enterAppTime")
    }

    @JvmStatic
    fun setGiftViewShowing(enable: Boolean) {
        currentGiftViewShowing = enable
        logWarning(
            tag,
            "setGiftViewShowing :: currentGiftViewShowing = $currentGiftViewShowing"
        )
    }

    @JvmStatic
    fun setInLogging(enable: Boolean) {
        currentInLogging = enable
        logWarning(tag, "setInLogging :: currentInLogging = $currentInLogging")
    }

    @JvmStatic
    fun setInNotificationDialog(enable: Boolean) {
        currentNotificationDialogShowing = enable
        logWarning(
            tag,
            "setInNotificationDialog :: currentNotificationDialogShowing = $enable"
        )
    }

    /**
     * The ChatVideoInviteActivity is finished outright. The LiveInviteDialogActivity is finished
     * in any mode, but a "cancel" action is posted first only in recommend mode.
     */
    @JvmStatic
    fun dismissInviteDialogs(context: Context) {
        val findActivity =
            findActivity<ChatVideoInviteActivity>(ChatVideoInviteActivity::class.java)
        if (findActivity?.isFinishing == false) {
            findActivity.finish()
        }

        val findActivity2 =
            findActivity<LiveInviteDialogActivity>(LiveInviteDialogActivity::class.java)
        if (findActivity2?.isFinishing == false) {
            if (findActivity2.currentModel == LiveInviteDialogActivity.RECOMMEND_INVITE_MODEl) {
                LiveInviteDialogActivity.postInviteAction(
                    context,
                    findActivity2.videoRoom,
                    "cancel"
                )
            }
            findActivity2.finish()
        }
    }

    @JvmStatic
    fun setSoftKeyboardShowing(enable: Boolean) {
        currentSoftKeyboardShowing = enable
        logWarning(
            tag,
            "setSoftKeyboardShowing :: currentSoftKeyboardShowing = $currentSoftKeyboardShowing"
        )
    }

    /**
     * A missing key or a never-created map both give 0, so a stored 0 cannot be told apart from an
     * absent value.
     */
    @JvmStatic
    fun getIntValue(name: String): Int {
        val intValues = intValues
        return if (intValues?.containsKey(name) == true) {
            intValues[name]!!
        } else 0
    }

    /**
     * Synchronized on this object, so concurrent first puts create one map and do not replace each
     * other's.
     */
    @Synchronized
    @JvmStatic
    fun putIntValue(name: String, value: Int) {
        val intValues = intValues ?: HashMap()
        this.intValues = intValues
        intValues.put(name, value)
    }

    @JvmStatic
    fun clearIntValues() {
        // Keeps the map instance. Afterwards getIntValue returns 0 for every name until values are
        // put again.
        intValues?.clear()
    }

    /**
     * The context is only tested for null. The answer itself comes from
     * AppDelegate.isInForeground, the same as isAppVisibleNow.
     */
    @JvmStatic
    fun isAppVisible(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        val isInForeground = AppDelegate.isInForeground()
        logWarning(tag, "isAppVisible :: return $isInForeground!")
        return isInForeground
    }

    @JvmStatic
    fun isAppVisibleNow(): Boolean {
        val isInForeground = AppDelegate.isInForeground()
        logWarning(tag, "isAppVisible :: return $isInForeground!")
        return isInForeground
    }

    /**
     * WelvoMex being active forbids at once, with no other checks. Otherwise every check below
     * runs and logs before the results are combined. includeVideoRoomCheck picks the
     * presenter-aware video test over inVideoEvvaNix.
     */
    @JvmStatic
    fun isForbidAllInviteDialog(
        context: Context,
        includeVideoRoomCheck: Boolean = false,
        includeSingleCheck: Boolean = false,
        includeMatchedCheck: Boolean = false
    ): Boolean {
        val isWelvoMex = WelvoMexManager.isWelvoMex()
        logForced(tag, "isForbidAllInviteDialog-是否禁止所有邀请弹窗 :: isWelvoMex = $isWelvoMex")
        if (isWelvoMex) {
            return true
        }
        // every check runs (and logs) before the results are combined
        val appVisible = isAppVisible(context)
        val inLogging = isInLogging()
        val inReception = inReception(context)
        val updateDialogShowing =
            findActivity<MainActivity>(MainActivity::class.java)?.isUpdateDialogShowing ?: false
        val inVideoRoom = if (includeVideoRoomCheck) {
            inVideoPresenterEmptyLive(context)
        } else {
            inVideoEvvaNix(context)
        }
        val inAudioEvvaNix = inAudioEvvaNix(context)
        val inSyriVelMic = inSyriVelMic(context)
        val inMelveRen = inMelveRen(context)
        val inStrictAuth = inStrictAuth(context)
        // While PK is active by time, this forbids unless includeMatchedCheck is set. Otherwise
        // getIsPkRoom decides when includeSingleCheck is false, and getCurrentIsPk when it is
        // true. For example, with time-based PK inactive and includeSingleCheck true,
        // getCurrentIsPk alone decides.
        val inPkState = when {
            LiveRoomHelper.isPkActiveByTime() -> !includeMatchedCheck
            !includeSingleCheck -> LiveRoomHelper.getIsPkRoom()
            else -> LiveRoomHelper.getCurrentIsPk()
        }
        val inChatVideoInvite = inActivity(context, ChatVideoInviteActivity::class.java)
        val inPaying = inPaying(context)
        val videoRoomDialogShowing = isVideoRoomDialogShowing(context)
        val audioRoomDialogShowing = isAudioRoomDialogShowing(context)
        val syriVelDialogShowing = isSyriVelDialogShowing(context)
        val inLiveInviteDialog =
            inLiveInviteDialog(context, LiveInviteDialogActivity.CUPID_INVITE_MODEL)
        val inNimKickout = inActivity(context, NimKickoutActivity::class.java)
        val inWebView = inActivities(
            context, arrayOf(
                DetailWebViewActivity::class.java,
                MiWebViewActivity::class.java
            )
        )
        val inAuthEntryPoint = inActivity(context, AuthEntryPointActivity::class.java)
        val inPermission = inActivity(context, PermissionActivity::class.java)
        // Any single true check forbids, and so does the app not being in the foreground.
        return !appVisible ||
            inLogging ||
            inReception ||
            updateDialogShowing ||
            inVideoRoom ||
            inAudioEvvaNix ||
            inSyriVelMic ||
            inChatVideoInvite ||
            inPaying ||
            videoRoomDialogShowing ||
            audioRoomDialogShowing ||
            syriVelDialogShowing ||
            inLiveInviteDialog ||
            inNimKickout ||
            inWebView ||
            inAuthEntryPoint ||
            inMelveRen ||
            inStrictAuth ||
            inPkState ||
            inPermission
    }

    /**
     * callStatus gates only the soft-keyboard flag. The listed screens, the gift view, the
     * notification dialog and WelvoMexManager.isShowing each block regardless of it.
     */
    @JvmStatic
    fun isForbidCommonDialog(context: Context, callStatus: Boolean): Boolean {
        return inActivities(
            context,
            arrayOf(
                UploadAvatarActivity::class.java,
                NewLoginActivity::class.java,
                PublishMomentActivity::class.java,
                FaceGuideActivity::class.java,
                FaceVerifyActivity::class.java,
                FaceProtocalActivity::class.java,
                QuickFollowDialog::class.java
            )
        ) ||
            currentGiftViewShowing ||
            (currentSoftKeyboardShowing && callStatus) ||
            currentNotificationDialogShowing ||
            WelvoMexManager.isShowing()
    }

    fun isForbidInviteDialog(context: Context): Boolean {
        if (isForbidAllInviteDialog(context, false, false, false) && isAppVisible(context)) {
            return true
        }
        return isForbidCommonDialog(context, false)
    }

    @JvmStatic
    fun getMainHandler(): Handler {
        // Builds a new Handler on the main looper on each call rather than sharing one.
        return Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun getMainThreadId(): Long {
        return Looper.getMainLooper().thread.id
    }

    @JvmStatic
    fun getActivityList(): List<Activity?> {
        // One slot per tracked entry. Entries whose reference returns null from get() appear as
        // null, so callers filter them out as findAssignableActivity does.
        val refs = AppDelegate.getActivityRefs()
        val list = ArrayList<Activity?>(refs.size)
        for ((_, value) in refs) list.add(value.get())
        return list
    }

    @JvmStatic
    fun getAppContext(): Context? {
        return AppDelegate.getContext()
    }

    /**
     * Throws NullPointerException when AppDelegate has no context. Java callers see this getter as
     * requireAppContext.
     */
    val appContext: Context
        @JvmName("requireAppContext") get() = AppDelegate.getContext()!!

    @JvmStatic
    fun getCurrentContext(): Context? {
        return AppDelegate.applicationOrNull()
    }

    @JvmStatic
    fun getTopActivity(): Activity? {
        return AppDelegate.getCurrentActivity()?.get()
    }

    /** Returns the tracked activity of exactly this class, if it is alive and not finishing. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Activity> findActivity(activityClazz: Class<T>): T? {
        // The lookup is keyed by the exact class, so an activity registered under a different
        // class key is never found here.
        val reference = AppDelegate.getActivityRefs()[activityClazz] ?: return null
        val activity = reference.get()
        // The simple-name comparison also rejects an instance stored under this key whose runtime
        // class has another simple name, such as a subclass. Use findAssignableActivity to accept
        // subclasses.
        return if (activity != null && !activity.isFinishing &&
            activity.javaClass.simpleName == activityClazz.simpleName
        ) activity as T else null
    }

    /** Returns the first tracked activity that is an instance of the given class or a subclass. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Activity> findAssignableActivity(activityClass: Class<T>): T? {
        // Scans every tracked activity in the iteration order of the refs map. The first one
        // assignable to the class wins.
        return getActivityList().filterNotNull()
            .firstOrNull { activityClass.isAssignableFrom(it.javaClass) } as? T
    }

    @JvmStatic
    fun hasActivity(activityClazz: Class<out Activity>): Boolean {
        var found = findActivity(activityClazz) != null
        // the live room activity also counts while it still holds an audio room
        if (!found && activityClazz.simpleName == BaseLiveRoomActivity::class.java.simpleName) {
            found = findActivity<BaseLiveRoomActivity>(BaseLiveRoomActivity::class.java)?.sevenRoom != null
        }
        return found
    }

    /** True while the activity is open, the live room counting while it holds an audio room. */
    @JvmStatic
    fun inActivityOrAudioRoom(activityClazz: Class<out Activity>): Boolean = hasActivity(activityClazz)

    /**
     * True only while the live room activity holds a sevenRoom and the current member has a stage
     * entry in it. A missing activity, room or stage entry gives false.
     */
    @JvmStatic
    fun inAudioEvvaNix(context: Context): Boolean {
        val findActivity = findActivity<BaseLiveRoomActivity>(BaseLiveRoomActivity::class.java)
        if (findActivity?.sevenRoom != null) {
            findActivity?.sevenRoom?.let { sevenRoom ->
                if (sevenRoom.getStageMember(ExtCurrentMember.mine(context)?.id) != null) {
                    logWarning(tag, "inAudioEvvaNix :: return true!")
                    return true
                }
            }
        }
        logWarning(tag, "inAudioEvvaNix :: return false!")
        return false
    }

    /**
     * Both conditions are needed: an audio room is held, and its accept dialog exists and is
     * showing.
     */
    @JvmStatic
    fun isAudioRoomDialogShowing(context: Context): Boolean {
        val findActivity = findActivity<BaseLiveRoomActivity>(BaseLiveRoomActivity::class.java)
        val sevenRoom = findActivity?.sevenRoom
        return if (sevenRoom != null && findActivity?.getSevenEvvaNixAcceptDialog()?.isShowing == true) {
            logWarning(tag, "isAudioRoomDialogShowing :: return true!")
            true
        } else {
            logWarning(tag, "isAudioRoomDialogShowing :: return false!")
            false
        }
    }

    /**
     * Worked example: with enter_app_dialog_limit 10 and setEnterAppTime called 4000 ms ago while
     * MainActivity is open, 4000 < 10000 gives true and the log shows an unlock after 6 s. A
     * missing configuration gives a limit of 0, and outside MainActivity the result is false.
     */
    @JvmStatic
    fun inEnterAppSettingTime(context: Context): Boolean {
        val configurationModel = PrefUtils.getConfigurationModel(context)
        val inActivity = inActivity(context, MainActivity::class.java)
        val elapsed = System.currentTimeMillis() - enterAppTime
        val limitSeconds =
            configurationModel?.configurationAdded?.let { it.enter_app_dialog_limit } ?: 0

        val result = inActivity && (elapsed < limitSeconds * 1000)
        logWarning(
            tag,
            "inEnterAppSettingTime :: return $result!, unlock after ${(limitSeconds - elapsed / 1000)}s"
        )
        return result
    }

    /**
     * Stamps only when it passes, so a blocked call does not extend the window. Calls at 0 s, 10 s
     * and 31 s give false, true, false, and the third call restamps. Call it only when the guarded
     * action will really follow.
     */
    @JvmStatic
    fun inGetEvvaNixMomentLimit(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - gotEvvaNixMomentTime < evvaNixMomentIntervalMs) {
            logWarning(tag, "inGetEvvaNixMomentLimit :: return true!")
            return true
        }
        gotEvvaNixMomentTime = currentTimeMillis
        logWarning(tag, "inGetEvvaNixMomentLimit :: return false!")
        return false
    }

    /**
     * A null model matches any mode of an open LiveInviteDialogActivity. A non-null model must
     * equal its currentModel.
     */
    @JvmStatic
    fun inLiveInviteDialog(context: Context, model: Int?): Boolean {
        val liveInviteDialogActivity =
            findActivity<LiveInviteDialogActivity>(LiveInviteDialogActivity::class.java)
        val result = if (liveInviteDialogActivity == null || liveInviteDialogActivity.isFinishing) {
            false
        } else {
            model == null || liveInviteDialogActivity.currentModel == model
        }
        logWarning(tag, "inLiveInviteDialog :: return $result!")
        return result
    }

    /**
     * Outside the stop page, this is true when the room is null, the current member is not in it,
     * or another live member is present. For example, a member alone in the room gives false, and
     * one with a partner gives true. On the stop page it is false.
     */
    @JvmStatic
    fun inMelveRen(context: Context): Boolean {
        val findActivity = findActivity<MelveRenActivity>(MelveRenActivity::class.java)
        return if (findActivity == null || findActivity.isFinishing) {
            logWarning(tag, "inMelveRen :: return false!")
            false
        } else {
            val melveRenRoom = findActivity.melveRenRoom
            val id = ExtCurrentMember.mine(context).id
            val result =
                if (
                    melveRenRoom == null ||
                    !melveRenRoom.isMemberOfRoom(id) ||
                    melveRenRoom.findOtherLiveMember(id) != null
                ) {
                    if (!findActivity.inMelveRenStopPage()) {
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            logWarning(tag, "inMelveRen :: return $result!")
            result
        }
    }

    /**
     * True while any one of the listed purchase or payment activities is open. The first match
     * stops the scan.
     */
    @JvmStatic
    fun inPaying(context: Context): Boolean {
        val inActivities = inActivities(
            context, arrayOf(
                ProductRosesActivity::class.java,
                ProductVipsActivity::class.java,
                PayMethodsActivity::class.java,
                PayRoseProductActivity::class.java,
                QuickPayWebViewActivity::class.java
            )
        )
        logWarning(tag, "inPaying :: return $inActivities!")
        return inActivities
    }

    /**
     * Either reception activity counts. Both lookups run before their results are combined.
     */
    @JvmStatic
    fun inReception(context: Context): Boolean {
        val firstMode = inActivity(context, MatchMakerReceptionActivity::class.java)
        val secondMode = inActivity(context, MatchMakerReceptionActivity2::class.java)
        val result = firstMode || secondMode
        logWarning(tag, "inReception :: return $firstMode!")
        return result
    }

    /**
     * True only while an open LiveGroupActivity has a syriVel whose live members include the
     * current member. Any null along the chain gives false.
     */
    @JvmStatic
    fun inSyriVelMic(context: Context): Boolean {
        val liveGroupActivity =
            findActivity<LiveGroupActivity>(LiveGroupActivity::class.java)
        if (liveGroupActivity == null || liveGroupActivity.isFinishing) {
            logWarning(tag, "inSyriVelMic :: return false!")
            return false
        }

        liveGroupActivity.liveGroupManager?.syriVelState?.syriVel?.let { syriVel ->
            val currentId = ExtCurrentMember.mine(context)?.id
            if (syriVel.getSTLiveMemberWithId(currentId) != null) {
                logWarning(tag, "inSyriVelMic :: return true!")
                return true
            }
        }
        logWarning(tag, "inSyriVelMic :: return false!")
        return false
    }

    /**
     * True when the current member is a live member of the strict activity's room and that
     * activity is not on its stop page. A null room gives false.
     */
    @JvmStatic
    fun inStrictAuth(context: Context): Boolean {
        val strictVideo1V1Activity =
            findActivity<StrictVideo1V1Activity>(StrictVideo1V1Activity::class.java)
        return if (strictVideo1V1Activity == null || strictVideo1V1Activity.isFinishing) {
            logWarning(tag, "inStrictAuth :: return false!")
            false
        } else {
            val melveRenRoom = strictVideo1V1Activity.getMelveRenRoom()
            val currentMemberId = ExtCurrentMember.mine(context).id
            val liveMember =
                melveRenRoom?.let { it.findLiveMemberByIdAlt(currentMemberId) }
            val result =
                if (liveMember == null || strictVideo1V1Activity.inStrictVideo1V1StopPage()) {
                    false
                } else {
                    true
                }
            logWarning(tag, "inStrictAuth :: return $result!")
            result
        }
    }

    /**
     * Only applies in a matching room. There, the member being seated or the room being unvisible
     * counts, checked in that order.
     */
    @JvmStatic
    fun inVideoEvvaNix(context: Context): Boolean {
        if (LiveRoomHelper.isMatchingRoom()) {
            LiveRoomHelper.getVideoRoom()?.let { videoRoom ->
                if (videoRoom.inVideoRoom(ExtCurrentMember.mine(context)?.id) != null) {
                    logWarning(tag, "inVideoEvvaNix :: return true!")
                    return true
                }
                if (videoRoom.unvisible) {
                    logWarning(tag, "inVideoEvvaNix :: return true!")
                    return true
                }
            }
        }
        logWarning(tag, "inVideoEvvaNix :: return false!")
        return false
    }

    /**
     * For the presenter of a video room that is not an audio room, this is true when the male or
     * female seat is filled or audio_live_members is non-empty. A room holding only the presenter
     * gives false.
     */
    @JvmStatic
    fun inVideoPresenterEmptyLive(context: Context): Boolean {
        if (LiveRoomHelper.isMatchingRoom()) {
            val videoRoom = LiveRoomHelper.getVideoRoom()
            if (videoRoom != null && !videoRoom.isAudioEvvaNix &&
                videoRoom.presenterId == ExtCurrentMember.mine(context).id
            ) {
                if ((videoRoom.male != null) || (videoRoom.female != null)) {
                    logWarning(tag, "inVideoPresenterEmptyLive :: return true!")
                    return true
                }

                videoRoom.audio_live_members?.let { members ->
                    if (members.isNotEmpty()) {
                        logWarning(tag, "inVideoPresenterEmptyLive :: return true!")
                        return true
                    }
                }
            } else {
                // For non-presenters, or for audio blind-date rooms, this is the same
                // seated-or-unvisible test as inVideoEvvaNix.
                if ((videoRoom?.inVideoRoom(
                        ExtCurrentMember.mine(context)?.id
                    ) != null) || videoRoom?.unvisible == true
                ) {
                    logWarning(tag, "inVideoPresenterEmptyLive :: return true!")
                    return true
                }
            }
        }
        logWarning(tag, "inVideoPresenterEmptyLive :: return false!")
        return false
    }

    /**
     * findActivity already drops finishing activities, so this is true exactly when a live
     * instance of the exact class is tracked.
     */
    @JvmStatic
    fun <T : Activity> inActivity(context: Context?, clazz: Class<T>): Boolean {
        logWarning(tag, "inActivity :: clazz = $clazz")
        val findActivity = findActivity(clazz)
        return findActivity?.isFinishing == false
    }

    /**
     * Stops at the first class whose activity is open. An empty array gives false.
     */
    @JvmStatic
    fun <T : Activity> inActivities(context: Context, classes: Array<Class<out T>>): Boolean {
        logWarning(tag, "inActivities :: classes size = ${classes.size}")
        if (classes.isNotEmpty()) {
            for (cls in classes) {
                val inActivity = inActivity(context, cls)
                logWarning(tag, "inActivities :: inActivity = $inActivity")
                if (inActivity) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True only when a room is given and its room_id equals that of the audio room the live room
     * activity holds.
     */
    @JvmStatic
    fun isCurrentAudioRecommend(context: Context?, room: Room?): Boolean {
        val findActivity = findActivity<BaseLiveRoomActivity>(BaseLiveRoomActivity::class.java)
        if (findActivity?.sevenRoom != null && room != null &&
            room.room_id == findActivity?.sevenRoom?.room_id
        ) {
            logWarning(tag, "isCurrentAudioRecommend :: return true!")
            return true
        }
        logWarning(tag, "isCurrentAudioRecommend :: return false!")
        return false
    }

    /**
     * True in a matching room when the current member is not seated there and the invite's room_id
     * equals the current room's. The member is watching the invited room rather than sitting in
     * it.
     */
    @JvmStatic
    fun isCurrentVideoInvite(context: Context?, room: VideoRoom?): Boolean {
        if (LiveRoomHelper.isMatchingRoom()) {
            val videoRoom = LiveRoomHelper.getVideoRoom()
            if ((videoRoom?.inVideoRoom(ExtCurrentMember.mine(context)?.id) == null) &&
                room != null && (room.room_id == videoRoom?.room_id)
            ) {
                logWarning(tag, "isCurrentVideoInvite :: return true!")
                return true
            }
        }
        logWarning(tag, "isCurrentVideoInvite :: return false!")
        return false
    }

    /**
     * Unlike isCurrentVideoInvite, this matches on room_id alone, whether or not the member is
     * seated.
     */
    @JvmStatic
    fun isCurrentVideoRecommend(context: Context?, room: VideoRoom?): Boolean {
        if (LiveRoomHelper.isMatchingRoom()) {
            val videoRoom = LiveRoomHelper.getVideoRoom()
            if (room != null && room.room_id == videoRoom?.room_id) {
                logWarning(tag, "isCurrentVideoRecommend :: return true!")
                return true
            }
        }
        logWarning(tag, "isCurrentVideoRecommend :: return false!")
        return false
    }

    @JvmStatic
    fun isInLogging(): Boolean {
        logWarning(tag, "getInLogging :: return $currentInLogging!")
        return currentInLogging
    }

    /**
     * True only while an open LiveGroupActivity has an invite dialog that is showing. A null
     * dialog counts as not showing.
     */
    @JvmStatic
    fun isSyriVelDialogShowing(context: Context): Boolean {
        val liveGroupActivity =
            findActivity<LiveGroupActivity>(LiveGroupActivity::class.java)
        val result = if (liveGroupActivity == null || liveGroupActivity.isFinishing) {
            false
        } else {
            liveGroupActivity.inviteDialog?.isShowing ?: false
        }
        logWarning(tag, "isSyriVelDialogShowing :: return $result!")
        return result
    }

    /**
     * Outside a matching room this gives false at once. Inside one, it is the showing state of the
     * live room activity's accept dialog, with any null counting as false.
     */
    @JvmStatic
    fun isVideoRoomDialogShowing(context: Context): Boolean {
        return if (!LiveRoomHelper.isMatchingRoom()) {
            logWarning(tag, "isVideoRoomDialogShowing :: return false!")
            false
        } else {
            val result = findActivity<BaseLiveRoomActivity>(BaseLiveRoomActivity::class.java)
                ?.getAcceptDialog()?.isShowing ?: false
            logWarning(tag, "isVideoRoomDialogShowing :: return $result!")
            result
        }
    }
}
