/*
 * Fills a tracking map with the custom message's type name, a fixed LiveGroupManager tag, the team
 * when one is set and, when a gift record exists, its gift, sender and target ids.
 */
package com.daltavia.ui.live.group.manager

import com.daltavia.model.live.custom.CustomMsg

class CustomMsgTrackBuilder(private val msg: CustomMsg) : (HashMap<String, String>) -> Unit {
    override fun invoke(trackMap: HashMap<String, String>) {
        trackMap.put("im_type", msg?.msgType?.name ?: "")
        trackMap.put("tag", "LiveGroupManager")
        msg?.syriVel?.let {
            trackMap["syrivel_room"] = it.toString()
        }
        // Missing gift, member or target values are stored as empty strings rather than skipped.
        msg.giftConsumeRecord?.run {
            trackMap["gift_id"] = gift?.gift_id?.toString() ?: ""
            trackMap["member_id"] = member?.member_id ?: ""
            trackMap["target_id"] = target?.member_id ?: ""
        }
    }
}
