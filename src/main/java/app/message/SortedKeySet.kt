package app.message

import java.util.Comparator
import java.util.TreeSet

/**
 * The comparator never returns 0, so the tree cannot spot duplicates itself. Lookups and
 * replacements scan with equals instead. The capacity argument is not used.
 */
class SortedKeySet(
    comparator: Comparator<RankedComparator<*>>,
    capacity: Int,
) : TreeSet<RankedComparator<*>>(comparator) {

    /**
     * 遍历集合，使用equals判断元素是否在集合中。
     *
     * @param element 要检查的元素。
     * @return 如果集合中存在与之相等的元素，则返回true；否则返回false。
     */
    fun containsElement(element: RankedComparator<*>): Boolean {
        // This is a linear scan. Cost grows with the set size on every contains call.
        for (e in this) {
            if (element == e) {
                return true
            }
        }
        return false
    }

    /**
     * 获取集合中元素的数量。
     *
     * @return 集合中元素的数量。
     */
    fun count(): Int {
        return super.size
    }

    /**
     * 重写Set接口的contains方法。
     * 该方法用于检查集合中是否存在与给定元素相等的元素。
     *
     * @param element 要检查的元素。
     * @return 如果集合中存在与给定元素相等的元素，则返回true；否则返回false。
     */
    override fun contains(element: RankedComparator<*>): Boolean {
        // Membership uses equals rather than the comparator's ordering.
        return containsElement(element)
    }

    /**
     * 重写Collection接口的size方法。
     * 该方法用于获取集合中元素的数量。
     *
     * @return 集合中元素的数量。
     */
    override val size: Int
        get() = count()

    /**
     * 删除元素。
     * 这个方法用于从集合中删除指定的元素。
     *
     * @param k 要删除的元素。
     * @return 如果元素被成功删除，则返回true；否则返回false。
     */
    fun removeElement(k: RankedComparator<*>): Boolean {
        // Scans with equals, because the comparator never matches an element by order.
        val it = iterator()
        while (it.hasNext()) {
            if (it.next() == k) {
                it.remove()
                return true
            }
        }
        return false
    }

    /**
     * 重写Set接口的add方法。
     * 重写后的方法用于向集合添加一个新的元素，添加前会先移除与之相等的元素。
     *
     * @param element 要添加到集合中的元素，类型为RankedComparator<*>。
     * @return 父类add方法的结果。
     */
    override fun add(element: RankedComparator<*>): Boolean {
        return addReplacing(element)
    }

    /**
     * 替换重复元素的添加方法。
     * 这个方法用于向集合中添加元素，并在添加之前检查是否存在重复的元素。如果存在重复的元素，则先将其移除，然后再添加新的元素。
     * 这样做确保了集合中元素的唯一性。
     *
     * @param k 要添加到集合中的元素。
     * @return 父类add方法的结果。
     */
    fun addReplacing(k: RankedComparator<*>): Boolean {
        // Every equal element is removed before inserting, so at most one equal copy remains.
        val it = iterator()
        // 遍历集合中的所有元素
        while (it.hasNext()) {
            val o = it.next()
            // 如果找到了重复的元素，则从集合中移除
            if (o == k) {
                // Removal goes through the iterator to avoid a concurrent modification error
                // during the scan.
                it.remove()
            }
        }
        // The new element is placed by its current rank and time, so an updated item moves to its
        // new position.
        return super.add(k)
    }

    /**
     * 重写Set接口的remove方法。
     * 重写后的方法用于从集合中移除一个元素。
     *
     * @param element 要从集合中移除的元素，类型为RankedComparator<*>。
     * @return 如果元素成功从集合中移除，则返回true；如果集合中不存在该元素，则返回false。
     */
    override fun remove(element: RankedComparator<*>): Boolean {
        return removeElement(element)
    }
}
