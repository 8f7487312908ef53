/*
 * Holds a single unread-post count, which stays 0 when absent from the parsed data.
 */
package com.daltavia.ui.moment.bean;

import base.BaseBean;

public class MomentUnreadCount extends BaseBean {
    public int count;
}
