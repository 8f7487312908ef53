/*
 * Wraps a keyed value and classifies it into a ParameterType during construction. For primitive
 * and JSON results, it also stores a string form. The init block dispatches on the requested type
 * to a single resolver. AUTO tries the primitive check first and then falls back to JSON, which
 * always succeeds. The serializable, parcelable and list resolvers only set the type and, for
 * lists, may rewrap the value; they leave resolvedValue null.
 */
package app.param

import app.util4.GsonHelper
import app.util4.PrimitiveTypes
import router.RouterLoggerAccessorAlt
import java.io.Serializable
import java.util.ArrayList

open class Parameter(
    _key: String,
    var value: Any?,
    var type: ParameterType = ParameterType.AUTO,
) {

    /**
     * Stays null for the SERIALIZABLE, PARCELABLE and PARCELABLE_LIST paths, and for JSON when
     * value is null.
     */
    var resolvedValue: String? = null

    val key: String = _key

    val TAG = Parameter::class.java.simpleName

    /**
     * TAG is declared above this block, so it is already initialized when the log below runs.
     */
    init {
        // This logs before resolution, so it shows resolvedValue as null and the type the caller
        // requested.
        RouterLoggerAccessorAlt.logger.v(TAG, "init :: $this")
        // If a resolver returns false, type keeps the requested value; for example, a Serializable
        // value passed as PARCELABLE stays PARCELABLE with a null string form.
        when (type) {
            ParameterType.AUTO -> resolveAuto()
            ParameterType.PRIMITIVE -> resolveBasicType()
            ParameterType.JSON -> resolveJsonType()
            ParameterType.SERIALIZABLE -> resolveSerializableType()
            ParameterType.PARCELABLE -> resolveParcelableType()
            ParameterType.PARCELABLE_LIST -> resolveParcelableArrayListType()
        }
    }

    fun keyName(): String = key

    fun valueText(): String? = resolvedValue

    fun rawValue(): Any? = value

    fun resolveAuto() {
        val logger = RouterLoggerAccessorAlt.logger

        logger.v(TAG, "autoResolveType :: $key")

        if (resolveBasicType()) {
            return
        }

        // resolveJsonType always returns true, so an AUTO parameter never keeps the AUTO type.
        if (resolveJsonType()) {
            return
        }
    }

    @Suppress("GrazieInspection")
    fun resolveJsonType(): Boolean {

        this.type = ParameterType.JSON

        // A null value still sets the type to JSON but leaves resolvedValue null.
        this.resolvedValue = value?.let {
            GsonHelper.toJson(it)
        }

        RouterLoggerAccessorAlt.logger
            .v(TAG, "resolveJsonType :: key = $key, value = $resolvedValue")

        return true
    }

    fun resolveParcelableArrayListType(): Boolean {
        return if (value is List<*>) {

            this.type = ParameterType.PARCELABLE_LIST

            RouterLoggerAccessorAlt.logger
                .v(TAG, "resolveParcelableArrayListType :: key = $key, value = $resolvedValue")

            if (value !is ArrayList<*>) {
                // Because value is a var, it cannot be smart-cast, so the safe cast is needed. Any
                // non-ArrayList List, such as listOf(a, b), is copied into a java.util.ArrayList.
                this.value = ArrayList(value as? List<*> ?: emptyList<Any>())
                RouterLoggerAccessorAlt.logger
                    .v(TAG, "resolveParcelableArrayListType :: wrap with array list key = $key, value = $resolvedValue")
            }

            true

        } else {
            false
        }
    }

    fun resolveParcelableType(): Boolean {

        // Only non-Serializable values are classified as PARCELABLE. A Serializable value returns
        // false and leaves the type unchanged.
        return if (value is Serializable) {
            false
        } else {

            RouterLoggerAccessorAlt.logger
                .v(TAG, "resolveParcelableType :: key = $key, value = $resolvedValue")

            this.type = ParameterType.PARCELABLE

            true
        }
    }

    fun resolveBasicType(): Boolean {

        val logger = RouterLoggerAccessorAlt.logger

        logger.v(TAG, "autoResolveType :: $key")

        return if (PrimitiveTypes.isPrimitiveValue(value)) {

            this.type = ParameterType.PRIMITIVE

            // The stored text is the value's toString(), so a value that PrimitiveTypes accepts is
            // kept in its plain string form rather than as JSON.
            this.resolvedValue = value.toString()

            RouterLoggerAccessorAlt.logger
                .v(TAG, "resolveBasicType :: key = $key, value = $resolvedValue")

            true

        } else {
            false
        }
    }

    fun resolveSerializableType(): Boolean {
        return if (value is Serializable) {

            this.type = ParameterType.SERIALIZABLE

            RouterLoggerAccessorAlt.logger
                .v(TAG, "resolveSerializableType :: key = $key, value = $resolvedValue")

            true
        } else {
            false
        }
    }

    /**
     * Prints resolvedValue rather than the raw value, so the serializable, parcelable and list
     * types show value=null.
     */
    override fun toString(): String {
        return "Parameter(key=$key,value=$resolvedValue,type=$type)"
    }
}
