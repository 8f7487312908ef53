// Stand-in for the ByteDance effect SDK (com.bytedance.labcv), not served; its renderer is native code: the licence file name setting.
package com.bytedance.labcv.core;

public class Config {
    private static String licenseName;

    public static void setLicenseName(String name) {
        licenseName = name;
    }

    public static String getLicenseName() {
        return licenseName;
    }
}
