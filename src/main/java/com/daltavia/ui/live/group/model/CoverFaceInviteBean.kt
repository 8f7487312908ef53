/*
 * Data holder for a room invite; every field is nullable.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class CoverFaceInviteBean : BaseBean() {
	var id: String? = null
	var content: String? = null
	var room_id: String? = null
	var url: String? = null
	var desc: String? = null
}
