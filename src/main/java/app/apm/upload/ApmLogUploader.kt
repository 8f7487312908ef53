/*
 * Sends APM records to a log service through log producer clients that are cached per project and
 * log store pair. Both upload entry points move the work onto TaskScheduler, then build one Log
 * per record. The map path copies the caller's properties plus a device uuid and the attrs map.
 * The stored-entity path groups LocalDataEntity rows by DataType and copies each row's serialized
 * fields plus bookkeeping fields. getOrCreateClient fetches a token, builds a config tagged with
 * the collected common data, and caches the client in clients, so later calls for the same key
 * reuse it. Each record's outcome goes back through UploadTracker or UploadCallback.
 */
package app.apm.upload

import android.content.pm.PackageManager
import app.apm.ApmLoggers.logger as loggerAlias
import app.apm.ApmSdk
import app.apm.token.TokenManager
import app.device2.UuidManager
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.daltavia.apm.core.tools.base.utils.SerializeUtil
import com.daltavia.apm.core.tools.base.utils.TaskScheduler
import com.daltavia.apm.core.tools.dispatcher.collector.CollectManager
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType
import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity
import com.daltavia.apm.core.tools.dispatcher.uploader.IUploader
import com.daltavia.apm.core.tools.dispatcher.uploader.UploadCallback
import com.daltavia.apm.core.tools.dispatcher.uploader.UploadTracker
import json.JsonUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject

class ApmLogUploader : IUploader {

    private val tag = ApmLogUploader::class.java.simpleName
    private var endpoint = "https://cn-hangzhou.log.aliyuncs.com"
    /**
     * Used when uploadData gets a null project, and it is the only project uploadLocalData ever
     * uses.
     */
    private var project = "example-android"

    /**
     * Keyed as "project_logStore". Entries are added only in getOrCreateClient, under its lock,
     * and are never removed here.
     */
    @Volatile
    private var clients = ConcurrentHashMap<String, LogProducerClient>() // 缓存所有的日志客户端

    override fun uploadAsync(
        project: String?,
        logStore: String,
        properties: Map<String, String>,
        attrsMap: Map<String, String>,
        commonData: Map<String, String>,
        tracker: UploadTracker?
    ) {
        // Runs on the scheduler so that client creation and token fetching happen off the caller's
        // thread.
        TaskScheduler.execute {
            uploadData(project, logStore, properties, attrsMap, commonData, tracker)
        }
    }

    private fun uploadData(
        project: String?,
        logStore: String,
        properties: Map<String, String>,
        attrsMap: Map<String, String>,
        commonData: Map<String, String>,
        tracker: UploadTracker?
    ) {
        // commonData only affects the client's tags when this call creates the client; if a client
        // is already cached for the key, commonData is ignored.
        val client = getOrCreateClient(project ?: this.project, logStore, commonData)
        val log = Log()
        for ((key, value) in properties) {
            log.putContent(key, value)
        }
        log.putContent("uuid", UuidManager.getUuid())
        // attrsMap is packed into a single JSON string field instead of being spread into separate
        // keys.
        log.putContent("attrs", SerializeUtil.toJson(attrsMap))
        // If no valid token could be fetched, client is null and ret stays null, which takes the
        // failure branch below.
        val ret = client?.addLog(log, 1)
        // OK here only means addLog accepted the entry; the send result is reported later by the
        // callback installed in getOrCreateClient.
        if (ret == LogProducerResult.LOG_PRODUCER_OK) {
            loggerAlias.v(tag, "uploadData :: success : logStore = $logStore, properties = $properties")
            tracker?.onResult(true)
        } else {
            loggerAlias.e(tag, "uploadData :: error : logStore = $logStore, ret = $ret")
            tracker?.onResult(false)
        }
    }

    /**
     * 强烈建议异步调用 不然会导致主线程耗时增加。
     */
    override fun uploadAsync(data: List<LocalDataEntity>, callback: UploadCallback?) {
        TaskScheduler.execute {
            uploadLocalData(data, callback)
        }
    }

