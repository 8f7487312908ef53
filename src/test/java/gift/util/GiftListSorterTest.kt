/*
 * Checks how GiftListSorter lays gifts into pages of eight slots, reordered in pairs and padded
 * with empty gifts, and that no gifts give an empty list.
 */
package gift.util

import com.daltavia.business.gift.common.bean.GiftBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftListSorterTest {

    private fun gifts(count: Int) = (1..count).map { GiftBean().apply { gift_id = it } }

    @Test
    fun eachPageOfEightIsLaidOutInPairsAndPaddedWithEmptyGifts() {
        val sorted = GiftListSorter.sortGiftList(gifts(10))

        assertEquals(16, sorted.size)
        // Slots alternate between the two halves of each eight: gifts 1 to 4 take the even slots,
        // and gifts 5 to 8 the odd ones.
        assertEquals(listOf(1, 5, 2, 6, 3, 7, 4, 8), sorted.take(8).map { it!!.gift_id })
        assertEquals(9, sorted[8]!!.gift_id)
        assertEquals(10, sorted[10]!!.gift_id)
        // Ten gifts fill two pages, 16 slots; gifts 9 and 10 sit at slots 8 and 10, and every
        // other slot of the second page holds id 0.
        assertTrue(listOf(9, 11, 12, 13, 14, 15).all { sorted[it]!!.gift_id == 0 })
    }

    @Test
    fun noGiftsGiveNoPages() {
        assertTrue(GiftListSorter.sortGiftList(null).isEmpty())
        assertTrue(GiftListSorter.sortGiftList(emptyList()).isEmpty())
    }
}
