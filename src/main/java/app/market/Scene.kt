package app.market

/**
 * The page from which an activation or wake-up is reported.
 */
enum class Scene(val value: String) {
    SPLASH("splash"),
    GUIDE("guide"),
    PHONE_LOGIN("phone_login"),
    JVERIFY_LOGIN("jverify_login"),
    WX_LOGIN("wx_login"),
    AUTO_LOGIN("auto_login");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): Scene? = values().firstOrNull { it.value == value }
    }
}
