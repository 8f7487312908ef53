/*
 * Integer and string identifiers for two match modes: exclusive and same-city.
 */
package app.common3

class MatchMode {
    companion object MatchModeAccessor {
        val EXCLUSIVE_TYPE : Int = 0
        val SAME_CITY_TYPE : Int = 1
        val SAME_CITY_NAME : String = "samecity"
        val EXCLUSIVE_NAME : String = "exclusive"
    }
}
