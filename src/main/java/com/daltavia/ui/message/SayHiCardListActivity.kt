/*
 * Hosts three tabs, each a SayHiCardListFragment, under title strings that also serve as keys for
 * looking up their tab positions. TabLayoutManager hands each created fragment back through
 * initFragment, where it is stored and given a show type of 0, 1 or 2 plus one shared callback.
 * onPageSelected then checks only the selected tab's fragment. Counts passed to refreshPersonCount
 * and refreshUnreadCount update the tab badges. Once all six counts are known, a single
 * MsgModuleCardEvent is sent.
 */
package com.daltavia.ui.message

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.view.common.TitleBar2
import com.daltavia.view.tablayout.TabLayoutManager
import app.event2.MsgModuleCardEvent
import app.message.ConversationHelper
import app.message.MessageUtil
import me.daltavia.R
import app.moment.core.EventTracker
import app.logging.Logger2
import app.analytics2.SensorsTracker

class SayHiCardListActivity : AppCompatActivity() {
    private val TAG = SayHiCardListActivity::class.java.simpleName
    private val mSayHiTitle = "打招呼的人"
    private val mLookTitle = "看了又看"
    private val mPassTitle = "互有好感"
    private var lookFragment: SayHiCardListFragment? = null
    private var passFragment: SayHiCardListFragment? = null
    private var sayHiFragment: SayHiCardListFragment? = null
    /**
     * Tab positions stay -1 until initView looks them up; every when block in this class matches
     * an incoming position against these three values.
     */
    private var mSayHiPosition = -1
    private var mLookPosition = -1
    private var mPassPosition = -1
    private var mTabLayoutManager: TabLayoutManager? = null
    private var currentMember: CurrentMember? = null
    private var conversationId: String? = null

    /**
     * -1 means not reported yet; trackMsgMuduleCardElement waits until none of the six is -1.
     */
    private var sayHiPersonCount = -1
    private var sayHiUnreadMsgCount = -1
    private var lookPersonCount = -1
    private var lookUnreadMsgCount = -1
    private var passPersonCount = -1
    private var passUnreadMsgCount = -1
    /**
     * Becomes true once the card event is sent, so it goes out at most once per activity instance.
     */
    private var isSensorsMsgModule = false

    /**
     * Page name tracked on each onResume; it reads currentMember, which onCreate sets before any
     * resume.
     */
    private val sensorsTitle: String
        get() = if (isLimit()) "打招呼的人限定" else "打招呼的人"

    private fun initData() {
        val id = intent?.getStringExtra("conversation_id") ?: "0"
        conversationId = id
        // This runs from onResume, so a read receipt tagged "enter" is reported each time the
        // screen comes back. It is skipped for an empty id and for "0", the fallback used when the
        // extra is missing.
        if (id.isNotEmpty() && conversationId != "0") {
            MessageUtil.reportReadReceipt(conversationId, "enter")
        }
    }

