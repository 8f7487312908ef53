/*
 * Global mutable theme values, which reset restores to their initial defaults.
 */
package theme.style

object ThemeConfig {
    var textColor = "#303030"

    var styleCode = 0

    var overlayColor = "#99FFFFFF"

    fun setPrimaryColor(primaryColor: String?) {

    }

    fun setSecondaryColor(secondaryColor: String) {

    }

    fun setHintStyle(hintStyle: String?) {

    }

    /**
     * Must match the field initializers above, since both define the same defaults.
     */
    fun reset() {
        textColor = "#303030"
        styleCode = 0
        overlayColor = "#99FFFFFF"
    }

}
