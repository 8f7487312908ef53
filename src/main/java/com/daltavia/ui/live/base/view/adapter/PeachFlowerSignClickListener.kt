/*
 * On a debounced click, asks the adapter to open the peach sign group for the current member,
 * passing FreeReturnSignCallback as the follow-up action. The member is read from the ObjectRef at
 * click time, so any later assignment to the ref is seen.
 */
package com.daltavia.ui.live.base.view.adapter

import android.view.View
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.me.bean.CurrentMember
import kotlin.jvm.internal.Ref

internal class PeachFlowerSignClickListener(
    private val currentMember: Ref.ObjectRef<CurrentMember>,
    private val msg: MessageBean<CustomMsg>,
    private val adapter: LiveMessageAdapter
) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(view: View?) {
        val currentId = currentMember.element.id
        LiveMessageAdapter.forwardJumpPeachSignGroup(adapter, currentId,
            when (currentMember.element.member_id == msg.payload?.target_id || currentMember.element.id == adapter.title) {
                true -> adapter.holdManConfig?.peach_config?.sige_url
                else -> adapter.holdManConfig?.peach_config?.group_friend_url
            }, FreeReturnSignCallback)
    }
};
