/*
 * Lists three overflow handling choices; the constants themselves have no behaviour here.
 */
package overflow

enum class OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
