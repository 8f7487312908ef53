package rc

/**
 * Told when a gift effect starts showing and when it stops.
 */
interface EffectListener {
    fun onEffectShow()

    fun onEffectStop()
}
