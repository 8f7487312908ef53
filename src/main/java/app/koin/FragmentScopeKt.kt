/*
 * Builds a lifecycle-bound Koin scope for a fragment and, when it is created, links it to the host
 * activity's scope if that scope exists.
 */
package app.koin

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoin
import scope.getScopeId
import scope.getScopeName

/**
 * Fragment 生命周期绑定的 Scope
 */
fun Fragment.fragmentScope(): org.koin.androidx.scope.LifecycleScopeDelegate<Fragment> {
    return org.koin.androidx.scope.LifecycleScopeDelegate(this, getKoin()) { koin ->
        val thisScope = koin.createScope(getScopeId(), getScopeName())
        // The activity is null while the fragment is detached, and an activity without a scope
        // gives null too; in both cases the fragment scope stays unlinked.
        val existScope = activity?.getScopeOrNull()//parentScope  如果存在
        if (existScope != null){
            thisScope.linkTo(existScope)
        }
        thisScope
    }
}
