package theme

/**
 * The window look a page keeps and reapplies on start: bar colours (the default -1 leaves the
 * window's own), translucency, immersion and light bars. A systemUiVisibility of zero or less
 * leaves the decor flags as they are.
 */
data class ThemeState(
    var systemUiVisibility: Int = 0,
    var navbarColor: Int = -1,
    var statusColor: Int = -1,
    var translucentNavbar: Boolean = false,
    var translucentStatus: Boolean = false,
    var immersive: Boolean = false,
    var layoutNoLimit: Boolean = false,
    var lightNavbar: Boolean = false,
    var lightStatus: Boolean = false
)
