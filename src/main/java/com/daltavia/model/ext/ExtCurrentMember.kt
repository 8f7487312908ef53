/*
 * Keeps one process-wide in-memory copy of the signed-in member and rebuilds it on demand from
 * JSON stored in preferences under "current_member". Reads go through mine(), which returns the
 * cached object or decodes the stored JSON, falls back to an empty CurrentMember, and fills a
 * missing token from "pre_local_user_token". Each save overload loads the member through mine(),
 * copies fields from a server response onto it and passes it to saveMemberToPref. That method
 * writes the JSON, pushes the invite code and id to ShareConfigHolder, reports the id to the APM
 * and crash reporter, and clears the cache so the next read decodes the new copy.
 */
package com.daltavia.model.ext

import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.InviteDialogGuard.getAppContext
import com.daltavia.ab.ABTestManager
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Login
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.me.bean.V2Member
import share.runtime.ShareConfigHolder
import crash.CrashReporter
import com.google.gson.Gson as JsonSerializer
import network.report.NetworkMonitor
import text.isNullOrBlankLiteral
import app.util5.PrefUtils
import app.util5.logAssert
import app.util5.logDebug
import app.util5.logInfo
import app.util5.logVerbose
import app.util5.logWarning

object ExtCurrentMember {
    private const val TAG = "ExtCurrentMember"

    /**
     * Cached member; null means the next mine() call reloads it from preferences. It is cleared by
     * resetCurrentMember and after every write in saveMemberToPref.
     */
    private var currentMember: CurrentMember? = null

    @JvmStatic
    fun mine(context: Context?): CurrentMember {
        // The field is copied into a local so that the validity checks and the final non-null
        // assertion all work on the same object.
        var member = currentMember
        val memberId = member?.id
        val memberToken = member?.token

        // 有效性检查
        if (member == null || memberId.isNullOrBlank() || memberToken.isNullOrBlank()) {
            // A cached member without an id or a token counts as invalid, so a logged-out
            // placeholder is decoded again from preferences on every call.
            logVerbose(TAG, "mine :: member cache is invalid, re-create")

            // 从本地获取缓存 Json
            val json = PrefUtils.getString(context, "current_member")

            if (!json.isNullOrBlankLiteral()) {
                // Any exception while decoding gives an empty CurrentMember instead of
                // propagating, so mine() always returns a non-null object.
                try {
                    // 反序列化对象
                    member = JsonSerializer().fromJson(json, CurrentMember::class.java)

                    // 调用 Apm/CrashReporter
                    setParams(member)

                    logInfo(TAG, "mine :: decode member from pref, result = ${member != null}")


                    // Gson returns null when the input holds no JSON value, so an empty member is
                    // used instead.
                    if (member == null) {
                        member = CurrentMember()
                    }
                } catch (e: Exception) {
                    // 反序列化出现异常
                    logDebug(TAG, "mine :: error, exp = ${e.message}")

                    member = CurrentMember()
                }
            } else {
                member = CurrentMember()
            }

            // 更新 Current Member
            currentMember = member
        } else {
            logVerbose(TAG, "mine :: using cached member")
        }

        // CurrentMember 对象
        val result = member!!

        // 填充 Token
        if (result.token.isNullOrEmpty()) {
            logAssert(TAG, "mine :: member token is empty, fallback to PREF_LOCAL_TOKEN")

            // This fallback runs on every call, whether or not the member came from the cache. It
            // changes the returned object but does not write the token back into the
            // "current_member" JSON.
            result.token = PrefUtils.getString(context, "pre_local_user_token")
        }

        return result
    }

    /**
     * 重置 [currentMember]
     */
    @JvmStatic
    fun resetCurrentMember() {
        logWarning(TAG, "======== resetCurrentMember === 重置为null ")
        // Only the in-memory copy is dropped; the stored JSON is left as it is, so the next read
        // decodes it again.
        currentMember = null
    }

    /**
     * 设置 [CurrentMember] Token
     */
    @JvmStatic
    fun save(
        context: Context?,
        useRong: Boolean,
        rong_token: String? = null
    ) {
        val member = mine(context)
        member.useRong = useRong
        // An empty rong_token keeps the stored value, but useRong is always overwritten.
        if (!TextUtils.isEmpty(rong_token)) {
            member.rong_token = rong_token
        }
        saveMemberToPref(context, member)
        Log.i(TAG, "save Member  :: useRong = $useRong")
    }

