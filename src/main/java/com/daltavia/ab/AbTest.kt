package com.daltavia.ab

import com.daltavia.common.utils.ActivityUtils
import api.ApiManager
import api.ApiService
import app.InviteDialogGuard.getAppContext
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.daltavia.ab.bean.AbGroup
import com.daltavia.ab.bean.AbGroups
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.common.common.GsonUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.model.patch.PatchInfoModel
import network.ApiClientManager
import patch.PatchStub
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.DebugFlags
import app.util5.PrefUtils
import app.util5.logAssert
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Fetches the AB test group of the current scene, keeps it in preferences
 * and reports the user's participation to the server.
 */
object AbTest {

    private val TAG: String = AbTest::class.java.simpleName

    private const val SCENE_ID_TEST: String = "ab_stuff"
    private const val SCENE_ID_UPGRADE_PRODUCTION: String = "appversion_upgrade"
    private const val SCENE_ID_PATCH_PRODUCTION: String = "market_active_user_patch"

    /**
     * Reports the saved group to the server; on success the stored groups are marked as expired.
     */
    @JvmStatic
    fun reportAbResult(isBankGroup: Boolean = false) {
        logWarning(TAG, "reportAbResult(isBankGroup = $isBankGroup)")

        // get group object
        val abGroup = getSavedGroup()

        if (abGroup == null || StringUtils.isEmptyString(abGroup.g_id) || StringUtils.isEmptyString(
                abGroup.t_id
            )
        ) {
            logVerbose(TAG, "reportAbResult :: no AbGroup found, ignore")
            return
        }
        logVerbose(TAG, "reportAbResult :: group = $abGroup")

        // check group expire time
        val expireAtLong = abGroup.expire_at?.let { expireAt ->
            expireAt.toLongOrNull()
        } ?: -1L
        // expire_at is in seconds, compared against the clock divided by 1000. A missing,
        // unparsable or negative value (-1) does not count as expired here; the "0" written by
        // expireGroup does.
        if (expireAtLong == 0L || (expireAtLong > 0 && expireAtLong < System.currentTimeMillis() / 1000)) {
            logVerbose(TAG, "reportAbResult :: group is expired, ignore")
            return
        }

        // The blank group keeps the upgrade scene id (or the test id); only a matched patch
        // experiment switches to the patch scene id.
        var sceneIdC: String = getSceneId(false)
        var patchInfo: PatchInfoModel?
        if (!isBankGroup) {
            // get verification data: patch version, app version
            patchInfo = PatchStub.getPatchInfo()

            logVerbose(TAG, "reportAbResult ::  Experiment Group")
            val patchVersion = patchInfo?.patch_version
            val appVersion = ActivityUtils.getAppVersion(getAppContext())
            logVerbose(
                TAG,
                "reportAbResult :: Experiment Group : patchVersion = $patchVersion, appVersion = $appVersion"
            )

            // 1. first check patch, if it is valid, try to use it
            val isNotTestPatchVersion: Boolean =
                patchVersion.isNullOrBlank() || abGroup.business_rule?.contains(
                    patchVersion
                ) != true
            // 2. if not pass, check upgrade version, if it is valid and matched
            val isNotTestUpgradeVersion: Boolean
            // The patch check wins: when the patch version appears in business_rule the upgrade
            // check is skipped. business_rule is matched by plain substring containment, so a
            // version string contained inside a longer one also matches.
            if (isNotTestPatchVersion) {
                isNotTestUpgradeVersion =
                    appVersion.isNullOrBlank() || abGroup.business_rule?.contains(
                        appVersion
                    ) != true
                if (isNotTestUpgradeVersion) {
                    logVerbose(
                        TAG,
                        "reportAbResult :: Experiment Group : unknown ab test, neither path or upgrade, ignore"
                    )
                    // A group whose rule names neither the current patch nor the app version is
                    // never reported.
                    return
                } else {
                    // The upgrade match reports under the upgrade scene id, because
                    // getSceneId(false) is passed.
                    sceneIdC = getSceneId(false)
                    logVerbose(
                        TAG,
                        "reportAbResult :: Experiment Group : Test Type = Upgrade, upgrade version = $appVersion"
                    )
                }
            } else {
                sceneIdC = getSceneId(true)
                logVerbose(
                    TAG,
                    "reportAbResult :: Experiment Group : Patch : patch version = $patchVersion"
                )
                // Only reached when the patch version was found in business_rule, so patchInfo is
                // non-null here; the report waits until that patch is actually installed.
                if (!PatchStub.isPatchInstalled(patchInfo!!.patch_md5)) {
                    logVerbose(
                        TAG,
                        "reportAbResult :: Experiment Group : Patch : patch not installed yet, ignore"
                    )
                    return
                }
                logVerbose(
                    TAG,
                    "reportAbResult :: Experiment Group : Patch : patch is installed"
                )

            }
        } else {
            logVerbose(TAG, "reportAbResult :: Blank Group")

        }
        val sceneId = sceneIdC
        logVerbose(
            TAG,
            "reportAbResult :: requesting : s_id = $sceneId, t_id = ${abGroup.t_id}, g_id = ${abGroup.g_id}"
        )

        // send result
        val call =
            ApiManager.getInstance()
                .reportAbTest(sceneId, abGroup.t_id, abGroup.g_id)
        call.enqueue(object : Callback<ApiResult?> {
            override fun onFailure(call: Call<ApiResult?>?, t: Throwable?) {
                logAssert(TAG, "reportAbResult :: request : onFailure : exp = " + t?.message)
            }

            override fun onResponse(
                call: Call<ApiResult?>?,
                response: Response<ApiResult?>?
            ) {
                logVerbose(
                    TAG,
                    "reportAbResult :: request : onResponse : success = ${response?.isSuccessful}, body = ${response?.body()}"
                )

                // Stored groups are expired only on an HTTP success. On failure they stay as they
                // are, so the next getAbGroup call reports again.
                if (response?.isSuccessful == true) {

                    // if success, expire current ids
                    expireGroup(abGroup)
                }

            }
        })

    }

