/*
 * Callback pair: success carries a string, fail a possibly null integer code.
 */
package app.callback2

interface ResultCallback {
    fun success(value: String)

    fun fail(code: Int?)
}
