/*
 * One queue entry pairing a female and a male LiveMember; the JSON key id fills queue_id.
 */
package com.daltavia.ui.live.video.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;

import base.BaseBean;

/**
 * 1v3视频房队列
 * 注意：這個并不是上麦隊列（顯示的是等待的下一組男女）；服務端將上麦隊列和嘉賓隊列繼續合併成一個隊列，繼續使用嘉賓隊列來表示
 */

public class VideoRoomQueue extends BaseBean {

    @SerializedName("id")
    public String queue_id;

    public LiveMember female;
    public LiveMember male;

}
