/*
 * Shows a confirmation dialog for applying to a private audio or video mic session in a room, then
 * runs the chain of network calls that follows the user's confirmation. The entry methods store
 * the room data in fields of one shared instance, and showPrivateBlindDialog builds the dialog
 * from that state. Audio mode is chosen wherever the room reports audio or sourceType is 2. For
 * members whose isMale is true, the dialog text is finished only after an experience-card lookup
 * returns. On the positive button, permissions are requested; once granted, a recommendation call
 * decides between joining through an invite id and sending a plain apply request. Each callback
 * returns early if the context's activity is no longer valid.
 */
package app.live

import android.content.Context
import api.ApiManager
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import callback.ApiCallback
import app.net.result.PermissionCallback
import permission2.PermissionModule
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.logVerbose
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSourceId
import com.daltavia.ui.live.group.event.EventSkipThreePrivateRoomFinish
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.V2Member
import permission.CameraPermission
import permission.RecordAudioPermission
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All per-show state lives in mutable fields that the nested callbacks read back later, so a new
 * show call replaces the state of any request still in flight.
 */
class PrivateEvvaNix {

    companion object {
        val TAG: String = PrivateEvvaNix::class.java.simpleName

        /**
         * The shared instance that callers use, so every show call writes into the same fields.
         */
        val instance = PrivateEvvaNix()
    }

    var dialog: CustomVideoDialog? = null
    var videoRoom: VideoRoom? = null
    var configModel: ConfigurationModel? = null
    /**
     * A value of 2 forces audio mode in every audio/video branch; showForVideoRoom resets it to 0.
     */
    var sourceType = 0
    /**
     * Reset to false on each show, set to true only by ExperienceCardCallback, and read by
     * getPopupTitle.
     */
    var hasExperienceCard = false
    var showTrialCard = false
    /**
     * The per-minute rose price text shown in the dialog's sub-content.
     */
    var roseDesc: String? = ""
    /**
     * Must be non-empty for the dialog to show; after permission is granted it is passed as the
     * member id to fetchRecommendInvite.
     */
    var roomId: String? = ""
    private var typeLabel: String? = ""
    /**
     * Forwarded to the apply request, the join request and the room launch extras.
     */
    private var recomId: String? = ""

    /**
     * Records which private mic type was applied for and the current page; called when the server
     * reports a missing rose balance (code 50002 or status no_rose_accept).
     */
    private fun trackApplyClick() {
        if (videoRoom?.isAudioEvvaNix() == true || sourceType == 2) {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.APPLY_AUDIO_PRIVATE_MIC.value
        } else {
            RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.APPLY_VIDEO_PRIVATE_MIC.value
        }
        PageTracker.apply {
            setPage(SensorsTracker.currentPageName.orEmpty())
            currentPage = if (videoRoom?.isAudioEvvaNix() == true || sourceType == 2) {
                "语音专属直播间"
            } else {
                "三方专属直播间"
            }
        }
    }

