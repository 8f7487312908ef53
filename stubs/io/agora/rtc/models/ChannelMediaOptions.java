// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the per-channel media options.
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean autoSubscribeAudio = true;
    public boolean autoSubscribeVideo = true;
    public boolean publishLocalAudio = true;
    public boolean publishLocalVideo = true;
}
