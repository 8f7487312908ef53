package com.daltavia.rs.nsi

import androidx.annotation.Keep
import sdk.core.SdkManager

@Keep
object Nsi1 {
    init {
        System.loadLibrary("ncipher")
    }

    private external fun nGetSigType(): Int
    private external fun nVerifySig(value: Int): Int

    @JvmStatic
    fun getSigType(): Int {
        return nGetSigType()
    }

    /**
     * Passes the mode from the SDK native config and returns the native result unchanged.
     */
    @JvmStatic
    fun verifySig(): Int {
        return nVerifySig(SdkManager.config.nativeConfig.mode)
    }
}
