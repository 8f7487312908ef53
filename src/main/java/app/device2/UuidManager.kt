/*
 * Supplies one UUID per install and holds it in memory after the first resolve. getUuid asks
 * findStoredUuid, which tries notClearCache, then cache, then the sd-card file. Only when all of
 * these come back blank does it generate a random UUID under a lock. The resulting value is
 * written back to notClearCache and the sd card, then kept in cachedUuid for later calls.
 */
package app.device2

import app.context.CoreLoggerProvider
import cache.CacheStore
import text.isNullOrBlankLiteral
import java.util.UUID

object UuidManager {

    private val TAG = UuidManager::class.java.simpleName

    private var cachedUuid = ""

    /**
     * 本地缓存 UUID: e.daltavia.device.uuid
     */
    @JvmStatic
    fun getUuid(): String {
        if (isNullOrBlankLiteral(cachedUuid)) {
            CoreLoggerProvider.info(TAG) { "getUuid :: checking saved uuid" }
            var uuid = findStoredUuid()
            if (isNullOrBlankLiteral(uuid)) {
                // The second lookup inside the lock means that when two threads both miss, only
                // the first generates a UUID and the other finds it stored.
                synchronized(this) {
                    uuid = findStoredUuid()
                    if (isNullOrBlankLiteral(uuid)) {
                        uuid = generateUuid()
                        CacheStore.notClearCache.putString("e.daltavia.device.uuid", uuid)
                        SdCardUuidStore.writeUuid(uuid)
                    }
                }
            }
            // Runs on every first resolve, so a UUID found only in the old cache or on the sd card
            // is copied forward into notClearCache and the file.
            CacheStore.notClearCache.putString("e.daltavia.device.uuid", uuid)
            SdCardUuidStore.writeUuid(uuid)
            cachedUuid = uuid
        }
        return cachedUuid
    }

    /**
     * 随机生成 UUID
     */
    fun generateUuid(): String {
        val uuid = UUID.randomUUID().toString()
        CoreLoggerProvider.debug(TAG) { "createUuid :: create new uuid : uuid = $uuid" }
        return uuid
    }

    /**
     * read saved uuid from shared-preferences, old shared-preferences or sd-card
     */
    fun findStoredUuid(): String {
        // A null from any source becomes an empty string, so the method never returns null; when
        // nothing is found it returns whatever the sd card gave.
        var uuid = CacheStore.notClearCache.getString("e.daltavia.device.uuid") ?: ""
        if (!isNullOrBlankLiteral(uuid)) {
            CoreLoggerProvider.debug(TAG) { "getUuidInternal :: get UUID from sp : uuid = $uuid" }
            return uuid
        }
        uuid = CacheStore.cache.getString("e.daltavia.device.uuid") ?: ""
        if (!isNullOrBlankLiteral(uuid)) {
            CoreLoggerProvider.debug(TAG) { "getUuidInternal :: get UUID from old sp : uuid = $uuid" }
            return uuid
        }
        uuid = SdCardUuidStore.readUuid() ?: ""
        if (!isNullOrBlankLiteral(uuid)) {
            CoreLoggerProvider.debug(TAG) { "getUuidInternal :: get UUID from sd-card : uuid = $uuid" }
        }
        return uuid
    }

}
