package com.daltavia.ui.live.base.model

import base.BaseBean

/**
 * des: 任务相关
 */
class CheckMissionModel : BaseBean() {
    /**
     * These are mission counters. The request_ fields are the thresholds for the mic-queue switch,
     * shown next to the current values.
     */
    var is_start_week = false // 是否为任务周
    var start_mission: Boolean? = null // 是否开始任务
    var online_members_amount = 0 // 主持人直播在线人数
    var online_seconds = 0 // 主持人在线时长
    var score_num = 0 // 主持人任务分数
    var request_online_members_amount = 0 // 主持人排麦开关在线人数
    var request_online_seconds = 0 // 主持人排麦开关时长
    var request_score_num = 0 // 主持人排麦开关任务分数
}
