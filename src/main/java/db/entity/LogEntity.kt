package db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import java.util.Date

@Entity(tableName = "logs")
@TypeConverters(DateConverters::class)
data class LogEntity(
        @ColumnInfo @PrimaryKey(autoGenerate = true) var id: Long = 0,
        @ColumnInfo var time: Date? = Date(),
        @ColumnInfo var level: String? = null,
        @ColumnInfo var type: String? = null,
        @ColumnInfo var message: String? = null,
        @ColumnInfo var process: String? = null,
        @ColumnInfo var thread: String? = null
) {
    /**
     * Compares every field including id, so an unsaved entity with id 0 never equals the same
     * entry read back with its generated id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntity) return false

        if (id != other.id) return false
        if (time != other.time) return false
        if (level != other.level) return false
        if (type != other.type) return false
        if (message != other.message) return false
        if (process != other.process) return false
        if (thread != other.thread) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // A null field contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (process?.hashCode() ?: 0)
        result = 31 * result + (thread?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LogEntity(id=$id, time=$time, level=$level, type=$type, message=$message, process=$process, thread=$thread)"
    }
}
