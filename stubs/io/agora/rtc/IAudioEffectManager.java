// Stand-in for the Agora RTC SDK's audio effect manager (io.agora.rtc); the real SDK needs native libraries.
package io.agora.rtc;

public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);
}
