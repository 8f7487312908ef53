/*
 * Resolves a load for a model at a given size in tiers. It checks active resources first, then
 * entries taken out of the memory cache and reactivated, then a job already running for the same
 * key. Only if all of those miss does it start a new DecodeJob. Job callbacks activate a finished
 * resource and drop the job. A resource released through its listener goes back to the memory
 * cache, and an evicted one has its bitmaps returned to the pool.
 */
package com.opensource.svgaplayer.load

import android.content.Context
import com.opensource.svgaplayer.SVGAModule
import com.opensource.svgaplayer.cache.ActivityResources
import com.opensource.svgaplayer.cache.MemoryCache
import com.opensource.svgaplayer.cache.recycle.BitmapPool
import com.opensource.svgaplayer.cache.recycle.Resource
import com.opensource.svgaplayer.load.decode.DecodeJob
import com.opensource.svgaplayer.load.decode.SvgaDecoder
import com.opensource.svgaplayer.load.model.Model
import com.opensource.svgaplayer.load.request.ResourceCallback
import com.opensource.svgaplayer.trace.SvgaTraceService
import com.opensource.svgaplayer.utils.log.LogUtils

import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SvgaEngine(
    val memoryCache: MemoryCache,
    val bitmapPool: BitmapPool,
    val threadPool: ThreadPoolExecutor
): MemoryCache.ResourceRemoveListener,
    Resource.ResourceListener,
    EngineJob.EngineJobListener {

    private val TAG = SvgaEngine::class.java.simpleName

    private val activityResources = ActivityResources(this)

    /**
     * Jobs in flight, keyed by EngineKey, so a second load for the same model and size joins the
     * running job instead of decoding again. An entry leaves this map when its job completes, is
     * cancelled or fails.
     */
    private val jobs: MutableMap<Key?, EngineJob> = LinkedHashMap()


    fun load(
        context: Context,
        model: Model,
        resourceWidth: Int,
        resourceHeight: Int,
        cb: ResourceCallback
    ): LoadStatus? {
        //构建 key
        val key = EngineKey(model, resourceWidth, resourceHeight)
        LogUtils.info(TAG, "load:: modelType=${model.javaClass.simpleName}, engineKey=$key, context=${context.javaClass.simpleName}")

        //显示当前 activityResources 中资源数量
        if (SVGAModule.config.debug){
            LogUtils.info(TAG, "load:: activityResourcesSize=$activityResources")
        }
        //从活动缓存中提取资源
        var resource = activityResources.get(key)
        // An active hit calls acquire before handing the resource over, and returns null because
        // there is no job for the caller to cancel.
        if (resource != null){
            LogUtils.info(TAG, "load:: 使用活跃缓存 $resource")
            resource.acquire()
            cb.onResourceReady(resource)
            //追踪 resource 信息
            traceResource(model, key, resource)
            return null
        }

        //从“内存”缓存中提取资源
        resource = memoryCache.remove2(key)
        // remove2 takes the entry out of the memory cache before it is activated. It also gets
        // this engine as its listener, so a later release can return it to the memory cache.
        if (resource != null){
            LogUtils.info(TAG, "load:: 使用内存缓存")
            activityResources.activate(key, resource)
            resource.acquire()
            resource.setResourceListener(key, this)
            cb.onResourceReady(resource)
            //追踪从“内存”缓存中获取资源信息
            traceMemory(model, key, resource)
            return null
        }

        var engineJob = jobs.get(key)
        // Adding the callback to the running job lets one decode serve several callers.
        if (engineJob != null){
            LogUtils.info(TAG, "load:: 正在加载，开启解码任务")
            engineJob.addCallback(cb)
            return LoadStatus(engineJob, cb)
        }

        LogUtils.info(TAG, "load:: 新建解码任务")
        // The job gets threadPool and this engine as its listener, so it reports completion,
        // cancellation or failure back to the callbacks below.
        engineJob = EngineJob(threadPool, key, this)
        engineJob.addCallback(cb)
        engineJob.start(DecodeJob(context, model, SvgaDecoder(), engineJob))
        //缓存任务
        jobs[key] = engineJob

        //追踪 resource 信息
        traceRequest(model, key, resource)
        // On this path resource is always null, so the request trace records 0 frames.
        return LoadStatus(engineJob, cb)
    }

    override fun onEngineJobCancelled(job: EngineJob?, key: Key?){
        LogUtils.info(TAG, "onEngineJobCancelled:: 任务关闭 key=$key")
        jobs.remove(key)
    }

    /**
     * Only a non-null resource with a non-null key is given a listener and activated. The job is
     * removed from jobs even when the resource is null.
     */
    override fun onEngineJobComplete(job: EngineJob?, key: Key?, resource: Resource?) {
        resource?.let {
            LogUtils.info(TAG, "onEngineJobComplete:: 解码完成加入到活动缓存 key=$key, resource=$resource")
            key?.let {
                resource.setResourceListener(key, this)
                activityResources.activate(key, resource)
            }
            (key as? EngineKey)?.let {
                it.model?.let{ model ->
                    traceDecode(model, key as EngineKey, resource)
                }
            }
        }
        jobs.remove(key)
    }

    /**
     * A failure is traced and the job is forgotten. No cache is touched, so the next load for the
     * key starts a new job.
     */
    override fun onEngineJobFailer(job: EngineJob?, key: Key?, e: Throwable?) {
        LogUtils.error(TAG, "onEngineJobFailer:: 出错 key=$key, error=${e?.message}")
        (key as? EngineKey)?.let {
            traceDecodeError(it.model, it, e?.message)
        }
        jobs.remove(key)
    }

    /**
     * The trace builders differ only in the trace call and in decodeSuccess. Decode, memory and
     * active hits set it true, while requests and errors set it false. frames falls back to 0 when
     * the resource or its data is missing.
     */
    private fun traceDecode(model: Model, key: EngineKey, resource: Resource?){
        SvgaTraceService.traceDecode(model.pageName ?: "", key){
            page = model.pageName
            svgaName = model.svgaName
            decodeSuccess = true
            this.error = ""
            frames = resource?.getData()?.frames ?: 0
            playFrames = 0
        }
    }

    private fun traceDecodeError(model: Model?, key: EngineKey, error: String?){
        SvgaTraceService.traceDecodeError(model?.pageName ?: "", key){
            page = model?.pageName
            svgaName = model?.svgaName
            decodeSuccess = false
            this.error = error
            frames = 0
            playFrames = 0
        }
    }

    private fun traceMemory(model: Model, key: EngineKey, resource: Resource?) {
        SvgaTraceService.traceMemory(model.pageName ?: "", key){
            page = model.pageName
            svgaName = model.svgaName
            decodeSuccess = true
            this.error = ""
            frames = resource?.getData()?.frames ?: 0
            playFrames = 0
        }
    }

    private fun traceResource(model: Model, key: EngineKey, resource: Resource?) {
        SvgaTraceService.traceResource(model.pageName ?: "", key){
            page = model.pageName
            svgaName = model.svgaName
            decodeSuccess = true
            this.error = ""
            frames = resource?.getData()?.frames ?: 0
            playFrames = 0
        }
    }

    private fun traceRequest(model: Model, key: EngineKey, resource: Resource?) {
        SvgaTraceService.traceRequest(model.pageName ?: "", key){
            page = model.pageName
            svgaName = model.svgaName
            decodeSuccess = false
            this.error = ""
            frames = resource?.getData()?.frames ?: 0
            playFrames = 0
        }
    }

    /**
     * A null key skips deactivation but is still passed to memoryCache.put.
     */
    override fun onResourceReleased(key: Key?, resource: Resource) {
        LogUtils.info(TAG, "onResourceReleased::移除活动缓存加入到内存缓存 key=$key")
        key?.let {
            activityResources.deactivate(key)
        }
        memoryCache.put(key, resource)
    }

    /**
     * Runs when the memory cache drops a resource. Every image is handed to bitmapPool before
     * clear runs on the same data, since clearing first would leave nothing to pool.
     */
    override fun onResourceRemoved(resource: Resource?) {
        LogUtils.info(TAG, "onResourceRemoved:: resource=$resource")
        val videoItem = resource?.getData()
        //清理图片资源到 bitmap pool 中
        videoItem?.images?.forEach {
            bitmapPool.put(it.value)
        }
        //清理 resource 中的数据
        resource?.getData()?.clear()
    }

    /**
     * Only a resource found in the active set is released. A key that is not active, such as one
     * already moved to the memory cache, is ignored.
     */
    fun releaseResource(key: Key?) {
        LogUtils.info(TAG, "releaseResource:: 引用计数-1 key=$key")
        key?.let {
            val resource: Resource? = activityResources.get(it)
            resource?.release()
            LogUtils.info(TAG, "releaseResource:: $resource")
        }
    }

    /**
     * Stops the pool in two stages, shutdown and then shutdownNow, waiting up to 5 s for each, so
     * roughly 10 s at most. An interrupt, or a pool still running after both waits, is rethrown as
     * RuntimeException, and activityResources.shutdown is then skipped.
     */
    fun shutDown() {

        //结束线程
        threadPool.shutdown()
        try {
            //等待线程结束，超时 5 s
            if (!threadPool.awaitTermination(5, TimeUnit.SECONDS)) {
                threadPool.shutdownNow()
                if (!threadPool.awaitTermination(5, TimeUnit.SECONDS)) {
                    throw RuntimeException("Failed to shutdown")
                }
            }
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        }

        //清理资源
        activityResources.shutdown()
    }

    /**
     * Returned only when the caller was attached to a job.
     */
    class LoadStatus (
        private var engineJob: EngineJob? = null,
        private var cb: ResourceCallback? = null
    ){
        /**
         * Detaches only this caller's callback from the job.
         */
        fun cancel(){
            cb?.let {
                engineJob?.removeCallback(it)
            }
        }
    }


}
