/*
 * Adapts a RegionIterator to a Kotlin Iterator by reading one rectangle ahead. rect holds the next
 * result and hasMore says whether that result is valid, so callers must set regionIterator, rect
 * and hasMore together before the first call.
 */
package androidx.core.graphics

import android.graphics.Rect
import android.graphics.RegionIterator

class `RegionKt$iterator$1` : Iterator<Rect> {
    lateinit var regionIterator: RegionIterator
    lateinit var rect: Rect
    var hasMore: Boolean = false

    override fun hasNext(): Boolean = hasMore
    override fun next(): Rect {
        if (!hasMore) {
            throw IndexOutOfBoundsException()
        }
        // Copy the rectangle first, because regionIterator.next overwrites this.rect in place with
        // the rectangle after it.
        val rect = Rect(this.rect)
        hasMore = regionIterator.next(this.rect)
        return rect
    }

}
