package cache

import android.content.Context
import app.storage.PreferenceMode
import baselog.LogUtil
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import prefs.ImPerfConfig
import prefs.ImPerfStore
import prefs.MmkvStorage
import prefs.NativeStorage
import storage.file.SdkConfigHolder

object CacheStore {
    private val TAG = CacheStore::class.java.simpleName
    /**
     * Until initialize runs, both stores are created with a null backend.
     */
    var cache: ImPerfConfig = ImPerfStore("daltavia", null)
    var notClearCache: ImPerfConfig = ImPerfStore("daltavia_not_clear", null)

    private var contextRef: WeakReference<Context>? = null
    private val context: Context?
        get() = contextRef?.get()

    fun initialize(context: Context) {
        LogUtil.i(TAG, "initialize()")
        // Only a weak reference is kept so the cache does not keep the context alive.
        contextRef = WeakReference(context)
        LogUtil.d(TAG, "initialize :: mode = ${SdkConfigHolder.config.mode}")
        // Any mode other than MMKV uses native storage.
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
        LogUtil.i(TAG, "initializeMmkv()")

        // MMKV must be loaded before any MmkvStorage is built.
        initMmkvLibrary()
        cache = ImPerfStore("daltavia", MmkvStorage("daltavia"))
        notClearCache = ImPerfStore("daltavia_not_clear", MmkvStorage("daltavia_not_clear"))
    }

    /**
     * 初始化 Native 缓存
     */
    private fun initializeNative() {
        LogUtil.i(TAG, "initializeNative()")
        cache = ImPerfStore("daltavia", NativeStorage("daltavia"))
        notClearCache = ImPerfStore("daltavia_not_clear", NativeStorage("daltavia_not_clear"))
    }

    /** 加载mmkv SDK */
    private fun initMmkvLibrary() {
        LogUtil.i(TAG, "mmkvInit()")
        // If the context has already been collected, null is passed to MMKV.initialize.
        val context = context
        MMKV.initialize(context)
    }
}
