package app.message

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageHelpersTest {

    private class Item(val id: String, private val rank: Int) : RankedComparator<Item> {
        override fun getRank(): Int = rank
        override fun getTime(): Long? = null
        override fun compare(a: Item, b: Item): Int = 0
        override fun equals(other: Any?): Boolean = other is Item && other.id == id
        override fun hashCode(): Int = id.hashCode()
    }

    private val byRankDescending = Comparator<RankedComparator<*>> { a, b ->
        (b.getRank() ?: -1).compareTo(a.getRank() ?: -1).let { if (it != 0) it else -1 }
    }

    private fun ids(set: SortedKeySet) = set.map { (it as Item).id }

    @Test
    fun sortedKeySetKeepsOneCopyOfAnItemAndMovesItToItsNewRank() {
        val set = SortedKeySet(byRankDescending, 20)
        set.add(Item("a", 1))
        set.add(Item("b", 2))
        assertEquals(listOf("b", "a"), ids(set))

        set.add(Item("a", 3))

        assertEquals(2, set.size)
        assertEquals(listOf("a", "b"), ids(set))
        assertTrue(set.contains(Item("b", 0)))
    }

    @Test
    fun notLikeClauseEscapesQuotes() {
        assertEquals(" content not like '%' || 'it''s' || '%' ", SqlFilterHelper.notLikeClause("it's"))
    }
}
