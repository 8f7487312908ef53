package app.message

import java.util.Comparator

/**
 * 排名时间比较器
 */
class RankTimeComparator : Comparator<RankedComparator<*>> {

    /**
     * 比较两个排名对象，用于确定它们的排序顺序。
     *
     * 此函数首先比较两个对象的排名（rank）。如果排名不同，则按照降序排列；
     * 如果排名相同，则继续比较两个对象的时间（time），同样按照降序排列。
     * 这确保了高排名或在相同排名下时间较晚的对象会被排在前面。
     *
     * @param k1 待比较的第一个排名对象。
     * @param k2 待比较的第二个排名对象。
     * @return 返回比较结果的整数：
     *         负数表示k1应排在k2之前，
     *         正数表示k1应排在k2之后；
     *         排名与时间都相同时返回-1，不返回零。
     */
    override fun compare(k1: RankedComparator<*>?, k2: RankedComparator<*>?): Int {
        // 获取两个对象的排名，默认为-1
        val rank1 = k1?.getRank() ?: -1
        // A null side gets rank -1. It sorts after any item with rank 0 or higher.
        val rank2 = k2?.getRank() ?: -1

        // 获取两个对象的时间，默认为0
        val time1 = k1?.getTime() ?: 0L
        // A null side gets time 0, so items with a real timestamp sort ahead of it.
        val time2 = k2?.getTime() ?: 0L

        // 比较排名，降序排列
        val rankDiff = rank2.compareTo(rank1)

        // 排名相同时，比较时间，同样降序排列；时间也相同时返回-1
        val timeDiff = time2.compareTo(time1).let { if (it != 0) it else -1 }

        // 如果排名不同，返回排名比较结果；如果排名相同，则返回时间比较结果
        return if (rankDiff != 0) {
            // Rank decides first. For example, rank 5 against rank 3 gives a negative result, so
            // rank 5 sorts first.
            rankDiff
        } else {
            // Ties on both rank and time still return -1, so distinct items are never treated as
            // duplicates by the sorted set.
            timeDiff
        }
    }
}
