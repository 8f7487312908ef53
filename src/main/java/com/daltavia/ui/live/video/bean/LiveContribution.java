/*
 * Holds one seat's rose count and its contributor list. It also keeps a client-side flag telling
 * whether that seat's first video frame has shown.
 */
package com.daltavia.ui.live.video.bean;

import com.daltavia.ui.live.audio.seven.bean.RoomContribution;

import java.util.List;

import base.BaseBean;

/**
 * 麦位礼物贡献
 */
public class LiveContribution extends BaseBean {

    public String seat;
    public int rose_count;
    public List<RoomContribution> contributions;

    /**
     * Marked transient, so Java serialization skips it; it starts false and is changed only
     * through the setter or directly.
     */
    public transient boolean firstVideoFrameShowed;

    public boolean isFirstVideoFrameShowed() {
        return firstVideoFrameShowed;
    }

    public void setFirstVideoFrameShowed(boolean firstVideoFrameShowed) {
        this.firstVideoFrameShowed = firstVideoFrameShowed;
    }
}
