/*
 * Holds one rose packet's details as read from JSON, with Gson names for the enum values, and
 * decides whether a given user should see the packet's entry view. canShowRosePacketView combines
 * status, range and grab_rose with the private check over range_ids.
 */
package com.daltavia.ui.packets.bean

import com.google.gson.annotations.SerializedName
import com.daltavia.ui.live.video.bean.RosePacketRecords
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class RosePacketDetail : BaseBean() {

    var range_ids: List<String>? = null

    enum class Range {

        @SerializedName("anyone")
        ANYONE,

        @SerializedName("someone")
        SOMEONE,
    }

    enum class Status {

        @SerializedName("start")
        START,

        @SerializedName("end")
        END
    }

    var count = 0
    var grab_rose = 0
    var id: String? = ""
    var luck_record: RosePacketRecords? = null
    var member: V2Member? = null
    var play: String? = null
    var range: Range? = null
    var red_packet_records: MutableList<RosePacketRecords>? = null
    var rose = 0
    var status: Status? = null
    var surplus_count = 0
    var surplus_rose = 0

    // 自己是否在range指定人员中
    private fun meInRangeId(myUid: String): Boolean {
        // Copied into a local so the null check below also covers the loop.
        val rangeIds = range_ids

        // A missing range_ids list means the user is not in range.
        if (rangeIds != null && !rangeIds.isEmpty()) {
            for (uid in rangeIds) {
                if (myUid == uid) {
                    return true
                }
            }
        }

        return false
    }

    // 是否显示玫瑰礼包入口view
    fun canShowRosePacketView(meUid: String): Boolean {
        // True only if the packet has not ended (a null status passes), the range allows the user,
        // and grab_rose is zero or less; a null or ANYONE range skips the id check. Example:
        // START, SOMEONE, ids [a, b], uid b, grab_rose 0 gives true; with grab_rose 1 it gives
        // false.
        return status != Status.END && (range != Range.SOMEONE || meInRangeId(meUid)) && grab_rose <= 0
    }
}
