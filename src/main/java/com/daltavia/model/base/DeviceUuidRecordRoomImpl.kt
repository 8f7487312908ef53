/*
 * A Room entity records a device UUID with a creation timestamp and acts as the access point for
 * reading and storing it. The companion's getUUID reads the stored record through LogAppDataBase,
 * and doSave writes the current instance. doSave trims the table first when it has grown past a
 * limit. Both run database work, so they are marked for worker threads.
 */
package com.daltavia.model.base

import android.text.TextUtils
import androidx.annotation.WorkerThread
import androidx.room.Entity
import androidx.room.PrimaryKey
import base.BaseBean as BaseModel
import com.daltavia.utils.LogUtils
import com.daltavia.common.utils.DateUtil as DateUtils
import com.daltavia.db.LogAppDataBase
import java.util.Date

@Entity
class DeviceUuidRecordRoomImpl(uuid: String) : BaseModel() {

    @PrimaryKey
    var id = 0
    /**
     * Set from the constructor argument here and set again to the same value in init.
     */
    var uuid = uuid
    var created_at: String? = null

    init {
        this.uuid = uuid
        // Stamped with the time this object is constructed, formatted as "yyyy-MM-dd HH:mm:ss".
        this.created_at = DateUtils.formatDate(Date(), "yyyy-MM-dd HH:mm:ss")
        LogUtils.d(TAG, "created_at=$created_at")
    }

    companion object {
        private val TAG = DeviceUuidRecordRoomImpl::class.java.simpleName
        /**
         * Record count above which doSave clears the whole table before adding the new row.
         */
        private var max_count = 10000

        @WorkerThread
        fun getUUID(): String? {
            try {
                var uuidRecord: DeviceUuidRecordRoomImpl? = null
                // uuidRecord is written inside the block and read after execute returns. If the
                // block has not run or the DAO returns nothing, the method falls through to "".
                LogAppDataBase.execute { db ->
                    uuidRecord = db.getDeviceUuidRecordDao().get()
                }
                if (!TextUtils.isEmpty(uuidRecord?.uuid)) {
                    return uuidRecord?.uuid
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns an empty string, not null, in three cases: no record, a record with an empty
            // uuid, or an exception. Callers cannot tell these cases apart.
            return ""
        }
    }

    @WorkerThread
    fun doSave() {
        try {
            LogAppDataBase.execute { db ->
                // 记录数超过上限时先清空
                if (db.getDeviceUuidRecordDao().count() > max_count) {
                    db.getDeviceUuidRecordDao().deleteAll()
                }
                db.getDeviceUuidRecordDao().add(this)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
