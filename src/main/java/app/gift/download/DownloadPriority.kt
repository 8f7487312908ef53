/*
 * Pairs two gift resource kinds with integer task priorities, 2 and 1.
 */
package app.gift.download

enum class DownloadPriority(val priority: Int) {
    GIFT_SPECIAL_RES(2),
    GIFT_ZIPS_RES(1);
}
