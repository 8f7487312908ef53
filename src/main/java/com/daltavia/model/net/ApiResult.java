/*
 * Holds a server reply as public fields, any of which keeps its default when nothing sets it. The
 * two-argument constructor builds a result locally from a code and an error text. getError reduces
 * the several message fields to one text for display.
 */
package com.daltavia.model.net;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;

import base.BaseBean;

public class ApiResult extends BaseBean implements IApiResult {
    public String status, msg, data, errmsg, info, expire_msg, result, scene, mode, session_id, token, appeal_text, appeal_title, url, user_name, toast, error;
    public boolean ok, success, is_have, refuse, is_cupid, decorate, face, huawei_pay, popup, is_appeal, is_msg_sensitive, window_visible;
    public double income;
    public int code, errcode, source, enable, rank, count, rose_count, total_score, is_risk, reward_money, vip_guide_pop_up, need_time, setting_during, today_during, show_style;
    /**
     * Starts at -1 instead of Java's default 0, so -1 is what remains when nothing assigns it;
     * card_type below does the same.
     */
    public int appeal_status = -1;
    public int card_type = -1;
    public long unblock_timestamp;
    public boolean clicked;
    public ArrayList<V2Member> members;

    public ApiResult(int code, String errorMsg) {
        this.code = code;
        this.error = errorMsg;
    }

    public ApiResult() {
    }

    @Override
    public String getError() {
        String des = null;
        if (!StringUtils.isEmptyString(toast)) {
            des = toast;
        } else if (!StringUtils.isEmptyString(error)) {
            des = error;
        } else if (!StringUtils.isEmptyString(msg)) {
            des = msg;
        } else if (!StringUtils.isEmptyString(errmsg)) {
            des = errmsg;
        }
        return des;
    }
}
