/*
 * Immutable snapshot of moment-profile-view properties, built through the nested Builder and
 * turned into a JSONObject. Callers chain the fluent setters and call build(). The private
 * constructor copies the four values through the Builder's getters. changeToJsonObject then writes
 * only the properties that carry a value. fromPrototype lets a Builder start from an existing
 * instance's values.
 */
package com.daltavia.base.sensors.model

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

class MomentProfileViewModel private constructor(builder: Builder) {

    private val moment_type: String?
    private val finish_watching_short_video: Boolean?
    private val moment_profile_view_refer_page: String?
    private val moment_profile_view_duration: Double

    init {
        moment_type = builder.getMoment_type()
        finish_watching_short_video = builder.getFinish_watching_short_video()
        moment_profile_view_refer_page = builder.getMoment_profile_view_refer_page()
        moment_profile_view_duration = builder.getMoment_profile_view_duration()
    }

    /**
     * Returns a new JSONObject on each call. Example: a Builder with only duration 12.5 set yields
     * {"finish_watching_short_video":false,"moment_profile_view_duration":12.5}, because the flag
     * defaults to false rather than null.
     */
    fun changeToJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(moment_type)) {
                jsonObject.put("moment_type", moment_type)
            }
            // The flag is dropped only when it is null, so false is written; the strings, by
            // contrast, are dropped when null or empty.
            finish_watching_short_video?.let {
                jsonObject.put("finish_watching_short_video", it)
            }
            if (!TextUtils.isEmpty(moment_profile_view_refer_page)) {
                jsonObject.put("moment_profile_view_refer_page", moment_profile_view_refer_page)
            }
            // Exactly 0.0, the Builder default, counts as unset, and negative durations are
            // written. NaN passes this test, but JSONObject.put rejects it with a JSONException.
            // The catch below logs that exception, and the object is returned with the keys
            // already added.
            if (moment_profile_view_duration != 0.0) {
                jsonObject.put("moment_profile_view_duration", moment_profile_view_duration)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    class Builder {

        private var moment_type: String? = null
        /**
         * Defaults to false, not null, so a built object reports the flag even if the caller never
         * sets it.
         */
        private var finish_watching_short_video: Boolean? = false
        private var moment_profile_view_refer_page: String? = null
        private var moment_profile_view_duration: Double = 0.0

        fun moment_type(moment_type: String?): Builder {
            this.moment_type = moment_type
            return this
        }

        fun finish_watching_short_video(finish_watching_short_video: Boolean?): Builder {
            this.finish_watching_short_video = finish_watching_short_video
            return this
        }

        fun moment_profile_view_refer_page(moment_profile_view_refer_page: String?): Builder {
            this.moment_profile_view_refer_page = moment_profile_view_refer_page
            return this
        }

        fun moment_profile_view_duration(moment_profile_view_duration: Double): Builder {
            this.moment_profile_view_duration = moment_profile_view_duration
            return this
        }

        fun build(): MomentProfileViewModel {
            return MomentProfileViewModel(this)
        }

        /**
         * These getters feed the private constructor; the set methods below change the same fields
         * as the fluent ones but return nothing, so they cannot be chained.
         */
        fun getMoment_type(): String? {
            return moment_type
        }

        fun setMoment_type(moment_type: String?) {
            this.moment_type = moment_type
        }

        fun getFinish_watching_short_video(): Boolean? {
            return finish_watching_short_video
        }

        fun setFinish_watching_short_video(finish_watching_short_video: Boolean?) {
            this.finish_watching_short_video = finish_watching_short_video
        }

        fun getMoment_profile_view_refer_page(): String? {
            return moment_profile_view_refer_page
        }

        fun setMoment_profile_view_refer_page(moment_profile_view_refer_page: String?) {
            this.moment_profile_view_refer_page = moment_profile_view_refer_page
        }

        fun getMoment_profile_view_duration(): Double {
            return moment_profile_view_duration
        }

        fun setMoment_profile_view_duration(moment_profile_view_duration: Double) {
            this.moment_profile_view_duration = moment_profile_view_duration
        }

        /**
         * Overwrites all four fields of this Builder with the prototype's values, null ones
         * included, and returns this Builder for further chaining. The private fields are
         * reachable because Builder is nested in the class.
         */
        fun fromPrototype(prototype: MomentProfileViewModel): MomentProfileViewModel.Builder {
            moment_type = prototype.moment_type
            finish_watching_short_video = prototype.finish_watching_short_video
            moment_profile_view_refer_page = prototype.moment_profile_view_refer_page
            moment_profile_view_duration = prototype.moment_profile_view_duration
            return this
        }
    }
}
