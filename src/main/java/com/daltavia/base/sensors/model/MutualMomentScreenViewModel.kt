/*
 * Immutable snapshot of mutual-screen properties, built through the nested Builder and serialized
 * by changeToJsonObject into a JSONObject that holds only the properties carrying a value. The
 * private constructor reads all eight values through the Builder's getters, so an instance can
 * only come from build(). Later Builder changes do not affect an instance already built. Unlike
 * MomentProfileViewModel, this Builder has no fromPrototype, so copying an instance means setting
 * each property again.
 */
package com.daltavia.base.sensors.model

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

class MutualMomentScreenViewModel private constructor(builder: Builder) {

    /**
     * All eight fields are nullable; the duration is a Double? so a caller can pass null, which
     * changeToJsonObject treats like zero.
     */
    private val mutual_screen_duration: Double?
    private val mutual_screen_title: String?
    private val mutual_screen_type: String?
    private val mutual_screen_target_user_id: String?
    private val mutual_screen_target_moment_id: String?
    private val mutual_screen_recommend_id: String?
    private val mutual_screen_refer_page: String?
    private val common_refer_event: String?

    init {
        mutual_screen_duration = builder.getMutual_screen_duration()
        mutual_screen_title = builder.getMutual_screen_title()
        mutual_screen_type = builder.getMutual_screen_type()
        mutual_screen_target_user_id = builder.getMutual_screen_target_user_id()
        mutual_screen_target_moment_id = builder.getMutual_screen_target_moment_id()
        mutual_screen_recommend_id = builder.getMutual_screen_recommend_id()
        mutual_screen_refer_page = builder.getMutual_screen_refer_page()
        common_refer_event = builder.getCommon_refer_event()
    }

