// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: the item manager. No bundle can be loaded here, so loading reports an error code.
package com.faceunity;

import android.content.Context;

public class FUManager {
    private static final String NOT_LOADED = "-1";
    private static FUManager instance;

    private FUManager() {
    }

    public static synchronized FUManager getInstance(Context context) {
        if (instance == null) {
            instance = new FUManager();
        }
        return instance;
    }

    public String loadItems() {
        return NOT_LOADED;
    }

    public void destroyItems() {
    }
}
