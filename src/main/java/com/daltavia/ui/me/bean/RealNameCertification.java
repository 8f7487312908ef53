/*
 * Holds real-name verification data. status is kept as a plain string, while each Status constant
 * holds a lowercase string in value.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class RealNameCertification extends BaseBean {

    public String alipay_login;
    public String id_card_no;
    public String status;
    public String real_name;

    public enum Status {
        CHECKING("checking"),
        AVALIABLE("avaliable"),
        REFUSED("refused");

        public String value;

        Status(String value) {
            this.value = value;
        }
    }

}
