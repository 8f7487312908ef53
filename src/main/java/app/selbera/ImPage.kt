/*
 * Holds a paging offset and page number, both defaulting to zero.
 */
package app.selbera

class ImPage(
    name: String? = null,
    val offset: Int = 0,
    val page: Int = 0,
    roomInfo: SelbeRaInfoBean? = null,
    roomMember: SelbeRaMemberBean? = null,
    extra: String? = null
)
