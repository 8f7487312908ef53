package y10

import app.reflect.d_2

/**
 * Implementations return their backing Java class from b().
 */
interface e_2 : d_2 {
    /** Returns the runtime Java [Class] this refers to. */
    fun b(): Class<*>
}
