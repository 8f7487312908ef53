/*
 * Declares the Room table inflate. Room stores the Boolean isFirstInflate as the integer 0 or 1,
 * and an id of 0 on insert lets SQLite choose the key.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "inflate")
class InflateEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var pageName: String?,
    var pageType: String?,
    var inflateCost: Long,
    var isFirstInflate: Boolean,
    var exJson: String?
)