    /**
     * Builds the dialog, sets audio or video wording and price, then finishes its content either
     * synchronously or after the experience-card request.
     */
    private fun showPrivateBlindDialog(context: Context?) {
        try {
            // Nothing is shown for an invalid activity or an empty roomId.
            if (!ActivityUtils.isActivityValid(context)) return
            if (StringUtils.isEmptyString(roomId)) return
            hasExperienceCard = false

            // hasExperienceCard is already cleared above, even when this early return keeps the
            // existing dialog.
            if (dialog?.isShowing == true) return

            // A null context throws here, and the catch at the end of the method absorbs it.
            dialog = CustomVideoDialog(context!!, object : CustomVideoDialog.Callback {
                override fun onNegativeClick(dialog: CustomVideoDialog) {
                    trackPopupEvent("inviting_popup_click", "我再想想", context)
                }

                override fun onPositiveClick(dialog: CustomVideoDialog) {
                    // Audio mode asks only for microphone access; video mode asks for camera and
                    // microphone.
                    val permissions = if (videoRoom?.isAudioEvvaNix() == true || sourceType == 2) {
                        arrayOf(RecordAudioPermission.RecordAudioLivePermission)
                    } else {
                        arrayOf(CameraPermission.CameraLivePermission, RecordAudioPermission.RecordAudioLivePermission)
                    }

                    PermissionCallback.prepare()
                    PermissionModule.getLogger().requestModulePermissions(
                            context,
                            permissions,
                            PermissionGrantListener(this@PrivateEvvaNix, context)
                    )
                    trackPopupEvent("inviting_popup_click", "上麦相亲", context)
                }
            })

            // Video pricing comes from the stored configuration, falling back to a fixed default
            // when it is absent or empty.
            configModel = PrefUtils.getConfigurationModel(context)
            roseDesc = if (configModel != null && !StringUtils.isEmptyString(configModel?.private_video_room_rose_desc)) {
                configModel?.private_video_room_rose_desc
            } else {
                "20玫瑰/分钟"
            }
            typeLabel = "视频"

            // Audio mode overrides the label and price; the audio config value gets the per-minute
            // suffix added, so a value of "15" becomes "15玫瑰/分钟", while the video value above is
            // used as stored.
            if (videoRoom?.isAudioEvvaNix() == true || sourceType == 2) {
                val vConfiguration = PrefUtils.getV3Configuration(context)
                typeLabel = "语音"
                roseDesc = if (!StringUtils.isEmptyString(vConfiguration?.private_audio_room_rose_desc)) {
                    "${vConfiguration?.private_audio_room_rose_desc}玫瑰/分钟"
                } else {
                    "10玫瑰/分钟"
                }
            }

            // Setters are chained with ?. so if one returns null, the setters after it are
            // skipped.
            dialog?.apply {
                show()
                val isAudioType = (videoRoom?.isAudioEvvaNix() == true || sourceType == 2)
                setTitleText(if (isAudioType) "专属语音相亲" else "专属视频相亲")
                        ?.setNegativeText("我再想想")
                        ?.setPositiveText("上麦相亲")
                        ?.setContentText(context.getString(R.string.apply_private_blind_content, typeLabel))
            }

            // The trial-card case overwrites the title and texts set just above, using the audio
            // card duration, which defaults to "3".
            if (showTrialCard) {
                val vConfiguration = PrefUtils.getV3Configuration(context)
                val duration = vConfiguration?.audio_private_card_duration ?: "3"
                dialog?.setTitleText("语音相亲需要申请")
                        ?.setNegativeText("我再想想")
                        ?.setPositiveText("申请进入")
                        ?.setContentText(context.resources?.getString(R.string.apply_private_blind_content_free_audio, duration))
            }

            // The isMale branch uses a 163dp layout and completes its content in
            // ExperienceCardCallback; the other branch uses 140dp and completes it at once.
            if (ExtCurrentMember.mine(context).isMale) {
                dialog?.getLayout()?.layoutParams?.height = DensityUtils.dip2px(163f)
                fetchExperienceCard(context)
            } else {
                dialog?.getLayout()?.layoutParams?.height = DensityUtils.dip2px(140f)
                updateDialogContent(context)
            }
        } catch (e: Exception) {
            // Any exception only prints its stack trace, so the dialog may be left partly
            // configured.
            e.printStackTrace()
        }
    }

    /**
     * Delegates to showForVideoRoom with a false source flag.
     */
    fun showForRoom(context: Context?, videoRoom: VideoRoom?, source: String?, showTrialCard: Boolean) {
        this.showTrialCard = showTrialCard
        showForVideoRoom(context, videoRoom, false)
    }

    /**
     * Resets sourceType to 0 and showTrialCard to false, so audio mode here depends only on the
     * room.
     */
    fun showForVideoRoom(context: Context?, videoRoom: VideoRoom?, source: Boolean) {
        sourceType = 0
        this.videoRoom = videoRoom
        roomId = videoRoom?.room_id
        recomId = videoRoom?.recom_id.toString()
        showTrialCard = false
        showPrivateBlindDialog(context)
    }

    /**
     * Entry point for callers that have only an id; sourceType 2 selects audio mode, and videoRoom
     * keeps whatever value it already holds.
     */
    fun showForRoomId(context: Context?, roomId: String?, sourceType: Int, showTrialCard: Boolean = false, recomId: String? = "") {
        this.roomId = roomId
        this.sourceType = sourceType
        this.recomId = recomId
        this.showTrialCard = showTrialCard
        showPrivateBlindDialog(context)
    }

