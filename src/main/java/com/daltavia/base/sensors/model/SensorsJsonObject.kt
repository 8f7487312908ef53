/*
 * JSONObject subclass whose put overloads skip any entry whose name StringUtils.isEmptyString
 * flags. Each overload returns the SensorsJsonObject itself so calls can be chained, and build()
 * just creates an empty one.
 */
package com.daltavia.base.sensors.model

import com.daltavia.common.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

class SensorsJsonObject : JSONObject() {

    override fun put(name: String?, value: Any?): SensorsJsonObject {
        // A null value is skipped instead of removing an existing key as JSONObject.put would, and
        // any JSONException is swallowed.
        if (!StringUtils.isEmptyString(name) && value != null) {
            try {
                super.put(name, value)
            } catch (e: JSONException) {
            }
        }
        return this
    }

    override fun put(name: String?, value: Boolean): SensorsJsonObject {
        if (!StringUtils.isEmptyString(name)) {
            super.put(name, value)
        }
        return this
    }

    /**
     * Unlike the Any overload, this one does not catch, so a NaN or infinite value throws a
     * JSONException to the caller.
     */
    override fun put(name: String?, value: Double): SensorsJsonObject {
        if (!StringUtils.isEmptyString(name)) {
            super.put(name, value)
        }
        return this
    }

    override fun put(name: String?, value: Int): SensorsJsonObject {
        if (!StringUtils.isEmptyString(name)) {
            super.put(name, value)
        }
        return this
    }

    override fun put(name: String?, value: Long): SensorsJsonObject {
        if (!StringUtils.isEmptyString(name)) {
            super.put(name, value)
        }
        return this
    }

    companion object {

        @JvmStatic
        fun build(): SensorsJsonObject {
            return SensorsJsonObject()
        }
    }
}