    private fun initTitleBar() {
        findViewById<TitleBar2>(R.id.titleBar)
                ?.setLeftImg(0)
                ?.setMiddleTitle("喜欢我的人")
        findViewById<TitleBar2>(R.id.titleBar)?.leftImg?.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        initTitleBar()
        // All three tabs use the same fragment class and are told apart only by the show type set
        // in initFragment.
        mTabLayoutManager = TabLayoutManager(this).apply {
            addItemTitle(mSayHiTitle)
            addItemFragment(SayHiCardListFragment::class.java)
            addItemTitle(mLookTitle)
            addItemFragment(SayHiCardListFragment::class.java)
            addItemTitle(mPassTitle)
            addItemFragment(SayHiCardListFragment::class.java)
        }

        mSayHiPosition = mTabLayoutManager?.getTitlePosition(mSayHiTitle) ?: -1
        mLookPosition = mTabLayoutManager?.getTitlePosition(mLookTitle) ?: -1
        mPassPosition = mTabLayoutManager?.getTitlePosition(mPassTitle) ?: -1
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {

            // Each branch refreshes the selected fragment's visible items, checks it and unchecks
            // the other two; a position matching no tab does nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    mSayHiPosition -> {
                        sayHiFragment?.run {
                            handleVisibleItems()
                            isCurrChecked(true)
                        }
                        lookFragment?.isCurrChecked(false)
                        passFragment?.isCurrChecked(false)
                    }
                    mLookPosition -> {
                        lookFragment?.handleVisibleItems()
                        sayHiFragment?.isCurrChecked(false)
                        lookFragment?.isCurrChecked(true)
                        passFragment?.isCurrChecked(false)
                    }
                    mPassPosition -> {
                        passFragment?.handleVisibleItems()
                        sayHiFragment?.isCurrChecked(false)
                        lookFragment?.isCurrChecked(false)
                        passFragment?.isCurrChecked(true)
                    }
                }
            }

            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    mSayHiPosition -> {
                        // The cast requires a non-null SayHiCardListFragment at each known
                        // position.
                        sayHiFragment = fragment as SayHiCardListFragment
                        sayHiFragment?.setShowType(0)
                        sayHiFragment?.setShowedBuyVipDialogCallback(mShowedBuyVipDialogCallback)
                    }
                    mLookPosition -> {
                        lookFragment = fragment as SayHiCardListFragment
                        lookFragment?.setShowType(1)
                        lookFragment?.setShowedBuyVipDialogCallback(mShowedBuyVipDialogCallback)
                        // Only the look tab is checked here, in line with
                        // setCurrentItem(mLookPosition) below, which opens the screen on that tab.
                        lookFragment?.isCurrChecked(true)
                    }
                    mPassPosition -> {
                        passFragment = fragment as SayHiCardListFragment
                        passFragment?.setShowType(2)
                        passFragment?.setShowedBuyVipDialogCallback(mShowedBuyVipDialogCallback)
                    }
                }
            }
        })
        mTabLayoutManager?.setOffscreenPageLimit(2)
        mTabLayoutManager?.setCurrentItem(mLookPosition)
        mTabLayoutManager?.setTabLayoutMode("spread")
        mTabLayoutManager?.setTabSize(16F, 16F)
        // setView is called only after the listener, start tab, mode and text sizes are in place.
        mTabLayoutManager?.setView(supportFragmentManager, findViewById(R.id.viewPage), findViewById(R.id.tabLayout))
    }

    /**
     * True switches the tracked page name to its limited variant.
     */
    private fun isLimit() = ConversationHelper.isEligibleMale(currentMember)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.activity_card_liked_people)
        currentMember = ExtCurrentMember.mine(this)
        initView()

        // Clears the say-hello unread count once per creation, not on every resume.
        MessageManager.resetUnreadCount(ConversationType.SAY_HELLO.value)
    }

    override fun onResume() {
        super.onResume()
        initData()
        SensorsTracker.instance.trackPage(sensorsTitle)
    }

    /**
     * type is a tab position and selects both the badge and the stored field. Example: 150 shows
     * "99+", 42 shows "42", and a negative count leaves the badge alone but is still stored.
     */
    fun refreshPersonCount(type: Int, personCount: Int) {
        if (personCount >= 0)
            mTabLayoutManager?.setCountText(type, if (personCount < 100) "$personCount" else "99+")
        when (type) {
            mSayHiPosition -> sayHiPersonCount = personCount
            mLookPosition -> lookPersonCount = personCount
            mPassPosition -> passPersonCount = personCount
        }
    }

    fun refreshUnreadCount(type: Int, unReadCount: Int) {
        // Only positive counts set the dot text. A zero leaves any earlier dot as it is, yet is
        // still stored and counts as reported.
        if (unReadCount > 0)
            mTabLayoutManager?.setDotText2(type, if (unReadCount < 100) "$unReadCount" else "99+")

        when (type) {
            mSayHiPosition -> sayHiUnreadMsgCount = unReadCount
            mLookPosition -> lookUnreadMsgCount = unReadCount
            mPassPosition -> passUnreadMsgCount = unReadCount
        }

        // Tracking is checked only here, so if person counts arrive last, the event waits for the
        // next unread update.
        trackMsgMuduleCardElement()
    }

    private fun trackMsgMuduleCardElement() {
        Logger2.error(TAG, "sayHiPersonCount：$sayHiPersonCount,sayHiUnreadMsgCount:$sayHiUnreadMsgCount,lookPersonCount:$lookPersonCount,lookUnreadMsgCount:$lookUnreadMsgCount,passPersonCount:$passPersonCount,passUnreadMsgCount:$passUnreadMsgCount")
        // A stored negative count other than -1 still passes this check.
        if (!isSensorsMsgModule && sayHiPersonCount != -1 && sayHiUnreadMsgCount != -1 && lookPersonCount != -1 && lookUnreadMsgCount != -1 && passPersonCount != -1 && passUnreadMsgCount != -1) {
            Logger2.error(TAG, "trackMsgMuduleCardElementEvent")
            // Arguments run pass, look, say-hi, with all person counts first and then all unread
            // counts.
            EventTracker.track(MsgModuleCardEvent(passPersonCount, lookPersonCount, sayHiPersonCount, passUnreadMsgCount, lookUnreadMsgCount, sayHiUnreadMsgCount))
            isSensorsMsgModule = true
        }
    }

    private var mShowedBuyVipDialogFirst = false
    /**
     * Returns false on its first call and true on every later one. Because all three fragments
     * share this one instance, only the first fragment to ask, on any tab, gets false.
     */
    private val mShowedBuyVipDialogCallback = fun(): Boolean {
        val show = mShowedBuyVipDialogFirst
        mShowedBuyVipDialogFirst = true
        return show
    }
}
