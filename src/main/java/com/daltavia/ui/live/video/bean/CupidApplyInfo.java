/*
 * Carries an apply payload: video link, text, two durations and the related Cupid.
 */
package com.daltavia.ui.live.video.bean;

import base.BaseBean;

/**
 * 配对申请详情
 */
public class CupidApplyInfo extends BaseBean {
    public String video_url;
    public String content;
    public int limit_duration;
    public int blind_date_duration;
    public Cupid cupid;
}
