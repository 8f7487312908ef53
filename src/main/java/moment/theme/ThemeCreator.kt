package moment.theme

/**
 * Create Theme
 */
interface ThemeCreator {

    /**
     * Create a new theme
     */
    fun createTheme(title : String?)
}
