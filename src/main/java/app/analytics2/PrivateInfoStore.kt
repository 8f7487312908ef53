/*
 * Holds one mutable process-wide label string, reachable from Java through the static instance
 * field.
 */
package app.analytics2

object PrivateInfoStore {

    @JvmField
    val instance: PrivateInfoStore = this
    var privateInfo: String = "\u79c1\u4fe1\u8be6\u60c5"
}
