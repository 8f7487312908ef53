/*
 * Holds two process-wide preference stores, one under a separate not-cleared name, and rebinds
 * their backing storage when initialize is called. Until then both wrap a null backend. initialize
 * keeps the context weakly and, by the mode read from SdkConfigHolder, replaces both with
 * MMKV-backed or native storage.
 */
package cache

import android.content.Context
import app.logging.Logger2
import app.storage.PreferenceMode
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import prefs.ImPerfConfig
import prefs.ImPerfStore
import prefs.MmkvStorage
import prefs.NativeStorage
import storage.file.SdkConfigHolder

object CacheStore {
    private val TAG = CacheStore::class.java.simpleName
    @JvmStatic
    var cache: ImPerfConfig = ImPerfStore("daltavia", null)
    @JvmStatic
    var notClearCache: ImPerfConfig = ImPerfStore("daltavia_not_clear", null)

    /**
     * Weak so this singleton does not keep the context alive; if the context has been collected,
     * native setup returns early and the null-backed stores stay in place.
     */
    private var contextRef: WeakReference<Context>? = null
    private val context: Context?
        get() = contextRef?.get()

    fun initialize(context: Context) {
        Logger2.info(TAG, "initialize()")
        contextRef = WeakReference(context)
        Logger2.debug(TAG, "initialize :: mode = ${SdkConfigHolder.config.mode}")
        if (SdkConfigHolder.config.mode == PreferenceMode.MMKV) {
            initializeMmkv()
        } else {
            initializeNative()
        }
    }

    /**
     * 初始化 MMKV 缓存.
     */
    private fun initializeMmkv() {
        Logger2.info(TAG, "initializeMmkv()")

        // The MMKV library is initialized before any MmkvStorage is created.
        initMmkvLibrary()
        cache = ImPerfStore("daltavia", MmkvStorage("daltavia"))
        notClearCache = ImPerfStore("daltavia_not_clear", MmkvStorage("daltavia_not_clear"))
    }

    /**
     * 初始化 Native 缓存
     */
    private fun initializeNative() {
        Logger2.info(TAG, "initializeNative()")
        val context = context ?: return
        cache = ImPerfStore("daltavia", NativeStorage(context, "daltavia"))
        notClearCache = ImPerfStore("daltavia_not_clear", NativeStorage(context, "daltavia_not_clear"))
    }

    /** 加载mmkv SDK */
    private fun initMmkvLibrary() {
        Logger2.info(TAG, "mmkvInit()")
        val context = context
        MMKV.initialize(context)
    }
}
