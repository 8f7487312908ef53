/*
 * Records and checks, for the current member, which rooms they were kicked out of and when. Two
 * stores are used through MmkvPrefs: a JSON map from a room key, optionally prefixed with a room
 * type, to a room id, and a timestamp per room id. saveKickOutRoomId and setKickoutTime write
 * them. isMeKickedOutWithCache reads the map to find the room id, then compares that room's
 * timestamp against a six-hour window. Both stores are keyed by the member id, so each account
 * keeps its own records.
 */
package com.daltavia.ui.login.bean;

import android.content.Context;

import com.google.gson.Gson;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.model.ext.ExtCurrentMember;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import app.util5.MmkvPrefs;

import static app.util5.LogHelperKt.logForced;
import static app.util5.LogHelperKt.logWarning;

/**
 * 被踢出房间.
 */
public class KickoutEvent implements Serializable {
    private String reason;
    private static final String TAG = KickoutEvent.class.getSimpleName();
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, or six hours, which is the window the two-argument
     * isMeKickedOut uses.
     */
    private static long KICKED_TIME_LIMIT = 6 * 60 * 60 * 1000;
    public static String OTHER_ROOM = "other";
    public static String THREE_VIDEO_ROOM = "three_video";
    public static String PK_VIDEO_ROOM = "pk_video";
    public static String FIVE_AUDIO_ROOM = "five_audio";
    public static String SEVEN_VIDEO_ROOM = "seven_video";
    public static String SMALL_TEAM_ROOM = "small_team";
    public static String MASK_ROOM = "mask_room";

    public KickoutEvent(String reason) {
        this.reason = reason;
    }

