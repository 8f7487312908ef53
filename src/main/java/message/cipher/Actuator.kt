/*
 * Contract for a background job that is started and can later be stopped.
 */
package message.cipher

interface Actuator {
    fun start()
    fun dispose()
}
