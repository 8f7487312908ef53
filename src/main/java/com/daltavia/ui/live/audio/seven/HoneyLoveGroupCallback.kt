/*
 * Applies the per-group heart totals from a response to the fragment's heart view. Nothing happens
 * once the fragment's context is no longer valid.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.audio.seven.bean.HoneyLoveGroup
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 按分组刷新心动值
 */
class HoneyLoveGroupCallback(private val fragment: SevensRoomFragment) : Callback<List<HoneyLoveGroup>> {
    override fun onFailure(call: Call<List<HoneyLoveGroup>>, t: Throwable) {
        // do nothing
    }

    override fun onResponse(call: Call<List<HoneyLoveGroup>>, response: Response<List<HoneyLoveGroup>>?) {
        // This check runs first, so an invalid context drops even a successful response.
        if (!ActivityUtils.isContextValid(fragment.mContext)) return
        if (response?.isSuccessful() == true) {
            response.body()?.let { list ->
                list.forEach {
                    // The view is looked up again for every group. If the root or the view is
                    // missing, each refresh does nothing. An empty list changes nothing.
                    fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.refreshHeartWithGroup(
                        it.group,
                        it.pk_rose_group_total
                    )
                }
            }
        }
    }
}
