/*
 * Holds short tag strings for log categories and three priority numbers, each exposed both as a
 * compile-time constant and as a read-only property returning that same value.
 */
package app.log2

object LogTags {

    const val VERSION_TAG = "v"

    const val DEBUG_TAG = "d"

    const val INFO_TAG = "i"

    const val WARN_TAG = "w"

    const val ERROR_TAG = "e"

    const val EXPERIMENT_TAG = "exp"

    const val APP_TAG = "app"

    val versionTag: String
        get() = VERSION_TAG

    val debugTag: String
        get() = DEBUG_TAG

    val infoTag: String
        get() = INFO_TAG

    val warnTag: String
        get() = WARN_TAG

    val errorTag: String
        get() = ERROR_TAG

    val experimentTag: String
        get() = EXPERIMENT_TAG

    val appTag: String
        get() = APP_TAG

    /**
     * Priorities rise from low to high as 0, 1, 2.
     */
    const val PRIORITY_LOW = 0

    const val PRIORITY_MID = 1

    const val PRIORITY_HIGH = 2

    val priorityLow: Int
        get() = PRIORITY_LOW

    val priorityMid: Int
        get() = PRIORITY_MID

    val priorityHigh: Int
        get() = PRIORITY_HIGH
}
