package app.common.module.me.items

/**
 * The rows of a "me" page, refreshed once the member's info has arrived.
 */
interface LineItemsProvider {
    fun refreshItems()
}
