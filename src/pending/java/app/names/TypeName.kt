/*
 * Names a ClassType by its full name, computed once at construction. Equality and hash follow the
 * type itself, not the string, and toString wraps the name as q:'name'.
 */
package app.names

import app.reflect.ClassType
import typename.getFullName

class TypeName(
    val type: ClassType<*>
) : ValueHolder {
    override val value = type.getFullName()

    override fun toString() = "q:'${value}'"

    override fun equals(other: Any?) = this === other || (other is TypeName && type == other.type)

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
