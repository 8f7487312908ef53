/*
 * Carries the member data returned on login: id and token, registration and first-payment times,
 * age, nickname, location data, sex, VIP flags and bucket action id.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.core.account.bean.ClientLocation;

import base.BaseBean;

public class Login extends BaseBean {

    public String id;
    public String token;
    public String register_at;
    public String first_paid_at;
    public int age;
    public String nickname;
    public ClientLocation current_location;
    public String location;
    public int sex;
    public boolean is_vip = false;
    public int location_id;
    public boolean is_milian_vip = false;
    public String bucket_action_id;
}
