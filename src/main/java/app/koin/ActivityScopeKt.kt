/*
 * Koin helpers for activities: activityScope wraps the activity in a lifecycle-bound scope
 * delegate, and getScopeOrNull looks up the activity's scope by its scope id, returning null when
 * none exists.
 */
package app.koin

import androidx.activity.ComponentActivity
import org.koin.android.ext.android.getKoin
import scope.getScopeId

fun ComponentActivity.activityScope(): org.koin.androidx.scope.LifecycleScopeDelegate<ComponentActivity> {
    val componentActivity = this

    // create scope
    return org.koin.androidx.scope.LifecycleScopeDelegate(componentActivity, componentActivity.getKoin())

}

fun ComponentActivity.getScopeOrNull() = getKoin().getScopeOrNull(this.getScopeId())
