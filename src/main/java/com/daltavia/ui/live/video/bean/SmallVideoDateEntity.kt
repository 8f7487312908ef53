/*
 * Response model for a list of small-video members. Each MemberData holds video and picture URLs,
 * profile fields and optional nested cupid, chat and current-location info. Alongside the list sit
 * last_id and next_page, two rose string fields and an invite_entrance value.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel
import java.util.ArrayList

class SmallVideoDateEntity : BaseModel() {
    var members: ArrayList<MemberData>? = null
    var last_id:String?=""
    var friend_request_rose: String?=""
    var ask_for_match_rose: String?=""
    var invite_entrance: Int? = 0
    var next_page: Int=0

    class MemberData : BaseModel() {
        // 想聊点击情况: 1 默认，2 点击
        var ask_for_match_status: Int = 1
        var id: String? = null
        var live_video_url: String? = null
        var live_video_pic_url: String? = null
        var nickname: String? = null
        var avatar_url: String? = null
        var sex = 0
        var bgm_url: String? = null
        var age = 0
        var height = 0
        var location: String? = null
        /**
         * These nested objects default to null, so readers must null-check before use.
         */
        var cupid_info: CupidInfo? = null
        var chat_info: ChatInfo? = null
        var current_location: CurrentLocation? = null
        var introduce_info: ArrayList<String>? = null

        companion object {
            /**
             * Values for ask_for_match_status, which starts at STATE_ASK_NO_CLICKED_FOR_MATCH (1).
             */
            const val STATE_ASK_NO_CLICKED_FOR_MATCH = 1
            const val STATE_ASK_CLICKED_FOR_MESSAGE = 2
        }
    }

    class CurrentLocation : BaseModel() {
        var province: String? = null
        var distance: String? = null
    }

    class CupidInfo : BaseModel() {
        var nickname: String? = null
        var avatar_url: String? = null
        var sex = 0
        var room_id: String? = null
        var id: String? = null
    }

    class ChatInfo : BaseModel() {
        var conversation_id: String? = null
    }
}
