/*
 * Row type of the startup2 table, read and written by Startup2Dao_Impl. That class binds fields to
 * placeholders 1 to 13 and calls this constructor by position, so adding or reordering parameters
 * needs matching changes there.
 */
package com.daltavia.apm.apmtools.dispatcher.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "startup2")
class StartupEntity2(
    @PrimaryKey(autoGenerate = true) var id: Int,
    var recordTime: Long,
    var startType: Int,
    var functionMap: String?,
    var firstShownActivity: String?,
    var applicationStartAt: Long,
    var applicationOnCreateStartAt: Long,
    var applicationOnCreateEndAt: Long,
    var applicationEndAt: Long,
    var launchActivityStartAt: Long,
    var launchActivityRenderStartAt: Long,
    var firstScreenAt: Long,
    var exJson: String?
)
