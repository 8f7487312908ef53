/*
 * Listener with two callbacks: onFinish, and onMomentChanged carrying a Moment and a deleted flag.
 */
package app.moment3

import com.daltavia.feature.moment.common.bean.Moment

interface MomentActionListener {
    fun onFinish()

    fun onMomentChanged(moment: Moment, deleted: Boolean)
}
