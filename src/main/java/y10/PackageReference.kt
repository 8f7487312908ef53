package y10

/**
 * Equality and hashing use only the wrapped class. moduleName is ignored.
 */
internal class PackageReference(jClass: Class<*>, @Suppress("UNUSED_PARAMETER") moduleName: String) : ClassBasedDeclarationContainer {
    @JvmField
    val jClass: Class<*> = jClass

    override fun jClass(): Class<*> = jClass

    /**
     * Returns `true` if [other] represents the same Java class as this one.
     */
    override fun equals(other: Any?): Boolean = other is PackageReference && jClass() == other.jClass()

    /**
     * Returns a hash code for this object.
     */
    override fun hashCode(): Int = jClass().hashCode()

    override fun toString(): String = jClass().toString() + " (Kotlin reflection is not available)"
}
