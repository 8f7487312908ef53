/*
 * Loads the native library safeenv when SafeEnv is first accessed.
 */
package com.daltavia.utils

object SafeEnv {

    init {
        System.loadLibrary("safeenv")
    }

    private external fun nTryTc()

}
