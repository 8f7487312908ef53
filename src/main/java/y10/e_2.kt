package y10

import app.reflect.DeclarationContainer

/**
 * Implementations return their backing Java class from b().
 */
interface e_2 : DeclarationContainer {
    /** Returns the runtime Java [Class] this refers to. */
    fun b(): Class<*>
}
