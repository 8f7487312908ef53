// Stand-in for the FaceUnity beauty SDK (com.faceunity), not served; its renderer is native code: its log levels.
package com.faceunity.core.utils;

public class FULogger {
    public enum LogLevel {
        TRACE, DEBUG, INFO, WARN, ERROR, CRITICAL, OFF
    }
}
