/*
 * Hosts a gift panel as a Fragment whose sub-panels, tabs, tab popups and red dots are maps keyed
 * by BadgeStyle, all supplied by the subclass. After the view is created, bindView runs first and
 * then initializeView, which styles the sub-panels, shows the current mode and wires the click
 * listeners. Every mode switch goes through changeSubPanelAndTab: it shows one sub-panel, hides
 * the others, bolds the matching tab and has the red-dot presenter refresh. Gift clicks in a
 * sub-panel pass the optional filter and then go to the send presenter. The presenters call back
 * through the GiftPanelView overrides to fill data, badges and dialogs, and all of them read the
 * shared mConfig.
 */
package com.daltavia.business.gift.view.panel.panel

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import cache.CacheStore
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.business.gift.common.bean.GiftAmountBean
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.bean.GiftMemberBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.bean.GiftWrapperResponse
import com.daltavia.business.gift.view.panel.view.GiftHintDialog
import giftcore.GiftCore
import app.gift.GiftMemberRepository
import gift.panel.GiftPanel
import app.gift.presenter.GiftPanelView
import app.gift.presenter.GiftSendPresenter
import app.gift.presenter.GiftSender
import app.gift.presenter.GiftShowPresenter
import app.gift.presenter.RedDotView
import gift5.GiftRepository
import app.track.sensors.GiftSensorsTracker
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.PanelTypeMapper
import app.logging.Logger2.defaultLogger as AppLog
import app.types.RoomType
import router.Router
import com.daltavia.common.utils.ActivityUtils

abstract class GiftBasePanel(@LayoutRes layoutId: Int) : Fragment(layoutId), GiftPanel, GiftPanelView {

    private val TAG = GiftBasePanel::class.java.simpleName

    /**
     * The subclass supplies these views and maps, and every use below is null-safe, so a null map
     * or a missing BadgeStyle key is skipped silently.
     */
    abstract val roseAmountView: TextView?
    abstract val buyRoseBtn: View?

    abstract val subGiftPanels: Map<BadgeStyle, IGiftSubPanel>?
    abstract val subGiftPanelTabs: Map<BadgeStyle, View>?
    abstract val subGiftPanelTabPopus: Map<BadgeStyle, View>?
    abstract val subGiftPanelRedDots: Map<BadgeStyle, View>?

    // 禮物面板數據發生請求時，用於紅點展示邏輯
    open var mGiftPresenter: RedDotView? = GiftShowPresenter(this, GiftRepository, GiftMemberRepository())
    /**
     * The subGiftPanelListener hands each accepted gift click to this presenter, along with the
     * sub-panel of the current mode.
     */
    open var mGiftSendPresenter: GiftSender? = GiftSendPresenter(this, GiftRepository)
    /**
     * Every assignment updates the label at once through setRoseCount, so setting 30 shows "30".
     */
    override var roseCounts: Int = 0
        set(value) {
            field = value
            setRoseCount()
        }

    //禮物面板 Config
    open var mConfig = GiftPanel.PanelConfig()
    /**
     * This returns the same mutable mConfig object, so merges made by setConfig show up here
     * without copying.
     */
    override val config get() = mConfig

    /**
     * getFragment resets this from firstMode, and tab clicks change it. onGiftClick reads it to
     * choose which sub-panel goes to sendGift.
     */
    override var curSubGiftMode: BadgeStyle = BadgeStyle.CLASSIC

    override var sceneId: String? = null

    override var mListener: GiftPanel.GiftSendListener? = null

    override var targetMember: GiftMemberBean? = null

    /**
     * The panel keeps the dialog so that showGiftPayDialog can refuse to open a second one while
     * the first is still showing.
     */
    private var mDialog: GiftHintDialog? = null

    //是否展示禮物面板
    open val isShowing get() = this.isAdded && !this.isHidden

    //送禮前的校驗，未設置時不校驗
    private var sendEnable: GiftPanel.GiftFilter? = null

    /**
     * This records the target id and the scene and resets the mode to firstMode, or CLASSIC when
     * firstMode is null. If the view already exists, the mode and red dots are applied at once.
     * Otherwise onViewCreated applies them later through initializeView.
     */
    override fun getFragment(id: String, sceneId: String): Fragment {
        GiftCore.logger().i(TAG, "getFragment:: config = ${GiftCore.json().toJson(mConfig)}")
        this.targetMember = GiftMemberBean().apply { this.id = id ?: "" }
        this.sceneId = sceneId
        this.curSubGiftMode = mConfig.firstMode ?: BadgeStyle.CLASSIC
        view?.let {
            changeSubPanelAndTab(curSubGiftMode)
            showSubPanel()
            mGiftPresenter?.setRedDotText(id)
        }
        return this
    }

