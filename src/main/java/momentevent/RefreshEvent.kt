package momentevent

/**
 * Asks a moment list to reload from the first page and scroll back to the top.
 */
class RefreshEvent
