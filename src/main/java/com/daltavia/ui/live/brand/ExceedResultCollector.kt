/*
 * Turns each value from the expiry flow into a newly created MemberBrandExceedTimeUI dialog, shown
 * in the fragment's child fragment manager.
 */
package com.daltavia.ui.live.brand

import android.os.Bundle
import kotlinx.coroutines.flow.FlowCollector

/**
 * <p>Description:<br>
 * 收集过期结果并展示 MemberBrandExceedTimeUI 弹窗
 */
class ExceedResultCollector(private val fragment: MemberBrandExceedTimeFragment) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val data = value as ExceedRepoBean?
        val dialog = MemberBrandExceedTimeUI()
        val bundle = Bundle().apply {
            putSerializable("data", data)
            // Falls back to 1 only when the fragment has no arguments; a Bundle that lacks "mode"
            // yields 0 instead.
            putInt("mode", fragment.arguments?.getInt("mode") ?: 1)
        }
        dialog.arguments = bundle
        dialog.show(fragment.childFragmentManager, "MemberBrandExceedTimeUI")
    }
}
