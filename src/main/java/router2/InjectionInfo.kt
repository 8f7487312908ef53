/*
 * Pairs a target class with the MemberInjector class that serves it, keeping both names for
 * toString.
 */
package router2

import app.inject.MemberInjector

class InjectionInfo<T: Any> {

    @Suppress("JoinDeclarationAndAssignment")
    private val targetClassName: String

    @Suppress("JoinDeclarationAndAssignment")
    private val injectionClassName: String

    private var injectionClass: Class<out MemberInjector<T>>?

    constructor(targetClazz: Class<T>, injectionClazz: Class<out MemberInjector<T>>) {
        this.targetClassName = targetClazz.name
        this.injectionClassName = injectionClazz.name
        this.injectionClass = injectionClazz
    }

    /**
     * Returns the cached class; otherwise it loads the class by name, casts it without a runtime
     * check and caches it, so a wrongly typed class fails only when used.
     */
    fun getInjectionClass(): Class<out MemberInjector<T>> {
        var clazz = injectionClass
        if (clazz != null) return clazz
        @Suppress("UNCHECKED_CAST")
        clazz = Class.forName(injectionClassName) as Class<out MemberInjector<T>>
        injectionClass = clazz
        return clazz
    }

    override fun toString(): String {
        return "InjectionInfo(targetClazz=$targetClassName, injectionClass=$injectionClassName)"
    }
}
