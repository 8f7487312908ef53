/*
 * Gift data read from JSON through Gson field names, plus fields that carry a gift's animation,
 * sound and dynamic image settings. Integer constants classify a gift by gift_type, and static
 * getters hand some of them out. The nested NamePlate carries a relation plate and maps its name
 * to a bundled animation file.
 */
package com.daltavia.business.gift.common.bean;

import android.text.TextPaint;

import com.google.gson.annotations.SerializedName;

import com.daltavia.core.account.bean.BaseMemberBean;

import java.util.List;

import app.serial.JsonSerializable;

public class GiftBean extends JsonSerializable {

    public final String TAG = GiftBean.class.getSimpleName();

    /**
     * Constants 1 to 8 each mark one gift kind; compare them against gift_type.
     */
    public static final int GIFT_TYPE_RUCKSACK = 1;     // 背包礼物
    public static final int GIFT_TYPE_AVATAR = 2;       // 装扮礼物
    public static final int GIFT_TYPE_NAMEPLATE = 3;    // 铭牌
    public static final int GIFT_TYPE_MYSTERYBOX = 4;   // 神秘盒称号
    public static final int GIFT_TYPE_BLESSED_BAG = 5;  // 开运锦鲤
    public static final int GIFT_TYPE_EXPIRING = 6;     // 有效期礼物
    public static final int GIFT_TYPE_CP_MARK = 7;      // CP印记
    public static final int GIFT_TYPE_ONLY_LIGHT_UP = 8; // 仅点亮礼物

    /**
     * The JSON key "id" fills gift_id, so a field named id would stay unset.
     */
    @SerializedName("id")
    public int gift_id;
    public String name;
    /**
     * Starts at 1 so a gift built in code without setting count still counts as a single gift.
     */
    public int count = 1;
    public int price;
    public long expire;
    public int gift_type;
    public int child_id;
    public int category;
    public int status;
    public String desc;
    public String desc_bg;
    public String desc_color;
    public String icon_url;
    public String created_at;
    public boolean express_heart;
    public boolean isTenRose;
    public boolean isCallGift;
    public boolean isSelected;
    public int rest_count;
    public int package_gift_id;
    public long package_gift_expire;
    public List<Integer> counts;
    public NamePlate nameplate;
    /**
     * The JSON key "svga_name" fills avatar_svga_name; svgaName below is a separate field that
     * this key does not touch.
     */
    @SerializedName("svga_name")
    public String avatar_svga_name;
    public String left_path;
    public String right_path;
    public boolean face_res;
    public String special_effects_url;
    /**
     * Each inner array is one row of values; the shown code gives no fixed row length.
     */
    public int[][] price_arr;
    public BaseMemberBean member;
    public BaseMemberBean target;

    public String svgaName;
    public String svgaFilePath;
    public String soundFilePath;
    public int soundResid;
    public String faceTrackBundleFile;
    public String customSoundFilePath;
    public String customSvgaFilePath;
    /**
     * Key and URL arrays are kept in parallel, so entry i of one pairs with entry i of the other.
     */
    public String[] dynamicImageKeyList;
    public String[] dynamicImageUrlList;
    public int[] dynamicSetups;
    public List<TextPaint> dynamicTextPaintList;
    public boolean userCircleImage;

    /**
     * These getters return the matching constants unchanged, e.g. nameplateGiftType() gives 3.
     */
    public static int avatarGiftType() {
        return GIFT_TYPE_AVATAR;
    }

    public static int nameplateGiftType() {
        return GIFT_TYPE_NAMEPLATE;
    }

    public static int getExpiringGiftType() {
        return GIFT_TYPE_EXPIRING;
    }

    public static int getCpMarkType() {
        return GIFT_TYPE_CP_MARK;
    }

    public static int ONLY_LIGHT_UP_GIFT_TYPE() {
        return GIFT_TYPE_ONLY_LIGHT_UP;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Plate data nested in a gift; shares the same JSON base type as its outer class.
     */
    public static class NamePlate extends JsonSerializable {
        public int gift_id;
        public String plate_name;
        public String plate_bg;
        public String plate_color;
        public String plate_expire;
        public String content;

        /**
         * The relation animation of the plate; a name without one gives null.
         */
        public String getSvgaFileName() {
            // Matching is exact through equals on the literal, so a null plate_name falls through
            // to null without throwing.
            if ("知己".equals(plate_name)) {
                return "relation_best_friend.svga";
            } else if ("挚友".equals(plate_name)) {
                return "relation_better_friend.svga";
            } else if ("密友".equals(plate_name)) {
                return "relation_good_friend.svga";
            }
            return null;
        }
    }
}
