package s10

import java.lang.reflect.Method
import random.ThreadLocalRandomSource

open class a_2 {
    open fun a(cause: Throwable, exception: Throwable) {
        a_3.a?.invoke(cause, exception)
    }

    open fun b(): kotlin.random.Random = ThreadLocalRandomSource()

    // 通过反射查找 Throwable 的 addSuppressed(Throwable) 方法
    private object a_3 {
        val a: Method?

        init {
            val methods = Throwable::class.java.methods
            val size = methods.size
            var addMethod: Method? = null
            for (i in 0 until size) {
                val method = methods[i]
                if (method.name == "addSuppressed" &&
                    method.parameterTypes.singleOrNull() == Throwable::class.java
                ) {
                    addMethod = method
                    break
                }
            }
            a = addMethod

            for (i in 0 until size) {
                if (methods[i].name == "getSuppressed") {
                    break
                }
            }
        }
    }
}
