/*
 * Lifecycle steps in the order their ordinals are compared; NONE means no step yet.
 */
package app.lifecycle

enum class LifecycleOp {
    NONE, INIT, CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
