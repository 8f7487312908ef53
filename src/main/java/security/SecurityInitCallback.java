/*
 * Receives the result code when the security SDK finishes starting up and passes it to
 * SecurityTokenProvider.onSdkInitDone, together with the start time, first-call end time, key and
 * review flag captured when the callback was built.
 */
package security;

import net.security.device.api.SecurityInitListener;

public final class SecurityInitCallback implements SecurityInitListener {
    public final String key;
    public final boolean review;
    public final SecurityTokenProvider securityTokenProvider;

    public final long fistCallEndTime;
    public final long startTime;


    public SecurityInitCallback(SecurityTokenProvider securityTokenProvider, long startTime, long fistCallEndTime, String key, boolean review) {
        this.securityTokenProvider = securityTokenProvider;
        this.startTime = startTime;
        this.fistCallEndTime = fistCallEndTime;
        this.key = key;
        this.review = review;
    }

    @Override
    public final void onInitFinish(int code) {
        // The code is forwarded unchanged; this class does not check it.
        this.securityTokenProvider.onSdkInitDone(this.startTime, this.fistCallEndTime, this.key, this.review, code);
    }
}
