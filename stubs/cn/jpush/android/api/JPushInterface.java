// Stand-in for the JPush SDK (cn.jpush.android), not served: its entry; with no push service here, nothing is reported.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Bundle;

public class JPushInterface {
    public static void reportWakedData(Context context, Bundle bundle, int wakeType) {
    }
}
