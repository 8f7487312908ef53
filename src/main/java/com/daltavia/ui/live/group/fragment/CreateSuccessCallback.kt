/*
 * After a successful creation, finishes the fragment's activity if it is still attached, then
 * posts an event that refreshes the small-team entry.
 */
package com.daltavia.ui.live.group.fragment

import app.eventbus.EventBusHelper
import app.eventbus.TagEvent
import live.group.tag.SyriVelCreator

class CreateSuccessCallback(
    private val fragment: CreateGroupFragment
) : SyriVelCreator.CreateSyriVelCallback {
    override fun onSuccess() {
        fragment.activity?.finish()
        // 通知刷新小队入口
        EventBusHelper.post(TagEvent("refresh_small_team_entry"))
    }
}
