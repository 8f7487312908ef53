/*
 * Reorders a gift list into pages of eight and pads the last page with empty GiftBean objects, so
 * every page has eight slots. Within each page it emits positions 0, 4, 1, 5, 2, 6, 3, 7,
 * interleaving the first four items with the next four.
 */
package gift.util

import com.daltavia.business.gift.common.bean.GiftBean
import app.logging.Logger2
import java.util.LinkedList

object GiftListSorter {

    /**
     * 计算完整的礼物列表, 每页8个礼物，不足的填充空
     */
    fun sortGiftList(giftList: List<GiftBean>?): LinkedList<GiftBean> {
        val newGiftList = LinkedList<GiftBean>()
        if (giftList.isNullOrEmpty()) return newGiftList
        // This is the ceiling of size / 8; for example, 10 gifts give 2 pages and 16 output items.
        val pageCount = if (giftList.size % 8 == 0) giftList.size / 8 else giftList.size / 8 + 1
        Logger2.info("Utils", "sortGiftList :: pageCount = $pageCount")
        for (i in 0 until pageCount) {
            // index is the first source position of page i, and each pair of checks below takes
            // one item and then the item four places later. For 10 gifts, page 2 yields g8, empty,
            // g9, empty and then four empties.
            val index = i * 8
            if (index < giftList.size) {
                val giftBean0: GiftBean? = giftList[index]
                if (giftBean0 != null) newGiftList.add(giftBean0)
            } else {
                // Positions past the end of the list are padded with an empty GiftBean, but a null
                // element inside the range is skipped, so that page comes out shorter than eight.
                newGiftList.add(GiftBean())
            }
            if (index + 4 < giftList.size) {
                val giftBean4: GiftBean? = giftList[index + 4]
                if (giftBean4 != null) newGiftList.add(giftBean4)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 1 < giftList.size) {
                val giftBean1: GiftBean? = giftList[index + 1]
                if (giftBean1 != null) newGiftList.add(giftBean1)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 5 < giftList.size) {
                val giftBean5: GiftBean? = giftList[index + 5]
                if (giftBean5 != null) newGiftList.add(giftBean5)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 2 < giftList.size) {
                val giftBean2: GiftBean? = giftList[index + 2]
                if (giftBean2 != null) newGiftList.add(giftBean2)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 6 < giftList.size) {
                val giftBean6: GiftBean? = giftList[index + 6]
                if (giftBean6 != null) newGiftList.add(giftBean6)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 3 < giftList.size) {
                val giftBean3: GiftBean? = giftList[index + 3]
                if (giftBean3 != null) newGiftList.add(giftBean3)
            } else {
                newGiftList.add(GiftBean())
            }
            if (index + 7 < giftList.size) {
                val giftBean7: GiftBean? = giftList[index + 7]
                if (giftBean7 != null) newGiftList.add(giftBean7)
            } else {
                newGiftList.add(GiftBean())
            }
        }
        return newGiftList
    }
}
