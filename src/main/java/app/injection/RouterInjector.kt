/*
 * Injects a target by looking up its class in the Router, creating the recorded MemberInjector by
 * reflection, and running that injector with the inherited variable provider.
 */
package app.injection

import app.inject.MemberInjector as AbstractInjection
import app.router2.Router
import router.RouterLoggerAccessorAlt

/**
 * [Router] 注入器
 */
open class RouterInjector(loader: Router) : InjectorBase() {

    private var loader2: Router = loader
    private val TAG = RouterInjector::class.java.simpleName
    
    override fun inject(target: Any, targetClass: Class<*>?) {
        // A null targetClass falls back to the runtime class of target.
        val targetClass = targetClass ?: target::class.java
        val injectionInfo = loader2.findByClass(targetClass)

        RouterLoggerAccessorAlt.logger.v(TAG, "inject :: targetClass = ${targetClass.canonicalName}, injectionInfo = $injectionInfo")
        
        // Nothing happens when the lookup finds no info or loader is null; a failed no-argument
        // construction or cast prints the error and skips injection.
        injectionInfo?.let { nonNullInjectionInfo ->
            loader?.let { nonNullVariableProvider ->

                val memberInjector: AbstractInjection<*>? = try {
                    nonNullInjectionInfo.getInjectionClass().getDeclaredConstructor().newInstance() as AbstractInjection<*>
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                
                memberInjector?.inject(target, nonNullVariableProvider)
            }
        }
    }
}
