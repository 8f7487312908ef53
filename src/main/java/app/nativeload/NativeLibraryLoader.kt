package app.nativeload

/**
 * 库加载器
 *
 */
interface NativeLibraryLoader {

    /**
     * 加载库
     */
    fun loadLibrary(libName: String)

}