    /**
     * 通过房间类型和房间ID获取被T的房间ID
     */
    public static String getKickedOutWithCache(Context context, String roomId, String roomName) {
        // Stays null when the store, the parse or the lookup yields nothing, and becomes "" on
        // return.
        String kickRoomId = null;
        logWarning(TAG, "getKickedOutWithCache :: key = " + roomId + ", roomType = " + roomName);
        if (StringUtils.isEmptyString(roomId)) {
            return "";
        }
        // Must match the key built in saveKickOutRoomId, or lookups will miss the saved entries.
        String cacheKey = "kicked_out_rooms_" + ExtCurrentMember.mine(context).id;
        String cacheValue = MmkvPrefs.getString(context, cacheKey);
        logWarning(TAG, "getKickedOutWithCache :: roomsStr = " + cacheValue);
        try {
            // Any parse failure is caught below, so a damaged stored value reads as "not kicked"
            // rather than throwing.
            if (!StringUtils.isEmptyString(cacheValue)) {
                Type collectionType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> rooms = new Gson().fromJson(cacheValue, collectionType);
                logWarning(TAG, "getKickedOutWithCache :: rooms = " + rooms);
                String key;
                // Builds the same key as saveKickOutRoomId. For example, room type "pk_video" and
                // id "123" give "pk_video_123", while an id that already contains "pk_video" is
                // used as it is.
                if (!StringUtils.isEmptyString(roomName) && !roomId.contains(roomName)) {
                    key = roomName + "_" + roomId;
                } else {
                    key = roomId;
                }
                logWarning(TAG, "getKickedOutWithCache :: key = " + key);
                if (rooms != null && rooms.containsKey(key)) {
                    kickRoomId = rooms.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logWarning(TAG, "getKickedOutWithCache :: roomId = " + kickRoomId);
        return StringUtils.isEmptyString(kickRoomId) ? "" : kickRoomId;
    }

    public static long getKickoutTime(Context context, String roomId) {
        // Returns 0 when no time was ever stored for this member and room.
        long t = MmkvPrefs.getLongWithDefault(context, "kicked_out_time_" + ExtCurrentMember.mine(context).id + "_" + roomId, 0);
        logWarning(TAG, "getKickoutTime :: kickedOutTime = " + t);
        return t;
    }

    /**
     * With no stored time, diff is roughly the current epoch millis, far above the limit, so the
     * result is false. A kick two hours ago gives diff ≈ 7,200,000, which is below 21,600,000, so
     * the result is true.
     */
    public static boolean isMeKickedOut(Context context, String roomId) {
        long t = getKickoutTime(context, roomId);
        long diff = System.currentTimeMillis() - t;
        logWarning(TAG, "isMeKickedOut :: roomId = " + roomId + ", kickedOutTime = " + t + ", diff = " + diff);
        return diff < KICKED_TIME_LIMIT;
    }

    /**
     * Same check with a window in milliseconds chosen by the caller. time must be non-null,
     * because comparing it unboxes it.
     */
    public static boolean isMeKickedOut(Context context, String roomId, Long time) {
        long t = getKickoutTime(context, roomId);
        long diff = System.currentTimeMillis() - t;
        logWarning(TAG, "isMeKickedOut :: roomId = " + roomId + ", kickedOutTime = " + t + ", diff = " + diff);
        return diff < time;
    }

    public static boolean isMeKickedOutWithCache(Context context, String key, String roomType) {
        logWarning(TAG, "isMeKickedOutWithCache :: key = " + key + ", roomType = " + roomType);
        if (StringUtils.isEmptyString(key)) {
            return false;
        }
        // An unknown key yields "", and setKickoutTime never writes an empty id, so that timestamp
        // reads 0 and the result is false.
        return isMeKickedOut(context, getKickedOutWithCache(context, key, roomType));
    }

    public static void saveKickOutRoomId(Context context, String key, String roomId, String roomType) {
        logWarning(TAG, "saveKickOutRoom :: key = " + key + ", roomId = " + roomId);
        if (StringUtils.isEmptyString(key) || StringUtils.isEmptyString(roomId)) {
            return;
        }
        String cacheKey = "kicked_out_rooms_" + ExtCurrentMember.mine(context).id;
        String cacheValue = MmkvPrefs.getString(context, cacheKey);
        logWarning(TAG, "saveKickOutRoom :: roomsStr = " + cacheValue);
        String roomKey;
        // Same prefix rule as getKickedOutWithCache, so saving and lookup agree on the key.
        if (!StringUtils.isEmptyString(roomType) && !key.contains(roomType)) {
            roomKey = roomType + "_" + key;
        } else {
            roomKey = key;
        }
        logWarning(TAG, "saveKickOutRoom :: key = " + roomKey);
        Gson serializer = new Gson();
        HashMap<String, String> rooms = null;
        try {
            if (!StringUtils.isEmptyString(cacheValue)) {
                Type collectionType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                rooms = serializer.fromJson(cacheValue, collectionType);
                logWarning(TAG, "saveKickOutRoom :: rooms = " + rooms);
                // The same mapping is already stored, so the write is skipped.
                if (rooms != null && rooms.containsKey(roomKey) && roomId.equals(rooms.get(roomKey))) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means the store was empty or failed to parse. An unreadable stored value is
        // therefore replaced by a map holding only this entry.
        if (rooms == null) {
            rooms = new HashMap<>();
        }
        rooms.put(roomKey, roomId);
        String roomsStr2 = serializer.toJson(rooms);
        logWarning(TAG, "saveKickOutRoom :: roomsStr2 = " + roomsStr2);
        if (!StringUtils.isEmptyString(roomsStr2)) {
            MmkvPrefs.putStringSync(context, cacheKey, roomsStr2);
        }
    }

    /**
     * Stamps the current time under the key getKickoutTime reads. roomName is only logged.
     */
    public static void setKickoutTime(Context context, String roomId, String roomName) {
        logForced(TAG, "setKickoutTime-被管理员踢出房间 :: roomId = " + roomId + ", reason = " + roomName);
        if (!StringUtils.isEmptyString(roomId)) {
            MmkvPrefs.putLongSync(context, "kicked_out_time_" + ExtCurrentMember.mine(context).id + "_" + roomId, System.currentTimeMillis());
        }
    }

    public String getReason() {
        return reason;
    }
}
