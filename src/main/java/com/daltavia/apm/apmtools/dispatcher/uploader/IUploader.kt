/*
 * Declares the upload side: one method per record kind, each taking a list of records of that
 * kind. The kinds cover network timelines, detailed startup, blocks, frame rate, render,
 * inflation, method timing, user actions and database queries.
 */
package com.daltavia.apm.apmtools.dispatcher.uploader

import com.daltavia.apm.apmtools.monitor.jobs.activity.inflate.InflateData
import com.daltavia.apm.apmtools.monitor.jobs.activity.render.RenderData
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup2.StartupData2
import com.daltavia.apm.apmtools.monitor.jobs.block.BlockData
import com.daltavia.apm.apmtools.monitor.jobs.db.DBData
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsData
import com.daltavia.apm.apmtools.monitor.jobs.function.FunctionData
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.OkHttpData3
import com.daltavia.apm.apmtools.monitor.jobs.useraction.ActionData

/**
 * Sends one batch of stored records of a kind to the remote end.
 */
interface IUploader {

    fun uploadOkHttpData3(list: List<OkHttpData3>)

    fun uploadStartupData2(list: List<StartupData2>)

    fun uploadBlockData(list: List<BlockData>)

    fun uploadFpsData(list: List<FpsData>)

    fun uploadRenderData(list: List<RenderData>)

    fun uploadInflateData(list: List<InflateData>)

    fun uploadFunctionData(list: List<FunctionData>)

    /**
     * Unlike the other methods, this one also takes a type string, whose use is left to the
     * implementation.
     */
    fun uploadActionData(list: List<ActionData>, type: String)

    fun uploadDBData(list: List<DBData>)
}
