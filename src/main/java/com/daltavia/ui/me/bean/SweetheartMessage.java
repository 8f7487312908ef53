/*
 * Describes a rose-sending event between a member and a target in a scene, and exposes the scene
 * id as a room id only for room scenes.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class SweetheartMessage extends BaseBean {

    public int rose_count;
    public String scene_id;
    public SceneType scene_type;
    public V2Member member;
    public V2Member target;

    public String getRoomId() {
        return scene_type == SceneType.ROOM ? scene_id : null;
    }

    /**
     * A non-room type, a null scene_id or a null roomId each give false.
     */
    public boolean isCurrentRoom(String roomId) {
        return scene_type == SceneType.ROOM && scene_id != null && scene_id.equals(roomId);
    }

    public enum SceneType {
        @SerializedName("room")
        ROOM
    }
}
