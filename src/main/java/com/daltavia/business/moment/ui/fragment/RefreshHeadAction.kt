/*
 * Copies the fragment's mMoment into the head item; does nothing without one.
 */
package com.daltavia.business.moment.ui.fragment

class RefreshHeadAction(private val fragment: MomentCommentFragment) : () -> Unit {
    override fun invoke() {
        fragment.mMomentHeadType?.data = fragment.mMoment
    }
}
