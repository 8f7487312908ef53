/*
 * Models one A/B experiment as a JSON-serializable record whose nullable fields default to null,
 * with selected defaulting to false. A computed property turns the raw numeric status into an
 * ExperimentStatus each time it is read.
 */
package com.daltavia.abtest.bean

import app.serial.JsonSerializable

data class AbExperiment(
    // 实验id
    var id: Int? = null,
    // 实验名称
    var name: String? = null,
    // 实验场景id
    val scene_id: Int? = null,
    // 实验场景名称
    var scene_name: String? = null,
    // 实验状态；0：关闭；1：进行中；12：暂停；13：已下线；14：加量
    val status: Int? = null,
    // 实验分组名称
    var g_name: String? = null,
    // 是否选中
    var selected: Boolean? = false,
    // 版本号
    var version: String? = null
) : JsonSerializable() {

    /**
     * 0-关闭；1-进行中；12-暂停；13-已下线；14-加量；其他-未知
     */
    val experimentStatus: ExperimentStatus
        get() = when (status) {
            // A null status matches none of these codes, so it falls through to UNKNOWN, as does
            // an unlisted code such as 2.
            0 -> ExperimentStatus.CLOSE
            1 -> ExperimentStatus.ING
            12 -> ExperimentStatus.PAUSE
            13 -> ExperimentStatus.OFFLINE
            14 -> ExperimentStatus.QUANTITYEXTEND
            else -> ExperimentStatus.UNKNOWN
        }
}
