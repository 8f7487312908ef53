/*
 * Carries the sender, room and chat ids of an invite-to-mic push, each one nullable.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

class InviteToMicPushBean(var sender_id: String? = null, var room_id: String? = null, var chat_id: String? = null) : BaseBean()
