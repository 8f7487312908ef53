/*
 * Builds a moment_card_operation analytics event from optional card and user fields, putting each
 * under a fixed key in the init block. Most fields are put as given, null included. Three fields
 * get defaults on null: live status becomes false, moment id becomes "0" and age becomes 0, so
 * those keys always carry a value. top_moment is the only key left out entirely when its argument
 * is null.
 */
package app.event2

import analytics.event.BaseEvent

/**
 * 动态卡片操作事件
 */
class MomentCardEvent(
  operationDetail: String? = null,
  operationType: String? = null,
  userId: String? = null,
  cardType: String? = null,
  isOnLive: Boolean? = false,
  roomType: String? = null,
  userAge: String? = null,
  userGender: String? = null,
  roomId: String? = null,
  topicName: String? = null,
  momentId: String? = "0",
  userAgeInt: Int? = 0,
  recomId: String? = null,
  expId: String? = null,
  tag: String? = null,
  recomPosition: String? = null,
  top: Boolean? = null,
  extMap: String? = null,
) : BaseEvent("moment_card_operation") {

  /**
   * Key names are fixed strings with mixed case, such as moment_card_room_ID, and renaming one
   * changes the field the event carries.
   */
  init {
    /**
     * 操作详情枚举值
     */
    put("moment_card_operation_detail", operationDetail)

    /**
     * 操作类型枚举值
     */
    put("moment_card_operation_type", operationType)

    /**
     * 用户ID
     */
    put("moment_card_user_id", userId)

    /**
     * 卡片类型枚举值
     */
    put("moment_card_type", cardType)

    /**
     * 是否直播中
     */
    put("moment_card_is_on_live", isOnLive ?: false)

    /**
     * 房间类型枚举值
     */
    put("moment_card_room_type", roomType)

    /**
     * 用户年龄范围枚举值
     */
    put("moment_card_user_age", userAge)

    /**
     * 用户性别枚举值
     */
    put("moment_card_user_gender", userGender)

    /**
     * 房间ID
     */
    put("moment_card_room_ID", roomId)

    /**
     * 话题名称
     */
    put("moment_card_topicname", topicName)

    /**
     * 动态ID
     */
    put("moment_id", momentId ?: "0")

    /**
     * 用户年龄
     */
    put("moment_card_user_age_int", userAgeInt ?: 0)

    /**
     * 推荐动态请求成功接口返回的 recomId
     */
    put("moment_card_recomId", recomId)

    /**
     * 推荐动态请求成功接口返回的 expId
     */
    put("moment_card_expId", expId)

    /**
     * 推荐动态请求成功接口返回并曝光卡片的 tag
     */
    put("moment_card_tag", tag)

    /**
     * 卡片位置
     */
    put("moment_card_recom_position", recomPosition)

    /**
     * 是否是 top 动态
     */
    if (top != null) {
      put("top_moment", top)
    }

    /**
     * 其他字段
     */
    put("ext_map", extMap)
  }
}
