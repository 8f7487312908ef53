/*
 * Shows a bottom dialog with the inviting member's profile and the invite text, plus reject and
 * accept buttons. Reject sends operateElope with operation 0, does not wait for the reply, calls
 * onDismiss and closes the dialog. Accept first asks for camera and record-audio permissions. Once
 * they are granted, operateElope with operation 1 runs through ElopeInviteResponseCallback, which
 * passes the returned room to onSuccess or shows an error and decides whether the dialog stays
 * open. initView runs only from onViewCreated and only when member is non-null.
 */
package com.daltavia.ui.live.video.widget.view

import network.ApiClientManager

import com.daltavia.common.utils.ActivityUtils
import app.analytics3.AnalyticsSdk
import analytics.event.PopupClickEvent
import app.option.Position
import app.sensors.AnalyticsService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import api.ApiManager
import api.callback.CallbackHolder
import api.callback.enqueueWithBaseResponse
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.live.video.bean.ElopeInviteBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomAvatarWithRole
import me.daltavia.R.id as ViewId
import api.ApiService
import app.permission.module.ModulePermission
import permission2.PermissionModule
import permission.CameraPermission
import permission.RecordAudioPermission
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker

/**
 * The nested permission and response callbacks reach bean, videoRoom, onSuccess and onDismiss
 * through this instance, so these constructor values must stay readable properties.
 */
class ElopeInviteDialog(val bean: ElopeInviteBean?, val member: V2Member?, val videoRoom: VideoRoom?, val onSuccess: (MelveRenRoom) -> Unit, val onDismiss: () -> Unit) : BaseBottomDialogFragment() {

    /**
     * Holds the inflated layout so that a repeated onCreateView returns the same view instead of
     * inflating again.
     */
    private var mView: View? = null
        private val TAG = ElopeInviteDialog::class.java.simpleName

    private fun initView(member: V2Member) {

        SensorsTracker.trackPopupShow("私奔邀请", "bottom")

        view?.findViewById<TextView>(ViewId.text_nickname)?.text = member.nickname

        view?.findViewById<ImageView>(ViewId.image_vip)?.visibility = if (member.is_vip || member.vip) View.VISIBLE else View.GONE

        // Each part is added only when it has a value. For example, age 25, a location and height
        // 0 give "25岁 | <location>". With age 0, the text starts with " | ".
        val infoStringBuilder = StringBuilder()
        infoStringBuilder.append(if (member.age > 0) "${member.age}岁" else "")
        infoStringBuilder.append(if (member.location.isNullOrEmpty()) "" else " | ${member.location}")
        infoStringBuilder.append(if (member.height > 0) " | ${member.height}cm" else "")

        val age = infoStringBuilder.toString()
        view?.findViewById<TextView>(ViewId.text_info)?.text = age

        //头像
        if (!StringUtils.isEmptyString(member.avatar_url)) {
            view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setAvatar(member.avatar_url)
        }
        view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setAvatarRole(member.brand?.decorate)
        //配置头像框
        if (StringUtils.isEmptyString(member.brand?.decorate)) {
            if (MemberBrand.Source.SWEETHEART == member.brand?.source) {
                view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setAvatarRole(R.drawable.daltavia_img_sweethearts_avatar_ring)
            } else if (MemberBrand.Source.GUARDIAN == member.brand?.source) {
                view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setAvatarRole(R.drawable.daltavia_img_guard_avatar_ring)
            }
        }
        //svga文件
        if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
            // The SVGA file is looked up in the local gift download directory and applied only
            // when a non-empty path comes back.
            var url = FileUtils.getFilePath(context, GiftDownloadManager.svgaDirName + "/" + member.brand?.svga_name)
            if (!StringUtils.isEmptyString(url)) {
                view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setStartSvgIcon(url, member.brand?.decorate)
            }
        }
        view?.findViewById<CustomAvatarWithRole>(ViewId.image_avatar)?.setOnClickListener {
            // The page name sent to the member detail screen depends on whether the room is marked
            // unvisible.
            val pageName = if (videoRoom?.unvisible == true) {
                "page_unvisible_live_video_room"
            } else {
                "page_live_video_room"
            }
            AppNavigator.openMemberDetailWithOptions(context, member.id, pageName, videoRoom?.room_id, false, videoRoom?.recom_id, videoRoom?.member?.m_id)
        }

