package app.param

/**
 * PARCELABLE_LIST note: use java.util.ArrayList to save parcelable value
 *
 */
enum class ParameterType {

    /**
     * AUTO tries PRIMITIVE first, then falls back to JSON.
     */
    AUTO,

    PRIMITIVE,

    JSON,

    /**
     * @see Serializable
     */
    SERIALIZABLE,

    PARCELABLE,

    /**
     * PARCELABLE_LIST note: use java.util.ArrayList to save parcelable value
     *
     */
    PARCELABLE_LIST;
}
