/*
 * Factory for delegates, where notNull() returns a new NotNullProperty on each call.
 */
package app.property

import kotlin.properties.ReadWriteProperty

object PropertyDelegates{

    fun <T : Any> notNull(): ReadWriteProperty<Any?, T> = NotNullProperty()
}
