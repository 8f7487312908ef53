/*
 * Describes one trial card as parsed from JSON: its type, talk duration, count, state and
 * remaining seconds.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class ExperienceCards extends BaseBean {

    @SerializedName("id")
    public String card_id;  //卡券id

    public Category category;   //卡券类型

    public int duration;    //可通话时长

    public int count;   //卡券个数

    public Status status;   //卡券状态

    public int remaining_time;  //卡券剩余时间（s）

    public enum Category {
        @SerializedName("video_blind_date")
        VIDEO_BLIND_DATE("video_blind_date"),       //视频相亲卡
        @SerializedName("audio_blind_date")
        AUDIO_BLIND_DATE("audio_private_card"),     //语音相亲卡
        @SerializedName("video_private_blind_date")
        VIDEO_PRIVATE_BLIND_DATE("video_private_card");   //私密房卡

        public String cardName;

        Category(String cardName) {
            this.cardName = cardName;
        }
    }

    /**
     * A status string other than "normal" or "used" parses to null under Gson's enum handling.
     */
    public enum Status {
        @SerializedName("normal")
        NORMAL,     //可使用
        @SerializedName("used")
        USED,       //已使用
    }
}
