/*
 * Supplies values for injected members of Activities and Fragments by reading them from the
 * component's arguments or intent extras. getVariable picks the Bundle from the injector's
 * component type and then dispatches on the declared ParameterType. Primitives go through
 * resolvePrimitiveType and JSON strings through resolveJsonType, while serializable and parcelable
 * values come straight from the Bundle. Each failure path logs through RouterLoggerAccessor and
 * yields null instead of throwing.
 */
package com.daltavia.core.router.inject

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.component.ComponentType
import app.inject.MemberInjector
import app.param.ParameterType
import app.util4.GsonHelper
import app.util4.PrimitiveTypes
import router.RouterLoggerAccessor
import variable.lookup.VariableProvider
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Holds no state beyond the log tag, so one instance can serve any number of components.
 */
class AndroidInjector : VariableProvider {

    private val TAG = AndroidInjector::class.java.simpleName

    /**
     * Parses the string stored under the key into the requested generic type. Null or blank input
     * gives null, and so does any parse exception, after its message and stack trace are logged.
     */
    private fun resolveJsonType(key: String, json: String?, type: Type): Any? {
        RouterLoggerAccessor.logger.v(TAG, "resolveJsonType :: key = $key, json = $json")
        if (json == null || json.isBlank()) {
            return null
        }

        return try {
            GsonHelper.fromJson<Any>(json, type)
        } catch (e: Exception) {
            RouterLoggerAccessor.logger.e(TAG, "resolveJsonType :: key = $key : failed with exp = ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Boolean and Char are read as the raw Bundle value and kept only if they already have that
     * type. Every numeric type and String is instead read from the string stored under key plus
     * "_origin" and parsed, so a missing entry or a failed parse gives null.
     */
    private fun resolvePrimitiveType(key: String, bundle: Bundle, type: KClass<*>): Any? {
        return when (type) {
            Boolean::class -> {
                bundle.get(key)?.let {
                    if (it is Boolean) {
                        it
                    } else {
                        null
                    }
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type = Boolean")
                }
            }
            Byte::class -> {
                // For example, key "level" with "level_origin" = "12" yields 12, while "300"
                // yields null because it overflows Byte.
                bundle.getString("${key}_origin")?.let {
                    it.toByteOrNull()
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Byte")
                }
            }
            Char::class -> {
                bundle.get(key)?.let {
                    if (it is Char) {
                        it
                    } else {
                        null
                    }
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Char")
                }
            }
            Short::class -> {
                bundle.getString("${key}_origin")?.let {
                    it.toShortOrNull()
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Short")
                }
            }
            Int::class -> {
                bundle.getString("${key}_origin")?.let {
                    it.toIntOrNull()
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Int")
                }
            }
            Long::class -> {
                bundle.getString("${key}_origin")?.let {
                    it.toLongOrNull()
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Long")
                }
            }
            Float::class -> {
                bundle.getString("${key}_origin")?.let {
                    it.toFloatOrNull()
                }.also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Float")
                }
            }
            Double::class -> {
                bundle.getString("${key}_origin")?.toDoubleOrNull().also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it, type is Double")
                }
            }
            String::class -> {
                // String takes the _origin text as it is, without parsing, so an absent entry
                // gives null.
                bundle.getString("${key}_origin").also {
                    RouterLoggerAccessor.logger.v(TAG, "resolvePrimitiveType :: key = $key, value = $it type is String")
                }
            }
            else -> {
                // Any class not matched above is logged as an error and resolves to null.
                RouterLoggerAccessor.logger.e(TAG, "resolvePrimitiveType :: type is resolve as basic, but not support by router injector, key = $key, type = $type")
                null
            }
        }
    }

    /**
     * Returns null when the component type is neither Activity nor Fragment, when the component
     * fails its cast or has no Bundle, or when decoding fails. Otherwise it returns the decoded
     * value cast to T.
     */
    override fun <T> getVariable(injection: MemberInjector<*>, component: Any?, key: String, parameterType: Type, parameterClass: KClass<out T & Any>, serialization: ParameterType): T? {
        // A component that fails the safe cast yields a null Bundle here, which the null check
        // below reports instead of this branch.
        val bundle: Bundle? = when (injection.getType()) {
            ComponentType.FRAGMENT -> {
                (component as? Fragment)?.arguments
            }
            ComponentType.ACTIVITY -> {
                (component as? Activity)?.intent?.extras
            }
            else -> {
                RouterLoggerAccessor.logger.e(TAG, "getVariable :: resolving[$key] : error, Injector only support Activity and Fragment")
                return null
            }
        }

        if (bundle == null) {
            RouterLoggerAccessor.logger.e(TAG, "getVariable :: resolving[$key] : error, bundle is null")
            return null
        }

        // Adding a ParameterType constant requires a new branch, because this when has no else and
        // is used as a value.
        val resolved: Any? = when (serialization) {
            ParameterType.PRIMITIVE -> {
                RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : Primitive")
                resolvePrimitiveType(key, bundle, parameterClass)
            }
            ParameterType.JSON -> {
                RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : Json")
                // JSON values are stored as plain strings under the key itself, not under the
                // _origin key that primitives use.
                resolveJsonType(key, bundle.getString(key), parameterType)
            }
            ParameterType.SERIALIZABLE -> {
                RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : Serializable")
                bundle.getSerializable(key)
            }
            ParameterType.PARCELABLE -> {
                RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : Parcelable")
                bundle.getParcelable<Parcelable>(key)
            }
            ParameterType.PARCELABLE_LIST -> {
                RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : ParcelableList")
                bundle.getParcelableArrayList<Parcelable>(key)
            }
            // AUTO infers the encoding from the declared class. A Bundle is read as a nested
            // Bundle, and a class that PrimitiveTypes accepts in boxed form goes to the primitive
            // path (javaObjectType turns Int into java.lang.Integer). Anything else is treated as
            // JSON.
            ParameterType.AUTO -> {
                when {
                    parameterClass == Bundle::class -> {
                        RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : auto resolve to Bundle")
                        bundle.getBundle(key)
                    }
                    PrimitiveTypes.isPrimitiveType(parameterClass.javaObjectType) -> {
                        RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : auto resolve to Primitive")
                        resolvePrimitiveType(key, bundle, parameterClass)
                    }
                    else -> {
                        RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolving[$key] : auto resolve to Json")
                        resolveJsonType(key, bundle.getString(key), parameterType)
                    }
                }
            }
        }

        RouterLoggerAccessor.logger.v(TAG, "getVariable :: resolved[$key] : value = $resolved, type = $serialization")
        return resolved as? T
    }
}
