/*
 * Plays a gift's SVGA animation in an inflated layout, taking the file at the data's path when one
 * is set and otherwise the asset named by it. showEffect fills in missing image setup types, hands
 * keys, urls, text paints, types and loop to the svga view with a shared end callback, then
 * schedules stopRunnable as a time cap. The callback cancels that cap and posts stopRunnable
 * immediately instead.
 */
package com.daltavia.business.gift.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.daltavia.business.gift.effect.databinding.GiftSuperSvgaBinding
import com.daltavia.core.uikit.view.effect.IEffectView
import java.io.File
import java.util.concurrent.TimeUnit
import text.isNullOrBlankLiteral
import json.JsonUtils
import feature.gift.AppLogHolder
import app.logging.Logger2

class GiftEffectSvgaView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    style: Int = 0
) : GiftBaseEffectCommon(context, attr, style) {
    private val TAG = "GiftSvgaEffect"
    /**
     * 12 seconds, or 12000 ms: stopRunnable fires after this even if the animation never reports
     * its end.
     */
    private val SVGA_LONGEST_DURATION = TimeUnit.SECONDS.toMillis(12)

    // One setup type (0) per replaced image key, or null when there are no keys
    private fun getImageSetupTypes(keys: Array<String>?): IntArray? {
        val types = if (keys != null && keys.isNotEmpty()) IntArray(keys.size) else null
        if (types != null && types.isNotEmpty()) {
            for (i in types.indices) {
                types[i] = 0
            }
        }

        return types
    }

    /**
     * Inflated during construction and attached to this view, so svgaView exists before any
     * showEffect call.
     */
    private var _binding: GiftSuperSvgaBinding? = GiftSuperSvgaBinding.inflate(LayoutInflater.from(context), this, true)
    private val binding
        get() = _binding!!

    private fun isThisSvga(name: String): Boolean {
        return mData?.svga?.path?.contains(name) == true
    }

    override fun showEffect() {
        // Returning before super.showEffect skips the base setup and the timeout when there is no
        // svga data.
        if (mData?.svga == null) {
            return
        }
        super.showEffect()

        AppLogHolder.logger.i(
            TAG,
            "showEffect:: svga_name = ${mData?.svga?.name}, path= ${mData?.svga?.path}"
        )
        AppLogHolder.logger.i(
            TAG,
            "showEffect:: parameter keys = ${JsonUtils.toJson(mData?.svga?.keys)}, urls = ${JsonUtils.toJson(mData?.svga?.urls)},types = ${JsonUtils.toJson(mData?.svga?.types)}"
        )

        val filePath = mData?.svga?.path
        if (!filePath.isNullOrBlankLiteral()) {
            // Only an empty, non-null types array is replaced, and null types stay null; keys
            // ["a","b"] with types [] become [0,0].
            if (mData?.svga?.types?.isEmpty() == true) {
                mData?.svga?.types = getImageSetupTypes(mData?.svga?.keys)
            }
            val svgaFile= File(filePath)
            if (svgaFile.exists()) {
                binding.svgaView.showEffectWithFile(
                    svgaFile,
                    mData?.svga?.keys,
                    mData?.svga?.urls,
                    mData?.svga?.textPaints,
                    mData?.svga?.types,
                    mData?.svga?.loop,
                    svgaCallBack
                )
            } else {
                // Nothing plays here, but the timeout below is still posted, so stopRunnable runs
                // after 12 seconds.
                AppLogHolder.logger.e(TAG, "showEffect:: svgaFile not exist filePath=${mData?.svga?.path}")
            }
        } else {
            // Plain let still runs when name is null; the blank check below guards the !! call.
            mData?.svga?.name.let {
                if (!it.isNullOrBlankLiteral())
                    binding.svgaView.showEffectWithAsset(
                        it!!,
                        mData?.svga?.keys,
                        mData?.svga?.urls,
                        mData?.svga?.textPaints,
                        mData?.svga?.loop,
                        mData?.svga?.types,
                        svgaCallBack
                    )
            }
        }

        mHandler.postDelayed(
            stopRunnable, SVGA_LONGEST_DURATION
        )
    }

    override fun stopEffect() {
        super.stopEffect()
        binding.svgaView.stopEffect()
    }


    private val svgaCallBack = object : IEffectView.EffectCallback {
        override fun onEffectEnd() {
            Logger2.error(TAG,"onAnimalFinished::")
            // Dropping the pending timeout first keeps the timer from running stopRunnable a
            // second time after the animation has ended.
            mHandler.removeCallbacks(stopRunnable)
            mHandler.post(stopRunnable)
        }
    }
}
