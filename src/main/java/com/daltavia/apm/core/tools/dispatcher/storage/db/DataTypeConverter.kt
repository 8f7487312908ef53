/*
 * Room converters that store a DataType as its value and read it back through DataType.from.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db

import androidx.room.TypeConverter
import com.daltavia.apm.core.tools.dispatcher.storage.constant.DataType

class DataTypeConverter {

    @TypeConverter
    fun fromType(type: String) = DataType.from(type)

    @TypeConverter
    fun toType(type: DataType) = type.value
}
