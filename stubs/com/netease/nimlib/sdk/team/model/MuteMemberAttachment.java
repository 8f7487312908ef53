// Stand-in for the NetEase IM SDK (com.netease.nimlib), whose real code needs native libraries and servers: a team member mute notice.
package com.netease.nimlib.sdk.team.model;

public class MuteMemberAttachment extends MemberChangeAttachment {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }
}
