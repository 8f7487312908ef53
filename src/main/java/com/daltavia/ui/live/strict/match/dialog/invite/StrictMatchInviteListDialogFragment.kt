/*
 * Reuses the auth invite-list dialog with three match tabs and builds each page from
 * StrictMatchInviteListFragment. A listener handed to the tab layout configures each page by its
 * position.
 */
package com.daltavia.ui.live.strict.match.dialog.invite

import androidx.fragment.app.Fragment
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListDialogFragment
import com.daltavia.ui.live.strict.auth.dialog.invite.StrictAuthInviteListFragment

class StrictMatchInviteListDialogFragment : StrictAuthInviteListDialogFragment() {

    override val titles = arrayOf("认证完成", "推荐完成", "申请认证")

    override val frgClazz: Class<out Fragment> = StrictMatchInviteListFragment::class.java

    /**
     * The getter builds a new listener on every read instead of keeping one instance.
     */
    override val mTabInitAndPageChangeListener: TabLayoutManager.InitAndPageChangedListener
        get() = TabPageChangeListener()

    private class TabPageChangeListener : TabLayoutManager.InitAndPageChangedListener {
        // Each tab position maps to its own invite visibility and query parameter
        override fun initFragment(fragment: Fragment?, position: Int) {
            // The cast throws if the fragment is null or of another type;
            // StrictMatchInviteListFragment passes because it extends this class.
            val strictAuthInviteListFragment = fragment as StrictAuthInviteListFragment
            when (position) {
                0 -> {
                    strictAuthInviteListFragment.isShowInvite = true
                    strictAuthInviteListFragment.queryParam = 1
                }

                1 -> {
                    strictAuthInviteListFragment.isShowInvite = true
                    strictAuthInviteListFragment.queryParam = 2
                }

                // The third tab hides the invite action and queries with 0, while the first two
                // tabs show it and query with 1 and 2. Any other position leaves the fragment's
                // own defaults untouched.
                2 -> {
                    strictAuthInviteListFragment.isShowInvite = false
                    strictAuthInviteListFragment.queryParam = 0
                }
            }
        }

        // Switching pages does nothing more, since each page is configured once, when it is
        // created.
        override fun onPageSelected(position: Int) {
        }
    }
}
