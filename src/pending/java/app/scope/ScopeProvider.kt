package app.scope

import scopes.Scope

interface ScopeProvider {
    /**
     * Implementers expose a single scope for their lifetime.
     */
    val scope: Scope
}
