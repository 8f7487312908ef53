/*
 * Builds Koin ParametersHolder instances and refuses argument lists longer than five.
 */
package app.params

import app.error.ConfigException
import org.koin.core.parameter.ParametersHolder

fun emptyParams(): ParametersHolder = ParametersHolder()

fun paramsOf(vararg parameters: Any?): ParametersHolder {
    // Five arguments succeed and six throw ConfigException. Null values are kept as entries.
    if (parameters.size > 5) throw ConfigException("Can't build DefinitionParameters for more than 5 arguments")
    return ParametersHolder(parameters.toMutableList())
}
