/*
 * Shows a bottom sheet listing friends' bag entries, fetched through MyBestFriendViewModel and
 * kept in one list that the adapter reads directly. onCreateView inflates the binding once, wires
 * the observers and starts the first fetch with the room values given to setOnData. A moreBags
 * result replaces the whole list, while a refreshBags result patches matching entries in place.
 * After a full load, the countdown callback asks for a refresh of the friends visible at that
 * moment, and an EventBus event asks for a refresh of one member. The timer is cancelled and the
 * bus unregistered in onDestroy.
 */
package com.daltavia.ui.live.blessed_bag.dialog

import app.analytics2.SensorsTracker
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.event.EventBusManager
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.blessed_bag.RalnoLinManage
import com.daltavia.ui.live.blessed_bag.MyBestFriendViewModel
import com.daltavia.ui.live.blessed_bag.adapter.MyBestFriendRalnoLinAdapter
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import app.web.url.H5UrlConfig
import events.RalnoLinUpdateEvent
import me.daltavia.databinding.DialogLuckyBagMyBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的好友的福袋
 */
class MyBestFriendRalnoLinDialog : BottomSheetDialogFragment() {

    /**
     * Same instance the adapter was built with, so clearing or filling it and then calling
     * notifyDataSetChanged is how the screen changes.
     */
    internal var list: ArrayList<RalnoLinBean> = arrayListOf()

    private var luckyBagAdapter: MyBestFriendRalnoLinAdapter? = null

    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private var room_id: String? = null

    private var mode: String? = null

    private var room_type: String? = null

    internal var mViewModel: MyBestFriendViewModel? = null

    /**
     * Added as a lifecycle observer in onCreateView and driven by startCountdown after each full
     * load.
     */
    private val ralnoLinManage = RalnoLinManage()

    internal var mBinding: DialogLuckyBagMyBinding? = null

    internal var manager: LinearLayoutManager? = null

    /**
     * Reused buffer of member ids sent with each refresh request, rebuilt by both the countdown
     * callback and the EventBus handler.
     */
    internal var memberIds: ArrayList<String> = arrayListOf()

    /**
     * Returns this for chaining; must run before the dialog's view is created, because initView
     * fetches with these values right away.
     */
    fun setOnData(room_id: String? = null, mode: String? = null, room_type: String? = null): MyBestFriendRalnoLinDialog {
        this.room_type = room_type
        this.room_id = room_id
        this.mode = mode
        return this
    }

    /**
     * Full fetch, whose result arrives through the moreBags observer.
     */
    private fun initData() {
        mViewModel?.fetchBlessedBags(room_id, mode, room_type)
    }

