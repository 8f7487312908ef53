/*
 * Decides A/B experiment branches for two scenes (profile avatar shape and home list) from group
 * records cached per scene id, and fetches and caches those records from the server when they are
 * missing. The init methods read the cached group through getSavedGroup. If there is none, or its
 * g_id or t_id is empty, and isExistABResult finds nothing, abTestGetGroup enqueues a request. A
 * successful response stores the groups with saveGroups and then calls reportAbResult, which
 * reports only a group flagged is_first. The boolean getters read the same cache synchronously, so
 * they return false until a group has been cached.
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
import base.common.utils.DateUtils
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ABTestUtils {

    private val TAG = ABTestUtils::class.java.simpleName

    private const val SCENE_ID_ROUND_HEAD = "personal_profile_round_head"
    private const val SCENE_ID_HOME_LIST_MVP = "home_list_mvp"

    @JvmStatic
    fun abHomeListMvp(): Boolean {
        // Returns true only when a cached group has non-empty g_id and t_id and a g_name of A or
        // C, ignoring case. For example, g_name "c" gives true, while "B" or no cached group gives
        // false.
        return getSavedGroup(SCENE_ID_HOME_LIST_MVP)?.run {
            !StringUtils.isEmpty(g_id) && !StringUtils.isEmpty(t_id) && (g_name?.toUpperCase() == "A" || g_name?.toUpperCase() == "C")
        } ?: false
    }

    @JvmStatic
    fun abShowLocationPermissionDialog(): Boolean {
        // Returns the date check's result unchanged after logging it; no cached A/B group is
        // consulted.
        val inLimit = DateUtils.inLimitThreeDays(getAppContext(), 3)
        LogUtils.debug(TAG, "abShowLocationPermissionDialog :: inLimitThreeDays = $inLimit")
        return inLimit
    }

    // 请求 ab 分组
    private fun abTestGetGroup(sID: String) {

        LogUtils.info(TAG, "abTestGetGroup :: requesting groups : sId =$sID")
        // The request is asynchronous, so this method returns before anything is saved. Failures
        // are only logged, which leaves the cache empty so that a later init call can request
        // again.
        ApiManager.getInstance().getAbTestGroup(sID, SensorsDataAPI.sharedInstance().distinctId).enqueue(object : Callback<AbGroups> {

            override fun onFailure(call: Call<AbGroups>?, exp: Throwable?) {
                LogUtils.info(TAG, "getAbTestGroup :: onFailure : exp = ${exp?.message}")
            }

            override fun onResponse(call: Call<AbGroups>?, response: Response<AbGroups>?) {
                LogUtils.info(TAG, "getAbTestGroup :: onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}")
                // Only a successful response with a non-null body is cached. Saving must come
                // before reporting because reportAbResult reads the group back from the cache, not
                // from the response.
                if (response != null && response.isSuccessful) {
                    response.body()?.run {
                        saveGroups(this, sID)
                        reportAbResult(sID)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun getABMemberCircleAvatar(): Boolean {

        // 个人主页 圆角/方角 头像 测试
        return getSavedGroup(SCENE_ID_ROUND_HEAD)?.run {
            // Applies the same rule as abHomeListMvp to the round-head scene: groups A and C give
            // true.
            !StringUtils.isEmpty(g_id) && !StringUtils.isEmpty(t_id) && (g_name?.toUpperCase() == "A" || g_name?.toUpperCase() == "C")
        } ?: false
    }

    @JvmStatic
    fun getGroupName(sId: String): String? {
        // Returns null when nothing is cached for the id or when the first stored entry is blank.
        return getSavedGroup(sId)?.g_name
    }

    // 获取 ab 分组
    private fun getSavedGroup(sID: String): AbGroup? {
        LogUtils.debug(TAG, "getSavedGroup()")
        // Each stored string is parsed from JSON into an AbGroup, and blank entries become null
        // instead of being parsed. Only the first element is returned, so a blank first entry
        // yields null even if later entries hold groups.
        val groups = PrefUtils.getStringArray(getAppContext(), sID)?.map {
            if (!it.isNullOrBlank()) GsonUtils.getGson().fromJson(it, AbGroup::class.java) else null
        }
        LogUtils.info(TAG, "getSavedGroup :: groups = $groups")
        return groups?.firstOrNull()
    }

    @JvmStatic
    fun initABMemberCircleAvatar() {
        // A fetch is issued when no group is cached or the cached one lacks g_id or t_id, but in
        // both cases only when isExistABResult reports nothing. A complete cached group never
        // triggers a request.
        getSavedGroup(SCENE_ID_ROUND_HEAD)?.run {
            if (StringUtils.isEmpty(g_id) || StringUtils.isEmpty(t_id)) {
                if (!isExistABResult(SCENE_ID_ROUND_HEAD)) {
                    abTestGetGroup(SCENE_ID_ROUND_HEAD)
                }
            }
        } ?: run {
            if (!isExistABResult(SCENE_ID_ROUND_HEAD)) {
                abTestGetGroup(SCENE_ID_ROUND_HEAD)
            }
        }
    }

    @JvmStatic
    fun initHomeListMvp() {
        // Follows the same fetch rules as initABMemberCircleAvatar, for the home-list scene.
        getSavedGroup(SCENE_ID_HOME_LIST_MVP)?.run {
            if (StringUtils.isEmpty(g_id) || StringUtils.isEmpty(t_id)) {
                if (!isExistABResult(SCENE_ID_HOME_LIST_MVP)) {
                    abTestGetGroup(SCENE_ID_HOME_LIST_MVP)
                }
            }
        } ?: run {
            if (!isExistABResult(SCENE_ID_HOME_LIST_MVP)) {
                abTestGetGroup(SCENE_ID_HOME_LIST_MVP)
            }
        }
    }

    /**
     * Presence means a non-null string under the scene id read through SpUtils, not the PrefUtils
     * array that getSavedGroup reads. Nothing in this object writes that SpUtils key.
     */
    private fun isExistABResult(sID: String): Boolean {
        val result = SpUtils.getString(getAppContext(), sID)
        LogUtils.debug(TAG, "isExistABResult sID = $sID  result = $result")
        return result != null
    }

    @JvmStatic
    fun reportAbResult(sId: String) {
        LogUtils.debug(TAG, "reportAbResult")
        // Reporting needs a cached group with non-empty g_id and t_id; otherwise only a log line
        // is written.
        getSavedGroup(sId)?.run {
            if (!StringUtils.isEmpty(g_id) && !StringUtils.isEmpty(t_id)) {

                LogUtils.info(TAG, "reportAbResult :: group = $this")

                // 仅上报首次命中结果
                if (is_first != true) {
                    // A null is_first is treated like false and also skips the report.
                    return
                }

                LogUtils.info(TAG, "reportAbResult :: requesting : s_id = $sId, t_id = $t_id, g_id = $g_id")
                // The report's outcome is only logged, and nothing records that it was sent.
                ApiManager.getInstance().reportAbTest(sId, t_id, g_id)
                    .enqueue(object : Callback<ApiResult> {

                        override fun onFailure(call: Call<ApiResult>?, exp: Throwable?) {
                            LogUtils.error(TAG, "reportAbResult :: request : onFailure : exp = ${exp?.message}")
                        }

                        override fun onResponse(call: Call<ApiResult>?, response: Response<ApiResult>?) {
                            LogUtils.info(TAG, "reportAbResult :: request : onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}")
                        }
                    })
            } else {
                LogUtils.info(TAG, "reportAbResult :: no AbGroup found, ignore")
            }
        } ?: LogUtils.info(TAG, "reportAbResult :: no AbGroup found, ignore")
    }

    /**
     * Serialises each group to JSON and commits the array under the scene id, returning the commit
     * result. It returns false when the body has no group list, while an empty list still commits
     * an empty array.
     */
    fun saveGroups(groups: AbGroups, sID: String): Boolean {
        LogUtils.debug(TAG, "saveGroups()")
        val arr = groups.group?.map { it.toJson() }?.toTypedArray()
        return if (arr != null) {
            LogUtils.info(TAG, "saveGroups :: saving groups")
            PrefUtils.commitStringArray(getAppContext(), sID, arr)
        } else {
            LogUtils.error(TAG, "saveGroups :: groups is empty")
            false
        }
    }

    @JvmStatic
    fun abRealAuthShowDialog(): Boolean {
        // Always returns true, whatever groups are cached.
        return true
    }
}
