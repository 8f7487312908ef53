package app.params

import app.error.ConfigException

fun emptyParams(): ParameterHolder = ParameterHolder()

/**
 * Builds a holder from up to five values, kept in call order; nulls count toward the limit and are
 * stored as given.
 */
fun paramsOf(vararg parameters: Any?): ParameterHolder {
    if (parameters.size > 5) throw ConfigException("Can't build DefinitionParameters for more than 5 arguments")
    return ParameterHolder(parameters.toMutableList())
}
