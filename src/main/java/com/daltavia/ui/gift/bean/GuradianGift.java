/*
 * One ranked member with the gifts they sent, guardian flags and a rose count.
 */
package com.daltavia.ui.gift.bean;

import com.daltavia.ui.me.bean.Member;

import java.util.List;

import base.BaseBean;

public class GuradianGift extends BaseBean {
    public int ranking;
    public Member member;
    public List<Gift> gifts;
    public boolean guardian;
    public int rose_count;
    public boolean guardian_angel;
}