    /**
     * Requests the AB group of the current scene, stores it when it is new and reports the result.
     */
    @JvmStatic
    fun getAbGroup() {
        logWarning(TAG, "getAbTestGroup()")

        // The patch build state picks which production scene the group is requested for.
        var isPatchVersion : Boolean = PatchStub.isPatchVersion()

        // get id data
        var sId : String = getSceneId(isPatchVersion)
        logVerbose(TAG, "getAbTestGroup :: requesting groups : sId =" + sId)

        // send request
        val call =
            ApiClientManager.createDefaultService(
                ApiClientManager.ClientType.BASIC,
                ApiService::class.java
            )
                .getAbTestGroup(sId, SensorsDataAPI.sharedInstance().distinctId)
        call.enqueue(object : Callback<AbGroups?> {
            override fun onFailure(call: Call<AbGroups?>?, t: Throwable?) {
                logVerbose(TAG, "getAbTestGroup :: onFailure : exp = " + t?.message)

            }

            override fun onResponse(
                call: Call<AbGroups?>?,
                response: Response<AbGroups?>?
            ) {
                logVerbose(
                    TAG,
                    "getAbTestGroup :: onResponse : success = ${response?.isSuccessful}, body = ${response?.body()?.toString()}"
                )

                // if response data failed, return
                if (response == null || !response.isSuccessful) {
                    return
                }

                // Only the first returned group decides whether the stored data is replaced. The
                // whole list is then saved, and getSavedGroup also reads back only its first
                // entry.
                var uploadedGroup = response.body()?.group?.firstOrNull()
                if (uploadedGroup == null) {
                    return
                }

                // get saved group in data
                var localSavedGroup = getSavedGroup()

                // check for new group:
                var isNotExistedInLocalSaved: Boolean
                // The stored groups are overwritten only for a different or blank t_id. For the
                // same t_id the local copy, including an expire_at already set to "0", is kept.
                if (localSavedGroup != null) {
                    isNotExistedInLocalSaved =
                        localSavedGroup.t_id.isNullOrBlank() || localSavedGroup.t_id != uploadedGroup.t_id
                } else {
                    isNotExistedInLocalSaved = true
                }

                // if new, update data. if not, do nothing
                if (!isNotExistedInLocalSaved) {
                    logVerbose(
                        TAG,
                        "getAbTestGroup :: onResponse : current AbTest is already exist (executing or done)"
                    )
                } else {
                    logVerbose(
                        TAG,
                        "getAbTestGroup :: onResponse : saving new AbTest Group"
                    )
                    // The body is non-null here because uploadedGroup came from it.
                    saveGroups(response.body()!!)
                }
                // The report runs after every successful response that has a group, even when
                // nothing new was saved. reportAbResult's own checks decide whether anything is
                // sent.
                reportAbResult(false)

            }
        })
    }

