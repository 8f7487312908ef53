/*
 * Singleton that supplies device identifiers and descriptive strings such as brand, user agent and
 * SIM state. Hardware IDs are read through TelephonyManager, and each result is memoized in a
 * CachedValue, so the first non-null result persists until resetCache. When config.enableFakeId is
 * true (the default), or on API 29 and above, real IMEI and MEID are replaced by a random id
 * persisted in the app's files directory, or by an empty string. OAID work is delegated to a
 * DeviceIdProvider found through ServiceLoader. Configure before the first getter call, because
 * values cached under an earlier config are kept.
 */
package com.daltavia.base.common.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import appinfo.AppInfoUtils.getVersionName
import app.common.CommonHolder.commonLogger
import model.DeviceIdResult
import app.oaid.DeviceIdProvider
import app.oaid.OaidListener
import java.io.File
import java.util.Locale
import java.util.ServiceLoader
import java.util.UUID
import text.filterPrintable

/**
 * @brief 设备工具类
 */
@SuppressLint("HardwareIds", "PrivateApi")
object DeviceUtil : DeviceIdProvider {

    private val TAG: String = this::class.java.simpleName

    /**
     * Holds the getHwUuid result; its default "" is what callers get whenever creation yields
     * null.
     */
    @Volatile
    private var mCachedHwUuid: CachedValue<String> = CachedValue("")
    /**
     * Slot 0 IMEI cache; getImeiForSlot uses it for every slot number other than 1.
     */
    @Volatile
    private var mCachedImei: CachedValue<String> = CachedValue("")       // slot 0
    private var mCachedImei1: CachedValue<String> = CachedValue("") // slot 1
    @Volatile
    private var mCachedMeid: CachedValue<String> = CachedValue("")      // slot 0
    @Volatile
    private var mCachedMeid1: CachedValue<String> = CachedValue("") // slot 1
    @Volatile
    private var mCachedApMac: CachedValue<String> = CachedValue("")
    @Volatile
    private var mCachedWifiIp: CachedValue<String> = CachedValue("")
    @Volatile
    private var mCachedWifiName: CachedValue<String> = CachedValue("unknown")
    @Volatile
    private var mCachedAndroidId: CachedValue<String> = CachedValue("")
    @Volatile
    private var mCachedRootState: CachedValue<Int> = CachedValue(0)
    @Volatile
    private var mCachedSerial: CachedValue<String> = CachedValue("yiduinotfind")
    @Volatile
    private var mCachedIp: CachedValue<String> = CachedValue("") // ip address
    @Volatile
    private var mCachedMac: CachedValue<String> = CachedValue("")

    @JvmStatic
    fun resetCache() {
        commonLogger.i(TAG, "reset ::")
        mCachedHwUuid.clear()
        mCachedImei.clear()
        mCachedImei1.clear()
        mCachedMeid.clear()
        mCachedMeid1.clear()
        mCachedWifiIp.clear()
        mCachedApMac.clear()
        mCachedMac.clear()
        mCachedAndroidId.clear()
        mCachedRootState.clear()
        mCachedSerial.clear()
    }

    @JvmStatic
    val safeBrand: String
        get() {
            // Filtering can empty the brand, so the fixed placeholder below is returned instead of
            // an empty string.
            val brand = Build.BRAND.filterPrintable()
            return if (TextUtils.isEmpty(brand)) {
                "other_brand"
            } else {
                brand
            }
        }

    /**
     * OS Version
     */
    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Brand
     */
    @JvmStatic
    val brand: String
        get() = Build.BRAND

    /**
     * Manufacturer
     */
    @JvmStatic
    val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * Model
     */
    @JvmStatic
    val model: String
        get() = Build.MODEL

    @JvmStatic
    fun getOrCreateDistinctId(context: Context?): String {
        // A new random id is made on every call, even when the file already holds one; it is used
        // only on the fallback paths below.
        val fakeId = generateFakeId()
        // With no context, nothing is persisted, so each such call returns a different id.
        if (context == null) {
            return fakeId
        }
        var id: String
        try {
            val idFile = File(context.filesDir, DISTINCT_ID_FILE)
            if (idFile.exists()) {
                id = idFile.readText()
                // A blank file is treated as missing and overwritten with the new id.
                if (id.isBlank()) {
                    id = fakeId
                    idFile.writeText(id)
                }
            } else {
                id = fakeId
                idFile.writeText(id)
            }
        } catch (exp: Exception) {
            id = fakeId
        }
        return id
    }

