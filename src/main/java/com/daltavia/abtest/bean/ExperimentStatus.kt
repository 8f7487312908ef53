package com.daltavia.abtest.bean

/**
 * The code numbers live only in the mapping in AbExperiment, not in the enum order.
 */
enum class ExperimentStatus {
    CLOSE,           //0，'实验关闭',
    ING,             //1，'实验进行中',
    PAUSE,           //12，'实验暂停',
    OFFLINE,         //13，'实验下线',
    QUANTITYEXTEND,  //14，'实验加量中',
    UNKNOWN;         //其他,'未知实验状态',
}
