/*
 * Room type converters that store a BosomFriendBean as a JSON string through the shared serializer
 * and read it back.
 */
package app.conversation.converter

import androidx.room.TypeConverter
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.BosomFriendBean
import app.message.SharedClientHolder

class BosomFriendConverter {
    @TypeConverter
    fun toJson(bean: BosomFriendBean?): String? = bean?.run {
        SharedClientHolder.getInstance().toJson(this)
    }

    /**
     * Null or empty stored strings read back as null rather than being parsed.
     */
    @TypeConverter
    fun fromJson(json: String?): BosomFriendBean? = if (StringUtils.isEmptyString(json)) null else {
        SharedClientHolder.getInstance()
            .fromJson(json, BosomFriendBean::class.java)
    }
}
