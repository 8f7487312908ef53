/*
 * Pairs a guardian with the current member, both held as V2Member objects.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class GuardianMessage extends BaseBean {

    public V2Member guardian;

    /**
     * 当前会员信息
     */
    public V2Member member;

}
