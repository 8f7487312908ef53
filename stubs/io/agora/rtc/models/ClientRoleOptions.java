// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the client role options.
package io.agora.rtc.models;

public class ClientRoleOptions {
    public int audienceLatencyLevel;
}
