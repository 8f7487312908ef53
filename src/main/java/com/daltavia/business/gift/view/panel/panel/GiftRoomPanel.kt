/*
 * A gift panel for the video room, built on GiftBasePanel with the gift_panel_room layout. On top
 * of the banner flow shared with the chat panel, it shows a member badge through a GiftMemberPanel
 * delegate. bindView binds views, then hands the stored member and banner listeners to views f and
 * e, so setMemberListener has an effect only if called before bindView. initializeView runs base
 * setup and asks the GiftBannerPresenter for banners. showMemberPanel points the member delegate
 * at view f and shows the inherited targetMember. Four styles get pages, tabs and popups (CLASSIC,
 * EXCLUSIVE, AVATAR, RUCKSACK), and only three get red dots.
 */
package com.daltavia.business.gift.view.panel.panel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import gift.banner.GiftBannerPresenter
import gift.banner.GiftBannerView
import gift.banner.GiftBannerViewImpl
import com.daltavia.business.gift.common.bean.GiftBannerBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftPanelRoomBinding
import com.daltavia.core.account.bean.BaseMemberBean
import feature.gift.AppLogHolder
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.RoomPanelKey
import gift.panel.GiftBannerView as BannerView
import gift.panel.GiftPanel.PanelConfig
import gift.panel.MemberBannerView
import app.gift.GiftMemberPanel
import gift5.GiftRepository

class GiftRoomPanel : GiftBasePanel(layoutId = R.layout.gift_panel_room), GiftBannerView {

    private var _binding: GiftPanelRoomBinding? = null

    /**
     * Throws if read before bindView.
     */
    private val binding get() = _binding!!

    /**
     * Read only once, in initListener, when the views are bound.
     */
    private var memberListener: MemberBannerView.MemberListener? = null

    private val bannerDelegate = GiftBannerViewImpl()
    /**
     * Holds the badge view and scene given by setMemberPanel and setMemberPanelType, and shows or
     * hides the member through them.
     */
    private val memberPanelDelegate = GiftMemberPanel()

    private val TAG = GiftRoomPanel::class.java.simpleName

    override var mConfig: PanelConfig

    private lateinit var bannerPresenter: GiftBannerPresenter

    init {
        // Video room page with the interact-scene gift category.
        mConfig = PanelConfig().also {
            it.panelType = PageName.VIDEO_ROOM
            it.giftBoxCategory = RoomPanelKey.INTERACT_SCENE
        }
        bannerPresenter = GiftBannerPresenter(this, this, GiftRepository)
    }

    private var bannerListener: BannerView.BannerListener? = null

    private fun initListener() {
        binding.run {
            // A null memberListener at this point leaves f with a null listener, which still sends
            // tracking events but reports no selection.
            f.setListener(memberListener)
            binding.e.setListener(bannerListener)
        }
    }

    private fun showBanner() {
        setBanner(binding.e)
        bannerPresenter.showGiftBanner(mConfig.presenterId, roomModel.value)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        _binding = GiftPanelRoomBinding.bind(view)
        // Listeners need the bound views, so initListener runs after the binding is assigned.
        initListener()
    }

    override val buyRoseBtn: View
        get() = binding.c

    override val roseAmountView: TextView
        get() = binding.d

    /**
     * Three red dots; RUCKSACK has a tab but no red dot, so its lookup returns null.
     */
    override val subGiftPanelRedDots: Map<BadgeStyle, View>
        get() {
            val subRedDotsMap = mutableMapOf<BadgeStyle, View>()
            subRedDotsMap[BadgeStyle.EXCLUSIVE] = binding.o
            subRedDotsMap[BadgeStyle.CLASSIC] = binding.p
            subRedDotsMap[BadgeStyle.AVATAR] = binding.n
            return subRedDotsMap
        }

