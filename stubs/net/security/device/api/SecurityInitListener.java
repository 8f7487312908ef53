// Stand-in for the device security SDK (net.security.device.api), not served: the callback of its initialization.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
