package y10

import app.reflect.DeclarationContainer

/**
 * Implementations return their backing Java class from jClass().
 */
interface ClassBasedDeclarationContainer : DeclarationContainer {
    /** Returns the runtime Java [Class] this refers to. */
    fun jClass(): Class<*>
}
