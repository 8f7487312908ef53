/*
 * Declares paged loading, refresh and category selection for the guest list.
 */
package home.guest

interface GuestPresenter {

    fun loadMore()
    fun refresh()
    fun setCategory(category: String)
}
