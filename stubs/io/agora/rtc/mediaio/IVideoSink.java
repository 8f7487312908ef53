// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: a custom video renderer.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