    /**
     * Popups for the four styles that have tabs.
     */
    override val subGiftPanelTabPopus: Map<BadgeStyle, View>
        get() {
            val tabPopupMap = mutableMapOf<BadgeStyle, View>()
            tabPopupMap[BadgeStyle.CLASSIC] = binding.r
            tabPopupMap[BadgeStyle.EXCLUSIVE] = binding.s
            tabPopupMap[BadgeStyle.AVATAR] = binding.q
            tabPopupMap[BadgeStyle.RUCKSACK] = binding.t
            return tabPopupMap
        }

    /**
     * Four tabs with no NAMEPLATE; their keys match subGiftPanels.
     */
    override val subGiftPanelTabs: Map<BadgeStyle, View>
        get() {
            val subTabsMap = mutableMapOf<BadgeStyle, View>()
            subTabsMap[BadgeStyle.CLASSIC] = binding.l
            subTabsMap[BadgeStyle.EXCLUSIVE] = binding.m
            subTabsMap[BadgeStyle.AVATAR] = binding.k
            subTabsMap[BadgeStyle.RUCKSACK] = binding.u
            return subTabsMap
        }

    /**
     * Same four keys as the tabs, so every tab has a page.
     */
    override val subGiftPanels: Map<BadgeStyle, IGiftSubPanel>
        get() {
            val subGiftPanels = mutableMapOf<BadgeStyle, IGiftSubPanel>()
            subGiftPanels[BadgeStyle.CLASSIC] = binding.h
            subGiftPanels[BadgeStyle.EXCLUSIVE] = binding.i
            subGiftPanels[BadgeStyle.AVATAR] = binding.g
            subGiftPanels[BadgeStyle.RUCKSACK] = binding.j
            return subGiftPanels
        }

    override fun initializeView() {
        super.initializeView()
        // Base setup first, then setBanner on e and the presenter request with presenterId and
        // roomModel.value.
        showBanner()
    }

    /**
     * 设置礼物面板麦上角标监听器
     */
    fun setMemberListener(listener: MemberBannerView.MemberListener) {
        // Only stores the listener; views already bound keep whatever initListener gave them.
        memberListener = listener
    }

    /**
     * 显示礼物面板麦上角标
     */
    override fun showMemberPanel() {
        AppLogHolder.logger.info(TAG, "showMemberPanel:: ")
        // The delegate must hold f before showMember runs, so the member is drawn into this
        // layout's badge view.
        setMemberPanel(binding.f)
        // Calls the generic overload below with the inherited targetMember.
        showMemberPanel(targetMember)
    }

    override fun getBannerListener(): BannerView.BannerListener? {
        return bannerDelegate.getBannerListener()
    }

    override fun hideBanner() {
        bannerDelegate.hideBanner()
    }

    fun hideMemberPanel() {
        // Hides through the delegate, so it acts on whatever panel setMemberPanel gave it.
        memberPanelDelegate.hide()
    }

    fun setBanner(panel: BannerView) {
        bannerDelegate.setBanner(panel)
    }

    override fun setBannerListener(listener: BannerView.BannerListener?) {
        bannerDelegate.setBannerListener(listener)
    }

    /**
     * 设置麦上角标 view
     */
    fun setMemberPanel(panel: MemberBannerView) {
        // Replaces the delegate's target view; later show and hide calls act on it.
        memberPanelDelegate.panel = panel
    }

    /**
     * 设置麦上角标所属的场景
     */
    fun setMemberPanelType(panelName: PageName) {
        // Only stores the scene on the delegate; the delegate decides how the scene is used.
        memberPanelDelegate.scene = panelName
    }

    override fun <T : GiftBannerBean> showBanner(bannerList: List<T>) {
        bannerDelegate.showBanner(bannerList)
    }

    /**
     * 展示礼物面板麦上角标
     */
    fun<T : BaseMemberBean> showMemberPanel(member: T?) {
        // A null member is accepted here and passed to the delegate unchanged.
        memberPanelDelegate.showMember(member)
    }
}
