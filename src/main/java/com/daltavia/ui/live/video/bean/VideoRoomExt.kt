/*
 * Holds the options for entering a live video room in one mutable object: where the entry came
 * from, the room mode and name, recommendation and experiment ids, an attached custom message,
 * share extras and several flags. A caller gets an instance from build() and chains the
 * setter-style methods, each of which assigns one field and returns the same instance. The stored
 * CallBack defines three outcomes: success with a room, an error that carries a room, or a thrown
 * failure. The Source annotation limits entry-source ints to the fourteen listed constants when
 * lint checks the code.
 */
package com.daltavia.ui.live.video.bean

import androidx.annotation.IntDef
import com.daltavia.model.live.custom.CustomMsg
import base.BaseBean

class VideoRoomExt : BaseBean() {
    @Source
    var from: String? = "default"
    /**
     * Starts at 0, which is the same value as PUBLIC_VIDEO.
     */
    var mode = 0
    var name: String? = ""
    var roomtType: String? = null

    /**
     * Starts at 0, which is source_default, and is read and written both directly and through
     * getFromSource and setFromSource.
     */
    @Source var source = 0
    var from_type = ""
    var from_who = ""
    var from_who_id = ""
    var recomID: String? = "" // 该id为该直播间被推荐逻辑产生的id, 用于标识直播间被点后上报使用

    var customMsg: CustomMsg? = null
    var reception_member: String? = null

    // 首页红包通知
    var refreEvent: String? = null

    var password: String? = null
    var expId: String? = ""
    /**
     * Outside code can only read this property, because its setter is private; setCallBack is the
     * way to change it and it returns the instance for chaining.
     */
    var callBack: CallBack? = null
        private set
    /**
     * Defaults to the non-popup label, and setEnterRoomPupup replaces it with any string without
     * checking it.
     */
    var enter_live_room_is_pupup = "非弹窗"
    var unvisible = false
    var isRecommendFakeUser = false

    var liveShareExtras: LiveShareVideoExtras? = null
    var useTRTC = false

    var isAudioFree = false

    var isOnMic = false

    var isHookCupidInvite = false

    var isMakeFriend = false

    var sourceMemberId: String? = ""

    companion object {

        const val PUBLIC_VIDEO = 0
        const val PRIVATE_VIDEO = 1
        const val AUDIO_PRIVATE_VIDEO = 2 // 音频房

        const val source_default = 0
        const val source_system_invite = 1
        const val source_cupid_invite = 2
        const val source_cupid_tab = 3
        const val source_blind_data = 4
        const val source_message_recommond = 5
        const val source_home = 6
        const val source_slide = 7
        const val source_scoll = 8
        const val source_message_avatar = 9
        const val source_chat = 10
        const val source_member_detail = 11
        const val source_moment = 12
        const val source_friend = 13

        /**
         * Because it is JvmStatic, Java callers can start a chain with VideoRoomExt.build()
         * without going through Companion.
         */
        @JvmStatic
        fun build(): VideoRoomExt {
            return VideoRoomExt()
        }

        val MOMENT_RECOMMEND_CATEGORY: String = "moment_recommend"
    }

    @Source
    fun from(@Source from: String?): VideoRoomExt {
        this.from = from
        return this
    }

    fun mode(mode: Int): VideoRoomExt {
        this.mode = mode
        return this
    }

    fun name(name: String?): VideoRoomExt {
        this.name = name
        return this
    }

    fun roomtType(roomtType: String?): VideoRoomExt {
        this.roomtType = roomtType
        return this
    }

    fun setCallBack(callBack: CallBack?): VideoRoomExt {
        this.callBack = callBack
        return this
    }

    fun setEnterRoomPupup(enter_live_room_is_pupup: String): VideoRoomExt {
        this.enter_live_room_is_pupup = enter_live_room_is_pupup
        return this
    }

    /**
     * The return type is nullable, but source is a non-null Int, so this never returns null.
     */
    fun getFromSource(): Int? {
        return source
    }

    /**
     * Called with no argument, this resets source to 0, which is source_default.
     */
    fun setFromSource(
        @Source
        source: Int = 0
    ): VideoRoomExt {
        this.source = source
        return this
    }

