// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: a user's account info.
package io.agora.rtc.models;

public class UserInfo {
    public int uid;
    public String userAccount;
}
