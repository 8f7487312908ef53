package momentevent

/**
 * Asks moment lists to hide their empty-data placeholder.
 */
class HideEvent
