/*
 * Contract for resolving a nullable value of type T for an injection target from its qualifier,
 * generic type, raw class and parameter type.
 */
package variable.lookup

import kotlin.reflect.KClass
import app.inject.MemberInjector
import app.param.ParameterType
import java.lang.reflect.Type

interface VariableProvider {
    fun <T> getVariable(
        injector: MemberInjector<*>,
        target: Any?,
        qualifier: String,
        parameterizedType: Type,
        rawType: KClass<out T & Any>,
        entityType: ParameterType
    ): T?
}
