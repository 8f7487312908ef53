/*
 * Shows a RecyclerView of echo items fed by EchoService's LiveData and counts each item's
 * remaining_time down by one on every timer tick, dropping items that run out. onViewCreated
 * starts the countdown, attaches the list observer and loads data, and onVisible loads again.
 * While the page is visible, EventBus messages add or remove single items. The observer,
 * countTime, addOne and removeOne all edit the same adapter.dataList, and each follows its edit
 * with the matching notify call. Every tick also auto-scrolls one row further, unless the user is
 * dragging or a layout animation is still running.
 */
package com.daltavia.ui.message.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.login.view.ScrollLinerLayoutManger
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.YoungUserMatchMainStrategy
import com.daltavia.ui.message.service.echo.ResManager
import com.daltavia.ui.message.lifecycle.bussiness.CountDownLifeCycleTimer
import com.daltavia.ui.message.view.EchoItemAnim
import com.daltavia.ui.message.view.YoungUserOffsetItemDecorator
import cn.iyidui.R
import app.analytics2.SensorsTracker
import router.Router as ActivityInjector
import app.common.feature.message.anim.EchoLayoutAnimation
import app.common.feature.message.manager.EchoPageManager
import app.common.feature.message.service.echo.EchoService
import com.daltavia.utils.LogUtils
import kotlinx.android.synthetic.main.fragment_young_user_match_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YoungUserMatchMainFragment : BaseCommonFragment() {
    override fun layoutId(): Int {
        return R.layout.fragment_young_user_match_main
    }

    /**
     * setListLiveData must run before getListLiveData().observe, because the observer attaches to
     * whichever LiveData instance was set at that moment.
     */
    val service = EchoService()
    var layoutManger: ScrollLinerLayoutManger? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            val manager = ResManager(it, R.drawable.bg_replay_main)
            viewLifecycleOwner.lifecycle.addObserver(manager)
        }
        // The countdown is bound to viewLifecycleOwner, so its ticks stop with the view rather
        // than with the fragment.
        countDown()
        service.setListLiveData(MutableLiveData())
        service.getListLiveData().observe(viewLifecycleOwner) {
            // toMutableList makes a new list, so the in-place edits made later by countTime,
            // addOne and removeOne never reach the list held by the LiveData.
            adapter.dataList = it.toMutableList<Any>()
            adapter.notifyDataSetChanged()
        }
        service.loadData()
    }

    val adapter = BaseAdapter()

    override fun initView() {
        super.initView()
        loadLayoutAnimation =
            EchoLayoutAnimation(AnimationUtils.loadAnimation(activity, R.anim.echo_bottom_in))
        initRv()
        initSend()
    }

    override fun onVisible() {
        super.onVisible()
        EventBusManager.register(this)
        svga_show.setmLoops(-1)
        svga_show.showEffect("anim_mail_show.svga")
        SensorsTracker.trackEvent("回音")
        service.loadData()
        // Paired with setPageState(2) in onInvisible.
        service.setPageState(1)
        // Set to false in onInvisible and released in onDestroy.
        EchoPageManager.instance.setPageVisible("ECHO_MAIN", true)
    }

    private val TAG = "YoungUserMatchMainFragment"

    private fun countDown() {
        val timer = CountDownLifeCycleTimer()
        timer.observeCountDown(viewLifecycleOwner) {
            // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so auto-scroll pauses while a finger
            // is on the list. allowScroll is nullable, so null counts as not allowed unless
            // animCount is 0.
            if (state != 1 && (allowScroll == true || animCount == 0)) {
                // The target is one past the last visible row: if row 3 is last visible, the list
                // scrolls to 4. With no layout manager, the target is 1.
                val index = (layoutManger?.findLastVisibleItemPosition() ?: 0) + 1
                recycler?.let { layoutManger?.smoothScrollToPosition(it, null, index) }
            }
            // The countdown runs on every tick, even while scrolling is paused.
            countTime()
        }
    }

    /**
     * Latest scroll state reported by the scroll listener. It starts at 0, which is
     * SCROLL_STATE_IDLE.
     */
    private var state: Int? = 0

    private fun initRv() {
        layoutManger = ScrollLinerLayoutManger(context)
        layoutManger?.speed = 10f

        recycler?.layoutManager = layoutManger
        recycler?.addItemDecoration(YoungUserOffsetItemDecorator())

        val echoAnim = EchoItemAnim()
        recycler.itemAnimator = echoAnim
        val strategy = YoungUserMatchMainStrategy()
        adapter.addItemStrategy(strategy)
        recycler?.adapter = adapter
        recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only recorded here and read by countDown to decide whether to auto-scroll.
                state = newState
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun countTime() {
        // An item starting at remaining_time 3 shows 2s, 1s and 0s on successive ticks and is
        // removed on the fourth tick, when it reaches -1.
        val itemList = adapter.dataList as MutableList<YoungUserMatchMainStrategy.Data>
        val iterator = itemList.iterator()
        var index = -1
        while (iterator.hasNext()) {
            index++
            val strategy = iterator.next()
            val data = strategy.data
            data?.let {
                // A missing remaining_time becomes -1 and then -2 below, so such an item is
                // removed on its first tick.
                it.remaining_time = it.remaining_time ?: -1
            }
            data?.let {
                it.remaining_time = (it.remaining_time ?: 0) - 1
            }
            val timeOut = data?.remaining_time ?: 0
            if (timeOut < 0) {
                // 执行移除操作
                iterator.remove()
                adapter.notifyItemRemoved(index)
                // itemList is already one shorter here, so this range covers exactly the rows that
                // shifted up, letting them rebind at their new positions.
                adapter.notifyItemRangeChanged(index, itemList.size - index)
                // following items moved up by one position
                index--
            } else {
                val timeStr = "${data?.remaining_time ?: 0}s"
                strategy.countDown = timeStr
                val bundle = Bundle()
                // Passing a non-null payload sends the change to onBindViewHolder with payloads,
                // so the adapter can update only the countdown text.
                adapter.notifyItemChanged(index, bundle)
            }
        }
    }

    private fun initSend() {
        iv_send.setOnClickListener {
            SensorsTracker.trackEvent("首页发布")
            ActivityInjector.build("/young_user_send").navigate()
        }
    }

    /**
     * Delivered on the main thread, so adapter edits stay on the UI thread. It only receives
     * messages between register in onVisible and unregister in onInvisible, and other echo_type
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSubscribeListData(data: CustomMsg.EchoBean) {
        when (data.echo_type) {
            "ECHO_HOME_MSG" -> {
                addOne(data)
            }
            "ECHO_WAIT_CANCELED" -> {
                removeOne(data)
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBusManager.unregister(this)
        svga_show.stopEffect()
        service.setPageState(2)
        EchoPageManager.instance.setPageVisible("ECHO_MAIN", false)
    }

    private fun addOne(bean: CustomMsg.EchoBean) {
        val data = service.toItemData(bean)
        val itemList = adapter.dataList
        // Duplicate detection relies on equals of the item built by toItemData. A new item is
        // appended at the end.
        if (itemList.contains(data)) {
            return
        }
        val size = itemList.size
        itemList.add(data)
        adapter.notifyItemInserted(size)
    }

    private fun removeOne(bean: CustomMsg.EchoBean) {
        val data = service.toItemData(bean)
        val itemList = adapter.dataList
        // Matched by equals. An item that is already gone, for example one dropped by the
        // countdown, is ignored.
        val index = itemList.indexOf(data)
        if (index == -1) {
            return
        }
        itemList.removeAt(index)
        adapter.notifyItemRemoved(index)
    }

    override fun onDestroy() {
        super.onDestroy()
        EchoPageManager.instance.release("ECHO_MAIN")
    }

    /**
     * Resets both counters, then builds a row animation. Each row slides up from 0.75 of the
     * parent's height below its place to its place over 2500 ms, and fades in over the first 60
     * ms.
     */
    private fun generateAnim(): EchoLayoutAnimation {
        animCount = 0
        animCountPlayed = 0
        val alphaAnim: AlphaAnimation
        val animation = AnimationSet(true)
        val translateAnim =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_PARENT,
                0.750f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
        translateAnim.duration = 2500
        alphaAnim = AlphaAnimation(0f, 1f)
        alphaAnim.duration = 60L
        animation.addAnimation(translateAnim)
        animation.addAnimation(alphaAnim)
        val animationHolder = EchoLayoutAnimation(animation)
        animationHolder.setDelay(0.2f)
        // The holder reports how many rows it will animate, and onAnimationEnd compares its own
        // count against that number.
        animationHolder.setOnAnimCountListener { animCount = it }
        animationHolder.animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                LogUtils.d(TAG, "onAnimationEnd")
                animCountPlayed = (animCountPlayed ?: 0) + 1
                // With animCount 3, the first two ends leave allowScroll false and the third sets
                // it true.
                allowScroll = animCountPlayed == animCount
                if (animCount == 0) {
                    allowScroll = true
                }
                LogUtils.d(TAG, "allowScroll:$allowScroll,animCount:$animCount,animCountPlayed:$animCountPlayed")
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        return animationHolder
    }

    /**
     * Null until the first animation end, and reset to 0 by generateAnim.
     */
    private var animCountPlayed: Int? = null

    private var allowScroll: Boolean? = null

    private var animCount: Int = 0

    private var loadLayoutAnimation: LayoutAnimationController? = null
}
