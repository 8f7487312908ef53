/*
 * Bean for a reward entry: description, creation time as a string, price and whether it has been
 * taken. The nested enum maps reward kinds to their wire strings.
 */
package com.daltavia.ui.message.bean;

import base.BaseBean;

public class Reward extends BaseBean {

    public enum RewardType {
        LOGIN("login"),
        BLIND_DATE_DURATION("blind_date_duration");
        final public String type;

        RewardType(String type) {
            this.type = type;
        }

    }

    public String desc;
    public String created_at;
    public int price;
    public boolean taken;
}
