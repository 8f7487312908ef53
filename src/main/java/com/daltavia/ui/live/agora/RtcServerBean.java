/*
 * Deprecated data holder for stream server settings, with no logic of its own. It carries an
 * access token, video width and height, bitrate and frame rate, push and pull URLs, a channel id
 * and a which value. The fields are public and most of them also have a getter and setter pair.
 */
package com.daltavia.ui.live.agora;

import base.BaseBean;

@Deprecated
public class RtcServerBean extends BaseBean {

    public String access_token;
    public int bitrate;
    public int frame_rate;
    public int height;
    public String pull_url;
    public String push_url;
    public String channel_id;
    public String which;
    public int width;

    public String getAccess_token() {
        return access_token;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * The frame rate accessors are spelled getFram_rate and setFram_rate but read and write
     * frame_rate.
     */
    public int getFram_rate() {
        return frame_rate;
    }

    public int getHeight() {
        return height;
    }

    public String getPull_url() {
        return pull_url;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getWhich() {
        return which;
    }

    public int getWidth() {
        return width;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFram_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPull_url(String pull_url) {
        this.pull_url = pull_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public void setWhich(String which) {
        this.which = which;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
