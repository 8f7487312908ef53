/*
 * Stateless zero-argument function object; invoke always returns false.
 */
package com.daltavia.ui.live.group.view

object FalseSupplier : Function0<Boolean> {
        override fun invoke(): Boolean {
                return false
        }
}
