/*
 * Holds one gift as parsed from JSON (with id mapped to gift_id and svga_name to avatar_svga_name)
 * together with client-side state such as local resource paths, dynamic SVGA text and image lists,
 * and a download retry counter. The status field is read as a bit set by isNobleVipGif and
 * isPaidSingleTeamGift, while a positive package_gift_id marks a package gift.
 * needShowLowPriceEffect asks GiftDownloadManager whether the gift's resource file is missing. The
 * setMember and setTarget overloads turn a Member or LiveMember into a fresh V2Member, so sender
 * and receiver are stored in one shape.
 */
package com.daltavia.ui.gift.bean;

import android.content.Context;
import android.text.TextPaint;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.gift.GiftDownloadManager;
import com.daltavia.ui.live.group.model.BosomFriendBean;
import com.daltavia.ui.me.bean.ChallengeGiftDetail;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;

import base.BaseBean;

public class Gift extends BaseBean {

    public static final String TAG = Gift.class.getSimpleName();
    /**
     * Written into status by showCustomSuperEffect in BaseGiftSendAndEffectView, which replaces
     * every other bit with this value.
     */
    public static final int EFFECT = 1;
    /**
     * Several constants share a value (normal effect and package are both 1, frame effect and
     * avatar are both 2), so comparing a number against one of them cannot tell the paired
     * meanings apart.
     */
    public static final int GIFT_TYPE_NORMAL_EFFECT = 1; // 普通礼物
    public static final int GIFT_TYPE_PACKAGE = 1;      // 礼物包礼物
    public static final int GIFT_TYPE_FRAME_EFFECT = 2; // 头像框特效
    public static final int GIFT_TYPE_AVATAR = 2;       // 靓号礼物
    public static final int GIFT_TYPE_NAMEPLATE = 3;    // 铭牌
    public static final int GIFT_TYPE_MYSTERYBOX = 4;   // 神秘盒称号
    public static final int GIFT_TYPE_BLESSED_BAG = 5;  // 开运锦鲤

    public static final int displayFaceTrackHowLongAfterSvgStart = 2000;

    public boolean available;          // 是否可以展示
    public String created_at;          // 创建时间
    public boolean express_heart;      // 是否表白礼物
    public int gift_count;             // 当前用户送这个礼物的个数
    public long expire;                // 礼物过期时间
    public int category;               // 礼物类型（特殊礼物 ...）
    public String gift_msg;            // 礼物信息
    public String gift_url;            // 礼物图标
    public int price;                  // 礼物价格（玫瑰个数）
    public int rest_count;             // 剩余次数
    public String soundFilePath;       // 资源文件：动效gif资源,音效资源文件本地路径...
    public String svgaFilePath;
    public String mp4FilePath;
    public String faceTrackBundleFile;
    public String customSoundFilePath;
    public String customSvgaFilePath;
    public ArrayList<TextPaint> dynamicTextPaintList;
    public String[] dynamicImageKeyList = null;
    public String[] dynamicImageUrlList = null;
    public int[] dynamicSetups = null;
    public boolean soundPlayed;        // 时候添加过音效到定时器进度条上
    public int soundResid;
    public String svgaName;            // 从svga中找到的svga名字
    public BosomFriendBean bosom_friend;
    public boolean localSelected;      // 是否被展示选中
    @SerializedName("svga_name")
    public String avatar_svga_name;     // 靓号礼物 svgname
    public String background_url;       // 礼物背景
    public Integer[] counts;            // 对应的数量数组
    public ChallengeGiftDetail challengeGiftDetail; // 挑战礼物详情
    public boolean isCallGift;          // 是否是背景音乐礼物
    public int set_gift_id;
    public String decorate;             // 解锁条件
    public NamePlate nameplate;    // 铭牌信息
    public boolean face_res;
    public boolean against;
    public String special_effects_url;
    public String new_special_effects_url;
    public int friend_level;
    public String friend_level_name;
    public int[][] price_arr;
    public long package_gift_expire;
    public V2Member member;
    public V2Member target;
    public int package_gift_id;
    public String rose_count;
    public int gift_type;

