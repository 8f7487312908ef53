/*
 * Renders an Intent's extras as "{key:value, ...}", with null values shown as empty text. A null
 * intent or bundle gives "no extra", and an empty bundle gives "{}".
 */
package app.findtab

import android.content.Intent

fun Intent?.describeExtras(): String {
    val bundle = this?.extras
    val result = bundle?.keySet()?.map { key ->
        val value = bundle.get(key)?.toString() ?: ""
        key to value
    }?.joinToString(", ", "{", "}") { (k, v) ->
        "$k:$v"
    }

    return result ?: "no extra"
}
