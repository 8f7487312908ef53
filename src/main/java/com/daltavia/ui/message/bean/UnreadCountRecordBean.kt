/*
 * Plain holder of the counts and flags for one unread-count record; every field is nullable and
 * starts as null.
 */
package com.daltavia.ui.message.bean

/**
 * 未读数统计的一次记录：会话列表把界面上的未读总数和它对照，不一致时上报。
 */
class UnreadCountRecordBean {
    var mSum: Int? = null
    var mInAb: Boolean? = null
    var mShowNearby: Boolean? = null
    var mShowLove: Boolean? = null
    var mDaoTotal: Int? = null
    var mDaoHeartReadCount: Int? = null
    var mDaoHeartUnreadCount: Int? = null
}
