package com.daltavia.ui.live.audio.seven.bean;

import c5.c;

import bean.BaseBean;

public class RoomRequest extends BaseBean {

    /**
     * The JSON key "id" is mapped to request_id.
     */
    @c(value = "id")
    public String request_id;
    public String role;
    public Room room;
}
