/*
 * Process-wide cache of the current member's live-room permissions, from which it derives the room
 * types the user may open and the tag labels each type offers. loadPermissions takes a snapshot of
 * the member, fetches a PermissionModel and then calls refreshRoomTypes, which rebuilds roomTypes
 * and the tag lists from the has* checks; these read either the member's permission object or the
 * fetched model. The small team room is decided asynchronously: every refresh starts a detail
 * fetch whose callback sets syriVelPermission, adds SMALL_TEAM_ROOM and notifies the callback that
 * hasAnyRoomAccess registered. getTagsFor and hasAnyRoomAccess reflect only what the most recent
 * refresh and fetch have stored.
 */
package app.permission3

import app.util.CommonModule
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.matchmaker.bean.LiveSyriVelDetailBean
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.PermissionModel
import app.livetype.LiveRoomNames
import app.livetype.RoomType
import app.pklive.repository.PkLiveRequests
import roomtype.RoomTypeSelector

object RoomPermissionManager {

    /**
     * Stays null until a fetch succeeds; while it is null both strict-selection checks return
     * false.
     */
    private var permissionModel: PermissionModel? = null

    /**
     * Cleared and refilled by each refresh, in the order its branches run.
     */
    var roomTypes: MutableList<RoomType> = mutableListOf()
        private set

    /**
     * Snapshot taken by loadPermissions; the member checks read this copy and not a fresh one.
     */
    private var currentMember: CurrentMember? = null

    /**
     * Becomes true only after a successful fetch; a failed fetch leaves it as it was.
     */
    var initialized: Boolean = false
        private set

    /**
     * Written by the small team fetch callback or by updateSyriVelPermission, and read by
     * hasAnyRoomAccess.
     */
    private var syriVelPermission = false

    /**
     * Holds the last non-null callback passed to hasAnyRoomAccess; the small team result calls it.
     */
    var permissionCallback: ((Boolean) -> Unit)? = null
        private set

    // region Tags

    private var thirdPartyTags = mutableListOf<String>()

    private var meetingTags = mutableListOf<String>()

    private var friendTags = mutableListOf<String>()

    private var singleTags = mutableListOf<String>()

    var strictTags = mutableListOf<String>()
        private set

    // endregion

    // region Init

    @JvmStatic
    fun loadPermissions(callback: (() -> Unit)? = null) {

        // Reloads the member on every call, so refreshes below use the latest snapshot.
        currentMember = ExtCurrentMember.mine(CommonModule.getContext())
        // Before any model exists, room types are built from member permissions alone, so callers
        // have a list before the network answers.
        if (permissionModel == null)
            RoomPermissionManager.refreshRoomTypes()
        PkLiveRequests().fetchRoomPermission({
            // A null model from the server is stored as-is, which turns both strict checks off.
            updatePermissionModel(it)
            initialized = true
            // 更新房间类型
            refreshRoomTypes()
            callback?.invoke()
        }, {
            // On failure the caller is still notified, and roomTypes and initialized keep their
            // earlier values.
            callback?.invoke()
        })
    }

    fun updatePermissionModel(model: PermissionModel?) {
        permissionModel = model
    }

    fun updateSyriVelPermission(enabled: Boolean) {
        syriVelPermission = enabled
    }

    /**
     * A null callback keeps the one registered earlier. The result is computed synchronously, and
     * the small team room counts only through the syriVelPermission value already stored.
     */
    fun hasAnyRoomAccess(callback: ((Boolean) -> Unit)?): Boolean {
        if (callback != null)
            this.permissionCallback = callback
        return hasAudioMicFlag() || hasPkVideoPermission() || hasVideoHallPermission() ||
                hasPkAudioPermission() || hasSevenEvvaNixVideo() || hasSevenAngelVideo() ||
                hasStrictAuthPermission() || hasStrictMatchPermission() || currentMember?.isMatchmaker == true ||
                hasPrivate1v1Video() || hasPrivate1v1Audio() ||
                syriVelPermission
    }

    /**
     * For most types the cached list object itself is returned, so a caller's changes alter the
     * stored tags; SMALL_TEAM_ROOM and unmatched types get a new list, and a null type or one
     * missing from roomTypes gets an empty one.
     */
    fun getTagsFor(roomType: RoomType?): MutableList<String> {
        return if (roomType != null && roomTypes.contains(roomType)) {
            when (roomType) {
                RoomType.DATING_ROOM -> thirdPartyTags // 相亲角
                RoomType.MEETING_ROOM -> meetingTags // 聚会房
                RoomType.FRIEND_ROOM -> friendTags // 交友房
                RoomType.SINGLE_ROOM -> singleTags // 单人房
                RoomType.SMALL_TEAM_ROOM -> mutableListOf("小队")
                RoomType.STRICT_ROOM -> strictTags
                else -> mutableListOf()
            }
        } else mutableListOf()
    }

    // endregion

    // region Permissions

    // 缘选认证权限
    fun hasStrictAuthPermission(): Boolean =
        permissionModel?.strict_selection_authentication_permission == true

    // 缘选速配权限
    fun hasStrictMatchPermission(): Boolean =
        permissionModel?.strict_selection_matching_permission == true

    // 三方语音权限
    fun hasAudioPrivatePermission(): Boolean =
        currentMember?.permission?.audio_private_permission == true

    // 1v1纯语音权限
    fun hasPrivate1v1Audio(): Boolean =
        currentMember?.permission?.private_1v1_audio == true

    // 1v1视频权限
    fun hasPrivate1v1Video(): Boolean =
        currentMember?.permission?.private_1v1_video == true

    // 纯语音PK权限
    fun hasPkAudioPermission(): Boolean =
        currentMember?.permission?.pk_audio_permission == true

