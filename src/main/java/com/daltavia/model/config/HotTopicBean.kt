/*
 * Picks greeting and hot-topic strings out of a cached remote configuration by the member's sex
 * and age. Each of the three companion methods first loads `v3Configuration` from `PrefUtils` if
 * it is still null and a context is given, then walks a male or female list of age buckets.
 * `helloTopicData` gathers matching strings from every fitting bucket into a shared list.
 * `helloTopicTemplate` and `hotTopicData` stop at the first fitting bucket.
 */
package com.daltavia.model.config

import android.content.Context
import app.util5.PrefUtils
import com.daltavia.ui.me.bean.CurrentMember
import java.util.Random
import base.BaseBean

class HotTopicBean : BaseBean() {
    var hot_topic: HotTopic? = null


    /**
     * Both the male and the female list hold the same bucket type; which one is read depends only
     * on the member's sex.
     */
    class HotTopic : BaseBean() {
        var male: ArrayList<FemaleBean>? = null
        var female: ArrayList<FemaleBean>? = null
    }

    /**
     * One age bucket. The companion methods treat `start` as inclusive and `end` as exclusive.
     */
    class FemaleBean : BaseBean() {
        var start: Int = 0
        var end: Int = 0
        var content: ArrayList<String>? = null
    }

    companion object {
        /**
         * Loaded lazily and then kept; none of these methods reloads it. With a null context and
         * no cached value, every method finds nothing.
         */
        var v3Configuration: V3Configuration? = null
        /**
         * Shared result buffer. Every `helloTopicData` call clears it and returns this same list
         * object, so a list returned earlier changes on the next call.
         */
        var contentData = ArrayList<String>()


        @JvmStatic
        fun helloTopicData(context: Context?, member: CurrentMember?, content: String): ArrayList<String> {
            contentData.clear()
            if (v3Configuration == null && context != null) {
                v3Configuration = PrefUtils.getV3Configuration(context)
            }
            // Sex 0 selects the male buckets. Any other sex, and also a null member, falls through
            // to the female buckets.
            if (member != null && member.sex == 0) {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hello_topic?.apply {
                            male?.forEach {
                                // Elvis binds tighter than comparison, so this is `(age ?: 0) >=
                                // start && (age ?: 0) < end`. For example, age 25 fits start 18
                                // and end 30, but age 30 does not. A null member counts as age 0.
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    it.content?.forEach {
                                        // Substring match on the topic text. An empty `content`
                                        // matches every string, so all strings of fitting buckets
                                        // are added.
                                        if (content in it) {
                                            contentData.add(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hello_topic?.apply {
                            female?.forEach {
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    it.content?.forEach {
                                        if (content in it) {
                                            contentData.add(it)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Strings from every fitting bucket are included, in list order, and duplicates are
            // not removed.
            return contentData
        }

        @JvmStatic
        fun helloTopicTemplate(context: Context?, member: CurrentMember?): String? {
            if (v3Configuration == null && context != null) {
                v3Configuration = PrefUtils.getV3Configuration(context)
            }
            if (member != null && member.sex == 0) {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hello_template?.apply {
                            male?.forEach {
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    // The first fitting bucket decides the result, and later
                                    // buckets are not checked. The non-empty guard keeps `nextInt`
                                    // from getting a bound of 0.
                                    it.content?.takeIf { list -> list.isNotEmpty() }?.apply {
                                        return this[Random().nextInt(it.content?.size ?: 0)] ?: ""
                                    }
                                    // A fitting bucket with null or empty content gives "", which
                                    // is different from null for no fitting bucket.
                                    return ""
                                }
                            }
                        }
                    }
                }
            } else {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hello_template?.apply {
                            female?.forEach {
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    it.content?.takeIf { list -> list.isNotEmpty() }?.apply {
                                        return this[Random().nextInt(it.content?.size ?: 0)] ?: ""
                                    }
                                    return ""
                                }
                            }
                        }
                    }
                }
            }
            // Null means no configuration, no template group or no bucket covering the age.
            return null
        }

        @JvmStatic
        fun hotTopicData(context: Context?, member: CurrentMember?): ArrayList<String>? {
            if (v3Configuration == null && context != null) {
                v3Configuration = PrefUtils.getV3Configuration(context)
            }
            if (member != null && member.sex == 0) {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hot_topic?.apply {
                            male?.forEach {
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    // Returns the first fitting bucket's own list, not a copy.
                                    // That list may be null.
                                    return it.content
                                }
                            }
                        }
                    }
                }
            } else {
                v3Configuration?.apply {
                    hello_optimization_config?.apply {
                        hot_topic?.apply {
                            female?.forEach {
                                if (member?.age ?: 0 >= it.start && member?.age ?: 0 < it.end) {
                                    return it.content
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

    }

    var hello_template: HotTopic? = null
    var hello_topic: HotTopic? = null
}
