/*
 * Two modes, FULL and COMPAT, with no data or behavior attached.
 */
package app.option

enum class CompatMode {
    FULL,
    COMPAT;
}
