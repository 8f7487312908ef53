// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: a last-mile probe configuration.
package io.agora.rtc.internal;

public class LastmileProbeConfig {
}
