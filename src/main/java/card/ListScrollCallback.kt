/*
 * Callback for a paged list covering the enabled check, page selection, item binding and updating,
 * and scroll; items are untyped.
 */
package card

interface ListScrollCallback {
    fun isEnabled(): Boolean
    fun onPageSelected(position: Int)

    fun updateItem(vee: Any?, miHomeInterestCard: Any?)

    fun bindItem(vee: Any?, it: Any?)

    fun onScroll(fl: Float, fl1: Float)
}
