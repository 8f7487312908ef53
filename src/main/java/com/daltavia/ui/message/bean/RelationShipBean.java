package com.daltavia.ui.message.bean;

import com.daltavia.ui.gift.bean.RelationGift;

import java.util.ArrayList;

import base.BaseBean;

/**
 * A kind of close-friend relation that can be asked for, with the gifts that ask for it.
 */
public class RelationShipBean extends BaseBean {
    public int bosom_friend_type_id;
    public String bosom_friend_type;
    public long total_rose_count;
    public ArrayList<RelationGift> gifts;
    public String unlock_member;
    public boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
