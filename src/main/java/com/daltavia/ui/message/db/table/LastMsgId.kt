/*
 * Room entity storing a nullable last message id string, keyed by id.
 */
package com.daltavia.ui.message.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import base.BaseBean

@Entity
class LastMsgId : BaseBean() {
    @PrimaryKey
    var id: String = "1"
    var lastId: String? = "0"
}
