/*
 * Fetches A/B groups for any scene id, passes the first group to a caller's callback, caches the
 * groups with the fetch time and reports the assignment to the server. On a successful response
 * with at least one group, both getAbGroup overloads run the same steps: the callback runs first,
 * then the timestamp is stored under getTimeStampKey and the groups are committed through
 * PrefUtils. reportAbResult then reads the first cached group back before reporting it. The
 * overload taking fromLocalCondition skips the network and returns the cached group when its
 * predicate holds; getTimeStampKey is public, so such a predicate can read the stored time.
 */
package com.daltavia.ab

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.daltavia.ab.bean.AbGroup
import com.daltavia.ab.bean.AbGroups
import com.daltavia.model.net.ApiResult
import api.ApiManager
import app.InviteDialogGuard.getAppContext
import com.daltavia.common.common.GsonUtils
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AbTestCommon {

    private val TAG = AbTestCommon::class.java.simpleName

    /**
     * Being a fun interface, it lets Kotlin callers pass a lambda. The argument can be null when
     * the local path finds no cached group.
     */
    fun interface AbGroupCallback {
        fun onResult(abGroup: AbGroup?)
    }

    @JvmStatic
    fun getAbGroup(sId: String, callback: AbGroupCallback?) {

        val dId = SensorsDataAPI.sharedInstance().distinctId
        // The callback is not invoked on a network failure or on an unsuccessful or empty
        // response, so callers get no result in those cases.
        ApiManager.getInstance().getAbTestGroup(sId, dId).enqueue(object : Callback<AbGroups> {

            override fun onFailure(call: Call<AbGroups>?, exp: Throwable?) {
                LogUtils.info(TAG, "getAbTestGroup :: onFailure : exp = ${exp?.message}")
            }

            override fun onResponse(call: Call<AbGroups>?, response: Response<AbGroups>?) {
                LogUtils.info(TAG, "getAbTestGroup :: onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}")

                // The callback receives the group from the response body, not from the cache, so
                // it is delivered before and regardless of saving. The later non-null assertion
                // holds because body() was already non-null to reach this branch.
                response?.body()?.group?.firstOrNull()?.also {
                    if (response.isSuccessful) {

                        callback?.onResult(it)

                        // The timestamp is stored in wall-clock milliseconds, while reportAbResult
                        // compares expire_at in seconds.
                        SpUtils.putLong(getTimeStampKey(sId), System.currentTimeMillis())
                        saveGroups(sId, response.body()!!)

                        reportAbResult(sId, dId)
                    }
                }
            }
        })
    }

    private fun saveGroups(sId: String, groups: AbGroups) {
        LogUtils.debug(TAG, "saveGroups()")
        val arr = groups.group?.map { it.toJson() }?.toTypedArray()
        // Unlike ABTestUtils.saveGroups, an empty list is not committed, so any array cached
        // earlier stays in place.
        if (!arr.isNullOrEmpty()) {
            LogUtils.info(TAG, "saveGroups :: saving groups")
            PrefUtils.commitStringArray(getAppContext(), sId, arr)
        } else {
            LogUtils.error(TAG, "saveGroups :: groups is empty")
        }
    }

    /**
     * Uses the same parsing as ABTestUtils: blank entries become null and only the first entry is
     * returned.
     */
    private fun getSavedGroup(sId: String): AbGroup? {
        LogUtils.debug(TAG, "getSavedGroup()")
        val groups = PrefUtils.getStringArray(getAppContext(), sId)?.map {
            if (!it.isNullOrBlank()) GsonUtils.getGson().fromJson(it, AbGroup::class.java) else null
        }
        LogUtils.info(TAG, "getSavedGroup :: groups = $groups")
        return groups?.firstOrNull()
    }

    @JvmStatic
    fun getTimeStampKey(sId: String): String {
        // For example, the sId "home_list_mvp" gives the key "home_list_mvp_timestamp".
        return "${sId}_timestamp"
    }

    @JvmStatic
    private fun reportAbResult(sID: String, uid: String) {

        // Only a cached group with non-empty g_id and t_id is reported.
        getSavedGroup(sID)?.also { group ->

            if (StringUtils.isEmpty(group.g_id) || StringUtils.isEmpty(group.t_id)) {
                LogUtils.info(TAG, "reportAbResult :: no AbGroup found, ignore")
                return
            }

            LogUtils.info(TAG, "reportAbResult :: group = $group")

            // 校验过期时间，过期不上报
            val expireAtLong = group.expire_at?.toLongOrNull() ?: -1L
            if (expireAtLong > 0 && expireAtLong < (System.currentTimeMillis() / 1000)) {
                LogUtils.info(TAG, "reportAbResult :: group is expired, ignore")
                return
            }

            LogUtils.info(TAG, "reportAbResult :: requesting : s_id = $sID, t_id = ${group.t_id}, g_id = ${group.g_id}")
            val apiService = ApiManager.getInstance()
            // There is no is_first check here, unlike ABTestUtils.reportAbResult, so every
            // successful fetch that reaches this point is reported.
            apiService.reportAbTest(sID, group.t_id, group.g_id)
                .enqueue(object : Callback<ApiResult> {

                    override fun onFailure(call: Call<ApiResult>?, exp: Throwable?) {
                        LogUtils.error(TAG, "reportAbResult :: request : onFailure : exp = ${exp?.message}")
                    }

                    override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                        LogUtils.info(TAG, "reportAbResult :: request : onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}")
                        if (response?.isSuccessful == true) {
                        }
                    }
                })
        } ?: LogUtils.info(TAG, "reportAbResult :: no AbGroup found, ignore")
    }

    @JvmStatic
    fun getAbGroup(sId: String, fromLocalCondition: () -> Boolean, callback: AbGroupCallback?) {

        // 检查本地缓存是否符合条件，符合则直接回调本地缓存的数据
        if (fromLocalCondition.invoke()) {
            callback?.onResult(getSavedGroup(sId))
            return
        }

        val dId = SensorsDataAPI.sharedInstance().distinctId
        // From here the flow matches the two-argument getAbGroup: nothing happens on failure, and
        // on success the steps are callback, timestamp, save and then report.
        ApiManager.getInstance().getAbTestGroup(sId, dId).enqueue(object : Callback<AbGroups> {

            override fun onFailure(call: Call<AbGroups>?, exp: Throwable?) {
                LogUtils.info(TAG, "getAbTestGroup :: onFailure : exp = ${exp?.message}")
            }

            override fun onResponse(call: Call<AbGroups>?, response: Response<AbGroups>?) {
                LogUtils.info(TAG, "getAbTestGroup :: onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}")

                response?.body()?.group?.firstOrNull()?.also {
                    if (response.isSuccessful) {

                        callback?.onResult(it)

                        SpUtils.putLong(getTimeStampKey(sId), System.currentTimeMillis())
                        saveGroups(sId, response.body()!!)

                        reportAbResult(sId, dId)
                    }
                }
            }
        })
    }
}
