/*
 * Gson-mapped data holder for one feed post: its text, counters, images, optional video, topic,
 * tags, live state and poster. The JSON key "id" fills moment_id. Three small helpers derive
 * values from these fields: a type label, a check of whether a given id is the poster's, and a
 * live flag. toJson picks a serializer based on whether the poster has a birthday.
 */
package com.daltavia.ui.moment.bean;

import com.daltavia.ui.me.bean.LiveStatus;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.business.moment.bean.MomentTheme;
import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.business.moment.bean.VideoAuth;

import base.BaseBean;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Moment extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Readers must use moment_id, because this annotation maps the JSON key "id" onto it.
     */
    @SerializedName("id")
    public String moment_id;
    public String type;
    public String category;
    public String status;
    public String content;
    public String created_at;
    public String time_desc;    //动态时间文案
    public int comment_count;
    public String moment_location;
    public List<String> avatar_arr; // 收到喜欢的头像
    public String cupid_id;
    public int like_count;
    public int read_count;
    public boolean exposure;
    public boolean is_like;
    /**
     * Initialized to an empty list, so a Moment built in code starts with a non-null image list.
     */
    public ArrayList<MomentImage> moment_images = new ArrayList<>();// 多张照片
    public List<V2Member> members;
    public VideoAuth moment_video;
    public MomentTheme subject;// 话题
    public RecommendEntity moment_tag; // 标签 -> 推荐
    public RecommendEntity share_moment_tag; // 点击我也发标签 -> 推荐
    public LiveStatus live_status; // 一起播状态
    public V2Member member; // 发布者信息
    public String exptRecomId; // 动态推荐Id – 实验
    public RecommendEntity recommend; // 获取广场动态推荐参数
    public String recomId;  //诊断平台传递的TraceId
    public String sensorType;  //动态上报，除了moment的type，来自其他模块

    /**
     * Each constant holds the raw status string that getValue() returns, for matching against the
     * status field text.
     */
    public enum Status {
        CHECKING("checking"),//检测中
        AVALIABLE("avaliable"),//正常显示
        HIDE("hide");//隐藏

        private String status;

        Status(String status) {
            this.status = status;
        }

        public String getValue() {
            return status;
        }
    }

    /**
     * The label depends only on whether moment_video is present, regardless of the type field:
     * null gives the picture-and-text label, and any video object gives the short-video label.
     */
    public String getMomentType() {
        return moment_video == null ? "图文" : "短视频";
    }

    /**
     * 是否是动态发布者id
     *
     * @param senid
     */
    public boolean isCurrMemberMoment(String senid) {
        // Returns false instead of throwing when member or member.id is null. A null senid also
        // gives false, since equals(null) is false.
        return member != null && member.id != null && member.id.equals(senid);
    }

    /**
     * 是否在一起播
     *
     * @return Boolean
     */
    public Boolean living() {
        // True whenever any live_status object is present, regardless of its contents. The boxed
        // Boolean returned is never null.
        return live_status != null;
    }

    @Override
    public String toJson() {
        // When the poster has a birthday set, a fresh Gson with a fixed UTC-style date pattern
        // serializes the whole object, so Date fields get that format. Otherwise the base class
        // serialization is used.
        return member != null && member.birthday != null ? new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create().toJson(this) : super.toJson();
    }
}
