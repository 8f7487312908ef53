/*
 * Binds testNativeCrash to native code; the companion initializer constructs one instance.
 */
package com.daltavia.micrash.micrash.util

class CrashTest {

    companion object {
        // 类加载时创建一个实例
        init {
            CrashTest()
        }
    }

    external fun testNativeCrash(): String
}
