/*
 * Sends "connect_mic" analytics events through SensorsTracker for several kinds of live room, and
 * marks a chat conversation as effective once the other member has sent enough messages. Each
 * event is built with the SensorsModel builder. Its scene, on-mic type, experiment and
 * recommendation ids, entry source and user role come from room helpers, SourceTracker and
 * SourceManager. isEffectiveBlocked ties behaviour to the debug flag: in debug mode the session
 * check stops early, and trackRoomMic shows a toast after its first event instead of going on. All
 * members are static; the only state written is the per-conversation preference flag.
 */
package app.util5;

import android.content.Context;

import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtRoomKt;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.message.bussiness.ChatMessage;
import com.daltavia.common.utils.ActivityUtils;
import com.daltavia.common.utils.StringUtils;

import app.analytics2.SensorsTracker;
import app.util.ToastUtils;
import chat.conversation.Conversation;
import app.melveren.MelveRenRoomKt;
import app.pklive.room.PkLiveRoomUtilsKt;
import app.source.SourceManager;
import app.statistics.SourceTracker;

import java.util.List;

import org.json.JSONObject;

public class ConnectMicTracker {
    /**
     * Log tag passed to LogHelperKt by the session check.
     */
    public static final String TAG = "t0";

    /**
     * True exactly when DebugFlags reports debug mode. Callers treat that as the signal to skip
     * the session check and to end trackRoomMic with a toast.
     */
    public static boolean isEffectiveBlocked() {
        return DebugFlags.isDebugMode();
    }

    /**
     * 有效会话埋点
     */
    public static void trackEffectiveSession(Context context, Conversation conversation, List<ChatMessage> chatMessageList, int startActivityType) {
        // The scene is logged before any guard, so the line appears even when the method returns
        // early. A list of fewer than two messages can never reach the threshold below, so it is
        // rejected up front.
        LogHelperKt.logInfo(TAG, "gioEventEffectiveSession :: scene = " + startActivityType);
        if (isEffectiveBlocked()) {
            return;
        }
        if (!ActivityUtils.isContextExist(context) || conversation == null || chatMessageList == null || chatMessageList.size() < 2) {
            return;
        }
        BaseMemberBean member = conversation.otherSideMember();
        if (member == null) {
            return;
        }
        // The flag is keyed by conversation id and only ever set to true. Once it is set, every
        // later call returns at the check below.
        String prefKey = "effective_conversation_" + conversation.getConversationId();
        boolean exist = PrefUtils.getBooleanWithDefault(context, prefKey, false);
        if (exist) {
            return;
        }
        // Counts messages whose selfMember id equals the other side's id, skipping Hint messages
        // and those with a null member or id, and stops at two. For example, with [other text,
        // other Hint, own text, other image] the count is 1 after the first message, the Hint and
        // own message leave it at 1, and the image makes it 2, so the flag is stored.
        int pairSize = 0;
        for (ChatMessage chatMessage : chatMessageList) {
            if (chatMessage.getSelfMember() != null && chatMessage.getSelfMember().member_id != null &&
                    chatMessage.getSelfMember().member_id.equals(member.id)) {
                if ("Hint".equals(chatMessage.getMsgType())) {
                    // Hint messages are not counted
                } else {
                    pairSize++;
                    if (pairSize >= 2) {
                        break;
                    }
                }
            }
        }
        // With fewer than two counted messages the flag stays unset, so a later call with a longer
        // list can still set it.
        if (pairSize >= 2) {
            PrefUtils.commitBoolean(context, prefKey, true);
        }
    }

    /**
     * The scene comes from MelveRenRoomKt.getRoomTitle and the role from the current member's
     * matchmaker flag. Unlike the other room events, this one carries no room id.
     */
    public static void trackMelveRenMic(Context context, MelveRenRoom melveRenRoom) {
        if (melveRenRoom == null) {
            return;
        }
        SensorsTracker.INSTANCE.trackSensorsEvent("connect_mic",
                SensorsModel.Companion.build()
                        .scene(MelveRenRoomKt.getRoomTitle(melveRenRoom))
                        .video_on_mic_type(SourceTracker.Companion.getInstance().getEntry().getLabel())
                        .exp_id(melveRenRoom.getExpId())
                        .recom_id(melveRenRoom.getRecom_id())
                        .enter_type(SourceManager.INSTANCE.getSource())
                        .connect_mic_user_role(ExtCurrentMember.mine(context).isMatchmaker ? "红娘" : "嘉宾"));
    }

    /**
     * Same event as the other room trackers, but the role label comes from
     * PkLiveRoomUtilsKt.getRoleLabel rather than the current member's matchmaker flag, and the
     * room id is included.
     */
    public static void trackPkLiveMic(Context context, PkLiveRoom pkLiveRoom) {
        if (pkLiveRoom == null) {
            return;
        }

        SensorsTracker.INSTANCE.trackSensorsEvent("connect_mic",
                SensorsModel.Companion.build()
                        .scene(PkLiveRoomUtilsKt.getRoomTitle(pkLiveRoom))
                        .video_on_mic_type(SourceTracker.Companion.getInstance().getEntry().getLabel())
                        .room_ID(pkLiveRoom.getRoom_id())
                        .exp_id(pkLiveRoom.getExpId())
                        .recom_id(pkLiveRoom.getRecom_id())
                        .enter_type(SourceManager.INSTANCE.getSource())
                        .connect_mic_user_role(PkLiveRoomUtilsKt.getRoleLabel(pkLiveRoom)));
    }


