// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the login status observer registry.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
