/*
 * Turns a Mask into its toString text as a CharSequence.
 */
package com.daltavia.core.rtc.service

import app.mask.Mask

internal object ToStringMapper : (Mask) -> CharSequence {
    override fun invoke(mask: Mask): CharSequence {
        return mask.toString()
    }
}