    fun getFromType(): String {
        return from_type
    }

    fun setFromType(from_type: String): VideoRoomExt {
        this.from_type = from_type
        return this
    }

    fun getFromWho(): String {
        return from_who
    }

    fun setFromWho(from_who: String): VideoRoomExt {
        this.from_who = from_who
        return this
    }

    fun getFromWhoID(): String {
        return from_who_id
    }

    fun setFromWhoID(from_who_id: String): VideoRoomExt {
        this.from_who_id = from_who_id
        return this
    }

    /**
     * Reads refreEvent, the field that setIsHomeRedEnvelope writes, so both names refer to the
     * same stored value.
     */
    val homeRedEnvelope: String?
        get() = refreEvent

    fun setIsHomeRedEnvelope(isHomeRedEnvelope: String?): VideoRoomExt {
        this.refreEvent = isHomeRedEnvelope
        return this
    }

    fun setIsRecommendFakeUser(isRecommendFakeUser: Boolean): VideoRoomExt {
        this.isRecommendFakeUser = isRecommendFakeUser
        return this
    }

    fun setMakeFriend(isMakeFriend: Boolean): VideoRoomExt {
        this.isMakeFriend = isMakeFriend
        return this
    }

    fun setMessage(customMsg: CustomMsg?): VideoRoomExt {
        this.customMsg = customMsg
        return this
    }

    fun setReceptionMember(reception_member: String?): VideoRoomExt {
        this.reception_member = reception_member
        return this
    }

    fun getRecomId(): String? {
        return recomID
    }

    /**
     * Writes recomID, the recommendation id used for reporting, and accepts null.
     */
    fun setRecomId(recomId: String?): VideoRoomExt {
        this.recomID = recomId
        return this
    }

    fun sourceMemberId(sourceMemberId: String?): VideoRoomExt {
        this.sourceMemberId = sourceMemberId
        return this
    }

    fun unvisible(unvisible: Boolean): VideoRoomExt {
        this.unvisible = unvisible
        return this
    }

    fun useTRTC(useTRTC: Boolean): VideoRoomExt {
        this.useTRTC = useTRTC
        return this
    }

    fun isAudioFree(isAudioFree: Boolean): VideoRoomExt {
        this.isAudioFree = isAudioFree
        return this
    }

    fun isHookCupidInvite(isHookCupidInvite: Boolean): VideoRoomExt {
        this.isHookCupidInvite = isHookCupidInvite
        return this
    }

    fun isOnMic(isOnMic: Boolean): VideoRoomExt {
        this.isOnMic = isOnMic
        return this
    }

    interface CallBack {
        /**
         * videoRoomExt defaults to null, so callers may pass only the room, while implementations
         * always receive the parameter.
         */
        fun onSuccess(videoRoom: VideoRoom?, videoRoomExt: VideoRoomExt? = null)

        /**
         * The error case hands back a room object rather than text, whatever the parameter is
         * called.
         */
        fun onError(message: VideoRoom?)

        fun onFailure(throwable: Throwable?)
    }

    @MustBeDocumented
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * With source retention, the annotation exists only for compile-time checks and leaves nothing
     * at runtime.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * Lint flags any int passed to a Source-annotated field, function or parameter that is not one
     * of these constants, so 3 passes but 14 or -1 is flagged.
     */
    @IntDef(
        VideoRoomExt.source_default,
        VideoRoomExt.source_system_invite,
        VideoRoomExt.source_cupid_invite,
        VideoRoomExt.source_cupid_tab,
        VideoRoomExt.source_blind_data,
        VideoRoomExt.source_message_recommond,
        VideoRoomExt.source_home,
        VideoRoomExt.source_slide,
        VideoRoomExt.source_scoll,
        VideoRoomExt.source_message_avatar,
        VideoRoomExt.source_chat,
        VideoRoomExt.source_member_detail,
        VideoRoomExt.source_moment,
        VideoRoomExt.source_friend
    )
    annotation class Source

    fun setExpId(expId: String?): VideoRoomExt {
        this.expId = expId
        return this
    }

    fun setLiveShareExtras(extras: LiveShareVideoExtras?): VideoRoomExt {
        this.liveShareExtras = extras
        return this
    }
}
