/*
 * Contract for objects that can detach something they registered earlier.
 */
package keyboard

interface Unregisterable {

    fun unregister()

}
