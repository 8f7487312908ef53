/*
 * Experiment bean whose raw numeric status code is converted to an ExperimentStatus value on
 * request.
 */
package com.daltavia.ab.bean

import base.BaseBean

data class AbExperiment(
    var id: Int? = null,
    var name: String? = null,
    val scene_id: Int? = null,
    val scene_name: String? = null,
    val status: Int? = null,
    val g_name: String? = null,
    var selected: Boolean? = false
) : BaseBean() {
    /**
     * Codes without a listed branch, including null, fall back to UNKNOWN; e.g. status 12 gives
     * PAUSE.
     */
    fun getExperimentStatus(): ExperimentStatus {
        return when (status) {
            0 -> ExperimentStatus.CLOSE
            1 -> ExperimentStatus.ING
            12 -> ExperimentStatus.PAUSE
            13 -> ExperimentStatus.OFFLINE
            14 -> ExperimentStatus.QUANTITYEXTEND
            else -> ExperimentStatus.UNKNOWN
        }
    }
}
