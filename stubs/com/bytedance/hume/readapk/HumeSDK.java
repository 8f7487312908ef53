// Stand-in for the Hume channel reader (com.bytedance.hume.readapk), not served: no channel block is written into the
// package here, so there is no channel to read.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
