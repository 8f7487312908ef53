package app.shared.feature.moment.contract

/**
 * The slide page of moments, as its manager updates it.
 */
interface MomentSlideView {

    /** The manager's moment list changed (more were loaded). */
    fun notifyAdapterDataSetChanged()

    /** The playing video reached [progress] of [duration], both in milliseconds. */
    fun notifyVideoProgressSetChanged(progress: Int, duration: Int)
}
