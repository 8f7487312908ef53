package scope

import org.koin.core.qualifier.TypeQualifier
import org.koin.ext.getFullName

/**
 * Objects with equal hashCode and class share an id, e.g. equal data-class instances.
 */
fun <T : Any> T.getScopeId(): String {

    // default using class name as scope id
    return this::class.getFullName() + "@" + hashCode()

}

fun <T : Any> T.getScopeName(): TypeQualifier = TypeQualifier(this::class)
