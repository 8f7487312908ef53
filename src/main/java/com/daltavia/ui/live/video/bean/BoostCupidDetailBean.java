/*
 * Carries one live room's boost cupid board as public fields. Only the avatar list and the current
 * mission have getters, and those return the fields unchanged.
 */
package com.daltavia.ui.live.video.bean;

import java.util.List;

import base.BaseBean;

/**
 * 助力红娘看板
 */
public class BoostCupidDetailBean extends BaseBean {

    public long live_room_id;
    public String current_mission;
    public List<BoostCupidGiftItem> boost_gift_list;
    public List<BoostCupidAvatarBean> avatar_arr;
    public List<BootsCupidRedEnvelopeTypeBean> redpackage_list;
    /**
     * This is a boxed Integer, so it reads null when no count was set.
     */
    public Integer lottery_count;

    public List<BoostCupidAvatarBean> getAvatar_arr() {
        return avatar_arr;
    }

    public String getCurrent_mission() {
        return current_mission;
    }
}