    /**
     * Joins the room with the invite id returned by the recommendation call, passing 1 as the
     * second argument; ApplyInviteCallback handles the result.
     */
    private fun sendRecommendInviteRequest(context: Context, inviteId: String?, memberId: String?, recomId: String?) {
        val privateModel = VideoRoomRequestModule(context)
        privateModel.joinVideoRoom(inviteId, 1, memberId,
                ApplyInviteCallback(context, this), showTrialCard, recomId)
    }

    /**
     * showSuccessTip only chooses which toast PrivateApplyCallback shows after a successful apply.
     */
    private fun applyPrivateBlindRequest(context: Context, memberId: String?, recomId: String?, showSuccessTip: Boolean) {
        logWarning(TAG, "applyPrivateEvvaNix")
        ApiManager.getInstance().applyPrivateEvvaNix(memberId, recomId).enqueue(
                PrivateApplyCallback(context, showSuccessTip, this)
        )
    }

    /**
     * Loads the current member so that ExperienceCardCallback can count the member's cards.
     */
    private fun fetchExperienceCard(context: Context) {
        ApiManager.getInstance().getMyMember().enqueue(
                ExperienceCardCallback(context, this)
        )
    }

    /**
     * Asks the server about the member's mic state; RecommendInviteCallback chooses between
     * joining and applying.
     */
    private fun fetchRecommendInvite(context: Context, memberId: String) {
        ApiManager.getInstance().postGhostOnMic(memberId).enqueue(
                RecommendInviteCallback(context, this, memberId)
        )
    }

    /**
     * Analytics popup type: one of four titles, from audio or video crossed with whether an
     * experience card was found.
     */
    private fun getPopupTitle(): String {
        return if (videoRoom?.isAudioEvvaNix() == true || sourceType == 2) {
            if (hasExperienceCard) "专属语音体验卡上麦弹窗" else "专属语音上麦弹窗"
        } else {
            if (hasExperienceCard) "专属视频体验卡上麦弹窗" else "专属视频上麦弹窗"
        }
    }

    /**
     * Fallback content used when no experience card applies; members whose sex is 0 get the
     * rose-priced sub-content.
     */
    private fun updateDialogContent(context: Context) {
        if (!ActivityUtils.isActivityValid(context)) return

        if (ExtCurrentMember.mine(context).sex == 0) {
            dialog?.setSubContentText(context.getString(R.string.dialog_apply_private_blind_date_with_rose, roseDesc))
        }

        if (showTrialCard) {
            dialog?.setTitleLabel("体验卡", R.drawable.shape_custom_dialog_label_audio_bg)
                    ?.setSubContentText(roseDesc)
            trackPopupEvent("inviting_popup_expose", "", context)
        }
        trackPopupEvent("inviting_popup_expose", "", context)
    }

    /**
     * Only drops the reference, so the check on dialog?.isShowing no longer blocks the next show.
     */
    fun dismissDialog() {
        dialog = null
    }

    /**
     * Missing expId or recom_id is sent as an empty string; all room fields are read from the
     * current videoRoom.
     */
    private fun trackPopupEvent(event: String, buttonContent: String, context: Context) {
        SensorsTracker.apply {
            trackSensorsEvent(event,
                    SensorsModel.build()
                            .popup_type(getPopupTitle())
                            .popup_position("center")
                            .title(currentPageName)
                            .button_content(buttonContent)
                            .room_type("room_3zs")
                            .exp_id(if (StringUtils.isEmptyString(videoRoom?.expId)) "" else videoRoom?.expId)
                            .recom_id(if (StringUtils.isEmptyString(videoRoom?.recom_id)) "" else videoRoom?.recom_id)
                            .same_gender_guest_id(videoRoom?.same_gender_id ?: "")
                            .hongniang_ID(videoRoom?.member?.member_id)
                            .guest_ID(videoRoom?.getSourceId(context))
            )
        }
    }

    /**
     * Starts the invite chain once permissions are granted; roomId is force-unwrapped, so a null
     * roomId throws here.
     */
    private class PermissionGrantListener(
        private val privateEvvaNix: PrivateEvvaNix,
        private val context: Context
    ) : app.permission5.PermissionCallback() {
        override fun onGranted(list: List<String>?): Boolean {
            privateEvvaNix.fetchRecommendInvite(context, privateEvvaNix.roomId!!)
            return super.onGranted(list)
        }
    }

