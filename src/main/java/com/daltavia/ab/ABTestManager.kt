/*
 * Fetches A/B test assignments from the server for either the member or the guest bucket set,
 * fills the matching ABBucket objects and caches the raw reply in preferences. Subclasses supply
 * the buckets by overriding supportGuestBuckets and supportMemberBuckets, and getBucketsCache can
 * later rebuild the saved reply.
 */
package com.daltavia.ab

import android.content.Context
import api.ApiManager
import app.codec.DeviceUuid
import app.util5.PrefUtils
import app.util5.logWarning
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ABTestManager {
    /**
     * The guest and member name lists are checked against this limit separately, not by their sum.
     */
    val MAX_BUCKETS = 10

    @Throws(Exception::class)
    private fun initBucketsInternal(context: Context, member: Boolean) {
        var currentUuid = ExtCurrentMember.mine(context).id
        val guestBuckets = supportGuestBucketNames()
        val memberBuckets = supportMemberBucketNames()
        if (guestBuckets.size > MAX_BUCKETS || memberBuckets.size > MAX_BUCKETS) {
            throw Exception("最大支持${MAX_BUCKETS}个AB测试，已超出限制")
        }
        // Guests are identified by the device UUID instead of the member id read above.
        if (!member) {
            currentUuid = DeviceUuid.instance.getUuid(context)
        }
        val buckets = if (member) memberBuckets else guestBuckets
        if (StringUtils.isEmptyString(currentUuid)) {
            return
        }
        logWarning(TAG, "initBuckets :: uuid = $currentUuid")
        ApiManager.getInstance().getAbTests(member, currentUuid, buckets)
            .enqueue(object : Callback<ABTestRes> {
                override fun onResponse(call: Call<ABTestRes>?, response: Response<ABTestRes>?) {
                    // Null or unsuccessful responses, like failures, leave the buckets and the
                    // cache untouched.
                    if (response == null || !response.isSuccessful()) {
                        return
                    }
                    logWarning(TAG, "abTests::onResponse")
                    response.body()?.run {
                        // Only a guest reply pushes its tags to the analytics profile.
                        when (member) {
                            false -> {
                                sensorsSetTags()
                            }
                            else -> {
                            }
                        }
                        // This calls the support method again, so other callers see the filled
                        // values only if the override returns the same bucket instances on each
                        // call.
                        initBuckets(if (member) supportMemberBuckets() else supportGuestBuckets())
                        saveBucketsCache(
                            context,
                            member,
                            this
                        )
                    }
                }

                override fun onFailure(call: Call<ABTestRes>?, t: Throwable?) {
                }
            })
    }

    /**
     * The key is ab_tests_true or ab_tests_false, so member and guest replies are cached apart.
     * Serialisation errors are swallowed.
     */
    private fun saveBucketsCache(context: Context, member: Boolean, res: ABTestRes) {
        try {
            PrefUtils.commitString(context, "ab_tests_$member", res.toJson())
        } catch (e: Exception) {
        }
    }

    open fun getBucketsCache(context: Context, member: Boolean): ABTestRes? {
        try {
            // Returns null when nothing is stored, when the stored string is empty, or when Gson
            // fails to parse it.
            val json: String? = PrefUtils.getStringWithDefault(context, "ab_tests_$member", null)
            if (!StringUtils.isEmptyString(json)) {
                val type = object : TypeToken<ABTestRes>() {}.type
                return Gson().fromJson(json, type)
            }
        } catch (e: Exception) {
        }
        return null
    }

    open fun initBuckets(context: Context, force: Boolean) {
    }

    /**
     * Guest buckets come first, then member buckets.
     */
    fun supportBuckets(): List<ABBucket> {
        return supportGuestBuckets() + supportMemberBuckets()
    }

    fun supportGuestBucketNames(): ArrayList<String> {
        return ArrayList(supportGuestBuckets().map {
            it.name
        })
    }

    open fun supportGuestBuckets(): ArrayList<ABBucket> {
        return arrayListOf()
    }

    fun supportMemberBucketNames(): ArrayList<String> {
        return ArrayList(supportMemberBuckets().map {
            it.name
        })
    }

    open fun supportMemberBuckets(): ArrayList<ABBucket> {
        return arrayListOf()
    }

    companion object {
        val TAG = ABTestManager::class.java.simpleName
        /**
         * One shared instance is created with the class, and getInstance always returns it.
         */
        private val instance = ABTestManager()
        fun getInstance() = instance
    }
}
