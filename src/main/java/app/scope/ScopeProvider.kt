/*
 * Contract for objects that expose a Koin Scope.
 */
package app.scope

import org.koin.core.scope.Scope

interface ScopeProvider {
    val scope: Scope
}
