/*
 * Shows a looping SVGA effect, and optionally plays a sound once, for the gift tied to a seat
 * avatar. setData stores the target id, mic flag, gift-lookup callback and type. On attach, the
 * view asks the callback for the current gift and acts only when the view is a mic view and the
 * gift has an SVGA path. On detach it calls stopEffect and releases the sound player, so setData
 * must run before attachment for anything to show.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.gift.widget.MediaPlayerUtils
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import app.live.group.GiftEffectManager
import app.util5.logDebug
class SyriVelCustomSVGAView : CustomSVGAImageView {
    private val TAG = SyriVelGiftSendAndEffectView.TAG
    var STSvgaImageManager: GiftEffectManager? = null
    var type = -1
    var targetId: String? = null
    var isMic = false
    var queryCurrentSTGift: LiveGroupMicView.GiftQueryCallback? = null
    var soundPlayer: MediaPlayer? = null

    constructor(context: Context) : super(context) {}
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When no callback is set, gift is null and the method only logs.
        val gift = queryCurrentSTGift?.queryAvatarGift(targetId, type)
        logDebug(
            TAG, "onAttachedToWindow :: " +
                    "hashCode = ${hashCode()}, isMic = $isMic, targetId = $targetId" +
                    "\ngift = $gift"
        )
        gift?.let {
            if (isMic) {
                it.svgaFilePath?.let { svgaFilePath: String ->
                    if (!StringUtils.isEmptyString(it.soundFilePath) && !it.soundPlayed) {
                        playSound(it.soundFilePath)
                        it.soundPlayed = true
                    }
                    showSVGAEffect(svgaFilePath)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logDebug(
            TAG, "onDetachedFromWindow :: " +
                    "hashCode = ${hashCode()}, isMic = $isMic, targetId = $targetId"
        )
        stopSVGAEffect()
    }

    fun playSound(soundFilePath: String?) {
        logDebug(TAG, "playSound :: soundFilePath = $soundFilePath")
        // Any earlier player is released before the next one is created, so repeated calls do not
        // pile up players on this view.
        MediaPlayerUtils.releasePlayer(soundPlayer)
        soundPlayer = null
        soundPlayer = MediaPlayerUtils.createPrepared(soundFilePath)
        soundPlayer?.start()
    }


    fun setData(
        targetId: String?,
        isMic: Boolean,
        queryCurrentSTGift: LiveGroupMicView.GiftQueryCallback?,
        type: Int
    ) {
        logDebug(
            TAG,
            "setData :: targetId = $targetId, isMic = $isMic, giftType = $type"
        )
        this.targetId = targetId
        this.isMic = isMic
        this.queryCurrentSTGift = queryCurrentSTGift
        this.type = type
    }

    fun showSVGAEffect(svgaFilePath: String) {
        logDebug(TAG, "showSVGAEffect :: svgaFilePath = $svgaFilePath")
        setmLoops(9999)
        showEffectWithPathTo(svgaFilePath, null, null, null)
    }

    fun stopSVGAEffect() {
        logDebug(TAG, "stopSVGAEffect :: targetId = $targetId")
        stopEffect()
        MediaPlayerUtils.releasePlayer(soundPlayer)
    }
}
