/*
 * Runs the add-friend gift flow and the scene-based gift sending behind it. sendAddFriendGift uses
 * the apply-friend configuration and the member's wealth to decide between two outcomes: a rose
 * gift must be sent, possibly after a confirm dialog, or the caller's FriendGiftCallback can go
 * ahead at once. sendGiftByScene maps a page scene and a box category to the page-type and
 * room-type strings that the private sendGift posts through ApiManager. The response then drives
 * the SendGiftListener, toasts, the rose purchase screen and analytics through
 * trackGiftSentSuccess, trackAddFriendClick and the shared RoomTypeTracker state. The instance
 * holds no state; the companion's birthdayType marks the birthday send type.
 */
package app.live

import android.content.Context
import api.ApiManager
import app.AppUtils
import app.InviteDialogGuard
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.source.SourceManager
import app.util5.AppNavigator
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getSensorsGuestList
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.video.bean.ApplyFriendGift
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomHintDialog
import brirovia.cache.BriroViaCache
import gift.apm.PageNameHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddFriendManager {

    /**
     * Lets the caller continue its own add-friend step when no rose gift is sent. It gets back the
     * same V2Member passed to sendAddFriendGift, which may be null.
     */
    interface FriendGiftCallback {
        fun onComplete(customMember: V2Member?)
    }

    /**
     * Decides whether adding a friend costs a rose gift. Only the TEAM_GIF_ROSE plan with a
     * configured apply_friend_rose leads to gift sending. Every other case calls
     * friendGiftCallback.onComplete at the end.
     */
    fun sendAddFriendGift(
            context: Context?,
            configuration: V3Configuration?,
            currentMember: CurrentMember?,
            viewType: SendGiftsView.PageScene, giftSceneType: GiftPageType, customMember: V2Member?, video: VideoRoom?,
            callback: SendGiftsView.SendGiftListener?, friendGiftCallback: FriendGiftCallback?) {

        var spendRoseDialog: CustomHintDialog? = null
        if (ApplyFriendGift.isplan(configuration?.apply_friend_gift, currentMember) == ApplyFriendGift.TEAM_GIF_ROSE) {
            configuration?.apply_friend_gift?.apply_friend_rose?.let {
                // Wealth arrives as a string. A missing or non-numeric value becomes null before
                // it is passed to ApiManager's ifNotNull helper.
                val wealth = currentMember?.wealth?.toFloatOrNull()
                ApplyFriendGift.ifNotNull(context, wealth) { first, mWealth ->
                    val needWealth = configuration?.apply_friend_gift?.add_friend_wealth?.toFloatOrNull() ?: 0f
                    // The gift is required only below the threshold. For example, with
                    // add_friend_wealth "100", a wealth of "50" goes down the rose path, while
                    // "150" or "100" calls onComplete straight away.
                    if (mWealth < needWealth) {
                        context?.let { contextTmp ->
                            val spendRose = object : CustomHintDialog.CustomHintDialogCallback {
                                override fun onPositiveBtnClick(dialog: CustomHintDialog) {
                                    PrefUtils.commitBoolean(contextTmp, "add_friend_no_show_spend_gift_dialog", spendRoseDialog!!.getCheckBox().isChecked)
                                    // The V2Member is converted to a LiveMember, and the room id
                                    // is taken from the VideoRoom if there is one. The gift goes
                                    // to the scene named by viewType, and the GiftPageType value
                                    // serves as the box category.
                                    sendGiftByScene(contextTmp, configuration?.apply_friend_gift?.apply_friend_rose, customMember?.toLiveMember(),
                                            viewType.pageName, video, video?.room_id, callback,
                                            boxCategory = giftSceneType.value)
                                }

                                // Cancelling sends nothing and does not call friendGiftCallback
                                // either, so the add-friend flow stops here.
                                override fun onNegativeBtnClick(dialog: CustomHintDialog) {
                                }
                            }
                            spendRoseDialog = CustomHintDialog(contextTmp, spendRose)
                            // The dialog text is filled with the rose gift's price, or 0 when the
                            // price is missing.
                            val spendRoseContent = first.getString(R.string.spend_roses_hint_dialog_content, configuration?.apply_friend_gift?.apply_friend_rose?.price
                                    ?: 0)
                            // The dialog is shown only when showSpendRosesDialog returns true.
                            // Otherwise the gift is sent at once without asking.
                            if (spendRoseDialog!!.showSpendRosesDialog(
                                            spendRoseContent, true,
                                            "add_friend_no_show_spend_gift_dialog"
                                    )) {
                                spendRoseDialog?.show()
                            } else {
                                sendGiftByScene(contextTmp, configuration?.apply_friend_gift?.apply_friend_rose, customMember?.toLiveMember(),
                                        viewType.pageName, video, video?.room_id, callback,
                                        boxCategory = giftSceneType.value)
                            }
                        }
                    } else {
                        // Enough wealth means no gift is needed, so the caller goes on with the
                        // same member.
                        friendGiftCallback?.onComplete(customMember)
                    }
                }
                // Returns from sendAddFriendGift itself, because let is inlined. Whenever the rose
                // plan applies, the final onComplete is skipped, even if the ifNotNull block did
                // not run its body.
                return
            }
        }
        friendGiftCallback?.onComplete(customMember)
    }

    /**
     * Records an add-friend panel click with its success flag. Nothing is tracked when
     * elementContent is null, which covers every sendGift call that left from at its default.
     */
    private fun trackAddFriendClick(elementContent: String?, isSuccess: Boolean) {
        elementContent?.let {
            SensorsTracker.apply {
                // currentReferPage comes from the SensorsTracker receiver of apply.
                trackSensorsEvent("mutual_click_template", SensorsModel.build()
                        .mutual_click_type("加好友").mutual_object_type("member")
                        .element_content(elementContent).mutual_click_refer_page(currentReferPage)
                        .is_success(isSuccess)
                        .title("加好友面板"))
            }
        }
    }

    // Box categories are matched by reference, not by content.
    fun sendGiftByScene(context: Context, gift: Gift?, customMember: LiveMember?, sceneName: String,
                        room: Any?, roomId: String?,
                        callback: SendGiftsView.SendGiftListener?,
                        feedId: String? = null, position: Int = 0,
                        boxCategory: String, sendType: Int = 0) {
        // sceneName must equal one of the PageScene page names listed here. Any other name sends
        // nothing and never calls the callback. In every branch, the chosen page-type value is
        // passed into sendGift's feedId parameter, and this method's feedId is passed as from.
        when (sceneName) {
            SendGiftsView.PageScene.LIVE_ROOM.pageName -> {
                // Each known box category maps to itself, and every other category falls back to
                // AUDIO. All live-room cases use the Audio room type.
                sendGift(context, gift, customMember, when {
                    boxCategory === GiftPageType.AUDIO_SEVEN.value ->
                        GiftPageType.AUDIO_SEVEN.value
                    boxCategory === GiftPageType.AUDIO_SEVEN_BLIND_DATE.value ->
                        GiftPageType.AUDIO_SEVEN_BLIND_DATE.value
                    boxCategory === GiftPageType.PK_VIDEO_ROOM.value ->
                        GiftPageType.PK_VIDEO_ROOM.value
                    boxCategory === GiftPageType.PK_AUDIO_ROOM.value ->
                        GiftPageType.PK_AUDIO_ROOM.value
                    boxCategory === GiftPageType.PK_AUDIO_HALL_ROOM.value ->
                        GiftPageType.PK_AUDIO_HALL_ROOM.value
                    boxCategory === GiftPageType.PK_VIDEO_HALL_ROOM.value ->
                        GiftPageType.PK_VIDEO_HALL_ROOM.value
                    boxCategory === GiftPageType.AUDIO_BLIND_DATE.value ->
                        GiftPageType.AUDIO_BLIND_DATE.value
                    else -> GiftPageType.AUDIO.value
                }, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.Audio.value, sendType = sendType)
            }

            // The two conversation scenes differ only in page type. Both report the Conversation
            // room type.
            SendGiftsView.PageScene.CONVERSATION.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.CONVERSATION.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.Conversation.value, sendType = sendType)
            }
            SendGiftsView.PageScene.CONVERSATION_CALL_GIFT.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.CONVERSATION_CALL_GIFT.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.Conversation.value, sendType = sendType)
            }
            SendGiftsView.PageScene.TEAM_CONVERSATION.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.TEAM_CONVERSATION.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.Team.value, sendType = sendType)
            }
            // Three box categories are handled here, each with two room types.
            SendGiftsView.PageScene.VIDEO_ROOM.pageName -> {
                // The same page type is sent either way; only the room type changes when
                // MelveRenActivity is on top.
                val isMelveRen = InviteDialogGuard.inActivity(context, MelveRenActivity::class.java)
                // INTERACT_SCENE and PARTY_ROOM keep their own page type, and any other category
                // is sent as VIDEO.
                when {
                    boxCategory === GiftPageType.INTERACT_SCENE.value -> {
                        if (isMelveRen) {
                            sendGift(context, gift, customMember, GiftPageType.INTERACT_SCENE.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.LOVE_VIDEO_ROOM.value, sendType = sendType)
                        } else {
                            sendGift(context, gift, customMember, GiftPageType.INTERACT_SCENE.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.VideoRoom.value, sendType = sendType)
                        }
                    }

                    boxCategory === GiftPageType.PARTY_ROOM.value -> {
                        if (isMelveRen) {
                            sendGift(context, gift, customMember, GiftPageType.PARTY_ROOM.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.LOVE_VIDEO_ROOM.value, sendType = sendType)
                        } else {
                            sendGift(context, gift, customMember, GiftPageType.PARTY_ROOM.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.VideoRoom.value, sendType = sendType)
                        }
                    }

                    else -> {
                        if (isMelveRen) {
                            sendGift(context, gift, customMember, GiftPageType.VIDEO.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.LOVE_VIDEO_ROOM.value, sendType = sendType)
                        } else {
                            sendGift(context, gift, customMember, GiftPageType.VIDEO.value, room, roomId, callback, from = feedId,
                                    position = position, roomType = GiftRoomType.VideoRoom.value, sendType = sendType)
                        }
                    }
                }
            }
            // A small-team scene uses the SyriVel room type. The SMALL_TEAM page type sent here is
            // also what trackGiftSentSuccess checks when it names the room.
            SendGiftsView.PageScene.SMALL_TEAM.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.SMALL_TEAM.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.SyriVel.value, sendType = sendType)
            }
            // A single-team scene reuses the VIDEO page type, paired with the SinglePartyRelation
            // room type.
            SendGiftsView.PageScene.SINGLE_TEAM.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.VIDEO.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.SinglePartyRelation.value, sendType = sendType)
            }
            SendGiftsView.PageScene.MINE.pageName -> {
                sendGift(context, gift, customMember, GiftPageType.MINE.value, room, roomId, callback, from = feedId,
                        position = position, roomType = GiftRoomType.MINE.value, sendType = sendType)
            }
            SendGiftsView.PageScene.MY_FOLLOW.pageName -> {
                // The roomId argument is ignored here. The current member's own member_id is sent
                // in its place, for the follow video-room card.
                sendGift(context, gift, customMember, GiftPageType.INTERACT_SCENE.value, room, ExtCurrentMember.mine(context).member_id, callback, from = feedId,
                        position = position, roomType = GiftRoomType.FOLLOW_VIDEO_ROOM_CARD.value, sendType = sendType)
            }
        }
    }

    // Sends the gift and reports the outcome; on failure the refer scene is recorded for analytics.
    private fun sendGift(context: Context, gift: Gift?, customMember: LiveMember?, feedId: String,
                         room: Any?, roomId: String?, sendGiftListener: SendGiftsView.SendGiftListener?,
                         from: String? = null, position: Int, roomType: String?, sendType: Int) {
        // Defaults to empty and is replaced only when room is a VideoRoom or a V2Member. For a
        // V2Member with a null recomId it stays empty.
        var recom_id = ""
        if (room is VideoRoom) {
            recom_id = room.recom_id
            // Picks between two page names depending on whether the room is unvisible, then caches
            // that page with the room's recom_id under the "/gift/" key.
            val currentPage = if (room.unvisible) "room_3zs" else "room_3xq"
            val briroViaModel = BriroViaModel().page(currentPage).recom_id(room.recom_id)
            BriroViaCache.getInstance().cacheBriroVia("/gift/", briroViaModel)
        }

        if (room is V2Member) {
            recom_id = room.recomId ?: ""
        }

        // Both the page-type value (passed in as feedId) and roomType must be non-empty. Otherwise
        // no request is made and neither the listener nor analytics is called.
        if (!StringUtils.isEmptyString(feedId) && !StringUtils.isEmptyString(roomType)) {
            // When gift is null, position is sent in place of a gift id. The count is fixed at 1,
            // and feedId is the page type chosen by sendGiftByScene.
            val sendGift =
                    ApiManager.getInstance().sendGift(if (gift != null) gift.gift_id else position, customMember!!.member_id, roomType, roomId,
                            1, feedId, 0, 0, recom_id)
            sendGift.enqueue(object : Callback<GiftConsumeRecord> {
                override fun onResponse(call: Call<GiftConsumeRecord>, response: Response<GiftConsumeRecord>) {
                    if (response.isSuccessful) {
                        // Every successful send writes this flag, whatever the gift or scene.
                        PrefUtils.commitBoolean(context, "single_rose_effect_stop", true)
                        val record = response.body()
                        // The listener is told only when both it and the member exist. The record
                        // it receives may be null if the body is empty.
                        if (sendGiftListener != null && customMember != null) {
                            sendGiftListener.onGiftConsumed(customMember.member_id, record)
                        }
                        // Runs on every success; it returns early on its own when the record, its
                        // gift or the current member is missing.
                        trackGiftSentSuccess(context, record, customMember, roomId, feedId, position, sendType, recom_id)
                        gift?.let {
                            // A click is tracked only for a real gift. It is then marked
                            // successful, using from as the element content.
                            trackAddFriendClick(from, true)
                        }
                    } else {
                        // Turns the error body into a code and message.
                        val result = ApiManager.parseResponse(response)
                        // For result code 50002, the user sees the no-roses toast and is sent to
                        // the rose purchase screen. The screen gets the room type in its refer
                        // string and the gift's price, or 0 when there is no gift.
                        if (result.code == 50002) {
                            ToastUtil.showText(context.getString(R.string.video_call_send_invite_no_roses))
                            AppNavigator.buyRoseWithPrice(context, "click_send_gift%$roomType", roomId,
                                    gift?.price ?: 0)
                        } else {
                            ToastUtil.showText(result.error)
                        }
                        // The refer scene is recorded only when a gift was given. VideoRoom and
                        // Room each get their own rules; any other room type skips this step.
                        gift?.let {
                            trackAddFriendClick(from, false)
                            if (room is VideoRoom) {
                                when {
                                    // Cases are checked in order, so a birthday send (sendType 1)
                                    // wins even when the target is the room's host member.
                                    sendType == birthdayType -> RoomTypeTracker.let {
                                        it.updateFromVideoRoom(room)
                                        it.lastValue = RoomTypeTracker.ClickEvent.LIVE_VIDEO_BIRTHDAY.value
                                    }
                                    // When the target is the room's own member, the gift counts as
                                    // a present to the host. For example, room.member id "42" and
                                    // target "42" take this branch.
                                    room.member?.member_id?.equals(customMember?.member_id) == true -> RoomTypeTracker.let {
                                        it.updateFromVideoRoom(room)
                                        it.lastValue = RoomTypeTracker.ClickEvent.SUCCEEE_REFER_SCENT_PRESENT.value
                                    }
                                    else -> RoomTypeTracker.let {
                                        it.updateFromVideoRoom(room)
                                        it.lastValue = RoomTypeTracker.ClickEvent.SUCCEEE_REFER_SCENT.value
                                    }

                                }
                            } else if (room is Room) {
                                // For a Room, the room type is updated from the room itself, and
                                // the event is the info-card gift.
                                RoomTypeTracker.let {
                                    it.updateRoomType(room)
                                    it.lastValue = RoomTypeTracker.ClickEvent.INFO_CARD_GIFT_FRIEND.value
                                }
                            }


                        }
                    }
                }

                override fun onFailure(call: Call<GiftConsumeRecord>, t: Throwable) {
                    // A transport failure only shows a network error. No callback and no tracking
                    // run on this path.
                    ApiManager.showNetworkError(context, "赠送失败", t)
                }
            })
        }
    }

    /**
     * Builds the gift_sent_success analytics event. The source parameter receives the position
     * value from sendGift, and sceneId receives its page-type value.
     */
    private fun trackGiftSentSuccess(context: Context, record: GiftConsumeRecord?, customMember: LiveMember?,
                                     roomId: String?, sceneId: String?, source: Int, sendType: Int, recom_id: String?) {
        val mine = ExtCurrentMember.mine(context)
        // Nothing is tracked without a consume record, its gift and the current member.
        if (record == null || record.gift == null || mine == null) {
            return
        }
        val tracker = SensorsTracker
        tracker.apply {
            val roomName = when {
                // The reference check relies on sendGift getting the exact SMALL_TEAM value from
                // sendGiftByScene. The small-team room model is used when present, and a fixed
                // label otherwise.
                sceneId === GiftPageType.SMALL_TEAM.value -> {
                    AppUtils.getSyriVel2(context)?.sensorsRoomModel
                            ?: "小队语聊"
                }
                else -> {
                    // Any other scene reads the room type last stored in RoomTypeTracker, or an
                    // empty string.
                    RoomTypeTracker.roomType?.value ?: ""
                }
            }
            // Birthday sends get their own label. Otherwise a non-zero position means the
            // add-friend panel, and 0 means the second label.
            val giftSentType = when (sendType) {
                birthdayType -> "生日"
                else -> if (source != 0) "加好友面板" else "花环继续守护"
            }
            // The guest list comes from the app's current video room, if any, rather than from the
            // room that was passed in.
            val videoRoom = AppUtils.getVideoRoom(InviteDialogGuard.appContext)
            trackSensorsEvent("gift_sent_success", SensorsModel.build()
                    .rose_consume_amount(record.gift.price * record.count)
                    .situation_type(roomName)
                    .room_ID(roomId).recom_id(recom_id)
                    .guest_list(videoRoom?.getSensorsGuestList(mine))
                    .target_ID(customMember!!.member_id)
                    .gift_name(record.gift.name).gift_ID("" + record.gift.gift_id)
                    .gift_amount(record.count).gift_price(record.gift.price)
                    .target_user_state(AppUtils.getMemberSeatState(context, customMember.member_id))
                    .user_state(AppUtils.getMemberSeatState(context, mine.id))
                    .enter_type(SourceManager.source).gift_sent_type(giftSentType)
                    .gift_sent_is_onface(record.gift.face_res)
                    .gift_sent_success_refer_event(
                            if (sendType == birthdayType) "直播间生日 " else PageNameHolder.getCurrentPage()
                    ))
        }
    }

    companion object {
        /**
         * Passing 1 as sendType marks a birthday send. Both sendGift and trackGiftSentSuccess
         * compare against this value.
         */
        val birthdayType = 1
    }
}
