/*
 * addSuppressed attaches an exception through a Throwable method that is looked up once by
 * reflection, when the nested object is first used. If the lookup finds no such method, the call
 * does nothing. defaultPlatformRandom returns a new ThreadLocalRandomSource on every call.
 */
package s10

import java.lang.reflect.Method
import random.ThreadLocalRandomSource

open class PlatformImplementations {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // invoke is skipped while method is null.
        ReflectAddSuppressedMethod.method?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): kotlin.random.Random = ThreadLocalRandomSource()

    // 通过反射查找 Throwable 的 addSuppressed(Throwable) 方法
    private object ReflectAddSuppressedMethod {
        val method: Method?

        init {
            val methods = Throwable::class.java.methods
            val size = methods.size
            var addMethod: Method? = null
            // Takes the first public method named addSuppressed that has exactly one Throwable
            // parameter.
            for (i in 0 until size) {
                val method = methods[i]
                if (method.name == "addSuppressed" &&
                    method.parameterTypes.singleOrNull() == Throwable::class.java
                ) {
                    addMethod = method
                    break
                }
            }
            method = addMethod

            for (i in 0 until size) {
                if (methods[i].name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
