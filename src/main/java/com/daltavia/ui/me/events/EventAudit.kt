/*
 * Event model that carries a single Audit instance as its payload.
 */
package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.me.bean.Audit

class EventAudit : EventBaseModel {
    val audit: Audit

    constructor(audit: Audit) {
        this.audit = audit
    }
}