    @JvmStatic
    fun save(context: Context?, register: Register?) {
        register ?: return
        val member = mine(context)

        // Updates the member id held in the network monitor's global headers config before the
        // member is persisted.
        NetworkMonitor.config.featureConfig.globalHeaders.memberId = register.user_id


        member.id = register.user_id
        member.member_id = register.member_id
        member.token = register.token
        member.rong_token = register.rong_token
        member.location_id = register.location_id
        member.rose_count = register.rose_count
        member.bucket_action_id = register.bucket_action_id
        member.first_paid_at = register.first_paid_at
        member.register_at = register.register_at
        member.sex = register.sex
        member.age = register.age
        member.nickname = register.nickname
        member.female_nickname = register.female_nickname
        member.registed = register.registed
        member.action = register.action
        member.location = register.location
        member.phoneValidate = register.phone_validate
        // current_location, auth_id and avatar only overwrite existing values when present; the
        // other fields are copied even when null.
        register.current_location?.let {
            member.current_location = it
        }
        if (!TextUtils.isEmpty(register.auth_id)) {
            member.auth_id = register.auth_id
        }
        // The avatar object also supplies avatar_url and avatar_status, so the three fields stay
        // consistent.
        register.avatar?.let {
            member.avatar = it
            member.avatar_url = it.url
            member.avatar_status = register.avatar.status
        }
        member.consume_rose_count = register.consume_rose_count
        member.is_vip = register.is_vip
        member.isMatchmaker = register.is_matchmaker
        member.isTrumpCupid = register.is_trump
        member.is_milian_vip = register.is_milian_vip

        saveMemberToPref(context, member)
        Log.i(TAG, "save Register")

        // context!! throws NullPointerException for a null context, but only after the member has
        // already been written to preferences.
        ABTestManager.getInstance().initBuckets(context!!, true)
        SensorsTracker.initSensorsUser(context)
    }

    @JvmStatic
    private fun saveMemberToPref(context: Context?, member: CurrentMember?): String {
        // After writing, the cache is cleared, so the next mine() decodes this JSON and runs
        // setParams again.
        logVerbose(TAG, "=========== 更新缓存")

        // 将 CurrentMember 对象转换为字符串
        val json = JsonSerializer().toJson(member)

        // 存到本地
        PrefUtils.commitString(context, "current_member", json)

        // The invite code and the id are pushed only when the literal check passes, so a blank
        // value never replaces one that was set before.
        ShareConfigHolder.setConfig {
            val inviteCode = member?.invite_code
            if (!inviteCode.isNullOrBlankLiteral()) {
                logWarning(TAG, "saveMemberToPref :: inviteCode = $inviteCode")
                setInviteCode(inviteCode)
            }

            val memberId = member?.id
            if (!memberId.isNullOrBlankLiteral()) {
                logWarning(TAG, "saveMemberToPref :: memberId = $memberId")
                setMemberId(memberId)
            }
        }

        // 调用 Apm/CrashReporter
        setParams(member)

        // 重置 currentMember
        currentMember = null

        return json
    }