    /**
     * Runs on the calling thread, so callers other than uploadAsync block while clients are
     * created.
     */
    override fun uploadLocalData(data: List<LocalDataEntity>, callback: UploadCallback?) {
        // 按表名分类
        val categoryMap = mutableMapOf<DataType, MutableList<LocalDataEntity>>()
        for (entity in data) {
            val category = entity.type
            // mutableMapOf keeps insertion order, so the stores are processed in the order their
            // first entity appears. For example, types A, B, A give A two entities and B one.
            categoryMap.getOrPut(category) { ArrayList() }.add(entity)
        }

        // 按表名批量上报
        for ((key, list) in categoryMap) {
            // Always uses the default project and an empty customData, so only the collected
            // common tags apply.
            val client = getOrCreateClient(project, key.logStore)
            for (entity in list) {
                val log = Log()
                // Round-trips properties through JSON to get a flat key/value map of the entity's
                // fields.
                val properties = SerializeUtil.jsonToMap(SerializeUtil.newJson(entity.properties))
                for ((key1, value) in properties) {
                    // These fields are not copied; the record time is sent separately below as
                    // record_time.
                    val ignore = "recordTime" == key1 || "id" == key1 || "exJson" == key1
                    // logValue feeds only the debug line.
                    val logValue = when (value) {
                        is List<*> -> value.joinToString(",", "", "")
                        is Map<*, *> -> JsonUtils.toJson(value)
                        else -> value?.toString() ?: ""
                    }
                    if (ignore) {
                        loggerAlias.debug(tag, "uploadData :: name = ${key.value}, key = $key1, ignored") // 忽略的key
                    } else {
                        log.putContent(key1, value?.toString() ?: "")
                        loggerAlias.debug(tag, "uploadData :: name = ${key.value}, key = $key1, value = $logValue")
                    }
                }
                log.putContent("record_time", entity.recordTime.toString())
                log.putContent("instance_id", entity.instanceId)
                // Counts the current attempt. For example, an entity with uploadTimes 2 is sent
                // with "3".
                log.putContent("upload_times", (entity.uploadTimes + 1).toString())
                log.putContent("uuid", entity.uuid)
                // 写入日志
                val ret = client?.addLog(log)
                if (ret == LogProducerResult.LOG_PRODUCER_OK) {
                    loggerAlias.v(tag, "uploadLocalData :: success : logStore = ${key.logStore}")
                    // Reports each entity on its own with a one-element list, so N entities give N
                    // callbacks. When the client is null, every entity in the group reports false.
                    callback?.invoke(true, listOf(entity))
                } else {
                    loggerAlias.e(tag, "uploadLocalData :: error : logStore = ${key.logStore}, ret = $ret")
                    callback?.invoke(false, listOf(entity))
                }
            }
        }
    }

