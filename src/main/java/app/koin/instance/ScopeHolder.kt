/*
 * Carries a scope plus extra parameters, calling the provider once at construction and falling
 * back to emptyParams() when no provider is given.
 */
package app.koin.instance

import org.koin.core.parameter.ParametersHolder
import app.params.emptyParams
import org.koin.core.Koin
import org.koin.core.scope.Scope

class ScopeHolder(koin: Koin, val scope: Scope, private val extrasProvider: (() -> ParametersHolder)? = null) {

    val extras: ParametersHolder = extrasProvider?.invoke() ?: emptyParams()
}
