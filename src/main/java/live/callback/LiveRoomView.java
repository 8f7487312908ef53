package live.callback;

import android.content.Intent;

import com.daltavia.core.rtc.service.IRtcService;
import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.live.video.bean.CommentResult;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog;
import com.daltavia.ui.me.bean.SingleTeamInfo;
import com.daltavia.ui.message.bussiness.ChatMessage;

/**
 * Surface a live room screen offers to its callers: lifecycle, attach state, current room data and
 * message events.
 */
public interface LiveRoomView {

    void stopLive();

    void activityFinished();

    /**
     * Attach flag is read and written by callers through this pair; the view itself holds it.
     */
    boolean getAttach();

    void setAttach(boolean attach);

    void releaseFragment();

    CustomAcceptVideoDialog getAcceptDialog();

    /**
     * Boxed Long, so callers may pass null.
     */
    void onRoomIdChanged(Long newId);

    void onBackPressed();

    void onNewIntent(Intent intent);

    VideoRoom getVideoRoom();

    void onCommentSuccess(CommentResult commentResult);

    void refreshState();

    void onNewMsg(ChatMessage chatMessage);

    SingleTeamInfo getSingleTeamInfo();

    void buyRoseSuccess();

    IRtcService getRtcService();

    void onRealNameAuthed();

    void onShowExperienceCardTips(CustomMsg customMsg);

    /**
     * Leaves the room on the server side (its exit request), after the fragment has been released.
     */
    void leaveRoom();

    void forceLeaveChannel(long uid);

    /**
     * The result of the permission request the host activity made for the room.
     */
    void setPermissionResult(boolean result);

}
