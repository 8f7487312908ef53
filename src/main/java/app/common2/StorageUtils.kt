package app.common2

import android.os.Environment
import android.os.StatFs

object StorageUtils {

    /** 可用内部存储是否不少于 500MB */
    val storageCheck by lazy {
        hasStorageAtLeastMb(500)
    }

    /**
     * @get Long 总内部存储 以KB为单位
     */
    fun getTotalStorageKb(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.totalBytes / 1024
    }

    /**
     * @get Long 可用内部存储 以KB为单位
     */
    fun getAvailableStorageKb(): Long {

        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBytes / 1024
    }

    /** 存储空间是否大于等于某个值 */
    /**
     * @mb param 空间大小(MB)
     */
    fun hasStorageAtLeastMb(mb: Int): Boolean {
        // The MB value is turned into KB to compare with available KB, e.g. 500 MB becomes 512000
        // KB.
        return getAvailableStorageKb() >= mb * 1024
    }

}
