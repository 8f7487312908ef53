/*
 * Holds one moment (a feed post) read from JSON, with Gson names on the id and card type fields.
 * Counts, author, images, video and live data sit in public fields that callers read and write
 * directly. The helper methods derive display facts from those fields: whether live status is
 * present, a type label chosen from the card type and the video, and whether a given member wrote
 * the post. The nested enum maps each status constant to its wire string.
 */
package com.daltavia.feature.moment.common.bean;

import app.serial.JsonSerializable;

import com.daltavia.business.moment.bean.MomentMember;
import com.daltavia.business.moment.bean.MomentTheme;
import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.business.moment.bean.VideoAuth;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class Moment extends JsonSerializable {

    private static final long serialVersionUID = 1L;

    // ========================动态基本属性========================
    // 动态 ID
    @SerializedName("id")
    public String moment_id;

    // 动态状态
    public String status;

    // 动态类型
    public String type;

    // 动态内容
    public String content;

    // 动态地址
    public String moment_location;

    // 动态标签
    public RecommendEntity moment_tag;

    // 分享动态的标签
    public RecommendEntity share_moment_tag;

    // 新位置标签
    public String new_location_label;

    // 推荐信息
    public RecommendEntity recommend;

    // 分类
    public String category;

    public boolean exposure;

    // 动态创建时间
    public String created_at;

    // 时间描述
    public String time_desc;

    // 动态看过总数
    public int read_count;

    // 动态点赞总数
    public int like_count;

    // 动态评论总数
    public int comment_count;

    // 是否点赞
    public boolean is_like;

    // 动态作者
    public MomentMember member;

    // 相关成员列表
    public List<MomentMember> members;

    // 动态关联主题
    public MomentTheme subject;

    public String recomId;
    public String exptRecomId;
    public String sensorType;
    public String ext_map;
    public String id_group_order_comment_moment;

    // 直播信息
    public MomentLive moment_live;

    // 头像列表
    public List<String> avatar_arr;

    // 红娘 ID
    public String cupid_id;

    // 直播状态
    public LiveStatus live_status;

    // 视频动态
    public VideoAuth moment_video;

    // 动态图片列表
    public ArrayList<MomentImage> moment_images = new ArrayList<>();

    // 是否展开
    public boolean isExpand;

    // 2、3为直播间分享
    @SerializedName("moment_type")
    public int momentCardType = 1;

    // ========================枚举字段========================

    public enum MomentStatus {
        // 审核中
        CHECKING("checking"),

        // 可用
        AVALIABLE("avaliable"),

        // 隐藏
        HIDE("hide");

        /**
         * Wire string for the constant, e.g. AVALIABLE gives "avaliable", for comparing against
         * the status field through getStatus().
         */
        private String status;

        MomentStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    // ========================业务方法========================

    public Boolean living() {
        // True exactly when live_status is non-null, without looking inside the LiveStatus object;
        // the boxed result is never null.
        return live_status != null ? true : false;
    }

    /**
     * Card type 2 or 3 wins over the video check, so a live-room share that also has moment_video
     * still gets the live-room-share label. Otherwise a non-null video gives the short-video
     * label, and anything else, including the default type 1, gives the image-and-text label.
     */
    public String getMomentType() {
        if (2 == momentCardType || 3 == momentCardType) {
            return "直播间分享";
        }
        if (null != moment_video) {
            return "短视频";
        } else {
            return "图文";
        }
    }

    /**
     * False when there is no author or the author id is null, so a null currMemberId never
     * matches; otherwise a plain string equality on the id.
     */
    public boolean isCurrMemberMoment(String currMemberId) {
        return member != null && member.id != null && member.id.equals(currMemberId);
    }
}
