/*
 * Loads and stops SVGA gift animations on the avatar views of mic seats, with each avatar looked
 * up by the gift target's id. Callers fill holders with one view holder per target id.
 * startGiftEffect and stopGiftEffect reach that holder through prepareEffectView, which finds the
 * normalSVGAImageView inside it and sets its target id, mic flag, this manager and queryCallback
 * before any playback. resetHolder and clearAll undo those settings and stop playback, and
 * clearAll also empties the map.
 */
package app.live.group

import android.text.TextUtils
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.MediaPlayerUtils
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.SyriVelCustomSVGAView
import app.util5.logDebug
import me.daltavia.R

class GiftEffectManager {
    /**
     * Maps a target id to the avatar holder whose rootView hosts the effect view. A null value, or
     * a holder without a rootView, makes start and stop do nothing for that id.
     */
    val holders = HashMap<String, LiveGroupMicView.AvatarViewHolder?>()

    /**
     * Passed to every effect view this manager prepares, as queryCurrentSTGift. Views prepared
     * earlier keep whatever value was set at that time.
     */
    var queryCallback: LiveGroupMicView.GiftQueryCallback? = null

    /**
     * A null or empty id returns at once. For a stored id, the view's sound player is released
     * first, then the animation stops and isMic and targetId are cleared. Each step is null-safe,
     * so an unknown id does nothing.
     */
    fun resetHolder(target: String?) {
        if (TextUtils.isEmpty(target)) {
            return
        }
        val holder = holders[target]
        MediaPlayerUtils.releasePlayer(
            holder?.rootView?.findViewById<SyriVelCustomSVGAView>(R.id.normalSVGAImageView)?.soundPlayer
        )
        holder?.rootView?.findViewById<SyriVelCustomSVGAView>(R.id.normalSVGAImageView)
            ?.stopSVGAEffect()
        holder?.rootView?.findViewById<SyriVelCustomSVGAView>(R.id.normalSVGAImageView)?.isMic =
            false
        holder?.rootView?.findViewById<SyriVelCustomSVGAView>(R.id.normalSVGAImageView)?.targetId =
            null
    }

    /**
     * Every holder is reset before the map is cleared. Clearing first would leave no keys to
     * reset.
     */
    fun clearAll() {
        for (id in holders.keys) {
            resetHolder(id)
        }
        holders.clear()
    }

    /**
     * Returns a view only when the holder and its rootView exist and type is 1. With type 2,
     * effectView stays null, no fields are set, and the calling start or stop method returns
     * early.
     */
    private fun prepareEffectView(
        type: Int,
        target: String,
        isMic: Boolean
    ): SyriVelCustomSVGAView? {
        var effectView: SyriVelCustomSVGAView? = null
        if (holders[target] != null && holders[target]?.rootView != null) {
            if (type == 1) {
                effectView =
                    holders[target]?.rootView?.findViewById<SyriVelCustomSVGAView>(R.id.normalSVGAImageView)
                        ?.apply {
                            this.type = 1
                        }

            }

            effectView?.let {
                it.targetId = target
                it.isMic = isMic
                it.STSvgaImageManager = this
                it.queryCurrentSTGift = queryCallback
            }

        }
        return effectView
    }

    /**
     * A null gift or isMic false does nothing. With onlyRefreshView, the view is still prepared,
     * so its target and callbacks are updated, but nothing plays.
     */
    fun startGiftEffect(
        gift: Gift?,
        onlyRefreshView: Boolean,
        isMic: Boolean
    ) {
        gift?.let {
            if (!isMic) {
                return
            }
            val target = gift.target
            val view = prepareEffectView(
                gift.category,
                target?.id ?: "",
                isMic
            )
            logDebug(
                SyriVelGiftSendAndEffectView.TAG,
                target?.nickname + "::" + gift.category + " startGiftEffect" + " id=" + target?.id
            )
            if (view == null) {
                return
            }
            if (onlyRefreshView) {
                return
            }

            // A null svga path skips both sound and animation. Sound starts before the animation,
            // and soundPlayed marks that it was played.
            gift.svgaFilePath?.run {
                if (!TextUtils.isEmpty(gift.soundFilePath)) {
                    view.playSound(gift.soundFilePath)
                    gift.soundPlayed = true
                }
                view.showSVGAEffect(this)
            }
        }
    }

    /**
     * Unlike startGiftEffect, this runs whatever the value of isMic and passes it on, so the
     * view's isMic is updated. The effect stops only when a view was found and onlyRefreshView is
     * false.
     */
    fun stopGiftEffect(
        gift: Gift?,
        onlyRefreshView: Boolean,
        isMic: Boolean
    ) {
        gift?.let {
            val target = gift.target
            val view =
                prepareEffectView(gift.category, target?.id ?: "", isMic)
            logDebug(
                SyriVelGiftSendAndEffectView.TAG,
                target?.nickname + "::" + gift.category + " stopGiftEffect" + " id=" + target?.id
            )

            if (view == null) {
                return
            }
            if (onlyRefreshView) {
                return
            }
            view.stopSVGAEffect()
        }
    }
}
