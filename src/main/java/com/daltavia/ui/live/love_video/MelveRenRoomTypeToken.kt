package com.daltavia.ui.live.love_video

import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.google.gson.reflect.TypeToken

/**
 * Carries the MelveRenRoom type for the "melveRenRoom" lookup.
 */
class MelveRenRoomTypeToken : TypeToken<MelveRenRoom>()
