package com.daltavia.apm.core.tools.dispatcher.storage

import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType
import com.daltavia.apm.core.tools.dispatcher.storage.entity.LocalDataEntity
import com.daltavia.apm.core.tools.monitor.base.BaseData

interface IStorageManager {

    fun convert(type: DataType, data: BaseData): LocalDataEntity?

    fun saveData(type: DataType, data: BaseData)

    /**
     * Records that wait for upload and are not being uploaded already.
     */
    fun getData(): List<LocalDataEntity>

    fun lockData(list: List<LocalDataEntity>)

    /**
     * Uploaded records are removed; records of a failed upload wait for the next one.
     */
    fun markResult(result: Boolean, list: List<Any?>)

    fun cleanup()
}
