/*
 * Routes account, auth, appeal and rose-purchase requests to dialogs, screens and trackers, with
 * each route handler reading its inputs from a Route and returning Any?. getRouteData and
 * handleNotification are the only handlers that can return a non-null value, while openUrl and
 * startAuth return nothing. Most handlers act on the top activity from ActivityStackUtils and do
 * nothing, or log a warning, when there is none. The only shared state is appealDialog, which
 * showAppealDialog creates and reuses, and which is reset to null on dismiss or when its owner
 * activity is finishing. startAuth is public and also runs from the auth dialog's positive button.
 */
package app

import android.app.Activity
import app.InviteDialogGuard as ActivityStackUtils
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import api.ApiManager
import auth2.AuthLauncher
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.account.AccountCache
import app.scheme.SchemeIntentModule
import app.types.AuthMode
import app.util.CommonModule
import app.util.ToastUtils
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.common.api.ApiResult
import com.daltavia.event.EventBusManager
import com.daltavia.ui.account.appeal.bean.AppealResponse
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.ApplyForBindDateAbDialog
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.view.common.CustomSingleButtonDialog
import json.JsonUtils
import app.util5.logDebug
import app.util5.logInfo
import app.util5.logWarning
import route.Route

/**
 * Route handlers for account, auth and appeal dialogs; each handler takes a Route and returns its
 * result as Any?, null when there is nothing to hand back.
 */
object AppealDialogHelper {
    /**
     * Log tag shared by every handler, taken from the object's simple class name.
     */
    private val TAG: String = AppealDialogHelper::class.java.simpleName
    /**
     * The single appeal dialog kept across calls; showAppealDialog fills it in and
     * onAppealDialogDismiss clears it, so at most one appeal dialog is tracked at a time.
     */
    private var appealDialog: CustomTextHintDialog? = null


    /**
     * Clearing the field makes the next showAppealDialog build a fresh dialog rather than reuse a
     * dismissed one; the DialogInterface argument is not used.
     */
    private fun onAppealDialogDismiss(di: DialogInterface?) {
        logInfo(TAG, "showAppealForLockedDialog :: OnDismissListener -> onDismiss ::")
        appealDialog = null
    }

    /**
     * Ignores the route and returns the id of the currently tracked room.
     */
    fun getRouteData(route: Route): Any? {
        return RoomTypeTracker.roomId
    }

