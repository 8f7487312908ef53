/*
 * Keeps per-page animation trace records in memory and reports failing ones through the configured
 * ISvgaTrace. Stage calls funnel into trace, which stores the latest record per key and retires a
 * key to successData once a non-Play call follows a record with played frames. onDestroyUpdateData
 * later scans a page's records on a background executor and reports those whose isError holds,
 * while decode and stop errors report at once, once per key. Every entry point returns early while
 * tracing is disabled in the module config.
 */
package com.opensource.svgaplayer.trace

import com.opensource.svgaplayer.SVGAModule
import com.opensource.svgaplayer.load.Key
import com.opensource.svgaplayer.load.SvgaExecutor
import com.opensource.svgaplayer.utils.log.LogUtils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor

/**
 * Svga播放追踪服务
 */
object SvgaTraceService {

    private val TAG = SvgaTraceService::class.java.simpleName
    private val excutor: ThreadPoolExecutor = SvgaExecutor.newExecutor()
    /**
     * Page name to key-to-latest-record map; the inner map is created on first trace and dropped
     * after the page's destroy report.
     */
    private val traceData = ConcurrentHashMap<String, ConcurrentHashMap<Key?, SvgaTraceData>>()
    /**
     * Keys with confirmed playback; nothing here removes them, so later trace calls for such a key
     * are ignored.
     */
    private val successData: MutableSet<Key?> = mutableSetOf()
    /**
     * Shared by traceDecodeError and traceStopError and only added to, so a key reported by either
     * is not reported again by both.
     */
    private val errorData: MutableSet<Key?> = mutableSetOf()

    private var event = "/svga_sdk"
    private val event_page = "/svga_sdk_page"
    /**
     * Subtracted from the current time to give pageLifeTime in milliseconds.
     */
    private var startTime: Long = 0
    /**
     * 记录各阶段数据
     */
    private fun trace(
        page: String,
        init: SvgaTraceData.() -> Unit,
        key: Key?,
        stage: SvgaTraceData.Stage
    ) {
        if (!SVGAModule.config.isTrace) return
        if (!traceData.containsKey(page)) {
            traceData[page] = ConcurrentHashMap()
        }
        val data = SvgaTraceData()
        init.invoke(data)
        data.stage = stage
        // Previous record for this key, read before the new one replaces it.
        val item = traceData[page]?.get(key)
        val playFrames = item?.playFrames ?: 0
        // Example: tracePlay stored playFrames=30 for key K; a later traceDecode for K lands here,
        // adds K to successData and drops its record, so K is never reported.
        if (playFrames > 0 && stage!= SvgaTraceData.Stage.Play) {
            successData.add(key)
            traceData[page]?.remove(key)
            LogUtils.info(TAG, "trace:: page=$page, key=$key, play success, successDataSize=${successData.size}")
        }else{
            if (!successData.contains(key)) {
                // After a Play record, a follow-up with zero played frames is counted as one
                // frame, so isError cannot fire on playFrames alone.
                if (item?.stage == SvgaTraceData.Stage.Play && data.playFrames == 0){
                    data.playFrames = 1
                }
                // Overwrites any earlier record, so only the latest stage per key reaches the
                // destroy report.
                traceData[page]?.put(key, data)
                LogUtils.info(
                    TAG, "trace:: page=$page, key=$key, traceData=$data, " +
                            "dataSize=${traceData[page]?.size}"
                )
            }
        }
    }


    /**
     * 进入页面更新
     */
    fun onStartUpdateData(page: String){ }

    /**
     * 退出页面时更新.
     */
    fun onDestroyUpdateData(page: String){
        if (!SVGAModule.config.isTrace) return
        LogUtils.info(TAG, "onDestroyUpdateData:: ")
        traceData[page]?.also { data ->
            excutor.submit {
                LogUtils.info(
                    TAG,
                    "onDestroyUpdateData::page=$page, size=${data.size} start uploader worker"
                )
                for ((key, value) in data.entries) {
                    if (value.isError) {
                        LogUtils.error(TAG, "onDestroyUpdateData:: data=$value")
                        SVGAModule.config.trace.track(event) {
                            this["page"] = value.page ?: ""
                            this["name"] = value.svgaName ?: ""
                            this["decodeSuccess"] = value.decodeSuccess.toString()
                            this["error"] = value.error ?: ""
                            this["frames"] = value.frames.toString()
                            this["playFrames"] = value.playFrames.toString()
                            this["stage"] = value.stage.toString()
                            this["pageLifeTime"] = (System.currentTimeMillis()- startTime).toString()
                        }
                    }

                }
                // The two-argument remove drops the page only while it still maps to this same
                // inner map instance.
                traceData.remove(page, data)
            }
        }
    }


    fun traceDecode(page:String, key: Key?, init: SvgaTraceData.() -> Unit) {
        trace(page, init, key, SvgaTraceData.Stage.Decode)
    }

    fun traceDecodeError(
        page: String,
        key: Key?,
        init: SvgaTraceData.() -> Unit
    ) {
        if (!SVGAModule.config.isTrace) return
        if (!errorData.contains(key)) {
            errorData.add(key)
            val data = SvgaTraceData()
            init.invoke(data)
            // Stage is forced to Decode whatever the builder set.
            data.stage = SvgaTraceData.Stage.Decode
            LogUtils.error(TAG, "traceDecodeError:: $data")
            SVGAModule.config.trace.track(event) {
                this["page"] = data.page ?: ""
                this["name"] = data.svgaName ?: ""
                this["decodeSuccess"] = data.decodeSuccess.toString()
                this["error"] = data.error ?: ""
                this["frames"] = data.frames.toString()
                this["playFrames"] = data.playFrames.toString()
                this["stage"] = data.stage.toString()
            }
        }
    }

    fun tracePlay(page:String, key: Key?, init: SvgaTraceData.() -> Unit) {
        trace(page, init, key, SvgaTraceData.Stage.Play)

    }

    fun traceStopError(page:String, key: Key?, init: SvgaTraceData.() -> Unit) {
        if (!SVGAModule.config.isTrace) return
        if (!errorData.contains(key)) {
            errorData.add(key)
            val data = SvgaTraceData()
            init.invoke(data)
            data.stage = SvgaTraceData.Stage.Stop
            LogUtils.error(TAG, "traceStopError:: $data")
            SVGAModule.config.trace.track(event) {
                this["page"] = data.page ?: ""
                this["name"] = data.svgaName ?: ""
                this["decodeSuccess"] = data.decodeSuccess.toString()
                this["error"] = data.error ?: ""
                this["frames"] = data.frames.toString()
                this["playFrames"] = data.playFrames.toString()
                this["stage"] = data.stage.toString()
                // Unlike traceDecodeError, this report also carries stackInfo.
                this["stackInfo"] = data.stackInfo ?: ""
            }
        }
    }

    /**
     * traceMemory, traceRequest and traceResource accept the call and store nothing.
     */
    fun traceMemory(page: String, key: Key?, init: SvgaTraceData.() -> Unit) {
    }

    fun traceRequest(page: String, key: Key?, init: SvgaTraceData.() -> Unit) {
    }

    fun traceResource(page: String, key: Key?, init: SvgaTraceData.() -> Unit) {
    }

}
