// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: an observer of SDK events, called on the main looper.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
