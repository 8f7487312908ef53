/*
 * Assigns each role an int value; PRESENT and MIC_SPEAKER both map to 1.
 */
package app.rtc

enum class SpeakerRole(val value: Int) {
    PRESENT(1),
    MIC_SPEAKER(1),
    AUDIENCE(2)
}