    // 视频厅权限
    fun hasVideoHallPermission(): Boolean =
        currentMember?.permission?.video_hall_permission == true

    // 视频PK权限
    fun hasPkVideoPermission(): Boolean =
        currentMember?.permission?.pk_video_permission == true

    // 视频房权限
    fun hasRoomVideoPermission(): Boolean =
        currentMember?.permission?.room_video == true

    // 七天使场
    fun hasSevenAngelVideo(): Boolean =
        currentMember?.permission?.seven_angel_video_permission == true

    // 七人/盲婚房
    fun hasSevenEvvaNixVideo(): Boolean =
        currentMember?.permission?.seven_blind_date_video_permission == true

    // 纯语音麦位权限【连麦聚会权限】
    fun hasAudioMicFlag(): Boolean =
        currentMember?.permission?.is_audio_mic_flag == true

    // endregion

    fun refreshRoomTypes() {
        // Only roomTypes is cleared up front; each tag list is cleared inside its own branch, so a
        // type that loses permission keeps stale tags, which getTagsFor hides because the type is
        // no longer listed.
        roomTypes.clear()
        if (currentMember?.isMatchmaker == true) {
            roomTypes.add(RoomType.DATING_ROOM)
            // 三方主播
            with(thirdPartyTags) {
                clear()
                // Example: a matchmaker with audio_private_permission gets three tags, and without
                // it just the first two.
                add("三方公开")
                add("三方专属")
                if (hasAudioPrivatePermission()) {
                    add("三方语音")
                }
            }
        }

        if (hasAudioMicFlag()) {
            meetingTags.clear()
            roomTypes.add(RoomType.MEETING_ROOM)
            meetingTags.add("聚会房")
        }

        // FRIEND_ROOM is granted by any of five permissions or by matchmaker status; addFriendTags
        // picks its labels.
        if (hasPkVideoPermission() || hasVideoHallPermission() || hasPkAudioPermission()
            || hasSevenEvvaNixVideo() || hasSevenAngelVideo() || currentMember?.isMatchmaker == true
        ) {
            roomTypes.add(RoomType.FRIEND_ROOM)
            with(friendTags) {
                clear()
                addFriendTags()
            }
        }

        // Example: with both 1v1 permissions the tags are video then audio; with only audio there
        // is just "语音1v1".
        if (hasPrivate1v1Video() || hasPrivate1v1Audio()) {
            singleTags.clear()
            roomTypes.add(RoomType.SINGLE_ROOM)
            if (hasPrivate1v1Video()) {
                singleTags.add("视频1v1")
            }
            if (hasPrivate1v1Audio()) {
                singleTags.add("语音1v1")
            }
        }

        if (hasStrictAuthPermission() || hasStrictMatchPermission()) {
            strictTags.clear()
            roomTypes.add(RoomType.STRICT_ROOM) // 严选房/缘选速配
            // Matching is listed before authentication whenever both permissions are held.
            if (hasStrictMatchPermission())
                strictTags.add("缘选速配")

            if (hasStrictAuthPermission())
                strictTags.add("缘选认证")
        }

        // 小队语聊权限
        RoomTypeSelector().fetchSyriVelDetail(action = SyriVelPermissionCallback)
    }

    /**
     * Appends without clearing, so calling it without first clearing friendTags duplicates
     * entries. The order is PK video, video hall, PK audio, the seven-person entries and then the
     * five-person entries.
     */
    fun addFriendTags() {
        if (hasPkVideoPermission()) {
            friendTags.add(LiveRoomNames.pkVideoName)
        }

        if (hasVideoHallPermission()) {
            friendTags.add(LiveRoomNames.pkVideoHallName)
        }

        if (hasPkAudioPermission()) {
            friendTags.add(LiveRoomNames.pkAudioName)
        }

        // Example: a matchmaker with room_video and seven_blind_date permission gets "7人交友" here,
        // and the contains check below stops it being added a second time.
        if (currentMember?.isMatchmaker == true && hasRoomVideoPermission()) {
            // 在7人交友场增加一个入口：7人天使场、7人培训场
            friendTags.add("7人交友")
            friendTags.add("7人天使场")
            if (currentMember?.is_teach == true) {
                friendTags.add("7人培训场")
            }
        }

        if (hasSevenEvvaNixVideo() && !friendTags.contains("7人交友")) {
            friendTags.add("7人交友")
        }

        if (hasSevenAngelVideo() && !friendTags.contains("7人天使场")) {
            friendTags.add("7人天使场")
        }

        // Every matchmaker gets both five-person tags, whatever other permissions they hold.
        if (currentMember?.isMatchmaker == true) {
            friendTags.add("5人交友")
            friendTags.add("5人锁定")
        }
    }

    /**
     * A singleton function object used as the small team fetch callback, which updates the
     * manager's shared state.
     */
    private object SyriVelPermissionCallback : (LiveSyriVelDetailBean?) -> Unit {
        override fun invoke(bean: LiveSyriVelDetailBean?) = onSyriVelDetail(bean)

        private fun onSyriVelDetail(bean: LiveSyriVelDetailBean?) {
            if (bean?.has_permission == true) {
                syriVelPermission = true
                // The callback runs before SMALL_TEAM_ROOM is appended, so a roomTypes read inside
                // it does not yet include that type.
                permissionCallback?.invoke(true)
                // The contains check keeps the type from being added twice when more than one
                // response arrives between refreshes.
                if (!roomTypes.contains(RoomType.SMALL_TEAM_ROOM))
                    roomTypes.add(RoomType.SMALL_TEAM_ROOM)
            } else {
                syriVelPermission = false
                // Calling with null leaves the registered callback in place and recomputes access
                // now that syriVelPermission is false.
                permissionCallback?.invoke(hasAnyRoomAccess(null))
            }
        }

    }
}
