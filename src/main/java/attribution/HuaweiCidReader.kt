/*
 * Queries an app-market content provider for this app's attribution row and maps it into a
 * HuaweiAttributionBean. fetchHuaweiCid passes the package name as the selection argument. It
 * reads the first row's columns by the fixed positions in ReferrerColumns, through the guarded
 * safeGetString. It falls back to an empty bean on a null context, an empty cursor or any
 * exception. isValidCid is a separate check that callers can apply to the resulting cid.
 */
package attribution

import android.content.Context
import android.database.Cursor
import android.net.Uri
import androidx.annotation.WorkerThread
import com.daltavia.core.market.model.HuaweiAttributionBean
import market.core.MarketLogHolder

/**
 *  获取华为渠道 Channel 信息
 *
 */
object HuaweiCidReader {

    private val tag: String = javaClass.simpleName

    private val referrerColumns = ReferrerColumns()

    /**
     * 安全获取游标字段值
     *
     */
    private fun Cursor.safeGetString(index: Int): String? {
        return try {
            // An index past the last column yields null instead of throwing, and any read error is
            // also turned into null.
            if (columnCount > index) getString(index) else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * CID 是否有效
     *
     * null、空白或者字符串为 0 都认为无效
     */
    @JvmStatic
    fun isValidCid(cid: String?): Boolean {
        // The value is trimmed before the comparison, so "12" is valid while null, "", "   " and "
        // 0 " are not.
        return !cid.isNullOrBlank() && "0" != cid.trim()
    }

    /**
     * 从华为应用商店获取 Channel 信息
     *
     */
    @WorkerThread
    fun fetchHuaweiCid(context: Context?): HuaweiAttributionBean {
        if (context == null) {
            MarketLogHolder.logger.warn(tag, "getHuaweiCid :: context is empty")
            return HuaweiAttributionBean()
        }

        // 华为渠道需要包名信息
        val packageName = context.packageName
        val refContentProviderUri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")

        var bean: HuaweiAttributionBean

        try {
            MarketLogHolder.logger.debug(tag, "getHuaweiCid :: querying cid")
            val cursor = context.contentResolver.query(
                refContentProviderUri, null, null, arrayOf(packageName), null
            )
            // use closes the cursor even when reading throws, and only the first row is read.
            val result = cursor.use {
                if (it != null && it.count > 0) {
                    it.moveToFirst()

                    val packageNameString = it.safeGetString(referrerColumns.zeroIndex)
                    val referString = it.safeGetString(referrerColumns.referrerIndex)
                    val cidString = it.safeGetString(referrerColumns.cidIndex)
                    val adidString = it.safeGetString(referrerColumns.adidIndex)

                    val extraString = it.safeGetString(referrerColumns.extraIndex)

                    MarketLogHolder.logger.info(tag, "getHuaweiCid :: referrer=$packageNameString")

                    // Only column 2 (as legacyCid) and column 1 (as trackId) feed the bean.
                    HuaweiAttributionBean(
                        legacyCid = cidString,
                        trackId = referString
                    )
                } else {
                    MarketLogHolder.logger.warn(
                        tag, "getHuaweiCid :: referrer is null, no cid or not support"
                    )
                    null
                }
            }

            // The empty-cursor branch yields null, which becomes a default bean, so this method
            // never returns null.
            bean = result ?: HuaweiAttributionBean()
        } catch (e: Exception) {
            MarketLogHolder.logger.warn(tag, "getHuweiCid :: get cid exception = ${e.message}")
            bean = HuaweiAttributionBean()
            e.printStackTrace()
        }

        return bean
    }

    /**
     * 华为返回值列序列
     */
    private class ReferrerColumns {

        var zeroIndex = 0

        val referrerIndex = 1

        val cidIndex = 2

        val adidIndex: Int = 3

        val extraIndex: Int = 4

    }
}
