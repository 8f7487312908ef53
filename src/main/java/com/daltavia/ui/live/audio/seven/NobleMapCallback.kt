/*
 * Copies noble names from a nobel_map response, keyed by member id, onto the presenter and guest
 * stage members of the fragment's room. It then refreshes the contribution display for each
 * affected seat. A failed request is ignored.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.getGuestStageMember
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.ui.live.video.bean.VideoRoomBaseExtendBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取所以用户的贵族名称的map
 */
class NobleMapCallback(private val fragment: SevensRoomFragment) : Callback<VideoRoomBaseExtendBean> {
    override fun onResponse(
        call: Call<VideoRoomBaseExtendBean>, response: Response<VideoRoomBaseExtendBean>) {
            if (!ActivityUtils.isContextValid(fragment.mContext)) return
            if (response.isSuccessful()) {
                response.body()?.nobel_map?.let { map ->
                    for ((key, value) in map) {
                        // The presenter is always refreshed as seat 0, using the videoItems entry
                        // under key "0".
                        if (fragment.room?.presenter?.id == key) {
                            fragment.room?.presenter?.noble_name = value
                            fragment.updateContribution(
                                0,
                                fragment.videoItems["0"]
                            )
                        }
                        // A key can match both the presenter and a guest. In that case both
                        // updates run.
                        if (fragment.room?.getGuestStageMember(key) != null) {
                            fragment.room?.getGuestStageMember(key)?.noble_name = value
                            val seat = fragment.room!!.getStageMemberSeat(key)
                            // Only seats below 7 are refreshed; a higher seat still gets the name
                            // but no display update. For example, seat 3 is refreshed with
                            // videoItems["3"].
                            if (seat < 7) {
                                fragment.updateContribution(
                                    seat,
                                    fragment.videoItems[seat.toString()]
                                )
                            }
                        }
                    }
                }
            }
    }

    override fun onFailure(call: Call<VideoRoomBaseExtendBean>, t: Throwable) {
        // do nothing
    }
}