    private fun initListeners() {
        // A click on the root view that no child consumes hides the whole panel.
        view?.setOnClickListener {
            hide()
        }
        subGiftPanels?.forEach {
            val subPanel = it.value
            subPanel.setListener(subPanelListener)
        }
        subGiftPanelTabs?.forEach {
            val tabKey = it.key
            val tabView = it.value
            tabView.setOnClickListener {
                // Clicking the tab that is already selected does nothing, so no duplicate tracking
                // event is sent.
                if (curSubGiftMode == tabKey) {
                    return@setOnClickListener
                }
                // The show event is sent with the new tab before the switch, and the tab-change
                // event is sent after it.
                GiftSensorsTracker.trackShowGiftPanel(
                    tabKey,
                    config.giftBoxCategory?.value,
                    sceneId
                )
                changeSubPanelAndTab(tabKey)
                GiftSensorsTracker.trackTabChange(tabKey, targetMember)
            }
        }
        buyRoseBtn?.setOnClickListener {
            // action_from joins the fixed prefix and the page name with "%". The panel hides once
            // the route has executed.
            Router.build("/pay/buy_rose_page")
                .addParam("scene_id", sceneId)
                .addParam("action_from", "click_buy_rose%${mConfig.panelType?.pageName}")
                .execute()
                .also { hide() }
            GiftSensorsTracker.trackPanelCharge()
        }
    }

    private fun setRoseCount() {
        GiftCore.logger().i(TAG, "setRoseCount:: mCurrRoseCounts=$roseCounts")
        roseAmountView?.text = roseCounts.toString()
    }

    /**
     * Each sub-panel takes the page type and orientation from mConfig. When these are unset, they
     * fall back to VIDEO_ROOM and VERTICAL.
     */
    private fun setSubPanelStyle() {
        subGiftPanels?.forEach {
            it.value.apply {
                mPanelType = this@GiftBasePanel.mConfig.panelType ?: PageName.VIDEO_ROOM
                mOrientation = this@GiftBasePanel.mConfig.mOrientation ?: IGiftSubPanel.Orientation.VERTICAL
            }
        }
    }

    /**
     * Only TextView tabs get the bold and selected styling; any other kind of view is left as it
     * is.
     */
    private fun setTabSelect(view: View?, selected: Boolean) {
        (view as? TextView)?.let {
            it.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            it.isSelected = selected
        }
    }

    /**
     * This reapplies the current mode, turns the red dots on and sends one show event for that
     * mode.
     */
    private fun showSubPanel() {
        changeSubPanelAndTab(curSubGiftMode)
        mGiftPresenter?.setRedDotVisible(true)
        GiftSensorsTracker.trackShowGiftPanel(
            curSubGiftMode,
            config.giftBoxCategory?.value,
            sceneId
        )
    }

    /**
     * This is the one path that changes the visible mode. The shown sub-panel and the bold tab
     * always match curSubGiftMode afterwards.
     */
    open fun changeSubPanelAndTab(giftMode: BadgeStyle) {
        GiftCore.logger().i(TAG, "changeSubPanelAndTab:: giftMode=${giftMode.value}")
        curSubGiftMode = giftMode
        subGiftPanels?.forEach {
            val key = it.key
            val value = it.value
            if (key == curSubGiftMode) {
                value.show()
            } else {
                value.hide()
            }
            // The listener is set again on each switch, so a sub-panel that was replaced still
            // reports clicks.
            value.setListener(subPanelListener)
        }
        subGiftPanelTabs?.forEach {
            val key = it.key
            val v = it.value
            if (curSubGiftMode == key) {
                setTabSelect(v, true)
            } else {
                setTabSelect(v, false)
            }
        }
        // The rucksack mode reloads its contents through the presenter, while every other mode
        // only recomputes its red dot.
        if (giftMode == BadgeStyle.RUCKSACK) {
            mGiftPresenter?.refreshRucksack()
        } else {
            mGiftPresenter?.showRedDotOrHide(giftMode, false, false)
        }
    }

