package reception

import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.bean.RegisterLiveReceptionRoom

/**
 * 注册接待回调接口
 */
interface RegisterLiveReceptionCallback {
    
    /**
     * 跳转到视频房间
     *
     * @param videoRoom 要进入的视频房间
     */
    fun handleGotoVideoRoom(videoRoom: VideoRoom?)

    /**
     * 处理获取房间结果的回调
     *
     * @param registerLiveReceptionRoom 获取到的房间结果
     */
    fun handleGotRoomResult(registerLiveReceptionRoom: RegisterLiveReceptionRoom?)
}
