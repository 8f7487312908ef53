/*
 * Providers, each mapped to a private string code.
 */
package im.member

enum class Provider(private val value: String) {

    NIM("1"),

    RONG("2")
}
