/*
 * Logging helpers that pass to android.util.Log only while DEBUG is on. It starts off and is
 * switched by setDEBUG. Each call is dropped when the tag or message is null. A String tag is used
 * as is, any other tag object by its simple class name. The message's toString is trimmed.
 */
package io.agora.capture.framework.util;

import android.util.Log;

public class LogUtil {


    /**
     * volatile so logging threads see a change from setDEBUG without taking the lock.
     */
    private static volatile boolean DEBUG = false;

    /**
     * Throwing here blocks creating an instance even through reflection.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("Cannot initialize "
                + getClass().getCanonicalName() + " class");
    }

    public static synchronized void setDEBUG(boolean DEBUG) {
        LogUtil.DEBUG = DEBUG;
    }

    public static void e(Object tag, Object msg) {
        if (!DEBUG  || tag == null || msg == null) {
            return;

        }
        Log.e((tag instanceof String) ? ((String) tag) : tag.getClass().getSimpleName(), msg.toString().trim());
    }

    // Debug output is not printed; the tag and message are only prepared.
    public static void d(Object tag, Object msg) {
        if (!DEBUG  || tag == null || msg == null) {
            return;

        }
        String _tag = (tag instanceof String) ? ((String) tag) : tag.getClass().getSimpleName();
        String _msg = msg.toString().trim();
    }

    public static void w(Object tag, Object msg) {
        if (!DEBUG || tag == null || msg == null) {
            return;

        }
        Log.w((tag instanceof String) ? ((String) tag) : tag.getClass().getSimpleName(), msg.toString().trim());
    }

    public static void i(Object tag, Object msg) {
        if (!DEBUG || tag == null || msg == null) {
            return;

        }
        Log.i((tag instanceof String) ? ((String) tag) : tag.getClass().getSimpleName(), msg.toString().trim());
    }


}
