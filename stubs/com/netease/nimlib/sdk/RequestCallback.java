// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the callback of an asynchronous request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