    /**
     * 增加统一上传元素
     */
    private fun addCommonData(
        config: LogProducerConfig,
        type: String,
        logStore: String,
        customData: Map<String, String>
    ): LogProducerConfig {
        // The topic is the log store name.
        config.setTopic(logStore)
        try {
            // Any exception from collecting or reading keys is caught below. Tags added before the
            // failure stay on the config, and "type" is still added.
            val jsonObject = getCollectData()
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // A collected key with a non-blank custom value takes the custom value. A blank or
                // null custom value drops the tag. Keys that appear only in customData are never
                // added. For example, collected {os, ver} with custom {ver: "2", os: ""} gives
                // only ver = "2".
                if (customData.containsKey(key)) {
                    val stringOfKey = customData[key]
                    var blank = true
                    if (stringOfKey != null && !stringOfKey.isBlank()) blank = false
                    if (!blank) {
                        // 公共字段可以被自定义的字段替换
                        loggerAlias.v(tag, "addCommonData :: replace public field $key: ${jsonObject.optString(key)} to ${customData[key]}")
                        config.addTag(key, stringOfKey)
                    }
                    continue
                }
                config.addTag(key, jsonObject[key].toString())
            }
        } catch (e: Exception) {
            loggerAlias.e(tag, "addCommonData :: error, exp = ${e.message}")
            e.printStackTrace()
        }
        // Set after the collected tags. getOrCreateClient passes logStore here, so type and topic
        // hold the same value.
        config.addTag("type", type)
        return config
    }

    @Synchronized
    private fun getOrCreateClient(
        project: String = this.project,
        logStore: String,
        customData: Map<String, String> = mapOf()
    ): LogProducerClient? {
        val context = ApmSdk.getAppContext()
        val clientKey = "${project}_$logStore"
        // Check-then-put runs under the instance lock, so only one client is built per key.
        var client = clients[clientKey]
        if (client != null) return client
        // Returns without caching anything, so the next call for this key tries again to get a
        // token.
        val token = TokenManager.fetchValidToken() ?: run {
            loggerAlias.e(tag, "getOrCreateClient :: get valid token error for $logStore")
            return null
        }
        val sdk = LogProducerConfig(
            context, endpoint,
            project, logStore, token.access_key_id,
            token.access_key_secret, token.access_token
        )
        loggerAlias.v(tag, "getOrCreateClient :: endpoint = $endpoint, project = $project, logStore = $logStore")
        // 这些属性单条数据可以覆盖默认的全局属性
        addCommonData(sdk, logStore, logStore, customData)
        sdk.packetLogBytes = 1024 * 1024 // 每个日志块的大小
        sdk.packetLogCount = 1024 // 每个日志块最大的日志条数
        sdk.packetTimeout = 3000 // 日志超时时间
        sdk.maxBufferLimit = 64 * 1024 * 1024 // 日志包的最大大小
        sdk.setSendThreadCount(1) // 发送线程数量
        sdk.setPersistent(0) // 是否持久化日志
        sdk.persistentFilePath = "${context?.filesDir}/${clientKey}_log.dat" // 持久化文件的路径
        sdk.setPersistentForceFlush(1)
        sdk.setPersistentMaxFileCount(10) // 最大的持久化文件数
        sdk.setPersistentMaxFileSize(1024 * 1024) // 最大的持久化文件大小
        sdk.setPersistentMaxLogCount(1024 * 64) // 最大的持久化日志条数
        // The callback receives the send outcome of each batch. It only logs, except that it
        // refreshes credentials on an authorization failure.
        client = LogProducerClient(sdk) { resultCode, reqId, errorMessage, rawSize, compressedSize ->
            val logProducerResult = LogProducerResult.fromInt(resultCode)
            if (logProducerResult == LogProducerResult.LOG_PRODUCER_OK) {
                loggerAlias.v(tag, "LogProducerCallback.onCall :: logStore = $logStore, reqId = $reqId, success, logBytes = $rawSize, compressedBytes = $compressedSize")
            } else {
                loggerAlias.e(tag, "LogProducerCallback.onCall :: logStore = $logStore, reqId = $reqId, error, code = $logProducerResult, errorMsg = $errorMessage")
            }
            // token_code 过期
            if (logProducerResult == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED) {
                // Updates the shared config's credentials in place. If no token comes back, the
                // old credentials stay.
                TokenManager.fetchValidToken()?.let { tmpToken ->
                    sdk.accessKeyId = tmpToken.access_key_id
                    sdk.accessKeySecret = tmpToken.access_key_secret
                    sdk.resetSecurityToken(tmpToken.access_key_id, tmpToken.access_key_secret, tmpToken.access_token)
                }
            }
        }
        // The client is cached only after it was built with a valid token.
        clients[clientKey] = client
        return client
    }

    /**
     * The declared exceptions matter only to Java callers; the one caller here, addCommonData,
     * catches every Exception.
     */
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    private fun getCollectData(): JSONObject {
        return CollectManager.getCollectData()
    }
}
