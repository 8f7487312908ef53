/*
 * Turns a Mask into its toString text as a CharSequence.
 */
package com.daltavia.core.rtc.service

import app.mask.Mask

internal object ChainToStringMapper : (Mask) -> CharSequence {
    override fun invoke(nextMask: Mask): CharSequence {
        return nextMask.toString()
    }
}
