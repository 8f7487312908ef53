package com.daltavia.ab.bean

/**
 * The codes listed beside each entry must match the mapping in AbExperiment.
 */
enum class ExperimentStatus {
    CLOSE, // status=0 关闭
    ING, // status=1 执行中
    PAUSE, // status=12 暂停
    OFFLINE, // status=13 下线
    QUANTITYEXTEND, // status=14 增加流量
    UNKNOWN, // 未知
}
