/*
 * Sets up the message screen when its host is created. It colors the status bar, inflates the
 * data-bound layout while stamping start and end times into BubbleStatistics, then attaches the
 * view model.
 */
package com.daltavia.ui.message.detail.init

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.iyidui.R
import com.daltavia.common.utils.StatusBarUtils
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.MessageViewModel
import me.daltavia.databinding.UiMessageBinding
import app.misc.BubbleStatistics

class InitShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        StatusBarUtils.setStatusBarColor(host, ContextCompat.getColor(host, R.color.conversation_global_color))
        BubbleStatistics.reset()
        // The two timestamps bracket only the setContentView call, so their difference is the
        // layout inflation time in milliseconds. Both are written after reset().
        BubbleStatistics.createStartTime = System.currentTimeMillis()
        host.mBinding = DataBindingUtil.setContentView<UiMessageBinding>(host, R.layout.ui_message)
        BubbleStatistics.createEndTime = System.currentTimeMillis()
        // NewInstanceFactory builds MessageViewModel through its no-argument constructor, and the
        // provider is scoped to host.
        host.mViewModel = ViewModelProvider(host, ViewModelProvider.NewInstanceFactory()).get(MessageViewModel::class.java)
    }
}
