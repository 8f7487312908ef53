/*
 * Keeps the signed-in member's record as a JSON string in CacheStore and reads and writes single
 * fields by parsing that string again on each access. saveMember merges new JSON onto the stored
 * record. updateMember fetches the record from the account service and replaces the stored record
 * with it. Each save also copies a non-blank "token" and "member_id" into their own cache keys,
 * and memberId reads the member_id copy from there. A one-permit semaphore keeps overlapping
 * updateMember calls apart while a request is running.
 */
package member2

import app.logging.Logger2.defaultLogger as logger
import app.account.AccountServices
import cache.CacheStore
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.account.bean.BaseMemberBean
import json.mergeJson
import json.JsonUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class MemberStore : KeyValueStore {
    private val tag = this.javaClass.simpleName
    private val lock = Semaphore(1) // not a ReentrantLock: Retrofit's callback releases it on the main thread

    /**
     * Parses the cached JSON on every access and gives null when no record is saved.
     */
    val member: BaseMemberBean? get() = getMemberAs(BaseMemberBean::class.java)

    val memberJson: String? get() = CacheStore.cache.get("current_member_info")

    fun <T : BaseMemberBean> getMemberAs(type: Class<T>): T? {
        val s = memberJson
        // Returns null when nothing is cached or when the cached string is rejected by
        // isNullOrBlankLiteral.
        return if (s == null || s.isNullOrBlankLiteral()) {
            logger.error(tag, "getMemberAs :: no save member info found")
            null
        } else {
            JsonUtils.fromJson(s, type)
        }
    }

    /**
     * Each access builds a new JSONObject, so changes made to it are lost unless they are written
     * back to the cache.
     */
    private val memberObject: JSONObject?
        get() = memberJson?.let { if (it.isNullOrBlankLiteral()) null else JSONObject(it) }

    override fun getInt(key: String, default: Int): Int {
        // The default is used when the key is absent or not a number, or when no member JSON is
        // stored or it is a blank literal.
        return memberObject?.optInt(key, default) ?: default
    }

    /**
     * Gives an empty string when IdUtils.encrypt returns null.
     */
    val memberId: String get() = IdUtils.encrypt(preLocalUserId, IdUtils.IdType.MEMBER) ?: ""

    fun getString(key: String): String? {
        val obj = memberObject
        // Returns null only when no member is stored; for a key that is missing, org.json's
        // optString returns an empty string.
        return if (obj == null) null else obj.optString(key)
    }

    val preLocalUserId: String
        get() = CacheStore.cache.get("pre_local_user_id") ?: ""

    /**
     * Does nothing when no member record is stored.
     */
    fun putInt(key: String, value: Int) {
        // The JSON object is parsed fresh from the cache on every read, so the edited copy is
        // written back to storage.
        memberObject?.let {
            it.putOpt(key, value)
            CacheStore.cache.put("current_member_info", it.toString())
        }
    }

    /**
     * init changes a parsed copy of the record, and the result is saved through saveMember, so it
     * takes the merge path.
     */
    fun <T : BaseMemberBean> modifyMember(type: Class<T>, init: (T) -> Unit) {
        // 更新 local 持有的 member 数据对象
        getMemberAs(type)?.also {
            init(it)
            saveMember(JsonUtils.toJson(it))
        } ?: logger.info(tag, "saveMember(type, init) :: error, no saved member found, can't update")
    }

    fun saveMember(json: String?) {
        logger.info(tag, "saveMember(String)")
        saveMemberInternal(json, merge = true)
    }

    /**
     * merge is true for saveMember and false for updateMember, where the server's record replaces
     * the stored one outright.
     */
    private fun saveMemberInternal(json: String?, merge: Boolean) {
        if (json == null || json.isNullOrBlankLiteral()) {
            logger.error(tag, "saveMemberInternal :: error, json string is empty")
            return
        }
        // If json is not a valid JSON object, the constructor throws before anything is written,
        // and the catch below logs the error.
        try {
            var newMemberJsonObject = JSONObject(json)
            if (merge) {
                // When there is no usable stored record, the merge base is an empty object, so the
                // saved result is just the new JSON.
                val currentMember = memberJson?.let { if (it.isNullOrBlankLiteral()) null else JSONObject(it) } ?: JSONObject()
                newMemberJsonObject = currentMember.mergeJson(newMemberJsonObject)
            }

            logger.info(tag, "saveMemberInternal :: save : updating member")

            CacheStore.cache.put("current_member_info", newMemberJsonObject.toString())

            // The token and id keys are overwritten only when the new JSON carries a non-blank
            // value; otherwise their earlier values stay.
            newMemberJsonObject.opt("token")?.toString()?.also {
                if (!it.isNullOrBlankLiteral()) {
                    logger.log(tag, "saveMemberInternal :: save : updating token", true)
                    CacheStore.cache.put("pre_local_user_token", it)
                }
            }
            newMemberJsonObject.opt("member_id")?.toString()?.also {
                if (!it.isNullOrBlankLiteral()) {
                    logger.log(tag, "saveMemberInternal :: save : updating uid(encrypt id) to $it", true)
                    CacheStore.cache.put("pre_local_user_id", it)
                }
            }
        } catch (ex: Exception) {
            logger.error(tag, "saveMember :: error, exp = ${ex.message}")
            ex.printStackTrace()
        }
    }

    /**
     * Runs on a background task and waits up to 10 seconds for the permit. If the wait times out,
     * the request still goes ahead, and lock2 then makes sure the permit is released only by the
     * call that acquired it.
     */
    fun updateMember(callback: ((String?) -> Unit)) = ThreadUtils.runInBackgroundTask {
        val lock2 = lock.tryAcquire(10L, TimeUnit.SECONDS)
        AccountServices.accountService.getMyMembers().enqueue(object : Callback<ResponseBody?> {
            override fun onFailure(call: Call<ResponseBody?>, throwable: Throwable?) {
                logger.error(tag, "updateMember :: request failed : exp = ${throwable?.message}")
                if (lock2) lock.release()
                callback(null)
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>?) {
                logger.info(tag, "updateMember :: request response : success = ${response?.isSuccessful()}")
                if (response?.isSuccessful() == true) {
                    // Reads the body as UTF-8. A read IOException gives null, which leads to the
                    // null callback below.
                    val json = try {
                        response.body()?.let { body ->
                            body.bytes()?.let { bytes ->
                                String(bytes, charset = Charset.forName("utf-8"))
                            }
                        }
                    } catch (ex: IOException) {
                        logger.error(tag, "updateMember :: reading response failed : exp = ${ex.message}")
                        null
                    }

                    if (!json.isNullOrBlankLiteral()) {
                        // The permit is released before the callback is posted to the main thread,
                        // so the callback can start another update without blocking.
                        saveMemberInternal(json, merge = false)
                        if (lock2) lock.release()
                        ThreadUtils.renderOnMain { callback(json) }
                        return
                    }
                    logger.error(tag, "updateMember :: request success but response is empty : udpate skipped")
                }

                // Unsuccessful, empty or unreadable responses end here with a null result.
                if (lock2) lock.release()
                callback(null)
            }
        })
    }
}
