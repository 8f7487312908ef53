// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
