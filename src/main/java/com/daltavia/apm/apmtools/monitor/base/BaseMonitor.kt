/*
 * Base for monitors: start and stop toggle the canWork flag, and config holds the client
 * configuration read at construction.
 */
package com.daltavia.apm.apmtools.monitor.base

import com.daltavia.apm.apmtools.api.MiApmClient

open abstract class BaseMonitor() {
    open var canWork = true

    var config = MiApmClient.configuration

    open fun start() {
        canWork = true
    }

    open fun stop() {
        canWork = false
    }
}
