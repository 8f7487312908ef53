// Stand-in for the Agora RTC SDK's audio frame observer (io.agora.rtc); the real SDK needs native libraries.
package io.agora.rtc;

public interface IAudioFrameObserver {
}
