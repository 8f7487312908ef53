/*
 * A property delegate: reads return the accumulated string, and writes append to it instead of
 * replacing it.
 */
package app.permission.module

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FlagAccumulator(originFlag: String): ReadWriteProperty<ModulePermission?, String> {
    val flagBuilder: StringBuilder = StringBuilder(originFlag)
    override operator fun getValue(thisRef: ModulePermission?, property: KProperty<*>): String {
        return flagBuilder.toString()
    }
    override operator fun setValue(thisRef: ModulePermission?, property: KProperty<*>, value: String) {
        // Each write appends, so setting camera on module_permission gives
        // module_permission_camera, and a second write extends it again.
        flagBuilder.append("_").append(value)
    }
}
