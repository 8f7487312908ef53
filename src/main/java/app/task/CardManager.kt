/*
 * Base for tasks built around a value and an optional scroll callback, whose running, list
 * processing and cancelling are left to subclasses.
 */
package app.task

import card.ListScrollCallback
import java.util.ArrayList

abstract class CardManager<T>(val value: T, val callback: ListScrollCallback?) {
    abstract fun execute()
    abstract fun process(data: ArrayList<Any>?)
    abstract fun cancel()
}
