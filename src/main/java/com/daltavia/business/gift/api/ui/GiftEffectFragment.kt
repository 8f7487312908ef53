/*
 * Hosts gift effect playback in a fragment whose layout supplies two frame containers, one for
 * general effects and one for rose effects. Beans passed to show go to an EffectManager2
 * controller, built with this fragment as its view and with GiftEffectFactory. The controller is
 * started in onViewCreated once the binding exists. It is cleared in onDestroyView or when cancel
 * is called. The other lifecycle overrides only log.
 */
package com.daltavia.business.gift.api.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.daltavia.business.gift.api.R
import com.daltavia.business.gift.api.databinding.GiftEffectFragmentBinding
import com.daltavia.business.gift.common.bean.EffectBaseBean

import feature.gift.AppLogHolder
import app.gift.effect2.EffectController
import app.gift.effect2.EffectManager2
import app.gift.effect2.EffectView2
import app.gift.effect.GiftEffectFactory

class GiftEffectFragment : Fragment(R.layout.gift_effect_fragment), EffectView2 {
    private val TAG = "GiftEffectFragment"
    private var binding: GiftEffectFragmentBinding? = null
    /**
     * Built when the fragment is constructed, before any view exists. Until a binding is held, the
     * container getters below return null.
     */
    private var presenter: EffectController = EffectManager2(this, GiftEffectFactory)
    override val fragment: Fragment
        get() = this

    fun cancel() {
        presenter.clear()
    }

    override val effectContainer: FrameLayout?
        get() = binding?.effectContainer

    override val roseEffectContainer: FrameLayout?
        get() = binding?.roseEffectContainer

    override fun onDestroy() {
        super.onDestroy()
        AppLogHolder.logger.info(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.clear()
        AppLogHolder.logger.info(TAG, "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        AppLogHolder.logger.info(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        AppLogHolder.logger.info(TAG, "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogHolder.logger.info(TAG, "onViewCreated")
        // Bound before presenter.start, so the container getters already return views when the
        // controller starts.
        binding = GiftEffectFragmentBinding.bind(view)
        presenter.start()
    }

    override fun <T : EffectBaseBean> show(bean: T) {
        presenter.show(bean)
    }
}
