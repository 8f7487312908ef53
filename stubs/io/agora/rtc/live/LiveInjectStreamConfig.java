// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: an injected stream configuration.
package io.agora.rtc.live;

public class LiveInjectStreamConfig {
}
