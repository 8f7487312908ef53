/*
 * Lists each kind of APM record with the string stored for it in the database and a log store
 * name. It also maps stored strings back to entries.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.constant

enum class DataType(val value: String,val logStore :String) {

    ACTION("ACTION",  "milianapm-action"),

    BATTERY("BATTERY", "milianapm-battery"),

    /**
     * The obsolete and current entries share a log store, so both STARTUP kinds resolve to the
     * same store name. The same holds for both NETWORK kinds.
     */
    STARTUP_OBSOLETE("STARTUP_OBSOLETE", "milianapm-startup"),

    STARTUP("STARTUP", "milianapm-startup"),

    DATABASE("DATABASE", "milianapm-database"),

    EVENT("EVENT", "apm-event"),

    INFLATE("INFLATE", "milianapm-inflate"),

    RENDER("RENDER", "milianapm-render"),

    NETWORK_OBSOLETE("NETWORK_OBSOLETE", "milianapm-okhttp"),

    NETWORK("NETWORK", "milianapm-okhttp"),

    ANR("ANR", "milianapm-block"),

    FPS("FPS", "milianapm-fps"),

    FUNCTION("FUNCTION", "milianapm-function"),

    /**
     * The value is "TEMP", not the entry name, so from("TEMP") returns TEMPERATURE while
     * from("TEMPERATURE") returns UNKNOWN.
     */
    TEMPERATURE("TEMP","milianapm-temperature"),

    UNKNOWN("", "");

    companion object {

        @JvmStatic
        fun from(type: String) = when (type) {
            ACTION.value -> ACTION
            BATTERY.value -> BATTERY
            STARTUP_OBSOLETE.value -> STARTUP_OBSOLETE
            STARTUP.value -> STARTUP
            DATABASE.value -> DATABASE
            EVENT.value -> EVENT
            INFLATE.value -> INFLATE
            RENDER.value -> RENDER
            NETWORK_OBSOLETE.value -> NETWORK_OBSOLETE
            NETWORK.value -> NETWORK
            ANR.value -> ANR
            FPS.value -> FPS
            FUNCTION.value -> FUNCTION
            TEMPERATURE.value ->TEMPERATURE
            else -> UNKNOWN
        }
    }
}
