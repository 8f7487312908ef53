/*
 * At construction, adds a back-stack listener to the given FragmentManager; every back-stack
 * change calls the companion's onCallback, which does nothing.
 */
package app.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import app.navigation.FragmentCallback

class FragmentRegistrar(
    @IdRes
    containerId: Int,
    val fragmentManager: FragmentManager
) : FragmentCallback {

    init {
        fragmentManager.addOnBackStackChangedListener {
            onCallback()
        }
    }

    companion object {
        fun onCallback() {
            // no-op
        }
    }
}
