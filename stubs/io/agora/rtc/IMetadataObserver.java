// Stand-in for the Agora RTC SDK's metadata observer (io.agora.rtc); the real SDK needs native libraries.
package io.agora.rtc;

public interface IMetadataObserver {
}
