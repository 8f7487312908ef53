/*
 * Callback whose fill populates a newly created container.
 */
package com.daltavia.common.utils

interface Initializer<T> {
    fun fill(t: T)
}
