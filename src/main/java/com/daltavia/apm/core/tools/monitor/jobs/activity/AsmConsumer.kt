/*
 * Singleton whose post(op, any) body takes no action on either argument.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity

object AsmConsumer {

    fun post(op: String, any: Any?) {
    }

}