    @SerializedName("id")
    public int gift_id; // 礼物 ID
    public String name; // 名称
    /**
     * Defaults to 1, so a gift built with the no-argument constructor counts as a single send;
     * liveGift and showCustomSideEffect overwrite it.
     */
    public int count = 1; // 数量 （1：单独赠送 10：十个赠送...）
    public int child_id; // 礼物所属子分类（守护礼物-uuid【无】、送出的多种玫瑰-2 ...）
    /**
     * Read as bit flags: for example, status 3072 = 2048 + 1024 makes both isNobleVipGif and
     * isPaidSingleTeamGift return true.
     */
    public int status;  // 状态 （0：PC礼物 1：特效礼物 2：可选择个数的礼物 4：无法转发 8：幸运礼物 16：挑战礼物
    // 32：时长购买礼物 64：ARGift礼物 128：挑战皇冠礼物 256:礼物音乐 512：团赠礼物 1024:付费单篇发放礼物 2048:后台赠送贵族礼物
    public String desc;
    public String desc_bg;
    public String desc_color;
    public String icon_url;
    public String disable_icon_url; // 身份认证申请灰色礼物icon
    public String right_path; // 团礼物贴纸svga路径
    public String left_path; // 六宫格礼物信息popview背景图地址
    public String ext;
    public int pkg_gift_price;
    public long destroyFaceDelay = 5000;
    public boolean isTenRose = false; // 是否是十朵玫瑰的svg动画
    public String rule_url = ""; // 礼物说明
    public String long_click_url = ""; // 礼物说明
    public String bottom_tag_url = ""; // 底部角标
    public String bottom_tag_desc = ""; // 底部角标说明
    /**
     * Declared volatile, so a write from one thread is seen by reads on other threads without
     * locking.
     */
    public volatile int retry_download_counts = 0; // 记录保存礼物资源失败的
    public boolean isBoostCupidBest = false;

    /**
     * True when the name contains either of two fixed phrases; a null name gives false. isPlaySvga
     * treats a match as a reason to play the SVGA effect.
     */
    public boolean isEvvaNixGift() {
        return (name != null && (name.contains("上场相亲") || name.contains("私密相亲")));
    }

    /**
     * Tests bit 2048 of status, so any status that includes it, such as 2049, returns true.
     */
    public boolean isNobleVipGif() {
        return (this.status & 2048) > 0;
    }


    /**
     * Any positive package_gift_id marks a package gift; 0 and negative ids do not.
     */
    public boolean isPacketGift() {
        return package_gift_id > 0;
    }

    /**
     * Tests bit 1024 of status, independently of the other bits.
     */
    public boolean isPaidSingleTeamGift() {
        return (this.status & 1024) > 0;
    }

    /**
     * True only when this gift's own price lies in [0, price) and the download manager reports the
     * file for gift_id, passed as a decimal string, as missing. For example, own price 5 with
     * threshold 10 defers to the download manager, while own price 10 or -1 returns false at once.
     */
    public boolean needShowLowPriceEffect(Context context, int price) {
        if ( this.price >= 0 && this.price < price && GiftDownloadManager.INSTANCE.isGiftFileMissing(gift_id + "")) {
            return true;
        }
        return false;
    }

    public Gift() {
    }

    public Gift(int count) {
        this.count = count;
    }

    public Gift(int gift_id, int price) {
        this.gift_id = gift_id;
        this.price = price;
    }

    /**
     * Copies id, nickname, sex, age, avatar URL and avatar status from a Member into a new
     * V2Member; a null argument leaves the current member untouched.
     */
    public void setMember(Member member) {
        if (member != null) {
            V2Member v2Member = new V2Member();
            v2Member.id = member.member_id;
            v2Member.nickname = member.nickname;
            v2Member.sex = member.sex;
            v2Member.age = member.age;
            v2Member.setAvatar_url(member.avatar_url);
            v2Member.avatar_status = member.avatarStatus();
            this.member = v2Member;
        }
    }

    /**
     * Same conversion as setMember(Member), stored as the receiver; a null argument keeps the
     * existing target.
     */
    public void setTarget(Member target) {
        if (target != null) {
            V2Member v2Member = new V2Member();
            v2Member.id = target.member_id;
            v2Member.nickname = target.nickname;
            v2Member.sex = target.sex;
            v2Member.age = target.age;
            v2Member.setAvatar_url(target.avatar_url);
            v2Member.avatar_status = target.avatarStatus();
            this.target = v2Member;
        }
    }

    /**
     * LiveMember variant: copies the same fields except avatar status, which is not set on the new
     * V2Member.
     */
    public void setMember(LiveMember member) {
        if (member != null) {
            V2Member v2Member = new V2Member();
            v2Member.id = member.member_id;
            v2Member.nickname = member.nickname;
            v2Member.sex = member.sex;
            v2Member.age = member.age;
            v2Member.setAvatar_url(member.avatar_url);
            this.member = v2Member;
        }
    }

    /**
     * LiveMember variant for the receiver; avatar status is not set, and a null argument keeps the
     * existing target.
     */
    public void setTarget(LiveMember target) {
        if (target != null) {
            V2Member v2Member = new V2Member();
            v2Member.id = target.member_id;
            v2Member.nickname = target.nickname;
            v2Member.sex = target.sex;
            v2Member.age = target.age;
            v2Member.setAvatar_url(target.avatar_url);
            this.target = v2Member;
        }
    }
}
