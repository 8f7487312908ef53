package com.daltavia.ui.home.bean;

import base.BaseBean;

/**
 * One category tab of a find page: its title, the category it loads, and whether it is selected.
 */
public class FindTabBean extends BaseBean {
    public String name;
    public String category;
    public String type;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSyriVel() {
        return "small_team".equals(category);
    }

    public boolean isMakeFriend() {
        return "makefriend".equals(category);
    }

    public boolean isExclusive() {
        return "exclusive".equals(category);
    }

    public boolean isPartyRecommend() {
        return "recommend".equals(category);
    }
}
