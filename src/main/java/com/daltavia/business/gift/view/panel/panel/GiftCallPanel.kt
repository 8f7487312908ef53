/*
 * A gift panel for the conversation-call scene, built on GiftBasePanel with the gift_panel_call
 * layout. The init block fills PanelConfig with the call page and category and creates a
 * GiftBannerPresenter that gets this panel and GiftRepository. bindView must run before anything
 * reads binding. initializeView then runs the base setup and showBanner, which registers view e
 * with the GiftBannerViewImpl delegate and asks the presenter for banners. The banner interface
 * methods only forward to that delegate. Only a CLASSIC sub panel exists, with no tabs, red dots,
 * popups or member panel.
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
import com.daltavia.business.gift.view.panel.databinding.GiftPanelCallBinding
import app.panel.BadgeStyle
import app.panel.PageName
import app.panel.RoomPanelKey
import gift.panel.GiftBannerView as BannerView
import gift.panel.GiftPanel.PanelConfig
import gift.panel.GiftPanelLite
import gift5.GiftRepository

class GiftCallPanel : GiftBasePanel(layoutId = R.layout.gift_panel_call), GiftPanelLite, GiftBannerView {

    private var _binding: GiftPanelCallBinding? = null

    /**
     * Valid only after bindView has set _binding; any earlier read throws.
     */
    private val binding get() = _binding!!

    private val bannerDelegate = GiftBannerViewImpl()

    private val TAG = GiftCallPanel::class.java.simpleName

    override var mConfig: PanelConfig

    private lateinit var bannerPresenter: GiftBannerPresenter

    init {
        // Both keys use the call-specific values, which separate this panel's config from the chat
        // and room panels.
        mConfig = PanelConfig().also {
            it.panelType = PageName.CONVERSATION_CALL_GIFT
            it.giftBoxCategory = RoomPanelKey.CONVERSATION_CALL_GIFT
        }
        // This panel is passed for both of the presenter's first two arguments.
        bannerPresenter = GiftBannerPresenter(this, this, GiftRepository)
    }

    private var bannerListener: BannerView.BannerListener? = null

    private fun showBanner() {
        // The delegate must hold the banner view before the presenter is asked, so banners it
        // passes back to showBanner(list) have a view to land in.
        setBanner(binding.e)
        bannerPresenter.showGiftBanner(mConfig.presenterId, roomModel.value)
    }

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        // Called with the inflated root; every binding getter below depends on this assignment.
        _binding = GiftPanelCallBinding.bind(view)
        //礼物横幅监听器
        binding.e.setListener(bannerListener)
    }

    override val buyRoseBtn: View
        get() = binding.c

    override val roseAmountView: TextView
        get() = binding.d

    /**
     * Rebuilt on every read, and holds only CLASSIC mapped to f.
     */
    override val subGiftPanels: Map<BadgeStyle, IGiftSubPanel>?
        get() {
            val subPanels = mutableMapOf<BadgeStyle, IGiftSubPanel>()
            subPanels[BadgeStyle.CLASSIC] = binding.f
            return subPanels
        }

    /**
     * No tabs, red dots or popups exist in this layout, so these maps are null.
     */
    override val subGiftPanelTabs: Map<BadgeStyle, View>? = null

    /**
     * Intentionally empty: this panel has no member badge.
     */
    override fun showMemberPanel() {
    }

    override val subGiftPanelRedDots: Map<BadgeStyle, View>? = null

    override val subGiftPanelTabPopus: Map<BadgeStyle, View>? = null

    /**
     * Base setup runs first, then the banner request, which reads mConfig.presenterId and the
     * current roomModel value.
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
     * Forwards the list unchanged; showing or skipping an empty list is up to the delegate.
     */
    override fun <T : GiftBannerBean> showBanner(bannerList: List<T>) {
        bannerDelegate.showBanner(bannerList)
    }
}
