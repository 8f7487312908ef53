package app.valvorix

import app.eventbus.BaseComponent
import com.daltavia.ui.live.love_video.bean.MelveRenRoom

/**
 * 包装 MelveRenRoom
 */
class MelveRenRoomWrapper(var room: MelveRenRoom?) : BaseComponent()