    private fun initListener() {
        mBinding?.ruleText?.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, QuickPayWebViewActivity::class.java)
                    .putExtra("url", H5UrlConfig.blessBagRuleUrl))
            SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentPageName(), "福袋奖池_我的挚友福袋")
        })

        mBinding?.closeImage?.setOnClickListener {
            // Allows dismissal even after state has been saved, where a plain dismiss could throw.
            dismissAllowingStateLoss()
        }
    }

    private fun initView() {
        // ralnoLin is declared lower down but is a property initialised at construction, so it
        // already exists when this runs from onCreateView.
        mViewModel = ViewModelProvider(this).get(MyBestFriendViewModel::class.java)
        luckyBagAdapter = MyBestFriendRalnoLinAdapter(requireContext(), list, ralnoLin)
        manager = LinearLayoutManager(context)
        mBinding?.recyclerView?.layoutManager = manager
        mBinding?.recyclerView?.adapter = luckyBagAdapter
        // A null result shows the empty view and stops the countdown; a non-null result swaps the
        // list contents and restarts the countdown.
        mViewModel?.moreBags?.observe(this, Observer {
            mBinding?.loadingView?.hide()
            if (it == null) {
                ralnoLinManage.cancelTimer()
                mBinding?.conDefault?.visibility = View.VISIBLE
            } else {
                mBinding?.conDefault?.visibility = View.GONE
                // Cleared before startCountdown and refilled after it, so the callback reads the
                // new entries.
                list.clear()
                ralnoLinManage.startCountdown {
                    mBinding?.recyclerView?.let {
                        // Skips the refresh while the list is scrolling, so the visible range it
                        // reads is stable.
                        if (mBinding?.recyclerView != null && it.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            val p = manager?.findFirstVisibleItemPosition() ?: 0
                            val end = manager?.findLastVisibleItemPosition() ?: -1
                            // The layout manager reports -1 when no item is visible; in that case
                            // nothing is requested.
                            if (end != -1) {
                                memberIds.clear()
                                list.forEachIndexed { index, bagBean ->
                                    if (index in p..end) {
                                        // Entries whose target id is null are skipped; for
                                        // example, with items 2 to 4 visible, at most those three
                                        // ids are sent.
                                        memberIds.add(bagBean.target?.id ?: return@forEachIndexed)
                                    }
                                }
                                // Only the visible friends are refreshed; the reply is handled by
                                // the refreshBags observer.
                                mViewModel?.fetchBlessedBags(action = "refresh", bosomFriends = memberIds)
                            }
                        }
                    }
                }
                list.addAll(it)
                luckyBagAdapter?.notifyDataSetChanged()
            }
        })
        // Entries are matched by target id; list entries absent from the reply keep their old
        // values, and reply entries with no match are ignored.
        mViewModel?.refreshBags?.observe(this, Observer {
            list.forEach { temp ->
                val find = it?.find { t -> t.target?.id == temp.target?.id }
                find?.let {
                    // Strictly greater only: 1 to 3 sets the flag, while 3 to 3 or 3 to 2 clears
                    // it.
                    temp.isAnimation = it.untreated_blessed_bag_count > temp.untreated_blessed_bag_count
                    temp.untreated_blessed_bag_count = it.untreated_blessed_bag_count
                    temp.blessed_bag_count = it.blessed_bag_count
                    temp.blessed_bag_minute_scale = it.blessed_bag_minute_scale
                    temp.blessed_bag_desc = it.blessed_bag_desc
                    temp.blessed_bag_gift_desc = it.blessed_bag_gift_desc
                    temp.relation_desc = it.relation_desc
                    temp.gift_wall_total = it.gift_wall_total
                    temp.gift_wall_on = it.gift_wall_on
                }
            }
            luckyBagAdapter?.notifyDataSetChanged()
        })
        // Loader stays visible until the first moreBags result hides it, whether or not that
        // result is null.
        mBinding?.loadingView?.show()
        initData()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding and its observers are created only once, but the lifecycle observer and the
        // bus registration below run on every call.
        if (mBinding == null) {
            mBinding = DialogLuckyBagMyBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        lifecycle.addObserver(ralnoLinManage)
        EventBusManager.register(this)
        return mBinding?.root
    }

    /**
     * Paired with the registration in onCreateView; stopping the timer here keeps the callback
     * from firing after the dialog is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        ralnoLinManage.cancelTimer()
        EventBusManager.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog
            val parent = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            val layoutParams: ViewGroup.LayoutParams? = parent?.layoutParams
            // Fixes the sheet height at half the screen, for example 1000 px on a 2000 px screen.
            layoutParams?.height = (DisplayUtils.getScreenHeight(context) * 0.5).toInt()
        }
        view?.let {
            // Posted so that it runs after layout, when the view's parent and its
            // CoordinatorLayout params are in place.
            it.post {
                val view = view?.parent as View
                val params = view.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as? BottomSheetBehavior<*>
                // Not hideable, and a peek height equal to the sheet height, so dragging down
                // cannot collapse the sheet to a hidden state.
                behavior?.isHideable = false
                behavior?.peekHeight = (DisplayUtils.getScreenHeight(context) * 0.5).toInt()
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Handed to the adapter; a click with no target id does nothing.
     */
    private val ralnoLin = object : MyBestFriendRalnoLinAdapter.OnRalnoLinClickListener {
        override fun onRalnoLinClick(bean: RalnoLinBean?) {
            bean?.target?.id?.let { id ->
                fragmentManager?.let {
                    // Opens a second dialog for that friend, passing the id and nickname.
                    OpenRalnoLinDialog().setData(id, bean.target?.nickname).show(it, "OpenLuckyBagDialog")
                }
            }
        }
    }


    /**
     * Delivered on the main thread, so it can safely reuse memberIds and trigger the same refresh
     * path as the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDataRalnoLinEvent(bean: RalnoLinUpdateEvent?) {
        bean?.getMemberId()?.let {
            memberIds.clear()
            memberIds.add(it)
            mViewModel?.fetchBlessedBags(action = "refresh", bosomFriends = memberIds)
        }
    }
}
