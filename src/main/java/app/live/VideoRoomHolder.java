/*
 * Holds the state of one live video room for the current user: the room object from the server,
 * the user's own mic, stage and pause flags, gift data and three member maps. Room updates go
 * through mergeVideoRoom, which carries selected values from the held room onto the incoming one,
 * refreshes stage tracking and only then replaces the held room. Changes to stage ids, can-speak
 * ids or member-map sizes close the running watch report and open a new one through
 * trackRoomWatch, so analytics calls come in leave/enter pairs. Member maps are written both to
 * the holder and into the held room.
 */
package app.live;

import app.InviteDialogGuard;
import app.analytics2.SensorsTracker;
import app.rtc.LiveStreamStatus;
import app.util5.AgoraRouteSelector;
import app.util5.LiveDebugFormatterKt;
import app.util5.LogHelperKt;

import com.daltavia.base.sensors.model.SensorsModel;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftResponse;
import com.daltavia.ui.gift.bean.NamePlate;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.TeamMembers;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VideoRoomHolder {

    /**
     * Within this class only mergeVideoRoom replaces it; the member-map setters write into it in
     * place.
     */
    public VideoRoom videoRoom;
    public CurrentMember currentMember;
    public String source;
    public GiftResponse giftResponse;
    public NamePlate namePlate;
    public boolean isPaused;
    public boolean isMicOn;
    public boolean wasOpened;
    public boolean isStaged;
    /* 坐席成员 */
    public LinkedHashMap<String, V2Member> audioLiveMembers;
    // 音频连麦用户，但非上麦连麦用户
    public LinkedHashMap<String, V2Member> audienceAudioLiveMembers;
    // 正常用户
    public LinkedHashMap<String, V2Member> audienceNormalMembers;
    public String title;
    public final String TAG = VideoRoomHolder.class.getSimpleName();
    /* --- 神策埋点使用 --- */
    public String lastStageIds = "";
    public String lastCanSpeakIds = "";
    /**
     * Stays null until set and is passed unchanged into the leave report.
     */
    public Boolean frontCameraOn = null;
    /**
     * Gates only the leave report in trackRoomWatch; enter events are sent regardless.
     */
    public boolean sensorsEnabled = false;
    public LiveStreamStatus callback;
    /** ktv 点歌歌曲 */
    public VideoKtvProgram ktvProgram;
    /** 房间详情请求已返回（成功或失败） */
    public boolean roomLoaded;
    /** 服务端返回的当前用户是否为房间管理员 */
    public boolean isManager;

    /**
     * trackRoomWatch and getOtherMember read currentMember's fields without checking it for null,
     * so it is loaded here once for the holder's lifetime.
     */
    public VideoRoomHolder() {
        currentMember = ExtCurrentMember.mine(InviteDialogGuard.getAppContext());
        new ArrayList<>();
    }

    /**
     * Sizes are compared before the field is replaced, so the leave report below still counts the
     * old map in number_sounds.
     */
    public void setAudioLiveMembers(LinkedHashMap<String, V2Member> audioLiveMembers) {
        int oldSize = 0;
        if (this.audioLiveMembers != null) {
            oldSize = this.audioLiveMembers.size();
        }
        int newSize = 0;
        if (audioLiveMembers != null) {
            newSize = audioLiveMembers.size();
        }

        // Only the count matters: swapping one member for another at 3 → 3 sends nothing, while 3
        // → 4 sends a leave then an enter for the held room.
        if (oldSize != newSize) {
            trackRoomWatch(videoRoom, false);
            trackRoomWatch(videoRoom, true);
        }
        this.audioLiveMembers = audioLiveMembers;
        // Keeps the held room's copy pointing at the same map, so a later merge and this field
        // agree.
        if (videoRoom != null) {
            videoRoom.audio_live_members = audioLiveMembers;
        }
    }

    public void setNamePlate(NamePlate namePlate) {
        this.namePlate = namePlate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGiftResponse(GiftResponse giftResponse) {
        this.giftResponse = giftResponse;
    }

    public void setKtvProgram(VideoKtvProgram ktvProgram) {
        this.ktvProgram = ktvProgram;
    }

    public void setCallback(LiveStreamStatus callback) {
        this.callback = callback;
    }

    public void setRoomLoaded(boolean roomLoaded) {
        this.roomLoaded = roomLoaded;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setWasOpened(boolean wasOpened) {
        this.wasOpened = wasOpened;
    }

    public void setMicOn(boolean micOn) {
        isMicOn = micOn;
    }

    public void setStaged(boolean staged) {
        isStaged = staged;
    }

    public void setSensorsEnabled(boolean value) {
        this.sensorsEnabled = value;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoRoom(VideoRoom videoRoom) {
        mergeVideoRoom(videoRoom);
    }

    /**
     * While a room is held, an update carrying a different room_id is logged and dropped;
     * otherwise it is merged as usual.
     */
    public void setVideoRoomIfSameRoom(VideoRoom videoRoom) {
        if (this.videoRoom != null && videoRoom != null && !this.videoRoom.room_id.equals(videoRoom.room_id)) {
            LogHelperKt.logForced(TAG, "setVideoRoomWithSame ----------------------- return");
            return;
        }
        mergeVideoRoom(videoRoom);
    }

    /**
     * Called from mergeVideoRoom before the held room is replaced, so this.videoRoom is still the
     * old room and the leave report describes it while the enter report uses the new one.
     */
    public final void updateStageMembers(VideoRoom videoRoom) {
        String newStageIds = ExtVideoRoomKt.getStageAllMemberIds(videoRoom).toString();
        String newCanSpeak = "";
        if (ExtVideoRoomKt.getStageAllCanSpeak(videoRoom) != null) {
            newCanSpeak = ExtVideoRoomKt.getStageAllCanSpeak(videoRoom).toString();
        }
        // A change in stage ids takes priority; only when they match does a change in can-speak
        // ids alone trigger a pair, so one update never sends two pairs.
        if (!lastStageIds.equals(newStageIds)) {
            trackRoomWatch(this.videoRoom, false);
            lastStageIds = newStageIds;
            trackRoomWatch(videoRoom, true);
        } else if (!lastCanSpeakIds.equals(newCanSpeak)) {
            trackRoomWatch(this.videoRoom, false);
            lastCanSpeakIds = newCanSpeak;
            trackRoomWatch(videoRoom, true);
        }
        // When the stage ids changed, the branch above skipped the can-speak update, so it is
        // recorded here to keep the next call from reporting it again.
        if (!lastCanSpeakIds.equals(newCanSpeak)) {
            lastCanSpeakIds = newCanSpeak;
        }
    }

    /**
     * 合并新老房间信息的处理
     *
     * @param newVideoRoom newVideoRoom
     */
    public final void mergeVideoRoom(VideoRoom newVideoRoom) {
        // A null update leaves the held room and stage tracking untouched.
        if (newVideoRoom == null) return;
        LogHelperKt.logForced(TAG, "refreshVideoRoom-----------before=" + LiveDebugFormatterKt.describeVideoRoom(newVideoRoom));
        // Skipped on the first room, which is stored as is; afterwards the held room's values are
        // copied onto the incoming object before it replaces the held one.
        if (videoRoom != null) {
            // Team and conversation are filled only when the update lacks them, and this happens
            // before the room id check below.
            if (newVideoRoom.team == null && videoRoom.team != null)
                newVideoRoom.team = videoRoom.team;
            if (!ExtVideoRoomKt.isValidConversation(newVideoRoom) && ExtVideoRoomKt.isValidConversation(videoRoom))
                newVideoRoom.conversation_id = videoRoom.conversation_id;
            // An update for another room returns before stage tracking or replacement, so the held
            // room stays; the team and conversation copied above still remain on the passed
            // object.
            if (videoRoom.room_id != null && !videoRoom.room_id.equals(newVideoRoom.room_id)) return;
            // From here many values from the held room win whenever they are set, even if the
            // update carries its own, e.g. a held recom_id replaces any new recom_id.
            if (!StringUtils.isEmptyString(videoRoom.recom_id))
                newVideoRoom.recom_id = videoRoom.recom_id;
            if (!StringUtils.isEmptyString(videoRoom.expId))
                newVideoRoom.expId = videoRoom.expId;
            if (!StringUtils.isEmptyString(videoRoom.decorate))
                newVideoRoom.decorate = videoRoom.decorate;
            if (videoRoom.show_time > 0) {
                newVideoRoom.show_time = videoRoom.show_time;
            }
            if (videoRoom.opacity > 0.0f) {
                newVideoRoom.opacity = videoRoom.opacity;
            }
            if (!StringUtils.isEmptyString(videoRoom.matchmaker_welcome_msg)) {
                newVideoRoom.matchmaker_welcome_msg = videoRoom.matchmaker_welcome_msg;
            }
            if (videoRoom.face_effect_duration > 0) {
                newVideoRoom.face_effect_duration = videoRoom.face_effect_duration;
            }
            if (videoRoom.show_join_team_guide) {
                newVideoRoom.show_join_team_guide = true;
            }
            // Unlike the fields above, the new rtc_server is kept when present and the old one is
            // only a fallback.
            if (newVideoRoom.rtc_server == null && videoRoom.rtc_server != null) {
                newVideoRoom.rtc_server = videoRoom.rtc_server;
            }
            // Runs after the fallback so a push_url from the update also reaches an inherited
            // rtc_server.
            if (newVideoRoom.rtc_server != null && !StringUtils.isEmptyString(newVideoRoom.push_url)) {
                newVideoRoom.rtc_server.setPush_url(newVideoRoom.push_url);
            }
            if (ExtVideoRoomKt.showApplyToPrivate(videoRoom)) {
                newVideoRoom.is_see_to_private_flag = videoRoom.is_see_to_private_flag;
            }
            if (videoRoom.matchmaker_type != 0) {
                newVideoRoom.matchmaker_type = videoRoom.matchmaker_type;
            }
            if (videoRoom.bind != 0) {
                newVideoRoom.bind = videoRoom.bind;
            }
            if (videoRoom.video_record != 0) {
                newVideoRoom.video_record = videoRoom.video_record;
            }
            if (newVideoRoom.show_mission == 0 && videoRoom.show_mission != 0) {
                newVideoRoom.show_mission = videoRoom.show_mission;
            }

            // mic_new is carried over only while the same female member, by id, is still invited;
            // a different member starts with her own value.
            if (newVideoRoom.getFemale() != null && videoRoom.getFemale() != null && !StringUtils.isEmptyString(newVideoRoom.getFemaleId()) && newVideoRoom.getFemaleId().equals(videoRoom.getFemaleId()) && videoRoom.invite_female.member.mic_new) {
                newVideoRoom.invite_female.member.mic_new = true;
            }
            if (newVideoRoom.getMale() != null && videoRoom.getMale() != null && !StringUtils.isEmptyString(newVideoRoom.getMaleId()) && newVideoRoom.getMaleId().equals(videoRoom.getMaleId())) {
                if (videoRoom.invite_male.member.mic_new) {
                    newVideoRoom.invite_male.member.mic_new = true;
                }
                // For the same male member the held consume values replace the update's whenever
                // either test passes, e.g. grade 7 with rose count 0 still copies both, including
                // grade 7.
                if ((videoRoom.invite_male.consume_grade >= 0 && videoRoom.invite_male.consume_grade <= 5) || videoRoom.invite_male.consume_rose_current_room_today >= 0) {
                    newVideoRoom.invite_male.consume_grade = videoRoom.invite_male.consume_grade;
                    newVideoRoom.invite_male.consume_rose_current_room_today = videoRoom.invite_male.consume_rose_current_room_today;
                }
            }

            // Brands are only filled in when the update lacks them here; syncMemberBrands is the
            // path that can clear them.
            if (videoRoom.member != null && videoRoom.member.brand != null && newVideoRoom.member != null && newVideoRoom.member.brand == null) {
                newVideoRoom.member.brand = videoRoom.member.brand;
            }
            if (videoRoom.invite_male != null && videoRoom.invite_male.member != null && videoRoom.invite_male.member.brand != null && newVideoRoom.invite_male != null && newVideoRoom.invite_male.member != null && newVideoRoom.invite_male.member.brand == null) {
                newVideoRoom.invite_male.member.brand = videoRoom.invite_male.member.brand;
            }
            if (videoRoom.invite_female != null && videoRoom.invite_female.member != null && videoRoom.invite_female.member.brand != null && newVideoRoom.invite_female != null && newVideoRoom.invite_female.member != null && newVideoRoom.invite_female.member.brand == null) {
                newVideoRoom.invite_female.member.brand = videoRoom.invite_female.member.brand;
            }

            // A true flag from the update is kept; a false one takes the held value, so once true
            // it stays true for the same merge chain.
            if (newVideoRoom.member != null && videoRoom.member != null && newVideoRoom.member != null && !newVideoRoom.member.is_birthday) {
                newVideoRoom.member.is_birthday = videoRoom.member.is_birthday;
            }
            if (videoRoom.invite_male != null && videoRoom.invite_male.member != null && newVideoRoom.invite_male != null && newVideoRoom.invite_male.member != null && !newVideoRoom.invite_male.member.is_birthday) {
                newVideoRoom.invite_male.member.is_birthday = videoRoom.invite_male.member.is_birthday;
            }
            if (videoRoom.invite_female != null && videoRoom.invite_female.member != null && newVideoRoom.invite_female != null && newVideoRoom.invite_female.member != null && !newVideoRoom.invite_female.member.is_birthday) {
                newVideoRoom.invite_female.member.is_birthday = videoRoom.invite_female.member.is_birthday;
            }

            if (newVideoRoom.member != null && videoRoom.member != null && newVideoRoom.member != null && !newVideoRoom.member.is_authed) {
                newVideoRoom.member.is_authed = videoRoom.member.is_authed;
            }
            if (videoRoom.invite_male != null && videoRoom.invite_male.member != null && newVideoRoom.invite_male != null && newVideoRoom.invite_male.member != null && !newVideoRoom.invite_male.member.is_authed) {
                newVideoRoom.invite_male.member.is_authed = videoRoom.invite_male.member.is_authed;
            }
            if (videoRoom.invite_female != null && videoRoom.invite_female.member != null && newVideoRoom.invite_female != null && newVideoRoom.invite_female.member != null && !newVideoRoom.invite_female.member.is_authed) {
                newVideoRoom.invite_female.member.is_authed = videoRoom.invite_female.member.is_authed;
            }
            if (videoRoom.audio_mic_flag != 0) {
                newVideoRoom.audio_mic_flag = videoRoom.audio_mic_flag;
            }
            if (videoRoom.is_traffic_card_test_group) {
                newVideoRoom.is_traffic_card_test_group = true;
            }
            try {
                // The lookup goes through videoRoom.member directly, and any exception is caught
                // and printed so the rest of the merge still runs.
                if (videoRoom.member.attractive_guest != null && videoRoom.member.attractive_guest && newVideoRoom.member != null) {
                    newVideoRoom.member.attractive_guest = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoRoom.isToPrivate) {
                newVideoRoom.isToPrivate = videoRoom.isToPrivate;
            }
            // The holder's maps replace whatever lists the update carried, so members set through
            // the setters survive a room refresh.
            newVideoRoom.audio_live_members = getAudioLiveMembers();
            newVideoRoom.audience_audio_live_members = getAudienceAudioLiveMembers();
            newVideoRoom.audience_normal_members = getAudienceNormalMembers();

            if (videoRoom.member != null && newVideoRoom.member != null && StringUtils.isEmptyString(newVideoRoom.member.nobel)) {
                newVideoRoom.member.nobel = videoRoom.member.nobel;//需要添加贵族;
            }

            if (videoRoom.invite_male != null && videoRoom.invite_male.member != null && newVideoRoom.invite_male != null && newVideoRoom.invite_male.member != null && StringUtils.isEmptyString(newVideoRoom.invite_male.member.nobel)) {
                newVideoRoom.invite_male.member.nobel = videoRoom.invite_male.member.nobel;//需要添加贵族;
            }
            if (videoRoom.invite_female != null && videoRoom.invite_female.member != null && newVideoRoom.invite_female != null && newVideoRoom.invite_female.member != null && StringUtils.isEmptyString(newVideoRoom.invite_female.member.nobel)) {
                newVideoRoom.invite_female.member.nobel = videoRoom.invite_female.member.nobel;//需要添加贵族;
            }

            // session_id is filled only when the update has none, unlike recom_id above where the
            // held value always wins.
            if (!StringUtils.isEmptyString(videoRoom.session_id) && StringUtils.isEmptyString(newVideoRoom.session_id)) {
                newVideoRoom.session_id = videoRoom.session_id;
            }
            if (videoRoom.elope_flag != 0) {
                newVideoRoom.elope_flag = videoRoom.elope_flag;
            }
        }

        // Runs for the first room too, sending leave/enter reports when its stage ids differ from
        // the last recorded ones.
        updateStageMembers(newVideoRoom);

        // The update object itself becomes the held room, so later setter writes land on it.
        this.videoRoom = newVideoRoom;
        LogHelperKt.logForced(TAG, "refreshVideoRoom ----------- after = " + LiveDebugFormatterKt.describeVideoRoom(videoRoom));
    }

    public void ignore(boolean isConnected) {
    }

    /**
     * Copies brands from the update onto the held room, including null brands, so a missing brand
     * in the update clears the stored one. Nothing is copied while no room is held.
     */
    public void syncMemberBrands(VideoRoom newVideoRoom) {
        // Uses the same room id guard as setVideoRoomIfSameRoom.
        if (this.videoRoom != null && newVideoRoom != null && !this.videoRoom.room_id.equals(newVideoRoom.room_id)) {
            LogHelperKt.logForced(TAG, "setVideoRoomWithSame ----------------------- return");
            return;
        }
        if (newVideoRoom == null || videoRoom == null) return;

        // Each brand is copied only when both rooms have that member object; a member missing on
        // either side keeps its held brand.
        if (newVideoRoom.member != null && videoRoom.member != null) {
            videoRoom.member.brand = newVideoRoom.member.brand;
        }
        if (newVideoRoom.invite_male != null && newVideoRoom.invite_male.member != null && videoRoom.invite_male != null && videoRoom.invite_male.member != null) {
            videoRoom.invite_male.member.brand = newVideoRoom.invite_male.member.brand;
        }
        if (newVideoRoom.invite_female != null && newVideoRoom.invite_female.member != null && videoRoom.invite_female != null && videoRoom.invite_female.member != null) {
            videoRoom.invite_female.member.brand = newVideoRoom.invite_female.member.brand;
        }
    }

    public LinkedHashMap<String, V2Member> getAudienceAudioLiveMembers() {
        return audienceAudioLiveMembers;
    }

    public LinkedHashMap<String, V2Member> getAudienceNormalMembers() {
        return audienceNormalMembers;
    }

    public LinkedHashMap<String, V2Member> getAudioLiveMembers() {
        return audioLiveMembers;
    }

    public NamePlate getNamePlate() {
        return namePlate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 获取礼物列表中的喜欢你礼物
     */
    public Gift findLoveGift() {
        // Returns the first gift whose name equals the fixed string; null when there is no
        // response, no list, an empty list or no match.
        if (giftResponse != null && giftResponse.gift != null && giftResponse.gift.size() > 0) {
            for (Gift gift : giftResponse.gift) {
                String giftScoreHex = gift.name;
                if (giftScoreHex != null && giftScoreHex.equals("喜欢你")) {
                    return gift;
                }
            }
        }
        return null;
    }

    /**
     * False while no room is held.
     */
    public boolean isRoomUnvisible() {
        return getVideoRoom() != null && getVideoRoom().unvisible;
    }

    /**
     * 神策上报进直播间/离开直播间
     *
     * @param enter 进房间/离开房间
     */
    public void trackRoomWatch(VideoRoom videoRoom, boolean enter) {
        // Without a room or its host member nothing is reported in either direction.
        if (videoRoom == null || videoRoom.member == null) return;
        if (enter) {
            // Entering a room flagged unvisible sends nothing unless inVideoRoom finds the current
            // member in it.
            if (videoRoom.unvisible && ExtVideoRoomKt.inVideoRoom(videoRoom, currentMember.id) == null)
                return;
            SensorsTracker.INSTANCE.trackEvent("三方公开直播间");
        } else {
            // 若未打开神策进行令计数时，丢弃时长统计
            if (!this.sensorsEnabled) return;
            // The tracker's count for the enter event is read as the stay duration; zero or less
            // means no enter was counted, so no report is sent.
            int duration = SensorsTracker.INSTANCE.getEventCount("三方公开直播间");
            if (duration <= 0) return;
            Boolean on = frontCameraOn;
            // The opposite-sex member's id is sent, or an empty string when there is none.
            LiveMember member = ExtVideoRoomKt.getMemberDifierentSex(videoRoom, currentMember.sex);
            String memberId = member != null ? member.member_id : "";
            // The report is built from the room passed in, which in a leave/enter pair is the room
            // being left.
            SensorsModel model = SensorsModel.Companion.build()
                    .room_type(ExtVideoRoomKt.getdotPage(videoRoom))
                    .title(ExtVideoRoomKt.getPageTitle(videoRoom))
                    .room_ID(videoRoom.room_id)
                    .hongniang_ID(videoRoom.member.member_id)
                    .guest_list(ExtVideoRoomKt.getSensorsGuestList(videoRoom, currentMember))
                    .user_role_in_room(ExtVideoRoomKt.getRoleInVideoRoom(videoRoom))
                    .presenter_mic(ExtVideoRoomKt.getSensorMicState(videoRoom, videoRoom.getPresenterId()))
                    .male_mic(ExtVideoRoomKt.getSensorMicState(videoRoom, videoRoom.getMaleId()))
                    .same_gender_guest_id(ExtVideoRoomKt.getSameGenderId(videoRoom, InviteDialogGuard.getAppContext()))
                    .guest_ID(ExtVideoRoomKt.getSourceId(videoRoom, InviteDialogGuard.getAppContext()))
                    .female_mic(ExtVideoRoomKt.getSensorMicState(videoRoom, videoRoom.getFemaleId()))
                    .number_online(getRoomType(videoRoom))
                    .heterosexual_guest_id(memberId)
                    .watch_live_recomid_id(StringUtils.isEmptyString(videoRoom.recom_id) ? "" : videoRoom.recom_id)
                    .exp_id(StringUtils.isEmptyString(videoRoom.expId) ? "" : videoRoom.expId)
                    .current_room_type(AgoraRouteSelector.selectRoute(videoRoom.member.m_id))
                    .first_frame_duration(Integer.parseInt(videoRoom.getFirstFrameDuration()))
                    .is_turn_on_the_front_camera(on)
                    .sounds_mic_id_list(ExtVideoRoomKt.getAllAudioMicMembers(videoRoom));

            // number_sounds comes from the holder's audioLiveMembers, not from the passed room,
            // and is 0 when the map is null.
            SensorsTracker.INSTANCE.trackSensorsEvent("watch_live", model.number_sounds(audioLiveMembers != null ? audioLiveMembers.size() : 0).stay_duration(duration));
        }
    }

    /**
     * Counts invited guests plus one: no room or no guests gives 1, one of male or female gives 2,
     * both give 3.
     */
    public int getRoomType(VideoRoom videoRoom) {
        if (videoRoom == null) return 1;
        if (videoRoom.getMale() == null && videoRoom.getFemale() == null) return 1;
        if (videoRoom.getMale() != null && videoRoom.getFemale() != null) return 3;
        return 2;
    }

    /**
     * Same size-change rule as setAudioLiveMembers, but the leave report's number_sounds still
     * reads audioLiveMembers, not this map.
     */
    public void setAudienceAudioLiveMembers(LinkedHashMap<String, V2Member> audienceAudioLiveMembers) {
        int oldSize = 0;
        if (this.audienceAudioLiveMembers != null) {
            oldSize = this.audienceAudioLiveMembers.size();
        }
        int newSize = 0;
        if (audienceAudioLiveMembers != null) {
            newSize = audienceAudioLiveMembers.size();
        }

        if (oldSize != newSize) {
            trackRoomWatch(videoRoom, false);
            trackRoomWatch(videoRoom, true);
        }

        this.audienceAudioLiveMembers = audienceAudioLiveMembers;
        if (videoRoom != null) {
            videoRoom.audience_audio_live_members = audienceAudioLiveMembers;
        }
    }

    /**
     * Unlike the other two member setters, changes here never send watch reports.
     */
    public void setAudienceNormalMembers(LinkedHashMap<String, V2Member> audienceNormalMembers) {
        this.audienceNormalMembers = audienceNormalMembers;
        if (videoRoom != null) {
            videoRoom.audience_normal_members = audienceNormalMembers;
        }
    }

    /**
     * Starts from the host; if the current user is the host, the invited female is preferred, then
     * the invited male. Otherwise a male user gets the invited female and anyone else the invited
     * male, falling back to the host when that seat is empty.
     */
    public LiveMember getOtherMember() {
        LiveMember otherMem = null;
        if (videoRoom != null) {
            otherMem = videoRoom.member;
            if (videoRoom.member != null && videoRoom.member.member_id != null && videoRoom.member.member_id.equals(currentMember.id)) {
                if (videoRoom.invite_female != null && videoRoom.invite_female.member != null)
                    otherMem = videoRoom.invite_female.member;
                else if (videoRoom.invite_male != null && videoRoom.invite_male.member != null)
                    otherMem = videoRoom.invite_male.member;

            } else {
                if (currentMember.isMale()) {
                    if (videoRoom.invite_female != null && videoRoom.invite_female.member != null) {
                        otherMem = videoRoom.invite_female.member;
                    }
                } else {
                    if (videoRoom.invite_male != null && videoRoom.invite_male.member != null) {
                        otherMem = videoRoom.invite_male.member;
                    }
                }
            }
        }
        return otherMem;
    }


    public GiftResponse getGiftResponse() {
        return giftResponse;
    }

    public VideoKtvProgram getKtvProgram() {
        return ktvProgram;
    }

    public LiveStreamStatus getCallback() {
        return callback;
    }

    public boolean isWasOpened() {
        return wasOpened;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public boolean isStaged() {
        return isStaged;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public String getSource() {
        return source;
    }

    public VideoRoom getVideoRoom() {
        return videoRoom;
    }

    public boolean isRoomMember(String memberId) {
        // A null id or no held room gives false rather than an exception.
        return memberId != null && videoRoom != null && videoRoom.member != null && memberId.equals(videoRoom.member.member_id);
    }

    /* 指定用户是否是被邀请用户*/
    public boolean isInvitedMember(String memberId) {
        boolean invited = false;
        if (memberId != null && videoRoom != null) {
            if (videoRoom.invite_male != null && videoRoom.invite_male.member != null && memberId.equals(videoRoom.invite_male.member.member_id))
                invited = true;
            else if (videoRoom.invite_female != null && videoRoom.invite_female.member != null && memberId.equals(videoRoom.invite_female.member.member_id))
                invited = true;
        }
        return invited;
    }

    /* 当前用户是否是房间管理员：主持人或被设为管理的用户 */
    public boolean isAdmin() {
        // True from any of three sources: the server flag stored through setManager, the room's
        // is_manager flag, or the current user being the room host.
        return isManager || (videoRoom != null && (videoRoom.is_manager || (currentMember != null && isRoomMember(currentMember.id))));
    }

    /* 指定用户是否是房间所属小队的成员 */
    public boolean isTeamMember(String memberId) {
        Team team = videoRoom != null ? videoRoom.team : null;
        if (team == null || memberId == null) {
            return false;
        }
        // The room's is_team_member flag is trusted only for the current user's own id; other ids
        // need a match in the member list.
        if (team.is_team_member && currentMember != null && memberId.equals(currentMember.id)) {
            return true;
        }
        // Null entries and entries without a member are skipped during the scan.
        if (team.teams_members != null) {
            for (TeamMembers teamMember : team.teams_members) {
                if (teamMember != null && teamMember.member != null && memberId.equals(teamMember.member.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /* 房间是否处于自由聊天模式 */
    public boolean isChatMode() {
        return videoRoom != null && videoRoom.is_free_chat;
    }
}
