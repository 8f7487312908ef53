// Stand-in for the Walle channel reader (com.meituan.android.walle), not served: no channel block is written into the
// package here, so there is no channel to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
