// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served: the OAID query. No device vendor's identifier service exists here, so every query reports that OAID is not
// supported.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
