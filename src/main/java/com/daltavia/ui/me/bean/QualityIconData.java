package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * The quality-user icon beside a member: shown while icon_status is 0, opening h5_link when tapped.
 */
public class QualityIconData extends BaseBean {

    private int icon_status;
    private String icon_avatar;
    private String h5_link;

    public int getIconStatus() {
        return icon_status;
    }

    public String getIconAvatar() {
        return icon_avatar;
    }

    public String getH5Link() {
        return h5_link;
    }
}
