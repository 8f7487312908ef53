/*
 * Shows a bottom dialog with three tabs of invite lists, each tab an instance of frgClazz inside a
 * ViewPager. When a tab's fragment is created, the listener sets its queryParam from the tab
 * position, and initDataAndView passes the current mode into every tab's arguments. The dialog
 * closes from its close button or when an ExtraShell event arrives on the event bus, which it
 * listens to only while resumed. Subclasses can swap the titles, fragment class and tab listener
 * through the open members.
 */
package com.daltavia.ui.live.strict.auth.dialog.invite

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.extra.ExtraShell
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.containers.BaseBottomDialogFragment
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.event.EventBusManager
import com.daltavia.ui.base.view.BaseDialog
import org.greenrobot.eventbus.Subscribe

open class StrictAuthInviteListDialogFragment : BaseBottomDialogFragment() {
    companion object {
        const val AUTH_ON_LIST = 0
        const val AUTH_FINISH = 1
        const val AUTH_RECOMMEND = 2
        const val TAG = "StrictAuthListDialog"
    }

    /**
     * Indices 0 to 2 are read when the tabs are built, so an override needs at least three titles.
     */
    open val titles = arrayOf("等待认证", "认证完成", "推荐完成")
    open val mTabInitAndPageChangeListener: TabLayoutManager.InitAndPageChangedListener =
            object : TabLayoutManager.InitAndPageChangedListener {

                override fun onPageSelected(i: Int) = Unit

                override fun initFragment(fragment: Fragment?, position: Int) {
                    // Because of this cast, a subclass that changes frgClazz to another fragment
                    // type must also override this listener, or the cast throws.
                    when (val frg = fragment as StrictAuthInviteListFragment) {
                        else -> {
                            // Tab 1, for example, gets AUTH_FINISH; positions outside 0 to 2 leave
                            // queryParam untouched.
                            when (position) {
                                0 -> frg.queryParam = AUTH_ON_LIST
                                1 -> frg.queryParam = AUTH_FINISH
                                2 -> frg.queryParam = AUTH_RECOMMEND
                            }
                        }
                    }
                }

            }
    open val frgClazz: Class<out Fragment> = StrictAuthInviteListFragment::class.java

    /**
     * Copied into each tab's arguments inside initDataAndView, so this class does not pass on a
     * later change.
     */
    var mode = StrictAuthInviteListFragment.STRICT_AUTH_MODE
    var roomId: String = ""
    var liveId: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog: BaseDialog =
                object : BaseDialog(context) {
                    override fun initDataAndView() {
                        findViewById<ImageView>(me.daltavia.R.id.iv_struct_auth_list_close)
                                .setOnClickListener { v: View ->
                                    dismiss()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                }
                        val tabManager = TabLayoutManager(context)
                        tabManager.addItemTitle(titles[0])
                        tabManager.addItemFragment(frgClazz)
                        tabManager.addItemTitle(titles[1])
                        tabManager.addItemFragment(frgClazz)
                        tabManager.addItemTitle(titles[2])
                        tabManager.addItemFragment(frgClazz)
                        tabManager.setInitAndPageChangedListener(mTabInitAndPageChangeListener)
                        tabManager.setTabSize(14F, 16F)
                        tabManager.setView(
                                childFragmentManager,
                                findViewById<ViewPager>(me.daltavia.R.id.vp_strict_auth_list),
                                findViewById<UiKitTabLayout>(me.daltavia.R.id.stl_strict_auth_list),
                                10
                        )
                        // All three tabs get the same mode; only queryParam differs between them.
                        tabManager.setBundler(0, "mode", mode)
                        tabManager.setBundler(1, "mode", mode)
                        tabManager.setBundler(2, "mode", mode)
                    }

                    override fun setUiBeforShow() {
                        setLocation(1)
                        setDimAmount(0f)
                        setAnimationType(5)
                        setDialogRudis(16F)
                        setDialogSize(1.0, 0.75)
                    }

                    override fun getLayoutId(): Int {
                        return R.layout.fragment_dialog_strict_auth_invite_list
                    }
                }
        return dialog
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with registering in onResume, so events that arrive while the
        // dialog is paused are not delivered to it.
        EventBusManager.eventBus.unregister(this)
    }

    @Subscribe
    @Keep
    fun onReceiveAuthListDismiss(event: ExtraShell) {
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        EventBusManager.eventBus.register(this)
    }
}
