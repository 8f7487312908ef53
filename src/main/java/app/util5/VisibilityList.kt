/*
 * Tracks which elements of a repeatedly supplied list are present, firing onVisible for new ones,
 * onGone for dropped ones, then onChanged.
 */
package app.util5

class VisibilityList<T> {
    var onVisible: ((T) -> Unit)? = null
    var onGone: ((T) -> Unit)? = null
    var onChanged: ((ArrayList<T>) -> Unit)? = null

    val items = arrayListOf<T>()
    fun setCallbacks(
        onVisible: (T) -> Unit,
        onGone: (T) -> Unit,
        onChanged: (ArrayList<T>) -> Unit
    ) {
        this.onVisible = onVisible
        this.onGone = onGone
        this.onChanged = onChanged
    }

    /**
     * Matching uses equals, duplicate inputs are tracked once, and removal loops over a copy of
     * items.
     */
    fun update(list: List<T>) {
        // 新出现的元素
        list.forEach {
            val contains = items.contains(it)
            if (!contains) {
                items.add(it)
                onVisible?.invoke(it)
            }
        }
        // 已不在列表中的元素
        items.toList().forEach {
            val contains = list.contains(it)
            if (!contains) {
                items.remove(it)
                onGone?.invoke(it)
            }
        }
        // onChanged gets the live items list, not a copy.
        onChanged?.invoke(items)
    }
}
