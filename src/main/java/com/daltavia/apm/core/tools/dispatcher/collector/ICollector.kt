/*
 * Defines the contract for collectors that add fields to a JSON object supplied by the caller. The
 * nested objects hold the key names the collectors use.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import android.content.pm.PackageManager
import org.json.JSONException
import org.json.JSONObject

interface ICollector {
    /**
     * Implementations add to collectData instead of returning a value, so several collectors can
     * fill one object in turn. The declared exceptions propagate out through CollectManager's
     * getCollectData.
     */
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    fun collect(context: Context, collectData: JSONObject)

    object DEVICE_DATA {
        const val DEVICE_ID = "device_id"
        const val BRAND = "brand"

        // This is the same string as LIB_DATA.PLATFORM, so both would share one field if written
        // into the same object.
        const val PLATFORM = "platform"

        const val MODEL = "model"
        const val OS_VERSION = "os_version"
        const val MANUFACTURER = "manufacturer"
        const val PRODUCT = "product"
    }

    object PACKAGE_DATA {
        const val APP_VERSION_NAME = "app_version_name"
        const val APP_VERSION_CODE = "app_version_code"
        const val PACKAGE_NAME = "package_name"
        const val BUILD_TYPE = "build_type"

    }

    object MEMORY_DATA {
        /**
         * These strings are the literal JSON keys, so changing one renames that field in the
         * collected output.
         */
        const val CURRENT_APP_MEM_SIZE = "current_app_memorty_total"
        const val AVAILABLE_MEM_SIZE = "app_memory_remain"
        const val TOTAL_MEM_SIZE = "system_memory_total"

        const val AVAILABLE_STORAGE_SIZE = "app_storage_remain"
        const val TOTAL_STORAGE_SIZE = "system_storage_total"
    }

    object LIB_DATA {
        const val LIB_VERSION_NAME = "lib_version_name"
        const val LIB_VERSION = "lib_version"

        const val PLATFORM = "platform"
    }

    object NETWORK_DATA {
        const val NETWORK_TYPE = "network_type"
    }

    object APP_DATA {
        const val APP_LAUNCH_TIME = "app_launch_time"
        const val APP_FPS = "app_frame_rate"
        const val SCENCE_TYPE = "scence_type"
    }

    object CPU_DATA {
        const val CPU_APP_USAGE = "cpu_app_usage"
    }

    object CUSTOM_DATA {
        const val CUSTOM_DATA_KEY = "custom_data"
    }

    object GIT_DATA {
        const val GIT_DATA_KEY = "git_data"
    }

    object EXTRA_DATA {
        const val DATA_TYPE = "type"
    }

    object APM_METRIC {
        const val METRIC_NAME = "metric_name"
        const val METRIC_VALUE = "metric_value"
        const val METRIC_TIME = "record_time"
    }

    object APM_MONITOR_NAME {
        const val MONITOR_NAME = "action_name"
    }


}
