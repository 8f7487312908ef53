/*
 * A custom RelativeLayout that inflates its own member layout into itself and shows one member,
 * acting as a MemberBannerView. setData stores the member and refreshes the avatar and nickname
 * from it. setDesc and hidePanelName change single child views, and show and hide toggle the whole
 * view. setListener wires clicks on c and f to report the stored member and send a tracking event,
 * so setData should come first or clicks carry no member.
 */
package com.daltavia.business.gift.view.panel.memberpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.business.gift.view.panel.R
import com.daltavia.business.gift.view.panel.databinding.GiftViewMemberPanelBinding
import com.daltavia.core.account.bean.BaseMemberBean
import gift.panel.MemberBannerView
import app.image.GlideImageLoader
import app.track.sensors.GiftSensorsTracker

class GiftMemberPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
    MemberBannerView {

    private var _binding: GiftViewMemberPanelBinding? = null

    /**
     * _binding is assigned in init, so this !! holds for any call made after construction.
     */
    private val binding get() = _binding!!

    /**
     * The last value passed to setData, null until then; the click handlers read it when a click
     * happens, not when setListener runs.
     */
    private var member: BaseMemberBean? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this with attachToParent true adds the inflated layout as children of this view.
        _binding = GiftViewMemberPanelBinding.inflate(inflater, this, true)
    }

    private fun initView() {
        // A null member or avatar_url is handed straight to the loader, together with
        // gift_icon_avatar_bg.
        GlideImageLoader.loadUrlIntoViewWithOptions(binding.c, member?.avatar_url, R.drawable.gift_icon_avatar_bg, true)
        // Falls back to an empty string, so a member without a nickname clears any earlier name.
        binding.e.text = member?.nickname ?: ""
    }

    override fun hide() {
        visibility = View.GONE
    }

    fun hidePanelName() {
        binding.f.visibility = View.GONE
    }

    /**
     * Each call replaces the stored member and redraws both fields; nothing is merged.
     */
    override fun <T : BaseMemberBean> setData(data: T) {
        member = data
        initView()
    }

    override fun setDesc(text: String) {
        binding.d.text = text
    }

    fun setListener(listener: MemberBannerView.MemberListener?) {
        // With no member set, the listener is skipped but tracking still runs with null. Calling
        // setListener again replaces both handlers.
        binding.c.setOnClickListener {
            member?.let { listener?.onMemberSelected(it) }
            GiftSensorsTracker.trackClickMemberAvatar(member)
        }
        binding.f.setOnClickListener {
            member?.let { listener?.onMemberSelected(it) }
            GiftSensorsTracker.trackClickMemberDesc(member)
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