    /**
     * Sends a non-null id to the APM and crash SDKs. Their exceptions are caught and printed, so a
     * failure there cannot abort decoding in mine() or a save.
     */
    private fun setParams(member: CurrentMember?) {
        member?.let {
            try {
                val memberId = it.id
                if (memberId != null) {
                    ApmSdk.setUserId(memberId)
                    CrashReporter.setMemberId(memberId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun sex(): Int {
        // Loads through mine() with the application context only when the cache is empty. A cached
        // member that lacks an id or a token is returned as it is, without the rebuild or the
        // token fallback that mine() applies.
        if (currentMember == null) {
            currentMember = mine(getAppContext())
        }

        return currentMember!!.sex
    }

    /**
     * Uses the same lazy load as sex(); it returns null when no member has been stored.
     */
    @JvmStatic
    fun uid(): String? {
        if (currentMember == null) {
            currentMember = mine(getAppContext())
        }

        return currentMember!!.id
    }

    @JvmStatic
    fun save(context: Context?, login: Login?) {
        login ?: return
        val member = mine(context)

        NetworkMonitor.config.featureConfig.globalHeaders.memberId = login.id

        // Login copies fewer fields than Register. Fields it leaves unset keep the values already
        // stored.
        member.id = login.id
        member.token = login.token
        member.location_id = login.location_id
        member.nickname = login.nickname
        member.bucket_action_id = login.bucket_action_id
        member.first_paid_at = login.first_paid_at
        member.register_at = login.register_at
        member.sex = login.sex
        member.age = login.age
        member.is_vip = login.is_vip
        member.is_milian_vip = login.is_milian_vip
        member.location = login.location
        login.current_location?.let {
            member.current_location = it
        }

        saveMemberToPref(context, member)
        Log.i(TAG, "save Login")

        // A null context throws here after the save, as in the Register overload.
        ABTestManager.getInstance().initBuckets(context!!, true)
        SensorsTracker.initSensorsUser(context)
    }

    @JvmStatic
    fun save(context: Context?, member: V2Member?) {
        member ?: return
        // This local shadows the cached field. All writes below go to the object that mine()
        // returned, which saveMemberToPref then persists.
        val currentMember = mine(context)

        // 设置 id
        if (!TextUtils.isEmpty(member.id)) {
            // The id, the token and avatar_url are overwritten only when they are non-empty, so a
            // partial response cannot erase them.
            currentMember.id = member.id
            NetworkMonitor.config.featureConfig.globalHeaders.memberId = member.id
        }

        currentMember.bucket_action_id = member.bucket_action_id
        currentMember.first_paid_at = member.first_paid_at
        currentMember.register_at = member.register_at
        currentMember.check_userinfo = member.check_userinfo
        currentMember.phone = member.phone

        if (!TextUtils.isEmpty(member.token)) {
            currentMember.token = member.token
        }
        currentMember.is_teach = member.is_teach
        currentMember.is_vip = member.is_vip

        // 设置头像
        if (!TextUtils.isEmpty(member.avatar_url)) {
            currentMember.avatar_url = member.avatar_url
        }
        currentMember.avatar_status = member.avatar_status
        currentMember.phoneValidate = member.phone_validate
        currentMember.age = member.age
        currentMember.sex = member.sex
        currentMember.nickname = member.nickname
        currentMember.location = member.location
        currentMember.current_location = member.current_location

        member.detail?.let {
            currentMember.detail = it
        }

        currentMember.relationshipProposal = member.relationship_proposal
        currentMember.consume_rose_count = member.consume_rose_count
        currentMember.vip = member.vip
        currentMember.isMatchmaker = member.is_matchmaker
        currentMember.isTrumpCupid = member.is_trump
        currentMember.rose_count = member.rose_count
        currentMember.wealth = member.wealth
        currentMember.channel_name = member.channel_name
        currentMember.sweetheart_brand = member.sweetheart_brand
        currentMember.grade = member.grade
        currentMember.money = member.money
        currentMember.permission = member.permission
        currentMember.queue_first = member.queue_first

        // A member_id of "0" is skipped. For example, a stored "123" with an incoming "0" stays
        // "123", while null or any other value is copied.
        if ("0" != member.member_id) {
            currentMember.member_id = member.member_id
        }
        currentMember.invite_code = member.invite_code
        // This is true only when tag_list has at least one entry; a null list counts as size 0 and
        // gives false.
        currentMember.tagsFinished = (member.tag_list?.size ?: 0) > 0
        currentMember.is_transgress_black = member.is_transgress_black
        currentMember.is_break_transgress = member.is_break_transgress
        currentMember.zhima_auth = member.zhima_auth
        // The count is reset first, so a response without a moment object gives 0 rather than
        // keeping the old count.
        currentMember.moment_count = 0

        member.moment?.let { currentMember.moment_count = it.count }

        currentMember.photos = member.photos
        currentMember.is_white_cupid = member.is_white_cupid
        currentMember.is_exclusive_cupid = member.is_exclusive_cupid
        currentMember.info_score = member.info_score
        currentMember.hello = member.hello
        // Nullable response fields default to 0 or false here, so the stored member never holds
        // null for them.
        currentMember.city_id = member.city_id ?: 0
        currentMember.special_right_user_flag = member.special_right_user_flag
        currentMember.is_risk = (member.is_risk ?: false)
        currentMember.is_blocked = (member.is_blocked ?: false)
        currentMember.blind_date = member.blind_date
        currentMember.member_privilege = member.member_privilege
        currentMember.intimacy = member.intimacy
        currentMember.is_takeoff_the_single_master = (member.is_takeoff_the_single_master ?: false)
        // Both is_attractive_guest and guest are taken from member.guest.
        currentMember.is_attractive_guest = (member.guest ?: false)
        currentMember.strict_info = member.strict_info
        currentMember.guest = (member.guest ?: false)
        currentMember.union = (member.union ?: false)

        saveMemberToPref(context, currentMember)
        Log.i(TAG, "save Member")
    }

    @JvmStatic
    fun save(context: Context?, member: CurrentMember?) {
        member ?: return
        // A blank incoming token is replaced by the current token from mine(), which may be the
        // "pre_local_user_token" fallback. Every other stored field is replaced by the incoming
        // object.
        val originMember = mine(context)
        val token = member.token
        if (token.isNullOrBlank()) {
            member.token = originMember.token
        }

        saveMemberToPref(context, member)
        Log.i(TAG, "save Member")
    }
}
