/*
 * Holds up to three optional result listeners that a caller registers in builder style: each
 * registration replaces any earlier one, and the private setters mean only these methods can
 * assign them.
 */
package app.permission5

class PermissionCallbacks {
    var grantedCallback: ((List<String>) -> Unit)? = null
        private set
    var deniedCallback: ((List<String>) -> Unit)? = null
        private set
    var booleanCallback: ((Boolean) -> Unit)? = null
        private set

    fun onDenied(init: (List<String>) -> Unit) {
        deniedCallback = init
    }

    fun onBooleanResult(init: (Boolean) -> Unit) {
        booleanCallback = init
    }

    fun onGranted(init: (List<String>) -> Unit) {
        grantedCallback = init
    }

    /**
     * Alias of onGranted, so both names store into the same grantedCallback slot.
     */
    fun setGrantedCallback(init: (List<String>) -> Unit) = onGranted(init)

    fun setDeniedCallback(init: (List<String>) -> Unit) = onDenied(init)
}
