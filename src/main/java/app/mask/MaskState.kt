/*
 * States reported to MaskListener; MaskManager dispatches ADD and REMOVE.
 */
package app.mask

enum class MaskState {
    ADD,
    REMOVE,
    TIMEOUT
}
