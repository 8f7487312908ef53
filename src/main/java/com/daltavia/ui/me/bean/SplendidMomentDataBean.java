package com.daltavia.ui.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import base.BaseBean;

/**
 * A highlight video of a member: the video, its cover, its music, and where playback resumes.
 */
public class SplendidMomentDataBean extends BaseBean implements Parcelable {
    public Integer video_id;
    public String video_url;
    public String pic_url;
    public String bgm_url;
    private int videoProgress;

    public SplendidMomentDataBean() {
    }

    protected SplendidMomentDataBean(Parcel in) {
        video_id = in.readByte() == 0 ? null : in.readInt();
        video_url = in.readString();
        pic_url = in.readString();
        bgm_url = in.readString();
        videoProgress = in.readInt();
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (video_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(video_id);
        }
        dest.writeString(video_url);
        dest.writeString(pic_url);
        dest.writeString(bgm_url);
        dest.writeInt(videoProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplendidMomentDataBean> CREATOR = new Creator<SplendidMomentDataBean>() {
        @Override
        public SplendidMomentDataBean createFromParcel(Parcel in) {
            return new SplendidMomentDataBean(in);
        }

        @Override
        public SplendidMomentDataBean[] newArray(int size) {
            return new SplendidMomentDataBean[size];
        }
    };
}
