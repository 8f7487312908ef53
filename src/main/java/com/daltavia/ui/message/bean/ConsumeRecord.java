/*
 * Gson bean for a gift consumption record: who sent the gift, who received it, the gift, the count
 * and the notice text. The nested ConsumeGift holds the gift's own fields and can turn them into a
 * Gift for live display.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.NamePlate;

import base.BaseBean;

public class ConsumeRecord extends BaseBean {
    /**
     * 消耗详情
     */
    public String id;
    public ConsumeGift gift;
    /**
     * Msg.getConversationLastMsg shows this count after the gift name.
     */
    public int count;
    public LiveMember member;        // 发起者
    public LiveMember target;        // 收礼者
    public String content;           // 通知文案
    public String scene_type;        // 场景类型
    public String box_category;      // 礼物收的地方
    public String desc;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing ConsumeRecord.
     */
    public class ConsumeGift extends BaseBean {
        @SerializedName("id")
        public int gift_id;
        public String name;
        public int expire;
        public String icon_url;
        public int price;
        public int gift_type; // 礼物类型
        public NamePlate nameplate;


        /**
         * Copies the id, name, price, icon, expiry, type and nameplate into a new Gift. The count
         * comes from the argument and not from the enclosing record, so a caller passes the
         * record's count to keep them matched.
         */
        public Gift liveGift(int count) {
            Gift gift = new Gift();
            gift.gift_id = this.gift_id;
            gift.name = this.name;
            gift.price = this.price;
            gift.icon_url = this.icon_url;
            gift.count = count;
            gift.expire = this.expire;
            gift.gift_type = gift_type;
            gift.nameplate = nameplate;
            return gift;
        }
    }
}
