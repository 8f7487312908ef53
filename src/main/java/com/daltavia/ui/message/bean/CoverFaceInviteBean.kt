/*
 * BaseBean carrying an invite's content, description, id, room id and url, each nullable.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class CoverFaceInviteBean : BaseBean() {
    var content: String? = null

    var desc: String? = null

    var id: String? = null

    var room_id: String? = null

    var url: String? = null
}
