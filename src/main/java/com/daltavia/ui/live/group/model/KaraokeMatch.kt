/*
 * Holds the state of a karaoke team match: the countdown, red and blue team scores, winner, round
 * and runtime status. It also holds string codes for matchmaking stages and Int codes for the
 * round state.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class KaraokeMatch : BaseBean() {
  /**
   * String codes for the matchmaking stages, grouped so callers can compare against one place.
   */
  object KaraokeMatchResult {
    // 匹配开始
    const val matching = "matching"

    // 匹配成功
    const val matched_succ = "matched_succ"

    // 匹配结束
    const val matching_over = "matching_over"

    // 匹配失败
    const val matched_fail = "matched_fail"

    // 开始倒计时
    const val start_count_down = "start_count_down"
  }

  // KTV 房间 循环赛，回合状态
  object RunTimeStatus {
    // 准备中
    const val Prepare = 0

    // 比赛中
    const val Runtime = 1

    // 回合中场
    const val Halftime = 2

    // 本轮结束,游戏结束
    const val GameOver = 3

    // 颁奖倒计时, 游戏结束显示
    const val AwardPrizes = 4
  }

  /**
   * Score line for one team; the numeric fields default to 0 but are nullable.
   */
  class TeamScore : BaseBean() {
    var id: Int? = 0
    var avatar_url: String? = null
    var nickname: String? = null
    var score: Int? = 0

    // 连赢
    var wins: Int? = 0
  }

  var count_down_in_second: Long? = 0

  // 红队
  var red_team: TeamScore? = null

  // 蓝队
  var blue_team: TeamScore? = null

  // 获胜的一队
  var winner_id: Int? = null

  var round: Int? = 0

  /**
   * A list of Int ids, kept separately from the single winner_id.
   */
  var winners: ArrayList<Int>? = null

  // 房间循环赛 运行状态
  var runtime_status: Int? = 0
}
