// Stand-in for the device security SDK (net.security.device.api), not served: the device session it hands out.
package net.security.device.api;

public class SecuritySession {
    private final int code;
    private final String session;

    public SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }

    public int getCode() {
        return code;
    }

    public String getSession() {
        return session;
    }
}
