package app.rtc

/**
 * Has only two states: resting or pushing the stream.
 */
enum class LiveStreamStatus {
  /** 直播已休息 */
  REST,

  /** 直播中，正在推流 */
  LIVING
}
