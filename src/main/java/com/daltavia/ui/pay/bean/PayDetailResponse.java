/*
 * Holds a payment result record, and reads its pay_result field as a success flag and a display
 * status. Only the exact text "success" counts as success, so null, empty or any other value gives
 * the failure status.
 */
package com.daltavia.ui.pay.bean;

import base.BaseBean;

public class PayDetailResponse extends BaseBean {

    public String pay_result;
    public String out_trade_no;
    public String total_fee;
    public Product product;
    public String service_expired_time;
    public String created_at;

    public String getStatus() {
        return isSuccess()
                ? "交易成功"
                : "交易失败";
    }

    public boolean isSuccess() {
        return !(pay_result == null || "".equals(pay_result)) && "success".equals(pay_result);
    }
}
