/*
 * Keeps an in-memory list of draft moments, loaded once from CacheStore under one key and written
 * back after each add or remove. Entries are matched by their momentTheme id. A stored video path
 * is cleared when its file no longer exists, both at load time and when a moment is looked up.
 */
package moment.publish

import com.daltavia.business.moment.publish.ui.publish.bean.PublishStorageBean

import cache.CacheStore

import com.google.gson.reflect.TypeToken

import json.JsonUtils

import text.TextUtil as TextUtilsKt

import java.io.File

object PublishMomentCache {
    private val KEY = "publish_moments_cache"

    /**
     * Stays null when nothing was cached until the first addMoment, so each method checks for
     * null.
     */
    private var moments: ArrayList<PublishStorageBean>? = null

    init {
        val momentStr = CacheStore.cache.getString(KEY)
        if (!TextUtilsKt.isNullOrBlankLiteral(momentStr)) {
            val type = object : TypeToken<ArrayList<PublishStorageBean>>() {}.type
            moments = JsonUtils.fromJson(momentStr, type)
        }
        // Drops video paths whose files were deleted after the list was saved.
        moments?.forEach { moment ->
            if (!TextUtilsKt.isNullOrBlankLiteral(moment.videoPath)) {
                moment.videoPath!!.also {
                    if (!File(it).exists()) {
                        moment.videoPath = null
                    }
                }
            }
        }
    }

    fun removeMoment(id: String?) {
        if (moments.isNullOrEmpty()) {
            return
        }
        moments!!.removeIf { it.momentTheme?.id == id }
        CacheStore.cache.putString(KEY, moments?.toString())
    }

    fun clear() {
        // Clears only the stored value; the in-memory list keeps its entries.
        CacheStore.cache.putString(KEY, null)
    }

    fun addMoment(moment: PublishStorageBean?) {
        if (moment == null) {
            return
        }
        if (moments == null) moments = ArrayList()
        else moments!!.removeIf { it.momentTheme?.id == moment.momentTheme?.id }
        moments?.add(moment)
        CacheStore.cache.putString(KEY, moments.toString())
    }

    fun findMoment(id: String?): PublishStorageBean? {
        if (moments.isNullOrEmpty()) {
            return null
        }
        moments?.forEach { moment ->
            if (moment.momentTheme?.id == id) {
                if (!TextUtilsKt.isNullOrBlankLiteral(moment.videoPath)) {
                    moment.videoPath!!.also {
                        if (!File(it).exists()) {
                            moment.videoPath = null
                        }
                    }
                }
                return moment
            }
        }
        return null
    }
}
