package momentevent

/**
 * Reports whether a member's moment list shows its empty placeholder.
 */
class MomentVisibilityEvent(val isEmpty: Boolean)
