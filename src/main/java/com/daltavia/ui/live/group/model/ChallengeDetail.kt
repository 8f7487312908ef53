/*
 * Holds a room's challenge state and offers readable checks over its coded Int fields.
 * updatePartyRoomData copies room id, member id, avatar and status from a live video-room message
 * into this object.
 */
package com.daltavia.ui.live.group.model

import com.daltavia.model.live.custom.CustomMsg
import base.BaseBean

class ChallengeDetail : BaseBean() {

  var room_id: String? = null
  var is_begin_challenge: Int? = null/*1:未开始挑战 2:已经开始挑战*/
  var is_show_challenge_enter: Int? = null/*1:不展示添加挑战入口 2:展示添加挑战入口*/
  var challenge_enter_h5_url: String? = null
  var room_member_id: String? = null
  var room_avatar_url: String? = null
  var challenge_award_center: String? = null/*挑战榜地址*/
  var status: Int? = null // 1：正常开启中, 2：房间已过期,3：房间被系统删除
  /**
   * Null or any value other than 2 counts as not begun.
   */
  val isChallengeBegan get() = 2 == is_begin_challenge

  fun isPartyInLive() = (1 == status)

  fun isShowChallengeCenter() = 2 == is_show_challenge_enter

  fun updatePartyRoomData(videoRoomInfo: CustomMsg.VideoRoomInfo) {
    // Ids pass through string templates, so they are stored as their text form.
    room_id = "${videoRoomInfo.room_id}"
    room_member_id = "${videoRoomInfo.member_id}"
    room_avatar_url = videoRoomInfo.avatar_url
    status = videoRoomInfo.status
  }
}
