/*
 * Defines the contract for the collectors CollectManager runs, plus the JSON key names they write,
 * grouped by kind of data.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context

import org.json.JSONObject

interface ICollector {

    /**
     * Implementations write into collectData in place; because one object passes through several
     * collectors, a later put under the same key replaces an earlier value.
     */
    fun collect(context: Context, collectData: JSONObject)

    /**
     * APM库自身信息
     */
    object LIB_DATA {
        const val LIB_VERSION = "lib_version"
        const val LIB_VERSION_NAME = "lib_version_name"
        const val PLATFORM = "platform"
    }


    /**
     * 设备信息
     */
    object DEVICE_DATA {
        const val DEVICE_ID = "device_id"
        const val PHONE_MODEL = "phone_modle"
        const val BRAND = "brand"
        const val PRODUCT = "product"
        /**
         * The Android release string, such as 6.0.1, is stored under os_version.
         */
        const val ANDROID_VERSION = "os_version"
        const val MANUFACTURER = "manufacturer"
    }


    /**
     * 手机内存
     */
    object MEMORY_DATA {
        const val TOTAL_MEM_SIZE = "total_memory_size"
        const val AVAILABLE_MEM_SIZE = "available_memory_size"
    }


    object PACKAGE_DATA {
        const val PACKAGE_NAME = "package_name"
        const val APP_VERSION_NAME = "app_version_name"
        const val APP_VERSION_CODE = "app_version_code"
        const val BUILD_TYPE = "build_type"
    }


    /**
     * 自定义配置
     */
    object CUSTOM_DATA {
        const val CUSTOM_DATA_KEY = "custom_data"
    }


    object GIT_DATA {
        const val GIT_DATA_KEY = "git_data"
    }


    object EXTRA_DATA {
        /**
         * 上传数据的类型
         */
        const val DATA_TYPE = "type"

    }

}
