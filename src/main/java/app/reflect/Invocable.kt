/*
 * Describes a callable element: name, parameters, return type, visibility and modifier flags. It
 * is invoked through call with positional arguments or callBy with arguments keyed by Parameter.
 */
package app.reflect

interface Invocable<R> : Annotated {
    val name: String
    val parameters: List<Parameter>
    val returnType: TypeInfo
    val typeParameters: List<Any>
    val visibility: Visibility?
    val isAbstract: Boolean
    val isFinal: Boolean
    val isOpen: Boolean
    val isSuspend: Boolean
    fun call(vararg args: Any?): R
    fun callBy(arguments: Map<Parameter, Any?>): R
}
