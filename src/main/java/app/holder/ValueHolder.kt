/*
 * Component that holds one nullable string, null until assigned.
 */
package app.holder

import app.eventbus.BaseComponent

class ValueHolder : BaseComponent() {
    companion object

    var value: String? = null
}
