/*
 * Sets up the Getui (PushManager), vivo (PushClient) and Huawei (AGConnect and HmsInstanceId) push
 * SDKs, then registers or unregisters the device with vivo and Huawei around a member's login and
 * logout. initialize stores the context weakly and must run first, because the later calls read
 * that context and skip their vendor work when it is null. Client ids from vivo and Huawei leave
 * through PushDispatcher.dispatchClientId, tagged with a PushVendor. Huawei token work is handed
 * to ThreadUtils.runAsync, vivo work runs through SDK callbacks, and Getui is driven separately
 * through setUserTags, setGuardOptions and the guard registrations.
 */
package push

import android.content.Context
import com.huawei.agconnect.AGConnectInstance
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.agconnect.config.LazyInputStream
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.vivo.push.PushClient
import com.daltavia.base.push.push.getui.GetuiGuardActivity
import com.daltavia.base.push.push.getui.GetuiGuardService
import push.callback.ServiceCallback
import push.dispatch.PushDispatcher
import push2.PushVendor
import app.util5.ThreadUtils
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object PushHelper {

    private val TAG = PushHelper::class.java.simpleName
    /**
     * The reference is weak so this singleton does not keep the Context alive. Once the Context is
     * collected, the context property returns null.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * CopyOnWriteArrayList lets other threads iterate over observers while registerObserver adds
     * to the list or logout clears it, without a ConcurrentModificationException.
     */
    val observers = CopyOnWriteArrayList<ServiceCallback>()

    @JvmStatic
    fun initialize(context: Context) {
        PushLogs.logger.info(TAG, "initialize()")
        // Stored before the SDK initializers run; those take the context as a parameter, and Getui
        // receives the application context instead.
        contextRef = WeakReference(context)
        initializeGetuiPush(context)
        initializeVivoPush(context)
        initializeHuaweiPush(context)
    }

    /**
     * 初始化个推推送
     */
    fun initializeGetuiPush(context: Context) {
        PushLogs.logger.info(TAG, "initializeGetuiPush ::")
        PushManager.getInstance().initialize(context.applicationContext)
    }

    @JvmStatic
    fun initializeHuaweiPush(context: Context) {
        //为华为应用配置AppId
        PushLogs.logger.info(TAG, "initializeHuaweiPush()")

        // Overlays the AGConnect configuration with agconnect-services.json from the app assets,
        // supplied through the LazyInputStream callback.
        AGConnectServicesConfig.fromContext(context)
            .overlayWith(object : LazyInputStream(context) {
                override fun get(context: Context): InputStream? {
                    var inputStream: InputStream?
                    try {
                        PushLogs.logger.info(
                            TAG,
                            "initializeHuaweiPush :: set agconnect-services.json"
                        )
                        inputStream = context.assets.open("agconnect-services.json")
                    } catch (e: IOException) {
                        inputStream = null
                    }
                    return inputStream
                }
            })

        AGConnectInstance.initialize(context)
    }

    @JvmStatic
    fun initializeVivoPush(context: Context) {
        PushLogs.logger.info(
            TAG,
            "initializeVivoPush ::"
        )
        PushClient.getInstance(context).apply {
            initialize()
        }
    }

    @JvmStatic
    fun login(memberId: String?) {
        PushLogs.logger.log(TAG, "login(memberId=$memberId)", true)
        registerVivoPush(memberId)
        registerHuaweiPush()
    }

    @JvmStatic
    fun logout(memberId: String?) {
        PushLogs.logger.log(TAG, "logout(memberId=$memberId)", true)
        unRegisterVivoPush(memberId)
        unRegisterHuaweiPush()
        observers.clear()
    }

    fun registerHuaweiPush() {
        PushLogs.logger.info(
            TAG,
            "registerHuaweiPush()"
        )
        ThreadUtils.runAsync(HuaweiRegisterAction)
    }

    /**
     * Reads client/app_id from the AGConnect config, requests an HCM token for it and dispatches
     * the token under PushVendor.HUAWEI. Only ApiException is caught, and when context is null
     * nothing is requested or logged.
     */
    private object HuaweiRegisterAction : () -> Unit {
        override fun invoke() {
            try {
                // Copies the weakly held context into a local, so it cannot turn null between the
                // check and its uses below.
                val context: Context? = context
                if (context != null) {
                    // read from agconnect-services.json
                    val appId: String? = AGConnectServicesConfig.fromContext(context)
                        .getString("client/app_id")
                    PushLogs.logger.log(
                        TAG,
                        "registerHuaweiPush :: requesting token : appId = $appId",
                        true
                    )
                    val token = HmsInstanceId.getInstance(context)
                        .getToken(appId, "HCM")
                    PushLogs.logger.log(
                        TAG,
                        "registerHuaweiPush :: received new token : appId = $appId, token = $token",
                        true
                    )
                    PushDispatcher.dispatchClientId(PushVendor.HUAWEI, token)
                }
            } catch (e: ApiException) {
                PushLogs.logger.info(
                    TAG,
                    "registerHuaweiPush :: failed, exp = " + e.message,
                    true
                )
                e.printStackTrace()
            }
        }
    }
    /**
     * Deletes the HCM token for the configured app id. No dispatch follows, and a null context
     * skips the call silently.
     */
    private object HuaweiUnregisterAction : () -> Unit {
        override fun invoke() {
            try {
                val context: Context? = context
                if (context != null) {
                    // read from agconnect-services.json
                    val appId: String? = AGConnectServicesConfig.fromContext(context)
                        .getString("client/app_id")
                    PushLogs.logger.log(
                        TAG,
                        "unRegisterHuaweiPush :: appId = $appId",
                        true
                    )
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
                }
            } catch (e: ApiException) {
                PushLogs.logger.info(
                    TAG,
                    "unRegisterHuaweiPush :: failed, exp = " + e.message,
                    true
                )
                e.printStackTrace()
            }
        }
    }

    fun unRegisterHuaweiPush() {
        PushLogs.logger.info(TAG, "unRegisterHuaweiPush()")
        ThreadUtils.runAsync(HuaweiUnregisterAction)
    }

    /**
     * turnOnPush reports a state in which 0 is the success branch; only then is the regId read and
     * dispatched, and a null or blank id is logged as an error. Alias binding runs in the same
     * callback whatever the state, and is skipped when memberId is null or blank.
     */
    fun registerVivoPush(memberId: String?) {
        PushLogs.logger.log(
            TAG,
            "registerVivoPush :: memberId = $memberId",
            true
        )
        // When context is null, the elvis branch logs an error and nothing is sent to vivo.
        context?.let {
            PushClient.getInstance(it).turnOnPush { state ->
                if (state == 0) {
                    val regId: String? = PushClient.getInstance(context).getRegId()
                    if (regId == null || regId.isBlank()) {
                        PushLogs.logger.error(
                            TAG,
                            "registerVivoPush :: onPushStateChange : state = $state, failed to get push id"
                        )
                    } else {
                        PushDispatcher.dispatchClientId(PushVendor.VIVO, regId)
                        PushLogs.logger.log(
                            TAG,
                            "registerVivoPush :: onPushStateChange : state = $state, pushId = $regId",
                            true
                        )
                    }
                } else {
                    PushLogs.logger.error(
                        TAG,
                        "registerVivoPush :: onPushStateChange : turn push failed, state = $state"
                    )
                }
                if (memberId == null || memberId.isBlank()) {
                    PushLogs.logger.info(
                        TAG,
                        "registerVivoPush :: memberId is invalid",
                        true
                    )
                } else {
                    // bindAlias reports its own state, where 0 is again the success branch, and
                    // the log then reads the alias back from the client.
                    PushClient.getInstance(context).bindAlias(memberId) { state ->
                        if (state == 0) {
                            PushLogs.logger.log(
                                TAG,
                                "registerVivoPush :: bindAlias success, alias = " + PushClient.getInstance(
                                    context
                                ).getAlias(),
                                true
                            )
                        } else {
                            PushLogs.logger.info(
                                TAG,
                                "registerVivoPush :: bindAlias failed, state = $state",
                                true
                            )
                        }
                    }
                }
            }
        } ?: PushLogs.logger.error(
            TAG,
            "registerVivoPush :: context is null"
        )
    }

    fun unRegisterVivoPush(memberId: String?) {
        PushLogs.logger.log(
            TAG,
            "unRegisterVivoPush :: memberId = $memberId",
            true
        )
        // Null and empty ids both become a null alias, so nothing is unbound. A blank but
        // non-empty id such as " " is still sent, unlike in registerVivoPush.
        val alias = if (memberId == null || memberId.isEmpty()) null else memberId
        alias?.let {
            context?.let { context ->
                PushClient.getInstance(context).unBindAlias(it) { state: Int ->
                    PushLogs.logger.log(
                        TAG,
                        "unRegisterVivoPush :: unBindAlias : state = " + state + ", alias = " + PushClient.getInstance(
                            context
                        ).getAlias() + "}",
                        true
                    )
                }
            }
            // Returning Unit keeps the elvis branch below from running whenever the alias exists,
            // whether or not context was available.
            Unit
        } ?: PushLogs.logger.info(
            TAG,
            "unRegisterVivoPush :: error, context is null",
            true
        )
    }

    /**
     * The single flag is passed to both boolean parameters of Getui's setGuardOptions.
     */
    fun setGuardOptions(enabled: Boolean) {
        //true表示启动保活服务，false表示关闭保活服务
        PushManager.getInstance()
            .setGuardOptions(context, enabled, enabled)
    }

    @JvmStatic
    fun setUserTags(memberId: String?, tagsMap: Map<String, Any>?) {
        PushLogs.logger.info(TAG, "setUserTags()")
        val tags: Array<Tag> = if (tagsMap != null) {
            // The list is presized to the map size, since each entry produces exactly one tag.
            val tagList = ArrayList<Tag>(tagsMap.size)
            for ((key, value) in tagsMap) {
                val tag = Tag()
                tag.setName("$key:$value")
                tagList.add(tag)
            }
            tagList.toTypedArray()
        } else {
            arrayOf()
        }
        PushLogs.logger.log(
            TAG,
            "setUserTags :: tags = $tags",
            true
        )
        context?.let {
            PushManager.getInstance().setTag(it, tags, memberId)
        } ?: PushLogs.logger.log(
            TAG,
            "setUserTags :: error, context is null",
            true
        )
    }

    /**
     * Registers the guard activity first and then the guard service; each step catches its own
     * failures, so the second runs even if the first fails.
     */
    fun registerGuardComponents(context: Context) {
        registerGuardActivity(context)
        registerGuardService(context)
    }

    /**
     * Looks up PushManager's declared registerPushActivity(Context, Class) method by reflection,
     * makes it accessible and invokes it on the singleton with GetuiGuardActivity. Any Throwable,
     * including NoSuchMethodException when the SDK lacks that method, is printed and swallowed, so
     * this never throws to the caller.
     */
    fun registerGuardActivity(context: Context) {
        try {
            val md = PushManager::class.java.getDeclaredMethod(
                "registerPushActivity",
                Context::class.java,
                Class::class.java
            )
            md.isAccessible = true
            md.invoke(
                PushManager.getInstance(),
                context, GetuiGuardActivity::class.java
            )
            PushLogs.logger.info(
                TAG,
                "registerGuardActivity :: method invoke success..."
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Works the same way as registerGuardActivity, but targets registerUserService with
     * GetuiGuardService.
     */
    fun registerGuardService(context: Context) {
        try {
            val md1 = PushManager::class.java.getDeclaredMethod(
                "registerUserService",
                Context::class.java,
                Class::class.java
            )
            md1.isAccessible = true
            md1.invoke(
                PushManager.getInstance(),
                context, GetuiGuardService::class.java
            )
            PushLogs.logger.info(
                TAG,
                "registerGuardService :: method invoke success..."
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    @JvmStatic
    fun registerObserver(observer: ServiceCallback?) {
        if (observer != null) {
            if (!observers.contains(observer)) {
                PushLogs.logger.log(
                    TAG,
                    "registerObserver :: observer = $observer",
                    true
                )
                observers.add(observer)
            } else {
                PushLogs.logger.debug(
                    TAG,
                    "registerObserver :: observer already registered",
                    true
                )
            }
        } else {
            PushLogs.logger.info(
                TAG,
                "registerObserver :: observer is null",
                true
            )
        }
    }

    /**
     * Null before initialize runs and again after the referenced Context is collected.
     */
    val context: Context?
        get() = contextRef?.get()

}
