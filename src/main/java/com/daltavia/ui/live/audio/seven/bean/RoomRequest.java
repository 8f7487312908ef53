/*
 * Gson model of a room request: JSON "id" fills request_id, with a role and the nested room.
 */
package com.daltavia.ui.live.audio.seven.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class RoomRequest extends BaseBean {

    @SerializedName(value = "id")
    public String request_id;
    public String role;
    public Room room;
}