    /**
     * Get Device Id
     *
     * @param context context
     * @return id
     */
    @JvmStatic
    fun getHwUuid(context: Context?): String? {
        // A null result (null context) is not cached, so "" is returned and the next call retries.
        // Once an id is cached it stays even if OAID appears later, until resetCache.
        return mCachedHwUuid.getOrCreate {
            if (context == null) {
                return@getOrCreate null
            }
            // 1. get oaid, priority
            var id: String = getOaid()
            val idType: String

            // 2. generate fake id from UUID
            if (TextUtils.isEmpty(id)) {
                // Without an OAID it falls back to the persisted distinct id, e.g. "yduuid" plus
                // 32 hex digits with the default prefix.
                id = getOrCreateDistinctId(context)
                idType = "uuid"
            } else {
                idType = "oaid"
            }
            commonLogger.i(TAG, "getHwUuid :: id = $id, type = $idType")
            id
        }
    }

    /**
     * Get the IMEI (International Mobile Equipment Identity) of slot 0.
     *
     * @param context Context
     * @return imei
     */
    @JvmStatic
    fun getImei(context: Context?): String? {
        return getImeiForSlot(context, 0)
    }

    @JvmStatic
    fun getImeiForSlot(context: Context?, slotId: Int): String? {
        // Slot 1 has its own cache; slots 0, 2 and any other number all share the slot 0 cache.
        val mCachedImei = if (slotId == 1) mCachedImei1 else mCachedImei
        return mCachedImei.getOrCreate {
            // "" is non-null, so on API 29 and above this empty result is cached and never
            // re-queried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                commonLogger.v(TAG, "getIMEI :: not support 29")
                return@getOrCreate ""
            }
            // With the default config this branch always runs, so the persisted distinct id is
            // cached and returned as the IMEI.
            if (config.enableFakeId) {
                val fakeId = getOrCreateDistinctId(context)
                commonLogger.w(TAG, "getIMEI :: device id is disabled, fakeId = $fakeId")
                return@getOrCreate fakeId
            }
            // The null results below are not cached, so a later call, for example after the
            // permission is granted, tries again.
            if (context == null) {
                commonLogger.v(TAG, "getIMEI :: conte is null")
                return@getOrCreate null
            }
            // Runtime permission checks exist only from API 23, so older devices skip straight to
            // the TelephonyManager query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    commonLogger.v(TAG, "getIMEI :: no permission")
                    return@getOrCreate null
                }
            }
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm == null) {
                commonLogger.v(TAG, "getIMEI :: tm is null")
                return@getOrCreate null
            }
            var imei = ""
            // O and above use getImei(slot); M to N use getDeviceId(slot) for GSM phones only;
            // everything else tries getImei through reflection. A failed reflection leaves "" and
            // that is cached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slotId) ?: ""
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tm.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                imei = tm.getDeviceId(slotId) ?: ""
            } else {
                try {
                    val c = tm.javaClass
                    val m = c.getMethod("getImei", Int::class.java)
                    imei = m.invoke(tm, slotId) as? String ?: ""
                } catch (t: Exception) {
                    commonLogger.e(TAG, "getIMEI :: unable to get IMEI using Reflection")
                    t.printStackTrace(System.err)
                }
            }
            commonLogger.i(TAG, "getIMEI :: slot = $slotId, imei = $imei")
            imei
        }
    }

    /**
     * Get the MEID of the given SIM slot. From API 26 it is read with getMeid(slotId); before
     * that, CDMA phones read it with getDeviceId and other phones fall back to reflection.
     *
     * @param context context
     * @param slotId slotId
     * @return meid
     */
    @JvmStatic
    fun getMeidForSlot(context: Context?, slotId: Int): String? {
        // Same slot mapping as the IMEI caches: only slot 1 gets the second cache.
        val mCachedMeid = if (slotId == 1) mCachedMeid1 else this.mCachedMeid
        return mCachedMeid.getOrCreate {
            var meid = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                commonLogger.v(TAG, "getMeid :: not support")
                return@getOrCreate meid
            }
            if (config.enableFakeId) {
                val fakeId = getOrCreateDistinctId(context)
                commonLogger.w(TAG, "getMeid :: device id is disabled, fakeId = $fakeId")
                return@getOrCreate fakeId
            }
            if (context == null) {
                commonLogger.v(TAG, "getMeid :: context is null")
                return@getOrCreate null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    commonLogger.v(TAG, "getMeid :: no permission")
                    return@getOrCreate null
                }
            }
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm == null) {
                commonLogger.v(TAG, "getMeid :: tm is null")
                return@getOrCreate null
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    meid = tm.getMeid(slotId) ?: ""
                } else if (TelephonyManager.PHONE_TYPE_CDMA == tm.phoneType) {
                    commonLogger.d(TAG, "getMeid :: phone is CDMA")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        meid = tm.getDeviceId(slotId) ?: ""
                    } else {
                        meid = tm.deviceId ?: ""
                    }
                } else {
                    // Non-CDMA phones before API 26 read the value from a system property; a null
                    // there becomes "".
                    meid = getMeidFromReflection() ?: ""
                }
            } catch (exp: Exception) {
                commonLogger.e(TAG, "getMeid :: exception while get meid")
                exp.printStackTrace(System.err)
            }
            commonLogger.i(TAG, "getMeid :: meid = $meid")
            meid
        }
    }

    @JvmStatic
    fun getOaid(): String {
        // Yields the provider's id only when its result type is "oaid"; no service, no result or
        // another type gives "".
        return getResult()?.takeIf { it.type == "oaid" }?.id ?: ""
    }

    /**
     * get UserAgent
     */
    @JvmStatic
    fun getUserAgent(context: Context?): String {
        if (context == null) {
            return ""
        }
        var systemUa = ""
        // Any exception is swallowed, leaving "" so that the custom user agent below is built.
        try {
            systemUa = WebSettings.getDefaultUserAgent(context)
        } catch (ignore: Exception) {
        }
        systemUa = systemUa.filterPrintable()
        if (!TextUtils.isEmpty(systemUa)) {
            commonLogger.i(TAG, "getUserAgent :: ua = $systemUa")
            return systemUa
        }
        // Fallback example: version "1.0", release "13", manufacturer "Acme", build id "X1" gives
        // "/1.0 (Linux; Android 13; Acme Build/X1". The version segment is dropped when
        // getVersionName returns empty.
        val sb = StringBuilder()
        val version = getVersionName(context)
        if (!TextUtils.isEmpty(version)) {
            sb.append("/")
            sb.append(version)
        }
        sb.append(" (Linux; Android ").append(Build.VERSION.RELEASE).append(";").append(" ")
            .append(Build.MANUFACTURER).append(" Build/").append(Build.ID)
        var customUa: String = sb.toString()
        customUa = customUa.filterPrintable()
        commonLogger.i(TAG, "getUserAgent :: custom ua = $customUa")
        return customUa
    }

    /**
     * has SIM
     *
     * @param context Context
     * @return true/false
     */
    @JvmStatic
    fun hasSim(context: Context?): Boolean {
        commonLogger.i(TAG, "hasSim ::")
        if (context == null) {
            return false
        }
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only SIM_STATE_READY counts, so absent, PIN-locked or unknown states all give false.
        val simState = manager.simState
        return simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * OPPO devices
     */
    @JvmStatic
    val isOppoDevice: Boolean
        get() {
            val manufacturer = manufacturer
            return if (!TextUtils.isEmpty(manufacturer)) {
                // The match is on a lower-cased substring, so "OPPO" and any manufacturer name
                // containing it both return true.
                val formatStr = manufacturer.lowercase(Locale.CHINA)
                formatStr.contains("oppo")
            } else {
                false
            }
        }

    fun setConfig(init: Config.() -> Unit) {
        // Mutates the shared config in place. New settings affect later fake id generation and
        // enableFakeId checks, but not values already cached. The result is then passed to the
        // provider for verifyConfig.
        config.init()
        commonLogger.i(TAG, "setConfig = $config")
        getDeviceService()?.verifyConfig(config)
    }

    /**
     * Resolved once, on first use, to the first DeviceIdProvider registered with ServiceLoader. If
     * none is found it is null: getResult then returns null and init and addListener do nothing.
     */
    private val mDeviceService: DeviceIdProvider? by lazy {
        ServiceLoader.load(DeviceIdProvider::class.java).firstOrNull()
    }

    fun getDeviceService(): DeviceIdProvider? {
        return mDeviceService
    }

    /**
     * 获取 OAID 等
     */
    override fun getResult(): DeviceIdResult? {
        return getDeviceService()?.getResult()
    }

    /**
     * 初始化获取 OAID 配置信息
     */
    override fun init(context: Context, config: Config) {
        getDeviceService()?.init(context, config)
    }

    /**
     * 监听获取 OAID
     */
    override fun addListener(listener: OaidListener) {
        getDeviceService()?.addListener(listener)
    }

    /**
     * debug is only passed on to the provider; enableFakeId makes the IMEI and MEID getters return
     * the distinct id; fakeIdPrefix starts every generated id.
     */
    data class Config(
        var debug: Boolean = false,
        var enableFakeId: Boolean = true,
        var fakeIdPrefix: String = "yduuid"
    ) {
        override fun toString(): String {
            return "Config(debug=$debug, enableFakeId=$enableFakeId, fakeIdPrefix=$fakeIdPrefix)"
        }
    }

    /**
     * Memoizes the first non-null result of creator. Null results are never stored; mDefaultValue
     * is returned instead, so creation is retried on the next call.
     */
    class CachedValue<T>(private val mDefaultValue: T) {
        var value: T? = null

        @Volatile
        private var hitCount = 0

        @Volatile
        private var createCount = 0

        private val lock = Any()

        fun getOrCreate(creator: (CachedValue<T>) -> T?): T {
            // Lock-free fast path; a cached value is returned without synchronizing.
            val cached = value
            if (cached != null) {
                hitCount++
                return cached
            }
            var result: T?
            synchronized(lock) {
                // Checked again under the lock so that only one thread at a time runs creator, and
                // a value stored meanwhile by another thread is reused.
                result = value
                if (result == null) {
                    result = creator(this)
                    if (result != null) {
                        createCount++
                    }
                    value = result
                    // A null result leaves value null, so the caller gets the default and the next
                    // call runs creator again.
                    return result ?: mDefaultValue
                } else {
                    hitCount++
                }
            }
            // Reached only when another thread had already stored a non-null value, so the cast
            // holds.
            return result as T
        }

        fun clear() {
            synchronized(lock) {
                value = null
            }
        }
    }

    /**
     * Shared mutable configuration, changed in place by setConfig and configure; enableFakeId
     * defaults to true.
     */
    private var config = Config()

    /**
     * Verify Oaid
     */
    fun isOaidValid(oaid: String?): Boolean {
        // Null or empty is invalid, and so is any id made only of zeros once dashes are removed:
        // "0000-0000" becomes "00000000" and matches the pattern.
        val isValid = (!oaid.isNullOrEmpty()
            && !oaid.replace("-", "").matches(Regex("0+".trimIndent())))
        commonLogger.i(TAG, "isOaidValid:: isValid=${isValid}, oaid=$oaid")
        return isValid
    }

    /**
     * The file name inside context.filesDir where getOrCreateDistinctId keeps the id.
     */
    const val DISTINCT_ID_FILE: String = "yd_distinct_id.txt"

    fun generateFakeId(): String {
        // A UUID without dashes is 32 hex characters, so the default prefix gives a 38-character
        // id.
        val uuid = UUID.randomUUID().toString().replace("-", "")
        val fakeId: String = config.fakeIdPrefix + uuid
        commonLogger.i(TAG, "generateFakeId :: id = $fakeId")
        return fakeId
    }

    /**
     * Get Config
     */
    fun getConfig(): Config {
        return config
    }

    /**
     * Calls SystemProperties.get(key, "") through reflection. It returns the property value, ""
     * when the property is unset, or null when reflection fails.
     */
    private fun getMeidFromReflection(): String? {
        commonLogger.v(TAG, "getMeidFromReflection :: call reflection method")
        var meid: String
        try {
            val exceptClass = "android.os.SystemProperties"
            val getMethodName = "get"
            val getMethodParams = arrayOf(String::class.java, String::class.java)
            val getMethodValues = arrayOf<Any>("ril.cdma.meid", "")
            val c = Class.forName(exceptClass)
            val getSIMStateMethod = c.getMethod(getMethodName, *getMethodParams)
            meid = getSIMStateMethod.invoke(null, *getMethodValues) as String
            return meid
        } catch (t: Exception) {
            commonLogger.e(TAG, "unable to meid from reflection")
            t.printStackTrace(System.err)
        }
        return null
    }

    fun configure(context: Context, init: Config.() -> Unit) {
        // Like setConfig it mutates the shared config, but it then starts the provider with init
        // instead of calling verifyConfig.
        val config = this.config
        config.init()
        this.init(context, config)
    }
}
