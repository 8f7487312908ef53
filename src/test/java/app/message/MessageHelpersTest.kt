/*
 * Checks three message helpers. SortedKeySet keeps one copy of an equal item and moves it when it
 * is re-added. notLikeClause doubles single quotes. MessageQueue runs runnables in order and drops
 * one that is already waiting.
 */
package app.message

import app.message.send.MessageQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageHelpersTest {

    /**
     * Equality and hashing use only id, so Item("a", 3) equals Item("a", 1) whatever the rank.
     */
    private class Item(val id: String, private val rank: Int) : RankedComparator<Item> {
        override fun getRank(): Int = rank
        override fun getTime(): Long? = null
        override fun compare(a: Item, b: Item): Int = 0
        override fun equals(other: Any?): Boolean = other is Item && other.id == id
        override fun hashCode(): Int = id.hashCode()
    }

    /**
     * The higher rank sorts first, and a null rank counts as -1. Equal ranks give -1, never 0.
     */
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

        // Re-adding a with rank 3 replaces its rank-1 copy. The size stays 2, and a moves ahead of
        // b's rank 2.
        set.add(Item("a", 3))

        assertEquals(2, set.size)
        assertEquals(listOf("a", "b"), ids(set))
        // Lookup goes by id, so rank 0 still finds b.
        assertTrue(set.contains(Item("b", 0)))
    }

    @Test
    fun notLikeClauseEscapesQuotes() {
        // it's becomes it''s inside the quoted SQL literal.
        assertEquals(" content not like '%' || 'it''s' || '%' ", SqlFilterHelper.notLikeClause("it's"))
    }

    @Test
    fun messageQueueRunsInOrderAndSkipsAMessageAlreadyWaiting() {
        val ran = mutableListOf<String>()
        val first = Runnable { ran.add("first") }
        val second = Runnable { ran.add("second") }
        val queue = MessageQueue()
        queue.enqueue(first)
        queue.enqueue(second)
        // first is still waiting, so this third enqueue is dropped, and three runNext calls run
        // only two tasks.
        queue.enqueue(first)

        repeat(3) { queue.runNext() }
        assertEquals(listOf("first", "second"), ran)

        // Once first has run, it can be enqueued and run again.
        queue.enqueue(first)
        queue.runNext()
        assertEquals(listOf("first", "second", "first"), ran)
    }
}
