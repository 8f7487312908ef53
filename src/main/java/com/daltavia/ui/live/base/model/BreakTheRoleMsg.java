/*
 * Message bean with text and a ban period defaulting to 30 * 1000.
 */
package com.daltavia.ui.live.base.model;

import base.BaseBean;

public class BreakTheRoleMsg extends BaseBean {
    public long ban_peroid = 30 * 1000;
    public String msg;
}
