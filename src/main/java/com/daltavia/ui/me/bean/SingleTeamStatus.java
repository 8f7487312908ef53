/*
 * Carries a status response with a message, an int status, and a nested paid block whose expiry
 * and state are strings.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class SingleTeamStatus extends BaseBean {

    public String msg;
    public int status;
    public PayFeeSingleStatus payfee_single_status;

    public static class PayFeeSingleStatus extends BaseBean {
        public String expired_at;
        public String payfee_singleparty_status;
    }
}
