// Stand-in for the OAID library (com.github.gzuliyujiang.oaid), not served: the ROM checks, read from the device's build
// brand and manufacturer.
package com.github.gzuliyujiang.oaid;

import android.os.Build;

public final class OAIDRom {
    private OAIDRom() {
    }

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return !sysProperty("ro.build.version.emui").isEmpty();
    }

    private static String sysProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
