/*
 * Mutable data holder for a label and a min/max pair, with defaults of empty, 20 and 30.
 */
package app.match

data class StrictMatchModel constructor(
    var label: String = "",
    var min: Int = 20,
    var max: Int = 30,
) {
}
