/*
 * Flags that registration happened; the flag only ever turns true.
 */
package app.home

class TaskObserver {
    var isRegister = false
        private set

    fun registerTaskObserver() {
        isRegister = true
    }
}
