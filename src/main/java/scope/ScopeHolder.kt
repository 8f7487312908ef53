package scope

import org.koin.core.scope.Scope

/**
 * Implementers expose their own Scope; provideScope still defaults to the global context.
 */
interface ScopeHolder : ScopeProvider {

    /**
     * scope instance holder
     */
    val scope: Scope

}