        //消息文案
        if (bean != null && (bean.content?.length ?: 0) > 0) {
            view?.findViewById<TextView>(ViewId.text_elope_desc)?.text = bean?.content
        }
        view?.findViewById<StateTextView>(ViewId.text_canel)?.setOnClickListener {
            // Operation 0 means reject, and a null elopeFrom is sent as an empty string. The call
            // is enqueued and onDismiss runs right away, so the caller is told before the server
            // answers.
            ApiClientManager.getService(ApiService::class.java).operateElope(member.id, videoRoom?.room_id, 0, this.bean?.elopeFrom
                    ?: "").enqueueWithBaseResponse(false, ElopeRequestAction)
            onDismiss()
            (AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(PopupClickEvent()
                    .setButtonContent("残忍拒绝")
                    .setPopupType("私奔邀请")
                    .setPosition(Position.BOTTOM)))
            dismissAllowingStateLoss()
        }
        view?.findViewById<StateTextView>(ViewId.text_accept)?.setOnClickListener {
            context?.let {
                // If context is null, no permission request is made, and the dialog stays open
                // with no callback fired.
                PermissionModule.getLogger().requestModulePermissions(it, arrayOf<ModulePermission>(CameraPermission.CameraLivePermission, RecordAudioPermission.RecordAudioLivePermission), ElopePermissionCallback(member, this))
            }
            (AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(PopupClickEvent()
                    .setButtonContent("接受")
                    .setPopupType("私奔邀请")
                    .setPosition(Position.BOTTOM)))

        }
    }

    /**
     * On denial it only calls onDismiss and leaves closing the dialog to other code. On grant it
     * sends the accept request.
     */
    class ElopePermissionCallback(val member: V2Member, val dialog: ElopeInviteDialog) : app.permission5.PermissionCallback() {
        override fun onDenied(permissions: MutableList<String>?): Boolean {
            dialog.onDismiss()
            return super.onDenied(permissions)
        }

        override fun onGranted(permissions: MutableList<String>?): Boolean {
            // Operation 1 means accept, and the answer is handled by ElopeInviteResponseCallback.
            ApiClientManager.getService(ApiService::class.java).operateElope(member.id, dialog.videoRoom?.room_id, 1, dialog.bean?.elopeFrom
                    ?: "").enqueue(ElopeInviteResponseCallback(dialog))
            return super.onGranted(permissions)
        }

        class ElopeInviteResponseCallback(private val dialog: ElopeInviteDialog) : Callback<ResponseBaseBean<MelveRenRoom>> {
            override fun onFailure(call: Call<ResponseBaseBean<MelveRenRoom>>, t: Throwable) {
                // The dialog is closed and onDismiss is called before the activity check, so the
                // caller is told about the failure even if the activity is gone. Only the error
                // display needs a live activity.
                dialog.dismissAllowingStateLoss()
                dialog.onDismiss()
                if (!ActivityUtils.isActivityAlive(dialog.context)) {
                    return
                }
                ApiManager.showNetworkError(dialog.context, "请求失败：", t)
            }

            override fun onResponse(call: Call<ResponseBaseBean<MelveRenRoom>>, response: Response<ResponseBaseBean<MelveRenRoom>>) {

                // When the activity is gone, it returns before anything else, so neither onSuccess
                // nor onDismiss is called and the dialog is left as it is.
                if (!ActivityUtils.isActivityAlive(dialog.context)) {
                    return
                }

                // A failed HTTP status (not isSuccessful) leaves this true, so the error shows, the
                // dialog closes and onDismiss is called.
                var dismissFragment = true

                if (response.isSuccessful) {
                    // A missing body or code counts as 0, which takes this branch. If data is
                    // null, onSuccess is skipped but the dialog still closes.
                    if ((response.body()?.code ?: 0) <= 200) {
                        response.body()?.data?.let { dialog.onSuccess(it) }
                    } else {
                        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.RENEWAL.value)
                        // A business error code is passed on with its error text for rose-shortage
                        // handling, tagged with the room id and a fixed source string.
                        ApiManager.handleRoseResult(dialog.context, "click_elope_video_no_rose%page_live_video_room", dialog.context?.getString(R.string.love_video_no_rose), dialog.videoRoom?.room_id, ApiResult(response.body()?.code
                                ?: 0, response.body()?.error))
                        response.body()?.let {
                            // Only code 50002 keeps the dialog open and skips onDismiss. For
                            // example, 50002 gives false and the dialog stays, while 40001 gives
                            // true, so onDismiss runs and the dialog closes.
                            dismissFragment = when (it.code) {
                                50002 -> false
                                else -> true
                            }
                        }
                        if (dismissFragment) {
                            dialog.onDismiss()
                        }
                    }
                } else {
                    ApiManager.showResponseResult(dialog.context, response)
                    dialog.onDismiss()
                }
                // This is reached on success, on the non-50002 error codes and on HTTP failure.
                if (dismissFragment) {
                    dialog.dismissAllowingStateLoss()
                }

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            // The view is inflated only once. Its tag takes the "fragment_type" argument, or null
            // when there are no arguments.
            mView = inflater.inflate(R.layout.elope_invite_view, container, false)
            mView?.tag = arguments?.getInt("fragment_type")

        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        member?.let { initView(it) }
    }

    /**
     * Installs a response handler that does nothing, so the result of the reject request is
     * ignored.
     */
    object ElopeRequestAction : (CallbackHolder<MelveRenRoom>) -> Unit {
        override fun invoke(request: CallbackHolder<MelveRenRoom>) {
            request.onResponse = ElopeRoomResponseAction
        }

        object ElopeRoomResponseAction : (Call<ResponseBaseBean<MelveRenRoom>>, MelveRenRoom?) -> Unit {
            override fun invoke(call: Call<ResponseBaseBean<MelveRenRoom>>, room: MelveRenRoom?) {

            }
        }

    }
}
