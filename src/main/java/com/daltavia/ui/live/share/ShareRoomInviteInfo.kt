/*
 * Builds a share-invite payload by filling inherited LiveRoomShareMsg fields from a
 * LiveShareParams and adding its own share type, member type and member ids. toMap then flattens a
 * selected set of those fields into string pairs, including null values.
 */
package com.daltavia.ui.live.share

import com.google.gson.annotations.SerializedName as JsonKeyName
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import java.util.IdentityHashMap

class ShareRoomInviteInfo() : LiveRoomShareMsg() {
    /**
     * Under Gson this field is written and read as the key "member_ids[]".
     */
    @JsonKeyName("member_ids[]")
    var member_ids: ArrayList<String>? = null

    var share_type: String? = "friends"

    var member_type: String? = null

    fun toMap(): Map<String, String?> {
        // The IdentityHashMap compares keys by reference rather than by equals.
        val map: MutableMap<String, String?> = IdentityHashMap()
        map["scene_type"] = scene_type
        map["which"] = which
        map["room_id"] = room_id
        map["access_token"] = access_token
        map["channel_id"] = channel_id
        map["recom_beautiful"] = recom_beautiful
        map["anchor_id"] = anchor_id
        map["share_type"] = share_type
        map["member_type"] = member_type
        map["room_name"] = room_name
        return map
    }

    /**
     * The recomBeautifulId value fills both recom_beautiful and anchor_id. A null argument leaves
     * every copied field null, while share_type keeps "friends".
     */
    constructor(data: LiveShareParams?) : this() {
        scene_type = data?.scene
        which = data?.which
        room_id = data?.roomId
        access_token = data?.accessToken
        room_name = data?.roomName
        this.channel_id = data?.channelId
        recom_beautiful = data?.recomBeautifulId
        anchor_id = data?.recomBeautifulId
        this.member_type = data?.memberType
    }
}