    /**
     * Reads the stored groups and returns the first one; blank entries are read as null.
     */
    private fun getSavedGroup(): AbGroup? {
        logWarning(TAG, "getSavedGroup()")
        val arr = PrefUtils.getStringArray(getAppContext(), "pref_ab_groups")
        // groups stays null when no array is stored, so the method returns null rather than
        // failing.
        var groups: MutableList<AbGroup?>? = arr?.size?.let { ArrayList(it) }
        arr?.forEach {
            // A blank stored entry becomes null. If it is the first entry, the method returns null
            // as if nothing were saved.
            groups?.add(if (it.isNullOrBlank()) null else GsonUtils.getGson().fromJson(it, AbGroup::class.java))
        }
        logVerbose(
            TAG,
            "getSavedGroup :: groups = $groups"
        )
        return groups?.firstOrNull()

    }

    private fun saveGroups(groups: AbGroups) {
        logWarning(TAG, "saveGroups()")
        val group = groups.group
        var groupAsString = group?.map {
            it.toJson()
        }?.toTypedArray()
        // A missing or empty group list leaves the stored array unchanged rather than clearing it.
        if (groupAsString != null && groupAsString.isNotEmpty()) {
            logVerbose(TAG, "saveGroups :: saving groups")
            PrefUtils.commitStringArray(getAppContext(), "pref_ab_groups", groupAsString)

        } else {
            logAssert(TAG, "saveGroups :: groups is empty")

        }
    }

    // marks every stored group as expired by setting expire_at to "0"
    private fun expireGroup(group: AbGroup) {
        logWarning(TAG, "expireGroup()")
        // Every stored entry is expired, not just the one passed in. Entries that parse to null
        // are dropped from the rewritten array.
        val arr = PrefUtils.getStringArray(getAppContext(), "pref_ab_groups")
        val arrNew: Array<String> =
            arr?.map { GsonUtils.getGson().fromJson(it, AbGroup::class.java) }?.map {
                it?.expire_at = "0"
                it
            }?.mapNotNull { k ->
                k?.toJson()
            }?.toTypedArray() ?: arrayOf()
        logVerbose(
            TAG,
            "expireGroup :: finished groups = $arrNew"
        )
        // When nothing is stored, an empty array is committed.
        PrefUtils.commitStringArray(getAppContext(), "pref_ab_groups", arrNew)
    }

    /**
     * Test scene in a test environment, otherwise the patch or the upgrade scene.
     */
    private fun getSceneId(isX64Patch: Boolean): String {
        // The test environment always uses the single test scene, whatever isX64Patch is.
        return if (DebugFlags.isTestEnv()) SCENE_ID_TEST else
            if (isX64Patch) SCENE_ID_PATCH_PRODUCTION else SCENE_ID_UPGRADE_PRODUCTION
    }

    /**
     * Member id when the user is logged in, hardware id otherwise.
     */
    private fun getUniqueId(): String? {
        logWarning(TAG, "getUniqueId()")
        // if current user is login an account, use its user id as identification
        // if not , use Hardware id
        var userId = ExtCurrentMember.mine(getAppContext()).member_id
        // A blank member id counts as not logged in, the same as null.
        if (userId.isNullOrBlank()) {
            userId = DeviceUtil.getHwUuid(getAppContext())
            logVerbose(
                TAG,
                "getUniqueId :: user is not login, using hardware id = $userId"
            )

        } else {
            logVerbose(
                TAG,
                "getUniqueId :: user is login, using member id = $userId"
            )
        }
        return userId
    }
}
