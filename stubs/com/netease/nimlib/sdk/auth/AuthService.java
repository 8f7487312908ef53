// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the login service.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
