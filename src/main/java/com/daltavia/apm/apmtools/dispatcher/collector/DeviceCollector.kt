/*
 * Adds a device identifier and build properties to the collected JSON. If an identifier was saved
 * in preferences before, that one is reused. Otherwise it is a name-based UUID of ANDROID_ID, or
 * of the first slot's IMEI, or a random UUID, and whichever is chosen is saved for later calls.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.daltavia.apm.apmremote.utils.PreferenceUtils
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.ANDROID_VERSION
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.BRAND
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.DEVICE_ID
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.MANUFACTURER
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.PHONE_MODEL
import com.daltavia.apm.apmtools.dispatcher.collector.ICollector.DEVICE_DATA.PRODUCT

import java.nio.charset.Charset
import java.util.UUID

import org.json.JSONObject

class DeviceCollector : ICollector {

    /**
     * Any exception while reading the setting yields an empty string, which getDeviceId treats
     * like a missing ID.
     */
    @SuppressLint("HardwareIds")
    private fun getAndroidID(context: Context): String {
        var androidID: String
        try {
            androidID = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            e.printStackTrace()
            androidID = ""
        }
        return androidID
    }

    private fun getDeviceId(context: Context): String? {
        var uuid = PreferenceUtils.getString("device_id")
        if (TextUtils.isEmpty(uuid).not()) {
            return uuid
        }
        val androidId = getAndroidID(context)
        // One particular fixed ANDROID_ID value is handled the same way as an empty one, so it
        // falls through to the IMEI.
        if (TextUtils.isEmpty(androidId) || "9774d56d682e549c" == androidId) {
            val imei = getIMEI(context, 0)
            if (!TextUtils.isEmpty(imei)) {
                // nameUUIDFromBytes is deterministic, so the same IMEI or ANDROID_ID always gives
                // the same device_id.
                uuid = UUID.nameUUIDFromBytes(imei.toByteArray(Charset.forName("UTF-8"))).toString()
            }
        } else {
            val bytes = androidId.toByteArray(Charset.forName("UTF-8"))
            uuid = UUID.nameUUIDFromBytes(bytes).toString()
        }
        // This is reached when both sources were empty, for example on API 29+ where getIMEI
        // always returns an empty string. The random value stays stable only because it is saved
        // below.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
        }
        PreferenceUtils.putString("device_id", uuid)
        return uuid
    }

    /**
     * Returns an empty string instead of null whenever the IMEI cannot be read: on API 23+ without
     * READ_PHONE_STATE, always on API 29+, and when the reflection call fails.
     */
    private fun getIMEI(context: Context, slotId: Int): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= 23
                && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE
                )
            ) {
                return ""
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return ""
            }
        }
        val imei: String?
        imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.getImei(slotId)
            } else if (Build.VERSION.SDK_INT >= 23 && tm.phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                tm.getDeviceId(slotId)
            } else {
                try {
                    val getImeiMethod = tm.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                    getImeiMethod.invoke(tm, slotId) as String
                } catch (e: Exception) {
                    e.printStackTrace(System.err)
                    ""
                }
            }
        } else {
            // Before Lollipop only slot 0 can be read, through the no-argument getDeviceId.
            if (slotId == 0) {
                tm.getDeviceId()
            } else {
                ""
            }
        }
        return imei ?: ""
    }


    override fun collect(context: Context, collectData: JSONObject) {
        collectData.put(DEVICE_ID, getDeviceId(context))
        collectData.put(PHONE_MODEL, Build.MODEL) // 手机型号
        collectData.put(BRAND, Build.BRAND) //系统定制商
        collectData.put(PRODUCT, Build.PRODUCT) // 系统版本名称   product字段就另外一种设置给用户看得型号名称
        collectData.put(ANDROID_VERSION, Build.VERSION.RELEASE) // 系统版本：6.0.1
        collectData.put(MANUFACTURER, Build.MANUFACTURER) // 硬件制造商
    }

}
