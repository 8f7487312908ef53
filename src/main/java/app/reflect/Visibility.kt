/*
 * Visibility levels reported by Invocable.visibility, which may also be null.
 */
package app.reflect

enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
