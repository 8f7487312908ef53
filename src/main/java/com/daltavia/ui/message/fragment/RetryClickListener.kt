/*
 * Handles a retry tap on a list's empty-data view by showing the loading view and reloading page 1
 * for the fragment's status.
 */
package com.daltavia.ui.message.fragment

import android.view.View
import com.daltavia.view.common.EmptyDataView
import me.daltavia.databinding.FragmentStrictlySelectListBinding

class RetryClickListener(private val binding: FragmentStrictlySelectListBinding, private val fragment: StrictlySelectListFragment) : EmptyDataView.OnClickViewListener {
    override fun onClick(view: View) {
        binding.loadingView.show("加载中")
        fragment.mViewModel?.loadInviteList(fragment.mStatus, 1)
    }
}
