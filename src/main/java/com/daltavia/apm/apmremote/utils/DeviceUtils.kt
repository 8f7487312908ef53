/*
 * Stateless lookups of device and app identity from Settings, PackageManager and Build, each
 * returning null or a fallback instead of throwing.
 */
package com.daltavia.apm.apmremote.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

object DeviceUtils {

    fun getAndroidID(context: Context): String? {
        var androidID: String?
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), "android_id")
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed lookup yields an empty string, while Settings itself may still return null.
            androidID = ""
        }
        return androidID
    }

    fun getAppVersionCode(context: Context?): Int? {
        return try {
            // A null context makes the safe calls short-circuit, so the result is null; an error
            // during the package lookup also becomes null.
            val manager: PackageManager? = context?.packageManager
            val info: PackageInfo? =
                context?.packageName?.let { manager?.getPackageInfo(it, 0) }
            info?.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getAppVersionName(context: Context?): String? {
        return try {
            val manager: PackageManager? = context?.packageManager
            val info: PackageInfo? =
                context?.packageName?.let { manager?.getPackageInfo(it, 0) }
            info?.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getDeviceBrand(): String? {
        return Build.BRAND
    }

    //设备型号
    fun getSystemModel(): String? {
        return Build.MODEL
    }

    fun getSystemVersion(): String? {
        return Build.VERSION.RELEASE
    }

    /**
     * Manufacturer names are compared without case, so that reported variants map to one fixed
     * spelling.
     */
    private val sManufacturer = arrayListOf("HUAWEI", "OPPO", "vivo")

    fun getManufacturer(): String {
        // For example, " huawei " is trimmed to "huawei", matches HUAWEI ignoring case and returns
        // "HUAWEI". A null value becomes "UNKNOWN", and unlisted names come back trimmed but
        // otherwise unchanged.
        var manufacturer = Build.MANUFACTURER?.trim() ?: "UNKNOWN"
        try {
            if (!TextUtils.isEmpty(manufacturer)) {
                for (manu in sManufacturer) {
                    if (manu.equals(manufacturer, true)) {
                        return manu
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return manufacturer
    }


}
