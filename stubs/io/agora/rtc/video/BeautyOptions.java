// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the beauty effect options.
package io.agora.rtc.video;

public class BeautyOptions {
}
