/*
 * Builds the form fields for an activation report. buildActiveParams takes the first non-empty
 * device identifier among the IMEI on slots 0 and 1, the MEID, the OAID and a user-agent string,
 * hashes it into device_id, and pairs the fields with the name of the source it chose.
 */
package app.market.active

import android.text.TextUtils
import com.daltavia.base.common.utils.DeviceUtil
import digest.Md5Verifier
import market.core.MarketLogHolder
import market.core.MarketSdk
import java.net.URLEncoder
import java.util.Locale

internal object ActiveDeviceInfo {
    private val TAG = ActiveDeviceInfo::class.java.simpleName
    /**
     * 组装参数
     */
    fun buildActiveParams(): Pair<HashMap<String, String>, String> {
        val context = MarketSdk.getAppContext()
        val userAgent = URLEncoder.encode(DeviceUtil.getUserAgent(context), "UTF-8")
        val oaid = DeviceUtil.getOaid()
        var imeiMsg = DeviceUtil.getImeiForSlot(context, 0) to ""
        // Starts from a user-agent seed that is never empty, so it is kept with type "ua" when
        // every earlier source is empty.
        var imeiValue = "Acme-Android-${DeviceUtil.getUserAgent(context)}"
        var imeiType: String
        // Earlier sources win: an empty slot 0 IMEI with a non-empty slot 1 IMEI gives type
        // "imei_secondary".
        if (!TextUtils.isEmpty(imeiMsg.first)) {
            imeiValue = imeiMsg.first!!
            imeiType = "imei"
        } else {
            imeiMsg = DeviceUtil.getImeiForSlot(context, 1) to ""
            if (!TextUtils.isEmpty(imeiMsg.first)) {
                imeiValue = imeiMsg.first!!
                imeiType = "imei_secondary"
            } else {
                val meid = DeviceUtil.getMeidForSlot(context, 0)
                if (!TextUtils.isEmpty(meid)) {
                    imeiValue = meid!!
                    imeiType = "meid"
                } else if (!TextUtils.isEmpty(oaid)) {
                    imeiValue = oaid
                    imeiType = "oaid"
                } else if (!TextUtils.isEmpty(imeiValue)) {
                    imeiType = "ua"
                } else {
                    MarketLogHolder.logger.error(TAG, "reportActiveImei :: getImei error, every thing is empty")
                    imeiType = "unknown"
                    imeiValue = DeviceUtil.getOrCreateDistinctId(context)
                }
            }
        }
        val prefix = DeviceUtil.getConfig().fakeIdPrefix
        // A value that starts with the configured prefix keeps that prefix in front of its hash,
        // while any other value becomes the bare hash.
        val finalImei = if (imeiValue.startsWith(prefix)) {
            prefix + Md5Verifier.md5(imeiValue)
        } else {
            Md5Verifier.md5(imeiValue)
        }
        // A null hash becomes an empty device_id, and the ua field holds the URL-encoded agent
        // rather than the raw one used for the seed.
        val params = hashMapOf("device_id" to (finalImei ?: "").toUpperCase(Locale.ROOT),
                "oaid" to oaid, "ua" to userAgent)
        return params to imeiType
    }
}
