package app.location2

/**
 * 定位缓存属性 key
 */
object LocationCache {

    /**
     * 最后定位时间的时间戳 key
     */
    var lastLocateTimeKey = "location_last_locate_time"

    /**
     * 上一次定位结果 key
     */
    var cachedLocationKey = "location_cached_location"
}