    /**
     * @param audioRoom       ，语聊房
     * @param syriVel       ，组队房
     */
    public static void trackVideoRoomMic(Context context, VideoRoom videoRoom, Room audioRoom, SyriVel syriVel, String videoFromSource) {
        // Passes an empty enterSource, so an audio room falls back to SourceManager and
        // SourceTracker for its entry and on-mic values.
        trackRoomMic(context, videoRoom, audioRoom, syriVel, videoFromSource, "");
    }

    /**
     * A non-null videoRoom, audioRoom and syriVel each send their own event, in that order, so
     * one call can send up to three.
     */
    public static void trackRoomMic(
            Context context, VideoRoom videoRoom, Room audioRoom, SyriVel syriVel,
            String videoFromSource,
            String enterSource
    ) {
        // With all three rooms null nothing is sent.
        if (videoRoom == null && audioRoom == null && syriVel == null) {
            return;
        }
        try {
            // The JSON object is never sent; it only holds the scene text for the debug toast. Any
            // exception, including a JSONException from put, is caught below and ends the call, so
            // rooms after the failing one are not tracked.
            JSONObject jsonObject = new JSONObject();
            if (videoRoom != null) {
                jsonObject.put("scene", videoRoom.unvisible ? "video_room_private" : "video_room_public");
                String video_on_mic_type = SourceTracker.Companion.getInstance().getEntry().getLabel();
                jsonObject.put("video_on_mic_type", video_on_mic_type);

                SensorsTracker.INSTANCE.trackSensorsEvent("connect_mic",
                        SensorsModel.Companion.build()
                                .scene(ExtVideoRoomKt.getPageTitle(videoRoom))
                                .video_on_mic_type(video_on_mic_type)
                                .room_ID(videoRoom.room_id)
                                .exp_id(StringUtils.isEmptyString(videoRoom.expId) ? "" : videoRoom.expId)
                                .recom_id(StringUtils.isEmptyString(videoRoom.recom_id) ? "" : videoRoom.recom_id)
                                .enter_type(SourceManager.INSTANCE.getSource())
                                .video_from_type(videoFromSource)
                                .hongniang_ID(ExtVideoRoomKt.getMatchmakerId(videoRoom))
                                .guest_ID(ExtVideoRoomKt.getSourceUid(videoRoom,
                                        context))
                                .connect_mic_user_role(ExtVideoRoomKt.
                                        getMicRoleInVideoRoom(videoRoom))

                );
                // In debug mode the first room event is followed by a toast with its scene and
                // on-mic type, and the method returns. Audio or group room arguments in the same
                // call are then not tracked.
                if (isEffectiveBlocked()) {
                    ToastUtils.showText("场景：" + jsonObject.optString("scene") +
                            ",上麦方式：" +
                            video_on_mic_type);
                    return;
                }
            }
            if (audioRoom != null) {
                jsonObject.put("scene", "room_" + audioRoom.mode);
                String enterType;
                String videoFromType;
                // A non-empty enterSource overrides both the entry type and the on-mic type. For
                // example, "share" is sent for both fields, while "" uses SourceManager's source
                // and SourceTracker's entry label.
                if (StringUtils.isEmptyString(enterSource)) {
                    enterType = SourceManager.INSTANCE.getSource();
                    videoFromType = SourceTracker.Companion.getInstance().getEntry().getLabel();
                } else {
                    enterType = enterSource;
                    videoFromType = enterSource;
                }
                SensorsTracker.INSTANCE.trackSensorsEvent("connect_mic",
                        SensorsModel.Companion.build()
                                .scene(ExtRoomKt.getDotTitle(audioRoom))
                                .video_on_mic_type(videoFromType)
                                .room_ID(audioRoom.room_id)
                                .exp_id(StringUtils.isEmptyString(audioRoom.expId) ? "" : audioRoom.expId)
                                .recom_id(StringUtils.isEmptyString(audioRoom.recom_id) ? "" : audioRoom.recom_id)
                                .enter_type(enterType)
                                .connect_mic_user_role(ExtCurrentMember.mine(context).isMatchmaker ? "红娘" : "嘉宾"));
                if (isEffectiveBlocked()) {
                    ToastUtils.showText("场景：" + jsonObject.optString("scene") +
                            ",上麦方式：" +
                            videoFromType);

                    return;
                }
            }

            if (syriVel != null) {
                // The group room always uses the SourceTracker label for its on-mic type, whatever
                // enterSource holds. In debug mode it is reached only when neither earlier room
                // was given.
                jsonObject.put("scene", "syriVel_" + syriVel.getMode());
                String syriVel_on_mic_type = SourceTracker.Companion.getInstance().getEntry().getLabel();
                jsonObject.put("syriVel_on_mic_type", syriVel_on_mic_type);
                SensorsTracker.INSTANCE.trackSensorsEvent("connect_mic",
                        SensorsModel.Companion.build()
                                .scene(syriVel.getSensorsRoomModel())
                                .video_on_mic_type(syriVel_on_mic_type)
                                .room_ID(syriVel.getChat_room_id())
                                .exp_id(StringUtils.isEmptyString(syriVel.getExpId()) ? "" : syriVel.getExpId())
                                .recom_id(StringUtils.isEmptyString(syriVel.getRecom_id()) ? "" : syriVel.getRecom_id())
                                .enter_type(SourceManager.INSTANCE.getSource())
                                .connect_mic_user_role(ExtCurrentMember.mine(context).isMatchmaker ? "红娘" : "嘉宾"));
                if (isEffectiveBlocked()) {
                    ToastUtils.showText("场景：" + jsonObject.optString("scene") +
                            ",上麦方式：" +
                            syriVel_on_mic_type);
                    return;
                }
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so a tracking failure does not reach the
            // caller.
            e.printStackTrace();
        }
    }

}
