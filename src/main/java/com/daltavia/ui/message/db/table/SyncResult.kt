/*
 * Room entity holding an integer flag named first, keyed by id.
 */
package com.daltavia.ui.message.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import base.BaseBean

@Entity
class SyncResult : BaseBean() {
    var first: Int = 0

    @PrimaryKey
    var id: String = "1"
}
