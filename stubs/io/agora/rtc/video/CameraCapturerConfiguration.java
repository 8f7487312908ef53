// Stand-in for the Agora RTC SDK (io.agora.rtc), whose real code needs native libraries: the camera capturer configuration.
package io.agora.rtc.video;

public class CameraCapturerConfiguration {
}
