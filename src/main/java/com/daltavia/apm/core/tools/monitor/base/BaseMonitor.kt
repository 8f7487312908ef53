/*
 * Holds an overridable on/off flag that start sets and stop clears.
 */
package com.daltavia.apm.core.tools.monitor.base

abstract class BaseMonitor {
    open var canWork = true

    open fun start() {
        canWork = true
    }

    open fun stop() {
        canWork = false
    }
}
