/*
 * Carries the server's A/B reply, made of per-bucket settings and user tags. It pushes the tags to
 * the analytics or push service and the settings into ABBucket objects.
 */
package com.daltavia.ab

import android.content.Context
import app.analytics2.SensorsTracker
import base.BaseBean
import org.json.JSONObject
import push.PushHelper

class ABTestRes : BaseBean() {
    var buckets: HashMap<String, Map<String, Any>>? = null
    var tags: HashMap<String, Any>? = null

    fun gioSetTags(forMember: Boolean, currentUuid: String?): Boolean {
        return true
    }

    fun getuiSetTags(context: Context, currentUuid: String?): Boolean {
        try {
            PushHelper.setUserTags(currentUuid, tags)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    fun sensorsSetTags(): Boolean {
        try {
            val profile = JSONObject()
            // A null tags map makes !! throw, which is caught and reported as false.
            tags!!.forEach {
                profile.put(it.key, it.value)
            }
            // A fixed code_tag entry is added after the server tags and overwrites any tag of that
            // name.
            profile.put(
                "code_tag",
                "daltavia-7.7.448"
            )
            SensorsTracker.instance.profileSet(profile)
            println("loginPeopleVariable:$profile")
            return true
        } catch (e: Exception) {
        }
        return false
    }

    fun initBuckets(buckets: List<ABBucket>) {
        for (bucket in buckets) {
            // Each bucket is cleared first, so a bucket absent from the reply ends with empty
            // settings and reads only defaults.
            bucket.clear()
            for (name in this.buckets?.keys ?: setOf<String>()) {
                if (name == bucket.name) {
                    bucket.update(this.buckets!![name])
                }
            }
        }
    }
}