    /**
     * Completes the dialog for the isMale branch; a failed request or a non-success response falls
     * back to updateDialogContent.
     */
    private class ExperienceCardCallback(
        private val context: Context,
        private val privateEvvaNix: PrivateEvvaNix
    ) : Callback<V2Member> {
        override fun onFailure(call: Call<V2Member>, t: Throwable) {
            logWarning(TAG, "hasExprienceCard  =onFailure ")
            if (!ActivityUtils.isActivityValid(context)) return
            privateEvvaNix.updateDialogContent(context)
        }

        override fun onResponse(call: Call<V2Member>, response: Response<V2Member>) {
            if (!ActivityUtils.isActivityValid(context)) return

            if (response.isSuccessful) {
                val member = response.body()
                logWarning(TAG, "apiGetMyInfo :: onResponse :: avatar status = \${member?.avatar_status}")
                
                // Counts the card category that matches the mode; a missing body or card gives 0.
                val count = if (privateEvvaNix.videoRoom?.isAudioEvvaNix() == true || privateEvvaNix.sourceType == 2) {
                    member?.getVideoCard(ExperienceCards.Category.AUDIO_BLIND_DATE)?.count ?: 0
                } else {
                    member?.getVideoCard(ExperienceCards.Category.VIDEO_PRIVATE_BLIND_DATE)?.count ?: 0
                }

                // The only place the flag becomes true.
                if (count > 0) privateEvvaNix.hasExperienceCard = true

                if (privateEvvaNix.hasExperienceCard) {
                    val vConfiguration = PrefUtils.getV3Configuration(context)
                    // Defaults differ by mode: audio "5", video "3"; for a video room with no
                    // config, the sub-content is formatted with "3" and roseDesc.
                    val duration = if (privateEvvaNix.videoRoom?.isAudioEvvaNix() == true || privateEvvaNix.sourceType == 2) {
                        vConfiguration?.audio_private_card_duration ?: "5"
                    } else {
                        vConfiguration?.video_private_card_duration ?: "3"
                    }
                    logWarning(TAG, "hasExprienceCard  = ")

                    val isAudio = privateEvvaNix.videoRoom?.isAudioEvvaNix() == true || privateEvvaNix.sourceType == 2
                    // Audio mode uses the audio label background; video mode uses the exclusive
                    // one.
                    privateEvvaNix.dialog?.setTitleLabel("体验卡", if (isAudio) R.drawable.shape_custom_dialog_label_audio_bg else R.drawable.shape_custom_dialog_label_exclusive_bg)
                            ?.setSubContentText(context.resources.getString(R.string.apply_private_blind_sub_content, duration, privateEvvaNix.roseDesc))

                    privateEvvaNix.trackPopupEvent("inviting_popup_expose", "", context)
                } else {
                    privateEvvaNix.updateDialogContent(context)
                }

                // Runs after either branch above, so with a trial card its label and price text
                // replace what was set there.
                if (privateEvvaNix.showTrialCard) {
                    privateEvvaNix.dialog?.setTitleLabel("体验卡", R.drawable.shape_custom_dialog_label_audio_bg)
                            ?.setSubContentText(privateEvvaNix.roseDesc)
                    privateEvvaNix.trackPopupEvent("inviting_popup_expose", "", context)
                }
            } else {
                logWarning(TAG, "hasExprienceCard  =error ")
                privateEvvaNix.updateDialogContent(context)
            }
        }
    }

