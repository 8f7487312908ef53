/*
 * Pairs each stream profile with a push width and a push height.
 */
package app.rtc

enum class StreamProfile(val pushWidth: Int, val pushHeight: Int) {
  /** 普通视频直播 */
  VIDEO_LIVE(656, 700),

  /** 语音直播,语聊房 */
  AUDIO_LIVE(16, 16),

  /** 视频通话 */
  VIDEO_CALL(360, 560),

  AUDIO_VIDEO_ITEM(582, 660),

  /** 小组队 */
  SMALL_TEAM(16, 16),

  /**
   * AUDIO_LIVE, SMALL_TEAM and MASK_LIVE all share 16 by 16, so a size pair does not identify a
   * profile.
   */
  MASK_LIVE(16, 16),

  /** 主播pk */
  PK_LIVE(360, 240),

  /** 录像大厅 */
  PK_LIVE_VIDEO_HALL(480, 480),

  PK_LIVE_STRICT_MATCH_VIDEO(180,180),
}
