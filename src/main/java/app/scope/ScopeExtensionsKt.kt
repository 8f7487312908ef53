/*
 * Koin scope helpers for Android services, keyed by the service's getScopeId. serviceScope, on
 * first access, reuses an existing scope for that id or creates a new one.
 */
package app.scope

import android.app.Service
import org.koin.android.ext.android.getKoin
import scope.getScopeId
import scope.getScopeName
import org.koin.core.scope.Scope

fun Service.createScope(context: Any? = null): Scope {
    return getKoin().createScope(getScopeId(), getScopeName(), context)
}

fun Service.getScopeOrNull(): Scope? {
    return getKoin().getScopeOrNull(getScopeId())
}

fun Service.serviceScope(): Lazy<Scope> = lazy { getScopeOrNull() ?: createScope() }
