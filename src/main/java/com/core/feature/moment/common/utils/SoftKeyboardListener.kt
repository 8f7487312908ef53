/*
 * Implementers react to a global layout pass, which carries no arguments.
 */
package com.core.feature.moment.common.utils

interface SoftKeyboardListener {
    fun handleGlobalLayout()
}
