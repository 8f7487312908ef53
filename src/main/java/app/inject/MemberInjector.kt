/*
 * Abstract injector that reports a ComponentType and injects values from a VariableProvider into a
 * target.
 */
package app.inject

import app.component.ComponentType
import variable.lookup.VariableProvider

abstract class MemberInjector<T> {
    abstract fun getType(): ComponentType
    abstract fun inject(target: Any, lookup: VariableProvider)
}
