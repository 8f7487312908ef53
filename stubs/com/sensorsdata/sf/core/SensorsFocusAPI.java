// Stand-in for the Sensors Focus popup SDK (com.sensorsdata.sf), not served: its entry. Its plan server cannot be reached here, so no popup plan is ever loaded or shown.
package com.sensorsdata.sf.core;

import android.content.Context;

public class SensorsFocusAPI {
    private static SFConfigOptions options;

    public static void startWithConfigOptions(Context context, SFConfigOptions configOptions) {
        options = configOptions;
    }
}
