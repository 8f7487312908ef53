/*
 * Describes one gift-sending event received as JSON: sender and receiver as LiveMember, the sent
 * ConsumeGift with its count, and scene fields that decide how it is displayed.
 * BaseGiftSendAndEffectView turns the nested ConsumeGift into a Gift through liveGift. It also
 * checks sceneType and special_effect to decide whether the rose effect runs, and uses set_gift_id
 * to stop a gift-set timer.
 */
package com.daltavia.ui.gift.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import com.daltavia.business.gift.common.bean.GiftAmountBean;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.me.bean.CurrentMember;
import com.daltavia.ui.me.bean.V2Member;

import base.BaseBean;

public class GiftConsumeRecord extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int boost_result;
    public String id;
    public String created_at_date;
    public int count;
    public ConsumeGift gift;
    public LiveMember target;
    public LiveMember member;
    public boolean filter_yourself = true;

    /**
     * A value above 0 makes showGiftEffect stop the gift-set timer when the current member is the
     * sender.
     */
    public int set_gift_id = 0;

    @SerializedName("scene_id")
    public String sceneId;

    @SerializedName("scene_type")
    public String sceneType;

    /**
     * The literal is compared first, so a null sceneType yields false instead of throwing.
     */
    public boolean isVideoConsume() {
        return "VideoInvite".equals(sceneType);
    }

    public String desc;

    /**
     * When false, showGiftEffect still plays the SVGA effect but skips the rose effect view.
     */
    public boolean special_effect = true;

    public boolean public_message = true;

    public GiftAmountBean package_gift;
    public String content;
    public int heartbeat_count;

    public static class ConsumeGift extends BaseBean {
        @SerializedName("id")
        public int gift_id;
        public int category;
        public String name;
        public int price;
        public int count = 1;
        public int child_id;
        public String icon_url;
        public Long expire;
        public boolean face_res;
        public boolean against;
        public V2Member member;
        public V2Member target;
        public int package_gift_id;
        public NamePlate nameplate;
        public String ext;
        public int gift_type;
        public String special_effects_url;
        public String new_special_effects_url;
        public int[][] price_arr;

        public boolean isEvvaNixGift() {
            return (name != null && (name.contains("上场相亲") || name.contains("私密相亲")));
        }

        /**
         * Builds a Gift with the given count, copying id, name, price, icon, sender, receiver,
         * price table and effect URLs. member, target and price_arr are shared references, and
         * nameplate, ext and package_gift_id are not copied. A null expire throws
         * NullPointerException when it is unboxed into Gift.expire.
         */
        public Gift liveGift(int count) {
            Gift gift = new Gift();
            gift.gift_id = gift_id;
            gift.name = name;
            gift.price = price;
            gift.icon_url = icon_url;
            gift.face_res = face_res;
            gift.count = count;
            gift.against = against;
            gift.member = member;
            gift.target = target;
            gift.child_id = child_id;
            gift.price_arr = price_arr;
            gift.expire = expire;
            gift.category = category;
            gift.special_effects_url = special_effects_url;
            gift.new_special_effects_url = new_special_effects_url;
            gift.gift_type = gift_type;
            return gift;
        }
    }

    /**
     * True when the sender's member_id equals currentMember.id; a null sender gives false, and
     * currentMember and its id must be non-null.
     */
    public boolean isMeSend(Context context, CurrentMember currentMember) {
        return member != null && currentMember.id.equals(member.member_id);
    }
}