    /**
     * Handles the plain apply request; a member with sex 0 selects the first of the two role
     * labels in the toast.
     */
    private class PrivateApplyCallback(
        private val context: Context,
        private val isSuccessTip: Boolean,
        private val privateEvvaNix: PrivateEvvaNix
    ) : Callback<VideoRoom> {
        override fun onFailure(call: Call<VideoRoom>?, t: Throwable?) {
            if (!ActivityUtils.isActivityValid(context)) return
            ApiManager.showNetworkError(context, "请求失败", t)
        }

        override fun onResponse(call: Call<VideoRoom>?, response: Response<VideoRoom>?) {
            if (!ActivityUtils.isActivityValid(context)) return
            if (response!!.isSuccessful) {
                val vr = response.body()
                if (isSuccessTip) {
                    val isMale = vr?.member?.sex == 0
                    ToastUtil.showText(context.getString(R.string.apply_private_blind_result, if (isMale) "月老" else "红娘"))
                } else {
                    val isMale = vr?.member?.sex == 0
                    ToastUtil.showText(context.getString(R.string.apply_private_blind_result_fail, if (isMale) "月老" else "红娘"))
                }
            } else {
                // On a non-success response the shared rose handler processes it, and code 50002
                // also records the apply type.
                val resultContent = ApiManager.handleRoseResponseDefault(
                    context,
                    "click_apply_video%page_private_video_apply",
                    context.getString(R.string.video_call_send_invite_no_roses),
                    response
                )
                if (resultContent?.code == 50002) {
                    privateEvvaNix.trackApplyClick()
                }
            }
        }
    }

    /**
     * Decides the next step after the mic-state call: an invite id leads to a join, anything else
     * to a plain apply.
     */
    private class RecommendInviteCallback(
        private val context: Context,
        private val privateEvvaNix: PrivateEvvaNix,
        private val memberId: String
    ) : Callback<RecommendInviteModel> {
        override fun onFailure(call: Call<RecommendInviteModel>?, t: Throwable?) {
            if (!ActivityUtils.isActivityValid(context)) return
            // A network failure still sends the apply request, with the failure toast variant.
            privateEvvaNix.applyPrivateBlindRequest(context, memberId, privateEvvaNix.recomId, false)
        }

        override fun onResponse(call: Call<RecommendInviteModel>?, response: Response<RecommendInviteModel>?) {
            if (!ActivityUtils.isActivityValid(context)) return
            if (response!!.isSuccessful && !StringUtils.isEmptyString(response.body()?.invite_id)) {
                privateEvvaNix.sendRecommendInviteRequest(context, response.body()?.invite_id, memberId, privateEvvaNix.recomId)
            } else {
                val isOnMic = response.body()?.is_on_mic ?: false
                val isGhostOff = response.body()?.is_ghost_off ?: false
                // Only is_on_mic false together with is_ghost_off true gives the success toast;
                // for example true/true, false/false and a missing body all give false.
                val showTipSuccess = !isOnMic && isGhostOff
                logVerbose(TAG, "is_on_mic = $isOnMic, is_ghost_off = $isGhostOff, showSuccess= $showTipSuccess")
                privateEvvaNix.applyPrivateBlindRequest(context, memberId, privateEvvaNix.recomId, showTipSuccess)
            }
        }
    }

    /**
     * Acts on the invited status: "success" opens the room and posts the finish event,
     * "has_rose_accept" or "wait" shows a toast, "no_rose_accept" records the apply type and opens
     * the rose purchase; any other status does nothing.
     */
    private class ApplyInviteCallback(
        private val context: Context,
        private val privateEvvaNix: PrivateEvvaNix
    ) : ApiCallback<VideoRoom> {
        override fun onSuccess(room: VideoRoom?) {
            if (!ActivityUtils.isActivityValid(context)) return

            if ("success" == room?.invited_info?.status) {
                val fromType = context.getString(R.string.system_invite) ?: "系统推荐"
                LiveRoomHelper.startVideoRoomActivity(context, room, VideoRoomExt.build().setFromSource(0).setFromType(fromType).setRecomId(privateEvvaNix.recomId))
                EventBusManager.post(EventSkipThreePrivateRoomFinish())
            } else if ("has_rose_accept" == room?.invited_info?.status || "wait" == room?.invited_info?.status) {
                val isMale = room?.member?.sex == 0
                val tips = context.getString(R.string.apply_private_blind_result_fail, if (isMale) "月老" else "红娘")
                ToastUtil.showText(tips)
            } else if ("no_rose_accept" == room?.invited_info?.status) {
                privateEvvaNix.trackApplyClick()
                AppNavigator.buyRoseFromAction(context, "click_accept_video_invite_no_rose")
                ToastUtil.showText(context.getString(R.string.video_call_send_invite_no_roses))
            }
        }

        override fun onFinish() {}

        override fun onError(error: String?) {}

        override fun onStart() {}
    }
}
