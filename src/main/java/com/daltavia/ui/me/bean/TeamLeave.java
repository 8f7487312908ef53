/*
 * Carries a member together with role and status strings and a gag flag.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class TeamLeave extends BaseBean {
    public String role;
    public String status;
    public boolean gag;
    public V2Member member;
}
