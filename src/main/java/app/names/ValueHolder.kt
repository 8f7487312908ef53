/*
 * Common contract, implemented by Name and TypeName, that exposes a read-only string value.
 */
package app.names

interface ValueHolder {
    val value: String
}
