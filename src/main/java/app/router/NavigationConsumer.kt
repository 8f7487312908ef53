/*
 * Turns a routed call into an Android navigation action chosen by the type of the route info. An
 * ACTIVITY route starts an activity, either plainly or for a result. A FRAGMENT route builds a
 * fragment whose arguments come from the route parameters. A COMPONENT route instantiates the
 * component class. Any other type, or missing info, fails the call. Every outcome is reported on
 * the call through succeed or fail, and consume brackets the work between call.begin and call.end.
 */
package app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.component.ComponentType
import app.route.CallConsumer
import apicall.ApiCall
import parameters.fillWith
import router.RouterLoggerAccessor

class NavigationConsumer(
    private val context: Context?
) : CallConsumer() {

    private val tag: String = NavigationConsumer::class.java.simpleName

    /**
     * With priority 0 and a match that accepts every call, any consumer with a positive priority
     * is tried before this one, and any consumer sorted after it is never reached.
     */
    override fun getPriority() = 0

    override fun match(call: ApiCall<*>): Boolean {
        return true
    }

    override fun consume(call: ApiCall<*>): Any? {
        RouterLoggerAccessor.logger.i(tag, "consume : route = $call")

        val route = call.route
        call.begin()

        // Stays null for an ACTIVITY route, so starting an activity returns null to the
        // dispatcher.
        var instance: Any? = null
        route?.info?.let { info ->
            when(info.type) {
                ComponentType.ACTIVITY -> {
                    startActivity(call)
                }
                ComponentType.FRAGMENT -> {
                instance = getFragment(call)
                }
                ComponentType.COMPONENT -> {
                    instance = getComponent(call)
                }
                else -> {
                    call.setState(2)
                    call.fail(2,"Route Info is null or type not support, info = $info")
                    instance = Unit
                }
            }
        } ?: run {
            call.setState(2)
            call.fail(2,"Route Info is null or type not support, info = ${route?.info}")
            instance = Unit
        }
        call.end()
        return instance
    }
    fun startActivity(call: ApiCall<*>) {
        val logger = RouterLoggerAccessor.logger
        val route = call.route
        logger.info(tag, "startActivity(path = ${route?.path}, extra = ${route?.callback})")

        val targetRoute = call.targetRoute
        context?.let {
            (targetRoute.info?.getComponentClass())?.let { clazz ->
                // set base attribute
                var intent = targetRoute.callback?.intent
                if (intent == null) {
                    intent = Intent()
                }
                intent.setClass(context, clazz)
                intent.fillWith(targetRoute.parameters)

                // -1 means that no request code was given.
                val requestCode = targetRoute.callback?.requestCode ?: -1
                val resultReceiver = targetRoute.callback?.activity // activity is ResultReceiver.
                // check if startActivityForResult or startActivity.
                if (requestCode != -1 && resultReceiver != null) {
                    logger.debug(tag, "startActivity :: startActivityForResult, code = $requestCode")
                    val bundle = targetRoute.callback?.bundle
                    bundle.let { b ->
                        val activityOptions = b
                        // Activity and Fragment each declare their own startActivityForResult, so
                        // the receiver's type picks the call.
                        when(resultReceiver) {
                            is Activity -> {
                                resultReceiver.startActivityForResult(intent, requestCode, activityOptions)
                                call.succeed()
                            }
                            is Fragment -> {
                                resultReceiver.startActivityForResult(intent, requestCode, activityOptions)
                                call.succeed()
                            }
                            else -> {
                                logger.error(tag, "startActivity :: startActivityForResult : resultReceiver is not set")
                                call.fail(2, "call startActivityForResult but not set result receiver in Extra")
                            }
                        }
                    }
                } else {
                    logger.debug(tag, "startActivity :: startActivity, flags = ${String.format("0x%x", intent.flags)}")
                    // The context may not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                    call.succeed()
                }
            } ?: run {
                call.fail(2,"activity component not found")
            }
        } ?: run {
            RouterLoggerAccessor.logger.e(tag, "startActivity :: mContext is NULL!")
            call.fail(2, "context shouldn't be null")
        }
    }

    fun getFragment(call: ApiCall<*>): Fragment? {
        val logger = RouterLoggerAccessor.logger
        logger.info(tag, "getFragment(path = ${call.route?.path})")

        val targetRoute = call.targetRoute
        val context = this.context
        // The context is only checked here, not passed on; a null context fails the call before
        // any instance is made.
        if (context != null) {
            try {
                // The class is created through its no-argument constructor; the safe cast gives
                // null when the class is not a Fragment, and the call then fails.
                val fragment : Fragment? = targetRoute.info?.getComponentClass()?.newInstance() as? Fragment
                fragment?.arguments = Bundle().fillWith(targetRoute.parameters)
                fragment?.let {
                    call.succeed()
                } ?: run {
                    logger.error(tag, "getFragment :: unable to create fragment instance")
                    call.fail(2,"getFragment failed, unable to create fragment instance")
                }
                // Returns the fragment, which is null when creation or the cast failed.
                return fragment
            } catch (exp: Exception) {
                call.fail(
                    code = 2,
                    msg = "getFragment exception, ${exp.message}"
                )
                logger.error(tag, "getFragment :: exp = ${exp.message}")
                exp.printStackTrace()
                return null
            }
        } else {
            logger.error(tag, "getFragment :: mContext is NULL!")
            call.fail(
                code = 2,
                msg = "getFragment failed, context shouldn't be null"
            )
            return null
        }
    }

    // returns Unit once the component was created, null on failure
    fun getComponent(call: ApiCall<*>): Any? {
        val logger = RouterLoggerAccessor.logger
        logger.info(tag, "getComponent(path = ${call.route?.path})")

        val targetRoute = call.targetRoute
        val context = this.context
        if (context != null) {
            try {
                // The created object is not kept; only whether construction throws affects the
                // outcome.
                targetRoute.info?.getComponentClass()?.newInstance()
                call.succeed()
                return Unit
            } catch (exp: Exception) {
                call.fail(
                    code = 2,
                    msg = "getComponent exception, ${exp.message}")
                logger.error(tag, "getComponent :: exp = ${exp.message}")
                exp.printStackTrace()
                return null
            }
        } else {
            logger.debug(tag, "getComponent :: mContext is NULL!")
            call.fail(
                code = 2,
                msg = "getComponent failed, context shouldn't be null")
            return null
        }
    }
}
