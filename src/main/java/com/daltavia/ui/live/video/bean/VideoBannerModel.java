/*
 * Wraps a list of banner entries behind a getter and a setter. Each entry exposes public fields
 * for its name, image url, skip url and int order.
 */
package com.daltavia.ui.live.video.bean;

import java.util.List;

import base.BaseBean;

/**
 * 直播间运营位
 */
public class VideoBannerModel extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean {
        public String name;
        public String img_url;
        public String skip_url;
        public int order;
    }
}
