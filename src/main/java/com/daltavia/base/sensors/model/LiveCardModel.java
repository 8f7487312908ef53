/*
 * Carries the properties of one live-card event as public fields that callers assign directly,
 * with no validation; the int and boolean fields start at 0 and false, the rest at null.
 */
package com.daltavia.base.sensors.model;

/**
 * 直播卡片操作埋点的属性，由 SensorsTracker.trackLiveCard 上报。
 */
public class LiveCardModel {
    public String title;
    public String recommend_type;
    public String live_card_operation_type;
    public String live_card_user_id;
    public String live_card_cupid_id;
    public String live_card_city;
    public String live_card_live_type;
    public String card_user_live_id;
    public int live_card_user_age;
    public String live_card_noncestr;
    public String live_card_recomid;
    public String live_card_exp_id;
    public boolean is_with_distiance;
    public String common_refer_event;
    public String common_refer_page;
    public String lable_type;
    public String live_card_status;
    public String live_type;
    public String heterosexual_guest_id;
    public String recom_id;

    /**
     * The only method; it does nothing beyond writing is_with_distiance, so assigning the field
     * directly has the same effect.
     */
    public void set_with_distiance(boolean withDistance) {
        is_with_distiance = withDistance;
    }
}
