/*
 * Withdrawal record bean. It holds integer amounts for the gross sum, tax, fee and the sum that
 * arrives, plus a status string, a status description, a creation timestamp, a notice, and a
 * real-name certification object. The CashStatus enum lists the known status strings.
 */
package com.daltavia.ui.wallet.model;

import com.daltavia.ui.me.bean.RealNameCertification;

import base.BaseBean;

public class CashPreview extends BaseBean {
    private static final long serialVersionUID = 1L;

    // status 字段设计
    public enum CashStatus {
        PROCESSING("processing"), // 处理中
        SUCCESS("success"), // 成功
        FAILD("faild"), // 失败
        LIQUIDATED("liquidated");// 已转出

        /**
         * The lowercase string is compared with the status field by equals, for example in the
         * withdrawal history adapter.
         */
        public String value;

        private CashStatus(String value) {
            this.value = value;
        };
    }

    //  提现预览字段
    public int amount; // 记录中显示的提现前金额
    public int tax; // 扣的个人所得税
    public int management_fee; // 管理费
    public int amount_arrival; // 实际到账金额

    public String status; // 用于判断是否提现成功，处理中等 CashStatus
    public String status_desc; // 审核结果
    public String created_at; //申请提现的时间
    public String notice_info;  // 通知信息

    public RealNameCertification real_name_certification;
}
