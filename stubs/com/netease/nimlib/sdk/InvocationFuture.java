// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the pending result of an asynchronous request.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
