package app.scope

import android.app.Service
import registry.getRegistry
import scope.getScopeId
import scope.getScopeName
import scopes.Scope

fun Service.createScope(context: Any? = null): Scope {
    // Registered under the service's scope id, so later lookups by that id find it.
    return registry.newScope(getScopeId(), getScopeName(), context)
}

fun Service.getScopeOrNull(): Scope? {
    return registry.findScope(getScopeId())
}

/**
 * Reuses an existing scope for this id before creating one, and resolves only on first access.
 */
fun Service.serviceScope(): Lazy<Scope> = lazy { getScopeOrNull() ?: createScope() }
