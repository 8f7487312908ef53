/*
 * Pairs a member with a target member and can copy the pair.
 */
package com.daltavia.ui.live.pk_dalsano.bean;

import com.google.gson.Gson;

import com.daltavia.ui.me.bean.V2Member;

import base.BaseBean;

/**
 * 闪聊房中的一对成员
 */
public class QuickRoomMembers extends BaseBean {
    public V2Member member;
    public V2Member target;

    public void setMember(V2Member member) {
        this.member = member;
    }

    public void setTarget(V2Member target) {
        this.target = target;
    }

    /**
     * Copies through a Gson round trip, so the copy holds newly built member objects instead of
     * sharing the original's.
     */
    public QuickRoomMembers deepCopy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), QuickRoomMembers.class);
    }
}
