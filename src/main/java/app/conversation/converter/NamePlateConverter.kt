/*
 * Room type converters that persist a NamePlate as JSON through the shared serializer.
 */
package app.conversation.converter

import androidx.room.TypeConverter
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.NamePlate
import app.message.SharedClientHolder

class NamePlateConverter {
    @TypeConverter
    fun toJson(namePlate: NamePlate?): String? =
        namePlate?.run {
            SharedClientHolder.getInstance().toJson(this)
        }

    /**
     * An empty or null column reads back as null, and a null plate is written as null.
     */
    @TypeConverter
    fun fromJson(json: String?): NamePlate? =
        if (StringUtils.isEmptyString(json)) null else
            SharedClientHolder.getInstance().fromJson(json, NamePlate::class.java)

}
