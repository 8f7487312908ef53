// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: the IM server's user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