    /**
     * Builds a fresh JSONObject on every call, and each key is the literal field name, so renaming
     * a field does not change the key. Example: duration 0.0, title "" and type "feed" produce
     * {"mutual_screen_type":"feed"}.
     */
    fun changeToJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        try {
            // The duration must be non-null and strictly positive, so null, the 0.0 default,
            // negatives and NaN are all omitted (NaN > 0 is false). So 2.5 is written while -1.0
            // is not.
            if (mutual_screen_duration != null && mutual_screen_duration > 0) {
                jsonObject.put("mutual_screen_duration", mutual_screen_duration)
            }
            // Each string property is written only when TextUtils.isEmpty is false, so both null
            // and "" drop the key, while a string of spaces is still written.
            if (!TextUtils.isEmpty(mutual_screen_title)) {
                jsonObject.put("mutual_screen_title", mutual_screen_title)
            }
            if (!TextUtils.isEmpty(mutual_screen_type)) {
                jsonObject.put("mutual_screen_type", mutual_screen_type)
            }
            if (!TextUtils.isEmpty(mutual_screen_target_user_id)) {
                jsonObject.put("mutual_screen_target_user_id", mutual_screen_target_user_id)
            }
            if (!TextUtils.isEmpty(mutual_screen_target_moment_id)) {
                jsonObject.put("mutual_screen_target_moment_id", mutual_screen_target_moment_id)
            }
            if (!TextUtils.isEmpty(mutual_screen_recommend_id)) {
                jsonObject.put("mutual_screen_recommend_id", mutual_screen_recommend_id)
            }
            if (!TextUtils.isEmpty(mutual_screen_refer_page)) {
                jsonObject.put("mutual_screen_refer_page", mutual_screen_refer_page)
            }
            if (!TextUtils.isEmpty(common_refer_event)) {
                jsonObject.put("common_refer_event", common_refer_event)
            }
        } catch (e: JSONException) {
            // Any JSONException is printed and swallowed, and the object built so far is still
            // returned.
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Mutable collector for the eight values. Each fluent method returns this same Builder, so a
     * Builder reused across several build() calls carries over its earlier values.
     */
    class Builder {

        private var mutual_screen_duration: Double?
        private var mutual_screen_title: String? = null
        private var mutual_screen_type: String? = null
        private var mutual_screen_target_user_id: String? = null
        private var mutual_screen_target_moment_id: String? = null
        private var mutual_screen_recommend_id: String? = null
        private var mutual_screen_refer_page: String? = null
        private var common_refer_event: String? = null

        /**
         * Gives the duration its 0.0 starting value; since 0.0 is not positive, an unset duration
         * never reaches the JSON.
         */
        init {
            mutual_screen_duration = 0.0
        }

        /**
         * Accepts null as well as numbers; null later behaves the same as an unset duration.
         */
        fun mutual_screen_duration(mutual_screen_duration: Double?): Builder {
            this.mutual_screen_duration = mutual_screen_duration
            return this
        }

        fun mutual_screen_title(mutual_screen_title: String?): Builder {
            this.mutual_screen_title = mutual_screen_title
            return this
        }

        fun mutual_screen_type(mutual_screen_type: String?): Builder {
            this.mutual_screen_type = mutual_screen_type
            return this
        }

        fun mutual_screen_target_user_id(mutual_screen_target_user_id: String?): Builder {
            this.mutual_screen_target_user_id = mutual_screen_target_user_id
            return this
        }

        fun mutual_screen_target_moment_id(mutual_screen_target_moment_id: String?): Builder {
            this.mutual_screen_target_moment_id = mutual_screen_target_moment_id
            return this
        }

        fun mutual_screen_recommend_id(mutual_screen_recommend_id: String?): Builder {
            this.mutual_screen_recommend_id = mutual_screen_recommend_id
            return this
        }

        fun mutual_screen_refer_page(mutual_screen_refer_page: String?): Builder {
            this.mutual_screen_refer_page = mutual_screen_refer_page
            return this
        }

        fun common_refer_event(common_refer_event: String?): Builder {
            this.common_refer_event = common_refer_event
            return this
        }

        /**
         * Each call creates a new instance from the Builder's current values.
         */
        fun build(): MutualMomentScreenViewModel {
            return MutualMomentScreenViewModel(this)
        }

        /**
         * The private constructor reads these getters; the set methods change the same fields as
         * the fluent ones but return Unit, so they cannot be chained.
         */
        fun getMutual_screen_duration(): Double? {
            return mutual_screen_duration
        }

        fun setMutual_screen_duration(mutual_screen_duration: Double?) {
            this.mutual_screen_duration = mutual_screen_duration
        }

        fun getMutual_screen_title(): String? {
            return mutual_screen_title
        }

        fun setMutual_screen_title(mutual_screen_title: String?) {
            this.mutual_screen_title = mutual_screen_title
        }

        fun getMutual_screen_type(): String? {
            return mutual_screen_type
        }

        fun setMutual_screen_type(mutual_screen_type: String?) {
            this.mutual_screen_type = mutual_screen_type
        }

        fun getMutual_screen_target_user_id(): String? {
            return mutual_screen_target_user_id
        }

        fun setMutual_screen_target_user_id(mutual_screen_target_user_id: String?) {
            this.mutual_screen_target_user_id = mutual_screen_target_user_id
        }

        fun getMutual_screen_target_moment_id(): String? {
            return mutual_screen_target_moment_id
        }

        fun setMutual_screen_target_moment_id(mutual_screen_target_moment_id: String?) {
            this.mutual_screen_target_moment_id = mutual_screen_target_moment_id
        }

        fun getMutual_screen_recommend_id(): String? {
            return mutual_screen_recommend_id
        }

        fun setMutual_screen_recommend_id(mutual_screen_recommend_id: String?) {
            this.mutual_screen_recommend_id = mutual_screen_recommend_id
        }

        fun getMutual_screen_refer_page(): String? {
            return mutual_screen_refer_page
        }

        fun setMutual_screen_refer_page(mutual_screen_refer_page: String?) {
            this.mutual_screen_refer_page = mutual_screen_refer_page
        }

        fun getCommon_refer_event(): String? {
            return common_refer_event
        }

        fun setCommon_refer_event(common_refer_event: String?) {
            this.common_refer_event = common_refer_event
        }
    }
}
