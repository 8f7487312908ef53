// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served: its log switch.
package com.github.gzuliyujiang.oaid;

public final class OAIDLog {
    private static boolean enabled;

    private OAIDLog() {
    }

    public static void enable() {
        enabled = true;
    }
}
