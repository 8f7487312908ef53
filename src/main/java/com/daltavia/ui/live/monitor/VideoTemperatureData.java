/*
 * A report payload that extends TemperatureData with one VideoInfo of room stats. The nested types
 * are plain holders, and Action pairs a name and an ActionType with a float value.
 */
package com.daltavia.ui.live.monitor;

import androidx.annotation.NonNull;

import com.daltavia.apm.core.tools.monitor.jobs.temperature.bean.TemperatureData;

/**
 * 直播间温度监控上报数据
 */
public class VideoTemperatureData extends TemperatureData {

    public VideoInfo videoInfo;

    public enum ActionType {
        NONE, LOCAL_FPS, REMOTE_FPS, IM, REFRESH_VIEW
    }

    public static class Action {
        public String name = "";
        /**
         * type starts at NONE and name at empty text, so a fresh Action prints as Action{name=,
         * type=NONE, value=0.0}.
         */
        public ActionType type = ActionType.NONE;
        public float value;

        public void setName(String name) {
            this.name = name;
        }

        public void setType(ActionType type) {
            this.type = type;
        }

        @NonNull
        @Override
        public String toString() {
            return "Action{name=" + name + ", type=" + type + ", value=" + value + "}";
        }
    }

    public static class VideoItemInfo {
        public long maleOnLineTime;
        public long femaleOnLineTime;
    }

    public static class PropsInfo {
        public String type;
        public int count;
        public String list;
    }

    public static class VideoInfo {
        public String roomType;
        public String role;
        public float pushFpsRate;
        public float pullFpsRate;
        public long maleOnLineTime;
        public long femaleOnLineTime;
        public int imCount;
        public int giftCount;
        public int refreshViewCount;
        /**
         * Three prop summaries, each a type, a count and a list string; any of them may be null.
         */
        public PropsInfo startProps;
        public PropsInfo mostProps;
        public PropsInfo exitProps;
    }
}