    /**
     * This is worked out on every read from the current mConfig, and a missing panelType becomes
     * an empty page name.
     */
    val roomModel: RoomType
        get() {
            return PanelTypeMapper.resolvePanelType(
                mConfig.isNotInRoom,
                mConfig.panelType?.pageName ?: "",
                mConfig.roomMode,
                mConfig.giftBoxCategory?.value
            )
        }

    private val subPanelListener = object : IGiftSubPanel.Listener {
        override fun onViewClick(view: View?) {
            mGiftPresenter?.setRedDotVisible(true)
        }

        override fun <Gift : GiftBean?> onGiftClick(bean: Gift, position: Int) {
            // A null gift is ignored.
            bean ?: return
            // The target is attached only when a filter is set, so the filter can check it. If the
            // filter returns false, the send stops.
            sendEnable?.let {
                targetMember?.let { targetMember ->
                    bean.target = targetMember
                }
                if (!it.test(bean)) return
            }
            // An empty counts list becomes [1], and a null list falls back to 1 in the call, so
            // one gift is sent either way. With counts [10, 5], 10 is sent.
            if (bean.counts?.isEmpty() == true) {
                bean.counts = mutableListOf(1)
            }
            mGiftSendPresenter?.sendGift(
                context,
                bean,
                position,
                bean.counts?.get(0) ?: 1,
                subGiftPanels?.get(curSubGiftMode)
            )
        }

        override fun <Gift : GiftBean?> onGiftExposure(bean: Gift, position: Int) {
            GiftSensorsTracker.trackSecretGift()
        }
    }

