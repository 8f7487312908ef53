/*
 * Holds routes by path, injections by key, a consumer list, and a version that defaults to -1.
 */
package router2

class RouteTable {

    var version: Int = -1

    val routes: HashMap<String, RouteInfo> = HashMap()
    val injections: HashMap<String, InjectionInfo<*>> = HashMap()
    val consumers: ArrayList<ConsumerInfo> = ArrayList()

    /**
     * Copies other's entries under this table's lock: same keys are overwritten by other,
     * consumers are appended even if duplicated, version is not merged, and null does nothing.
     */
    fun merge(other: RouteTable?) {
        synchronized(this) {
            other?.let {
                routes.putAll(it.routes)
                injections.putAll(it.injections)
                consumers.addAll(it.consumers)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other != null && hashCode() == other.hashCode()
    }

    /**
     * Starts at 31, multiplies by 7 and adds version, then folds in each collection's hash with
     * factor 31, using 0 for empty ones. Example: an empty table with version -1 gives 216, then
     * 216 × 29791 = 6434856.
     */
    override fun hashCode(): Int {
        var hashCode = 31
        hashCode = hashCode * 7 + version
        hashCode = hashCode * 31 + (if (routes.isEmpty()) 0 else routes.hashCode())
        hashCode = hashCode * 31 + (if (injections.isEmpty()) 0 else injections.hashCode())
        hashCode = hashCode * 31 + (if (consumers.isEmpty()) 0 else consumers.hashCode())
        return hashCode
    }

    override fun toString(): String {
        return """-->
            |   version:        $version
            |   routes:         $routes
            |   injections:     $injections
            |   consumers:      $consumers
        """.trimMargin()
    }
}
