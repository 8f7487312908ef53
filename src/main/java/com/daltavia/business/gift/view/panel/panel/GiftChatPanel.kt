/*
 * A full gift panel for the conversation scene, built on GiftBasePanel with the gift_panel_chat
 * layout. The init block marks the config as conversation page and category with isNotInRoom
 * false, and creates a GiftBannerPresenter that gets this panel and GiftRepository. Four getters
 * map each BadgeStyle to a sub panel, tab, tab popup or red dot from the binding. They are rebuilt
 * on each read, so the base class always gets views from the current binding. bindView must run
 * first. initializeView then runs base setup and shows the banner through the GiftBannerViewImpl
 * delegate, to which all banner interface methods forward.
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
import com.daltavia.business.gift.view.panel.databinding.GiftPanelChatBinding
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.RoomPanelKey
import gift.panel.GiftBannerView as BannerView
import gift.panel.GiftPanel.PanelConfig
import gift.panel.GiftPanelFull
import gift5.GiftRepository

class GiftChatPanel : GiftBasePanel(layoutId = R.layout.gift_panel_chat), GiftPanelFull, GiftBannerView {

    private var _binding: GiftPanelChatBinding? = null

    /**
     * Throws if read before bindView.
     */
    private val binding get() = _binding!!

    private val bannerDelegate = GiftBannerViewImpl()

    private val TAG = GiftChatPanel::class.java.simpleName

    override var mConfig: PanelConfig

    private lateinit var bannerPresenter: GiftBannerPresenter

    private var bannerListener: BannerView.BannerListener? = null

    init {
        mConfig = PanelConfig().also {
            it.panelType = PageName.CONVERSATION
            it.giftBoxCategory = RoomPanelKey.CONVERSATION
            // Set explicitly, while the call and room configs leave this field at its default.
            it.isNotInRoom = false
        }
        bannerPresenter = GiftBannerPresenter(this, this, GiftRepository)
    }

    private fun showBanner() {
        setBanner(binding.e)
        // setBanner must come before the presenter call so the delegate holds view e when banners
        // arrive.
        bannerPresenter.showGiftBanner(mConfig.presenterId, roomModel.value)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Only binds views; no banner listener is passed to e here.
        _binding = GiftPanelChatBinding.bind(view)
    }

    override val buyRoseBtn: View
        get() = binding.c

    override val roseAmountView: TextView
        get() = binding.d

    /**
     * Covers four styles; RUCKSACK has no red dot, so a lookup for it returns null.
     */
    override val subGiftPanelRedDots: Map<BadgeStyle, View>
        get() {
            val subRedDotsMap = mutableMapOf<BadgeStyle, View>()
            subRedDotsMap[BadgeStyle.EXCLUSIVE] = binding.o
            subRedDotsMap[BadgeStyle.CLASSIC] = binding.q
            subRedDotsMap[BadgeStyle.AVATAR] = binding.n
            subRedDotsMap[BadgeStyle.NAMEPLATE] = binding.p
            return subRedDotsMap
        }

    /**
     * All five styles, RUCKSACK included, have a popup view.
     */
    override val subGiftPanelTabPopus: Map<BadgeStyle, View>
        get() {
            val tabPopupMap = mutableMapOf<BadgeStyle, View>()
            tabPopupMap[BadgeStyle.CLASSIC] = binding.t
            tabPopupMap[BadgeStyle.EXCLUSIVE] = binding.u
            tabPopupMap[BadgeStyle.AVATAR] = binding.s
            tabPopupMap[BadgeStyle.NAMEPLATE] = binding.v
            tabPopupMap[BadgeStyle.RUCKSACK] = binding.w
            return tabPopupMap
        }

    /**
     * Five tabs, with the same keys as subGiftPanels, so each tab has a matching page.
     */
    override val subGiftPanelTabs: Map<BadgeStyle, View>
        get() {
            val subTabsMap = mutableMapOf<BadgeStyle, View>()
            subTabsMap[BadgeStyle.CLASSIC] = binding.l
            subTabsMap[BadgeStyle.EXCLUSIVE] = binding.m
            subTabsMap[BadgeStyle.AVATAR] = binding.k
            subTabsMap[BadgeStyle.NAMEPLATE] = binding.r
            subTabsMap[BadgeStyle.RUCKSACK] = binding.x
            return subTabsMap
        }

    /**
     * Five pages; NAMEPLATE appears here but not in the room panel.
     */
    override val subGiftPanels: Map<BadgeStyle, IGiftSubPanel>
        get() {
            val subGiftPanels = mutableMapOf<BadgeStyle, IGiftSubPanel>()
            subGiftPanels[BadgeStyle.CLASSIC] = binding.g
            subGiftPanels[BadgeStyle.EXCLUSIVE] = binding.h
            subGiftPanels[BadgeStyle.AVATAR] = binding.f
            subGiftPanels[BadgeStyle.RUCKSACK] = binding.j
            subGiftPanels[BadgeStyle.NAMEPLATE] = binding.i
            return subGiftPanels
        }

    /**
     * Intentionally empty: this panel shows no member badge.
     */
    override fun showMemberPanel() {
    }

    /**
     * Base setup first, then the banner request using mConfig.presenterId and the current
     * roomModel value.
     */
    override fun initializeView() {
        super.initializeView()
        showBanner()
    }

    override fun getBannerListener(): BannerView.BannerListener? {
        return bannerDelegate.getBannerListener()
    }

    override fun hideBanner() {
        bannerDelegate.hideBanner()
    }

    fun setBanner(panel: BannerView) {
        bannerDelegate.setBanner(panel)
    }

    override fun setBannerListener(listener: BannerView.BannerListener?) {
        bannerDelegate.setBannerListener(listener)
    }

    /**
     * Forwards the list unchanged to the delegate.
     */
    override fun <T : GiftBannerBean> showBanner(bannerList: List<T>) {
        bannerDelegate.showBanner(bannerList)
    }
}
