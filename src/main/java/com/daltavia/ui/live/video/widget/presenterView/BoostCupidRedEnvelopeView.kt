/*
 * Shows a red envelope panel for a boost-cupid detail bean inside a LinearLayout. Each constructor
 * inflates the data-binding layout into this view. setView then makes the view visible and picks
 * one of two states: a contribution row with up to three medal avatars, or an unopened icon with a
 * text message. It sets the title last.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import app.image.GlideImageLoader
import me.daltavia.databinding.LayoutBoostCupidReadEnvelopeBagViewBinding

class BoostCupidRedEnvelopeView : LinearLayout {
    /**
     * Set by init in every constructor; all later uses go through safe calls.
     */
    private var binding: LayoutBoostCupidReadEnvelopeBagViewBinding? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // attachToRoot is true, so the inflated layout is added as a child of this LinearLayout.
        binding = DataBindingUtil.inflate<LayoutBoostCupidReadEnvelopeBagViewBinding>(LayoutInflater.from(context), R.layout.layout_boost_cupid_read_envelope_bag_view, this, true)
    }

    fun setView(bean: BoostCupidDetailBean?) {
        visibility = View.VISIBLE
        // A null bean or a null or empty avatar list counts as size 0, which takes the unopened
        // branch.
        if ((bean?.getAvatar_arr()?.size ?: 0) > 0) {
            binding?.llContribution?.visibility = View.VISIBLE
            // All three medal slots are hidden first, so slots shown by an earlier call with more
            // avatars don't stay visible. For example, two avatars leave only gold and silver
            // showing.
            binding?.rlBronzeMedal?.visibility = View.GONE
            binding?.rlGoldMedal?.visibility = View.GONE
            binding?.tvContent?.visibility = View.GONE
            binding?.rlSilverMedal?.visibility = View.GONE
            binding?.ivReadIcon?.setImageResource(R.drawable.boots_cupid_read_envelope)

            // Up to three avatars fill the gold, silver and bronze slots in order
            if ((bean?.getAvatar_arr()?.size ?: 0) > 0) {
                binding?.rlGoldMedal?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.ivGoldMedal, bean?.getAvatar_arr()?.get(0)?.avatar_url, R.drawable.daltavia_img_avatar_bg_home, true)
            }
            if ((bean?.getAvatar_arr()?.size ?: 0) > 1) {
                binding?.rlSilverMedal?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.ivSilverMedal, bean?.getAvatar_arr()?.get(1)?.avatar_url, R.drawable.daltavia_img_avatar_bg_home, true)
            }
            // Avatars past index 2 are never shown.
            if ((bean?.getAvatar_arr()?.size ?: 0) > 2) {
                binding?.rlBronzeMedal?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoViewWithDefaults(binding?.ivBronzeMedal, bean?.getAvatar_arr()?.get(2)?.avatar_url, R.drawable.daltavia_img_avatar_bg_home, true)
            }

        } else {
            binding?.ivReadIcon?.setImageResource(R.drawable.boost_cupid_red_envelope_no_task)
            binding?.llContribution?.visibility = View.GONE
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvContent?.text = resources?.getString(R.string.boost_cupid_red_envelope_unopen)
        }
        // The title falls back to the unfinished string when the bean or its current mission is
        // null.
        binding?.tvTitle?.text = bean?.getCurrent_mission()
                ?: resources?.getString(R.string.boost_cupid_red_envelope_unfinish)
    }

}