    /**
     * Shows the optional toast first, then chooses the target: for example vip_guide_popup = 1
     * with a visible video room opens ApplyForBindDateAbDialog with rose_count, while
     * vip_guide_popup = 0, no room, or an unvisible room goes to the rose purchase screen with
     * action_from (empty if absent), scene_id and 0.
     */
    fun openRoseGuide(route: Route): Any? {
        val toastText = route.getString("toast_text")
        val roseCount = route.getInt("rose_count", 0)
        val vipGuidePopup = route.getInt("vip_guide_popup")
        val actionFrom = route.getString("action_from") ?: ""
        val sceneId = route.getString("scene_id")

        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.showDefaultToast(toastText)
        }
        val context = CommonModule.getContext()
        val room = AppUtils.getVideoRoom(context)
        if (vipGuidePopup == 1 && room != null && !room.unvisible) {
            ApplyForBindDateAbDialog.showIfAllowed(roseCount)
        } else {
            AppNavigator.buyRoseWithPrice(context, actionFrom, sceneId, 0)
        }
        return null
    }

    /**
     * Button handler for the appeal dialog; it requests the appeal info with the activity that was
     * on top when the dialog was set up.
     */
    private class AppealClickListener(private val activity: Activity) :
        CustomTextHintDialog.OnClickListenerImpl() {
        override fun onDialogClick(customTextHintDialog: CustomTextHintDialog) {
            ApiManager.getAppealForLockedInfo(activity)
        }
    }

    /**
     * Starts bio-only authentication without the face step, using the route's source (0 when
     * absent); the top activity is passed even if it is null.
     */
    fun startBioAuth(route: Route): Any? {
        val source = route.getInt("source", 0)
        AuthLauncher.startAuthFull(
            context = ActivityStackUtils.getTopActivity(),
            scene = AuthMode.FD_BIO_ONLY,
            face = false,
            source = source
        )
        return null
    }

    /**
     * Ignores the route and asks ApiManager to show the VIP gift dialog on the top activity.
     */
    fun openHome(route: Route): Any? {
        ApiManager.showVipGiftDialog(ActivityStackUtils.getTopActivity())
        return null
    }

    /**
     * Each parameter is cast safely, so a missing value or one of the wrong type becomes null;
     * context, event and view_group are required, while notification_view may be null and is
     * passed through as is.
     */
    fun handleNotification(route: Route): Any? {
        val context = route.getParamValue("context") as? Context
        val event = route.getParamValue("event") as? EventABPost
        val notification = route.getParamValue("notification_view") as? TopNotificationQueueView
        val viewGroup = route.getParamValue("view_group") as? ViewGroup
        var result: TopNotificationQueueView? = null
        if (context != null && event != null && viewGroup != null) {
            result =
                EventBusManager.receiveTopNotificationMessage(context, event, notification, viewGroup)
        } else {
            logWarning(
                TAG,
                "handleNotification :: some parameter is null context = $context, event = $event, view = $notification, viewGroup = $viewGroup"
            )
        }
        // Null when a required parameter was missing, otherwise the view returned by
        // EventBusManager.
        return result
    }

    /**
     * Logs out through AppUtils with false as the second argument; nothing happens if CommonModule
     * has no context.
     */
    fun logout2(route: Route): Any? {
        logInfo(TAG, "logout()")
        val context = CommonModule.getContext()
        context?.let { AppUtils.logout(it, false) }
        return null
    }

    /**
     * Stores the route's event string in RoomTypeTracker, using an empty string when the key is
     * absent or null.
     */
    fun postEvent(route: Route): Any? {
        val s = route.getString("event", "") ?: ""
        RoomTypeTracker.setLastValue(s)
        return null
    }

    /**
     * Parses api_result from JSON; a missing key leaves result null, so the dialog is not shown
     * and only a warning is logged.
     */
    fun showAppealDialog(route: Route): Any? {
        val context = ActivityStackUtils.getTopActivity()
        val result = route.getString("api_result")?.let { JsonUtils.fromJson(it, ApiResult::class.java) }

        logInfo(
            TAG,
            "showAppealDialog :: context = $context, apiResult = $result".trimIndent()
        )
        // The appeal dialog is created lazily for the first top activity seen; later calls reuse
        // it even if the top activity has changed since, unless that activity is finishing or
        // destroyed.
        if (context != null && result != null) {
            val owner = appealDialog?.ownerActivity
            if (owner != null && (owner.isFinishing || owner.isDestroyed)) {
                appealDialog = null
            }
            if (appealDialog == null) {
                appealDialog = CustomTextHintDialog(context).also { it.setOwnerActivity(context) }
            }
            // A dialog that is already visible is left untouched, so a second request neither
            // changes its text nor stacks another dialog.
            if (appealDialog?.isShowing == true) {
                logDebug(TAG, "showAppealForLockedDialog :: dialog is showing, skipped")
                return null
            }
            // 显示对话框
            var content = context.getString(R.string.dialog_appeal_for_locked_content)
            // A non-empty errorDetail from the API result replaces the default locked-account
            // text; null or empty keeps the resource string.
            val errorDetail = result.errorDetail
            if (errorDetail != null && !TextUtils.isEmpty(errorDetail)) {
                content = errorDetail
            }
            appealDialog?.apply {
                setTitleText(context.getString(R.string.dialog_appeal_for_locked_title))
                setContentText(content)
                setSingleBtText(context.getString(R.string.dialog_appeal_for_locked_singlebt))
                setBottomText(context.getString(R.string.dialog_appeal_for_locked_positive))
                setOnClickListener(AppealClickListener(context))
                show()

                // The dismiss listener is attached on every call, after show(), and clears
                // appealDialog when the dialog closes.
                setOnDismissListener { di -> onAppealDialogDismiss(di) }
            }
        } else {
            logWarning(TAG, "showAppealDialog :: context or api result is null")
        }

        return null
    }

    /**
     * Starts authentication for [scene] from the top activity.
     */
    fun startAuth(scene: String?, face: Boolean = false, source: Int = 0, response : AppealResponse? = null) {
        // Does nothing when there is no top activity; scene is turned into an AuthMode through
        // AuthMode.fromValue, and response is forwarded only by this path.
        logInfo(TAG, "startAuth :: scene = $scene, face = $face")
        val activity = ActivityStackUtils.getTopActivity()
        if (activity != null) {
            val authMode = AuthMode.fromValue(scene)
            AuthLauncher.startAuthFull(
                context = activity,
                scene = authMode,
                face = face,
                source = source,
                response = response
            )
        }
    }

    /**
     * Positive click starts auth with the scene, face and source from the API result, skipping
     * auth when the result is null; the negative click does nothing.
     */
    private class AuthDialogClickListener(
        private val result: ApiResult?,
        private val activity: Activity?
    ) : CustomTextHintDialog.DialogClickListener {
        override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
            result?.let { startAuth(it.scene, it.face, it.source) }
            //当前页面为创建直播间页面且未结束时将其关闭
            if (activity is CreateLiveRoomActivity && !activity.isFinishing()) {
                activity.finish()
            }
        }

        override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {}
    }

    /**
     * Returns early with no dialog and no tracking event when there is no top activity.
     */
    fun showAuthDialog(route: Route): Any? {
        val context = ActivityStackUtils.getTopActivity() ?: return null
        // The type is read from the route's resolved parameter values, not through getString; a
        // missing type falls back to "notify", and any value other than "error" gets the real-name
        // description title.
        val dialogType = route.parameters.firstOrNull { it.key == "type" }?.resolvedValue ?: "notify"
        logInfo(TAG, "showAuthDialog :: dialogType = $dialogType")

        // The parsed result may be null; the error variant then shows fixed fallback text, and the
        // positive button does not start auth.
        val result = route.getString("api_result")?.let { JsonUtils.fromJson(it, ApiResult::class.java) }
        val dialog = CustomTextHintDialog(context)
        if (dialogType == "error") {
            dialog.setTitleText(context.getString(R.string.auth_tips))
                .setContentText(result?.error ?: "请先完成认证")
        } else {
            dialog.setTitleText(context.getString(R.string.daltavia_real_name_auth_desc))
        }
        dialog.setSingleBtText("立即认证")
            .setOnClickListener(AuthDialogClickListener(result, context))
            .show()

        // Records a popup exposure after the dialog is shown, using the tracker's current refer
        // event and page name.
        SensorsTracker.apply {
            trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type("实名认证弹窗")
                    .common_popup_expose_refer_event(currentReferEvent)
                    .title(currentPageName)
            )
        }

        return null
    }

    /**
     * Shows the phone auth page on the top activity; the route is not read.
     */
    fun showPhoneAuthDialog(route: Route): Any? {
        ActivityStackUtils.getTopActivity()?.let {
            CustomSingleButtonDialog.showPhoneAuthPage(it)
        }
        return null
    }

    /**
     * The dialog is shown before its view is filled, with only the content text set (empty when
     * absent) and the upload-avatar model.
     */
    fun showUploadAvatarDialog(route: Route): Any? {
        ActivityStackUtils.getTopActivity()?.let {
            val content = route.getString("content") ?: ""
            logInfo(TAG, "showUploadAvatarDialog :: content = $content")
            val dialog = CustomSingleButtonDialog(it, null)
            dialog.show()
            dialog.setPerfectInfoView(
                null,
                content,
                null,
                CustomSingleButtonDialog.Model.UPLOAD_AVATAR
            )
        }
        return null
    }

    /**
     * Uses the cached member's avatar URL, which may be null, with the route's error text (empty
     * when absent) in the picture-auth model; the dialog is also shown before its view is set.
     */
    fun showVideoAuthDialog(route: Route): Any? {
        val context = ActivityStackUtils.getTopActivity()
        if (context != null) {
            val dialog = CustomSingleButtonDialog(context, null)
            dialog.show()
            val error = route.getString("error") ?: ""
            val avatarUrl = AccountCache.getStore().member?.avatar_url
            logInfo(
                TAG,
                "showVideoAuthDialog :: error = $error, avatarUrl = $avatarUrl"
            )
            dialog.setPerfectInfoView(
                avatarUrl,
                error,
                null,
                CustomSingleButtonDialog.Model.PICTURE_AUTH
            )
        } else {
            logWarning(TAG, "showVideoAuthDialog :: context is null")
        }

        return null
    }

    /**
     * The url string is parsed with Uri.parse and handed to SchemeIntentModule built on the top
     * activity.
     */
    fun openUrl(route: Route) {
        val s = route.getString("url") ?: return
        val activity = ActivityStackUtils.getTopActivity()
        // A null url is ignored; a null top activity is passed straight to
        // SchemeIntentModule.
        SchemeIntentModule(activity).parseUri(Uri.parse(s))
    }
}
