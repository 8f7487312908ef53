/*
 * Keeps the current mask and reports changes to registered listeners. addMask replaces whatever
 * was held with the single new mask, starts an expiry timer when its duration is positive and
 * dispatches ADD. clearAllMasks empties the list and dispatches REMOVE. The timer marks the mask
 * expired and dispatches REMOVE for that mask alone. A listener added later receives the held mask
 * at once if it has not expired.
 */
package app.mask

import core.rtc.RtcConstants
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class MaskManager : MaskController {
    private val tag = this::class.java.simpleName
    private var masks = ArrayList<Mask>()

    private val executor = Executors.newScheduledThreadPool(0)

    private val listeners = CopyOnWriteArraySet<MaskListener>()

    override fun addListener(listener: MaskListener) {
        listeners.add(listener)
        // the most recent mask that has not expired yet
        val cachedMask = masks.lastOrNull { !it.isExpired() }
        cachedMask?.let {
            RtcConstants.RTC_CHANNEL.v(tag, "addMaskListener :: listener = $listener, dispatch cached mask")
            listener.onMaskStateChange(
                if (it.isExpired()) MaskState.REMOVE else MaskState.ADD,
                masks
            )
        } ?: let {
            RtcConstants.RTC_CHANNEL.v(tag, "addMaskListener :: listener = $listener, no cached mask")
        }
    }

    override fun addMask(mask: Mask) {
        RtcConstants.RTC_CHANNEL.v(tag, "addMask :: mask = $mask")
        masks.clear()
        masks.add(mask)
        if (mask.duration > 0) {
            // A later addMask or clearAllMasks does not cancel this task, so a replaced mask still
            // gets its REMOVE dispatch when its duration runs out.
            executor.schedule({
                onMaskExpired(mask, this)
            }, mask.duration, TimeUnit.MILLISECONDS)
        }
        // Listeners receive the manager's own list, which the next addMask or clearAllMasks clears
        // and refills.
        dispatchMaskState(MaskState.ADD, masks)
    }

    override fun clearAllMasks() {
        RtcConstants.RTC_CHANNEL.v(tag, "clearAllMask")
        masks.clear()
        dispatchMaskState(MaskState.REMOVE, masks)
    }

    override fun removeListener(listener: MaskListener) {
        RtcConstants.RTC_CHANNEL.v(tag, "removeMaskListener :: listener = $listener")
        listeners.remove(listener)
    }

    private fun onMaskExpired(mask: Mask, rtcManager: MaskManager) {
        mask.expire()
        rtcManager.dispatchMaskState(MaskState.REMOVE, listOf(mask))
        RtcConstants.RTC_CHANNEL.v(rtcManager.tag, "mask expired, mask = $mask")
    }

    private fun dispatchMaskState(state: MaskState, masks: List<Mask>) {
        RtcConstants.RTC_CHANNEL.v(tag, "dispatchMaskState :: state = $state, masks = $masks")
        listeners.forEach {
            it.onMaskStateChange(state, masks)
        }
    }
}
