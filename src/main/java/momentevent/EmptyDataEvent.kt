package momentevent

/**
 * Reports whether a moment list has no data and shows its empty placeholder.
 */
class EmptyDataEvent(val isEmpty: Boolean)
