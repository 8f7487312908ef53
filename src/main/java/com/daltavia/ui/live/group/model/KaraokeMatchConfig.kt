/*
 * Schedule settings for karaoke matches: today's and upcoming start times as strings, a progress
 * status, and an award score that defaults to 999.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class KaraokeMatchConfig : BaseBean() {

  // 今天开始的时间
  var today_start_time: ArrayList<String>? = null

  // 接下来的时间
  var next_start_time: ArrayList<String>? = null

  var progress_status: String? = null

  var award_score: Int? = 999
}
