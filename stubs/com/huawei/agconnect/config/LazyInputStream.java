// Stand-in for Huawei AppGallery Connect (com.huawei.agconnect), not served: an input stream opened only when it is first read.
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    InputStream open() {
        return get(context);
    }
}
