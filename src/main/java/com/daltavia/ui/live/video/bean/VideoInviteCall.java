package com.daltavia.ui.live.video.bean;

import com.daltavia.model.live.LiveMember;

import base.BaseBean;

/**
 * 视频房间邀请通知合并 Bean （用于视频房间邀请通知）
 */
public class VideoInviteCall extends BaseBean {

    /**
     * One record carries the female, the male and the cupid of a single invite.
     */
    public String id;//视频匹配记录 ID （之前视频房间的邀请ID）
    public long timestamp;//记录时间

    public String video_room_id;//视频房间 ID

    public LiveMember female;//邀请的女用户信息
    public LiveMember male;//邀请的男用户信息
    public LiveMember cupid;//邀请的红娘信息

    public boolean unvisible;//当前房间是否隐身
    public boolean female_invite_male;//是否女邀请男房间
    public boolean is_free_invite;//是否免费邀请
}
