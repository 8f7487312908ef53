/*
 * Pairs an id with a code. The constructor sets both public fields.
 */
package com.daltavia.ui.login.bean;

import base.BaseBean;

public class LoginParameter extends BaseBean {
   public String id;
   public String code; //验证码

    public LoginParameter(String id, String code) {
        this.id = id;
        this.code = code;
    }
}
