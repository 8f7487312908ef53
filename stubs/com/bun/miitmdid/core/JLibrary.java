// Stand-in for the OAID SDK (com.bun.miitmdid.core), not served: its start-up. No device vendor's identifier service
// exists here, so starting it never answers RETURN_OK.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static ReturnStatus InitEntry(Context context) {
        return ReturnStatus.RETURN_NOT_SUPPORTED;
    }

    public enum ReturnStatus {
        RETURN_OK,
        RETURN_NOT_SUPPORTED
    }
}
