/*
 * Shows up to three animated red-envelope views (small, big and super big) inside one container
 * and reports taps on them to a listener. showView makes an envelope visible, starts its effect,
 * logs an exposure event and stores the id that a later tap passes on. onClick matches the tapped
 * view's id to a type, logs a page click and calls the listener with that type's stored id.
 * hiddenView hides and stops a single envelope but leaves the container visible and the stored id
 * unchanged. The binding is created once in init, which both constructors call.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.daltavia.databinding.VideoRoomRedEnvelopeViewBinding

class VideoRoomRedEnvelopeView : LinearLayout, View.OnClickListener {

    /**
     * Set through setView. While it is null, taps are only tracked and go nowhere else.
     */
    private var mRedEnvelopeClickLister: EnvelopeClickListener? = null
    /**
     * Each of these id fields holds the id last given to showView for its type and keeps it until
     * the next showView call for that type.
     */
    private var mRedEnvelopeBigId: String? = null
    private var mRedEnvelopeSmallId: String? = null
    private var mRedEnvelopeSuperBigId: String? = null
    private var binding: VideoRoomRedEnvelopeViewBinding? = null

    /**
     * value is a plain constructor parameter, not a property, so a constant exposes no number;
     * callers use the constants themselves.
     */
    enum class EnvelopeType(value: Int) {
        SMAll(RED_ENVELOPE_SMALL),
        BIG(RED_ENVELOPE_BIG),
        SUPER_BIG(RED_ENVELOPE_SUPER_BIG);
    }

    companion object {
        private var RED_ENVELOPE_SMALL: Int = 1
        private var RED_ENVELOPE_BIG: Int = 2
        private var RED_ENVELOPE_SUPER_BIG: Int = 3
    }

    /**
     * Both constructors call init, so the child views exist as soon as the view is constructed,
     * whether it is built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Passing true for attachToParent makes the inflated layout a child of this LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_room_red_envelope_view, this, true)
        binding?.apply {
            // This same view is the click listener for all three envelopes, so onClick has to tell
            // them apart by view id.
            superBigRedEnvelope?.setOnClickListener(this@VideoRoomRedEnvelopeView)
            bigRedEnvelope?.setOnClickListener(this@VideoRoomRedEnvelopeView)
            smallRedEnvelope?.setOnClickListener(this@VideoRoomRedEnvelopeView)
        }
    }

    /**
     * Only the chosen envelope is changed. The container stays visible even after all three are
     * hidden.
     */
    fun hiddenView(type: EnvelopeType, position: Int = 0) {
        when (type) {
            EnvelopeType.SMAll -> {
                binding?.smallRedEnvelope?.visibility = View.GONE
                binding?.smallRedEnvelope?.stopEffect()
            }
            EnvelopeType.BIG -> {
                binding?.bigRedEnvelope?.visibility = View.GONE
                binding?.bigRedEnvelope?.stopEffect()
            }
            EnvelopeType.SUPER_BIG -> {
                binding?.superBigRedEnvelope?.visibility = View.GONE
                binding?.superBigRedEnvelope?.stopEffect()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // A tapped view whose id matches none of the three cases falls to else and is only
        // reported to the auto-track helper.
        when (view?.id) {
            R.id.svg_image_super_big_red_envelope -> {
                SensorsTracker.apply {
                    trackPageClick(currentPageName, "助力_超大红包")
                }
                mRedEnvelopeClickLister?.onEnvelopeClick(EnvelopeType.SUPER_BIG, mRedEnvelopeSuperBigId)
            }
            R.id.svg_image_small_red_envelope -> {
                SensorsTracker.apply {
                    trackPageClick(currentPageName, "助力_红包")
                }
                mRedEnvelopeClickLister?.onEnvelopeClick(EnvelopeType.SMAll, mRedEnvelopeSmallId)
            }
            R.id.svg_image_big_red_envelope -> {
                SensorsTracker.apply {
                    trackPageClick(currentPageName, "助力_大红包")
                }
                mRedEnvelopeClickLister?.onEnvelopeClick(EnvelopeType.BIG, mRedEnvelopeBigId)
            }
            else -> {
            }
        }
        // Runs for every tap, whether or not it matched an envelope.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 设置红包点击监听
    fun setView(listener: EnvelopeClickListener?) {
        mRedEnvelopeClickLister = listener
    }

    /**
     * Sets the container visible first, so an envelope shows even if the whole view was hidden
     * before. For example, showView(BIG, "a1") stores "a1", shows the big envelope and logs its
     * exposure; a later tap on it calls onEnvelopeClick(BIG, "a1"). All three types play the same
     * effect asset.
     */
    fun showView(type: EnvelopeType, envelopeId: String?, position: Int = 0) {
        visibility = View.VISIBLE
        when (type) {
            EnvelopeType.SMAll -> {
                mRedEnvelopeSmallId = envelopeId
                binding?.smallRedEnvelope?.visibility = View.VISIBLE
                binding?.smallRedEnvelope?.setmLoops(-1)
                binding?.smallRedEnvelope?.showEffect("super_big_red_envelope.svga", null, null, null)
                SensorsTracker.trackExposeEvent("助力_红包")
            }
            EnvelopeType.BIG -> {
                mRedEnvelopeBigId = envelopeId
                binding?.bigRedEnvelope?.visibility = View.VISIBLE
                binding?.bigRedEnvelope?.setmLoops(-1)
                binding?.bigRedEnvelope?.showEffect("super_big_red_envelope.svga", null, null, null)
                SensorsTracker.trackExposeEvent("助力_大红包")
            }
            EnvelopeType.SUPER_BIG -> {
                mRedEnvelopeSuperBigId = envelopeId
                binding?.superBigRedEnvelope?.visibility = View.VISIBLE
                binding?.superBigRedEnvelope?.setmLoops(-1)
                binding?.superBigRedEnvelope?.showEffect("super_big_red_envelope.svga", null, null, null)
                SensorsTracker.trackExposeEvent("助力_超大红包")
            }
        }
    }

    /**
     * redEnvelopeId is null if showView was given null, or if that type was never shown.
     */
    interface EnvelopeClickListener {
        fun onEnvelopeClick(type: EnvelopeType, redEnvelopeId: String?)
    }
}
