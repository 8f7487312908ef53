/*
 * Reflected class that tests whether a value matches it; it restates hashCode, which TypeName uses
 * for its hash.
 */
package app.reflect

interface ClassType<T> : Nameable, Annotated {
    fun matches(value: Any?): Boolean
    override fun hashCode(): Int
}
