/*
 * Names top, center and bottom positions, each exposing its lowercase string value.
 */
package app.option

enum class Position(val value: String) {
    TOP("top"), CENTER("center"), BOTTOM("bottom");
}
