/*
 * A bean with a boolean queue flag, a nullable seat and a getter for the flag.
 */
package com.daltavia.ui.live.pk_dalsano.bean;

import base.BaseBean;

/**
 * 上麦排队状态：is_queueing 为是否在排队，mic_seat 为排队的麦位。
 */
public class CheckQueueMicBean extends BaseBean {
    public boolean is_queueing;
    /**
     * A boxed Integer, so it is null when no seat is given, rather than 0.
     */
    public Integer mic_seat;

    public boolean is_queueing() {
        return is_queueing;
    }
}
