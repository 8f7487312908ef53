/*
 * One recommended-room row; a tap opens the room with its room_id.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class RecomCoverFaceBean : BaseBean() {
	var room_id: String? = null
	var room_type: Int = 0
	var rec_reason: Int = 0
	var avatar_url: String? = null
	var title: String? = null
	var sub_title: String? = null
}
