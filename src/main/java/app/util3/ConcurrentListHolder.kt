/*
 * Holds elements of type T in a private CopyOnWriteArrayList.
 */
package app.util3

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 可以并发的list
 */
class ConcurrentListHolder<T> {
    private val list = CopyOnWriteArrayList<T>()
}
