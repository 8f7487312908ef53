/*
 * Names the one share direction, holding its string in value.
 */
package share.type

enum class ShareDirection(private val value: String) {
    APP_TO_MINI("appToMini")
}
