/*
 * Stateless zero-argument function object; invoke always returns true.
 */
package com.daltavia.ui.live.group.view

object TrueSupplierOne : Function0<Boolean> {
        override fun invoke(): Boolean {
                return true
        }
}
