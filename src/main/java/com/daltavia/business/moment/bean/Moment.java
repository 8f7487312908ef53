/*
 * A serializable moment record whose public fields carry its authors, images, video, tags, counts,
 * text and status, with helpers deriving a type label, an ownership test and a live flag.
 */
package com.daltavia.business.moment.bean;

import com.google.gson.annotations.SerializedName;
import base.BaseBean;
import com.daltavia.feature.moment.common.bean.LiveStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Moment extends BaseBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public boolean isExpand;

    public enum MomentStatus {
        CHECKING("checking"),
        AVALIABLE("avaliable"),
        HIDE("hide");

        private String status;

        MomentStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public List<MomentMember> members;
    public List<RecommendEntity> moment_tag_list;
    /**
     * Starts as an empty list, not null, so a newly built moment can be iterated at once.
     */
    public ArrayList<MomentImage> moment_images = new ArrayList<>();
    public VideoAuth moment_video;

    /**
     * Gson maps the JSON key "id" to this field instead of the name moment_id.
     */
    @SerializedName("id")
    public String moment_id;
    public String moment_location;
    public String new_location_label;

    public RecommendEntity moment_tag;

    public List<String> avatar_arr;

    /**
     * 话题
     */
    public MomentTheme subject;

    public int like_count;
    public int comment_count;
    public int read_count;
    public String content;
    public String status;

    public RecommendEntity recommend;

    public boolean is_like;

    public String type;
    public String category;
    public String time_desc;
    public String created_at;
    public MomentGroupBean moment_group;
    public RecommendEntity share_moment_tag;
    public String sensorType;
    public String recomId;
    public String exptRecomId;
    public MomentMember member;
    public String cupid_id;
    public LiveStatus live_status;
    public int group_recommend_type = 0;
    public boolean exposure;
    public String id_group_order_comment_moment;

    /**
     * Depends only on moment_video: null gives the image-and-text label, any video gives the
     * short-video label.
     */
    public String getMomentType() {
        return moment_video == null ? "图文" : "短视频";
    }

    /**
     * False when member or its id is null, and also when member_id is null, as equals never
     * matches null.
     */
    public boolean isCurrMemberMoment(String member_id) {
        if (member != null && member.id != null && member.id.equals(member_id)) {
            return true;
        }
        return false;
    }

    /**
     * Any non-null live_status counts as live; the boxed result is never null.
     */
    public Boolean living() {
        if (live_status != null) {
            return true;
        } else {
            return false;
        }
    }
}
