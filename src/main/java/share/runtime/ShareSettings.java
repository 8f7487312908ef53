package share.runtime;

/**
 * What the share channels need to know: the WeChat app id and mini program user name, whether the
 * preview build of the mini program is opened, and the member id and invite code put into shared
 * mini program paths.
 */
public class ShareSettings {
    private String appId;
    private String userName;
    private boolean preview;
    private boolean debug;
    private String memberId;
    private String inviteCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
