package com.daltavia.ui.message.activity

import com.daltavia.model.live.custom.CustomMsg
import com.google.gson.reflect.TypeToken

/**
 * See [com.daltavia.ui.message.activity.FastVideoAcceptInviteDialogActivity.bean] .
 */
class FriendOnWheatTypeToken : TypeToken<CustomMsg.FriendOnWheat>()
