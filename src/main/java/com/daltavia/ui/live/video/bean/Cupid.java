/*
 * Gson-mapped record of a cupid with its member, video link, tag, score, status and contact
 * fields. It also has a helper that trims the member's tag array to a short list, and a debug
 * toString.
 */
package com.daltavia.ui.live.video.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import base.BaseBean;

public class Cupid extends BaseBean {

    /**
     * The JSON key id fills cupid_id.
     */
    @SerializedName("id")
    public String cupid_id;
    public com.daltavia.ui.me.bean.Member member;
    public String video_url;
    public String tag;
    public int score;
    public String status;
    public boolean has_conversation;
    public String wechat;
    @SerializedName("wechat_no")
    public String wechatNo;

    /**
     * 获取对应的 Tag（这里返回前4个 Tag）
     */
    public List<String> getShortTags() {
        List<String> shortTagList = new ArrayList<>();
        if (member != null && member.tags != null) {
            for (int i = 0; i < member.tags.length; i++) {
                // Copies at most the first four tags. With six tags the loop adds indexes 0 to 3
                // and breaks at 4. A null member or null tag array gives an empty list, never
                // null.
                if (i < 4) {
                    shortTagList.add(member.tags[i]);
                } else {
                    break;
                }
            }
        }
        return shortTagList;
    }

    @Override
    public String toString() {
        // Prints only id, member, video_url, tag and score.
        return "Cupid{" +
                "id=" + cupid_id +
                ", member=" + member +
                ", video_url='" + video_url + '\'' +
                ", tag='" + tag + '\'' +
                ", score=" + score +
                '}';
    }
}