    override fun hide() {
        // commitAllowingStateLoss lets this hide run even after the host has saved its state, but
        // it may then be lost on restore.
        fragmentManager?.beginTransaction()?.hide(this)?.commitAllowingStateLoss()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        GiftCore.logger().d(TAG, "onViewCreated()")
        // bindView must come first, because initializeView reads the abstract views that it fills.
        bindView(view, savedInstanceState)
        initializeView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    abstract fun bindView(view: View, savedInstanceState: Bundle?)

    open fun initializeView() {
        setSubPanelStyle()
        showSubPanel()
        initListeners()
    }

    open fun setConfig(config: GiftPanel.PanelConfig) {
        // Nullable fields are only overwritten when the incoming value is non-null, while
        // isNotInRoom and roomMode are always copied. Views already shown are not restyled.
        config.firstMode?.let { mConfig.firstMode = it }
        mConfig.isNotInRoom = config.isNotInRoom
        config.panelType?.let { mConfig.panelType = it }
        config.giftBoxCategory?.let { mConfig.giftBoxCategory = it }
        config.presenterId?.let { mConfig.presenterId = it }
        mConfig.roomMode = config.roomMode
        config.recomId?.let { mConfig.recomId = it }
        mConfig.isNotInRoom = config.isNotInRoom
        config.mOrientation?.let { mConfig.mOrientation = it }
    }

    override fun setOrientation(orientation: IGiftSubPanel.Orientation) {
        subGiftPanels?.forEach {
            it.value.mOrientation = orientation
        }
    }

    open fun setSendGiftEnable(sendEnable: GiftPanel.GiftFilter?) {
        this.sendEnable = sendEnable
    }

    // IGiftPanel
    override fun setSendListener(listener: GiftPanel.GiftSendListener) {
        mListener = listener
    }

    override fun setConfig(int: GiftPanel.PanelConfig.() -> Unit) {
        // The lambda fills a fresh PanelConfig, so any field it leaves null keeps its old value
        // after the merge.
        GiftPanel.PanelConfig().apply(int).also {
            setConfig(it)
        }
    }

    override fun setSubPanelData(giftMode: BadgeStyle?, data: GiftWrapperResponse?) {
        subGiftPanels?.forEach {
            val tabKey = it.key
            val subGiftPanel = it.value
            // Only the sub-panel whose key equals giftMode receives data. Each mode takes its own
            // field of the response, and a null response passes null to setData.
            if (tabKey != giftMode) return@forEach
            when (tabKey) {
                BadgeStyle.CLASSIC -> subGiftPanel.setData(data?.gift)
                BadgeStyle.EXCLUSIVE -> subGiftPanel.setData(data?.special)
                BadgeStyle.AVATAR -> subGiftPanel.setData(data?.avatar_gift)
                BadgeStyle.NAMEPLATE -> subGiftPanel.setData(data?.nameplate_gift)
                BadgeStyle.RUCKSACK -> subGiftPanel.setData(data?.package_gift)
                else -> {}
            }
        }
    }

    override fun showGiftPayDialog(roseCount: Int, onConfirm: () -> Unit) {
        GiftCore.logger().i(TAG, "showDialog:: ")
        // This returns without doing anything while a dialog is already showing or the activity is
        // gone.
        if (mDialog?.isShowing == true) return
        if (!ActivityUtils.isActivityAlive(activity)) return // 检查Activity是否存在
        val act = activity!!
        mDialog = GiftHintDialog(act, RoseDialogCallback(onConfirm))
        val giftHintString = getString(R.string.gift_hint_dialog_content, roseCount)
        val sholdResult = mDialog?.showSpendRosesDialog(giftHintString, true, GiftHintDialog.spendRosesHintKey())
        // If the dialog chose not to show, onConfirm runs at once. If it did show,
        // RoseDialogCallback runs onConfirm when the user taps the positive button.
        if (!(sholdResult ?: false)) {
            // 针对showSpendRosesDialog方法中判断不显示，让同意执行确认后续动画
            onConfirm?.invoke()
        }
    }

    override fun showPopupNew(mode: BadgeStyle, text: String?, show: Boolean) {
        subGiftPanelTabPopus?.let {
            val tvGiftPopupVip = it[BadgeStyle.CLASSIC]
            val tvGiftPopupSpecial = it[BadgeStyle.EXCLUSIVE]
            val tvGiftPopupBackpack = it[BadgeStyle.RUCKSACK]
            val tvGiftPopupAvatar = it[BadgeStyle.AVATAR]
            val tvGiftPopupNameplate = it[BadgeStyle.NAMEPLATE]
            // All five popups are hidden first, so at most one, the one for mode, is visible
            // afterwards.
            tvGiftPopupVip?.visibility = View.GONE
            tvGiftPopupSpecial?.visibility = View.GONE
            tvGiftPopupAvatar?.visibility = View.GONE
            tvGiftPopupBackpack?.visibility = View.GONE
            tvGiftPopupNameplate?.visibility = View.GONE
            if (show) {
                when (mode) {
                    BadgeStyle.CLASSIC -> {
                        (tvGiftPopupVip as? TextView)?.text = text
                        tvGiftPopupVip?.visibility = View.VISIBLE
                    }
                    BadgeStyle.EXCLUSIVE -> {
                        (tvGiftPopupSpecial as? TextView)?.text = text
                        tvGiftPopupSpecial?.visibility = View.VISIBLE
                    }
                    BadgeStyle.AVATAR -> {
                        (tvGiftPopupAvatar as? TextView)?.text = text
                        tvGiftPopupAvatar?.visibility = View.VISIBLE
                    }
                    BadgeStyle.NAMEPLATE -> {
                        (tvGiftPopupNameplate as? TextView)?.text = text
                        tvGiftPopupNameplate?.visibility = View.VISIBLE
                    }
                    BadgeStyle.RUCKSACK -> {
                        (tvGiftPopupBackpack as? TextView)?.text = text
                        tvGiftPopupBackpack?.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        }
    }

    override fun showRedDot(mode: BadgeStyle?, show: Boolean) {
        GiftCore.logger().i(TAG, "showRedDot:: giftMode=${mode?.value} show=$show")
        subGiftPanelRedDots?.let {
            // A null mode or a mode with no red dot matches no view, so nothing changes.
            it[mode]?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun showSubTab(mode: BadgeStyle?, show: Boolean) {
        subGiftPanelTabs?.let {
            it[mode]?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun updateRucksackGiftItem(bean: GiftAmountBean?) {
        AppLog.e(TAG, "updateRucksackGiftItem:: ")
        val giftId = bean?.id ?: 0
        // A null bean or an id of 0 or less is ignored.
        if (giftId <= 0) return
        subGiftPanels?.let {
            it[BadgeStyle.RUCKSACK]?.apply {
                val realData = getData().toMutableList()
                // The rucksack item is matched by package_gift_id, and the method returns when
                // there is no match.
                val targetGift = realData.firstOrNull {
                    it?.package_gift_id == bean?.id
                } ?: return
                // A positive rest_count, such as 3, updates the item in place, while 0 or null
                // removes it.
                if ((bean?.rest_count ?: 0) > 0) {
                    targetGift.rest_count = bean?.rest_count ?: 0
                } else {
                    realData.remove(targetGift)
                }
                // The list is written back without nulls and without items whose gift_id is 0 or
                // less.
                setData(realData.filterNotNull().filter { it.gift_id > 0 })
            }
        }
    }

    abstract override fun showMemberPanel()

}
