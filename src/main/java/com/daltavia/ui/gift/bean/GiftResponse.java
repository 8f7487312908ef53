/*
 * Gift lists returned by one gift-list request, grouped by kind, plus single rose and against
 * gifts, a rose count and a cache timestamp.
 */
package com.daltavia.ui.gift.bean;

import java.util.List;

import base.BaseBean;

public class GiftResponse extends BaseBean {

    public long last_cache_time;
    public List<Gift> gift;
    public Gift against_gift;
    public List<Gift> package_gift;
    public List<Gift> avatar_gift;
    public List<Gift> nameplate_gift;
    public List<Gift> play_gift;
    public int has_new_package_gift;
    public List<Gift> special;
    public boolean is_intimacy_gift;
    public Gift rose;
    public Gift new_rose;
    public int rose_count;
}
