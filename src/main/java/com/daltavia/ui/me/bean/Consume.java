/*
 * Holds one gift consumption record: the gift, its price and count, the creation time as a string
 * and as a Date, a description, and the member.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.ui.gift.bean.Gift;

import java.util.Date;

import base.BaseBean;

public class Consume extends BaseBean {

    public Date created_at_date;

    public Gift gift;

    public int gift_price;

    public int count;

    public String created_at;

    public String desc;

    public Member member;

}
