package momentevent

/**
 * Asks moment pages to redraw with the current theme colours.
 */
class ThemeRefreshEvent
