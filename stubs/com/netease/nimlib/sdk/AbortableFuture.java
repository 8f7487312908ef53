// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a pending result that can be abandoned.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
