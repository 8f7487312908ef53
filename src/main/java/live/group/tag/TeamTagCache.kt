/*
 * Process-wide cache of group tags, filled by setTagsData and looked up by id. Only the first list
 * is kept until clearTagsData resets it. The first list also fills an id-to-name map, which
 * clearTagsData leaves in place. The KTV checks compare an uppercased tag name with a string
 * resource. isKtvTagId reads the name map, and isKtvTag searches the cached list.
 */
package live.group.tag

import android.annotation.SuppressLint
import android.content.Context
import app.util5.GlobalConfigHolder
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.SyriVelTags
import java.util.Locale

object TeamTagCache {
    val TAG: String = TeamTagCache::class.java.simpleName
    private var tagsData: MutableList<SyriVelTags.Tag>? = null
    private val tagNames = hashMapOf<String?, String?>()

    @JvmStatic
    fun clearTagsData() {
        tagsData = null
    }

    @JvmStatic
    val titleTheme: SyriVelTags?
        get() = GlobalConfigHolder.v3Configuration?.title_theme

    @JvmStatic
    fun getTagById(context: Context, id: String?): SyriVelTags.Tag? {
        logWarning(TAG, "getTagById :: id = $id")
        var tag: SyriVelTags.Tag? = null
        // The context is not used. This returns whatever list setTagsData stored, or null.
        val data = loadTagsData(context)
        // An empty or null id returns null even when the cache is filled.
        if (StringUtils.isEmptyString(id)) {
            return tag
        }
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                // The first tag with a matching id wins.
                if (item.id == id) {
                    tag = item
                    break
                }
            }
        }
        return tag
    }

    @JvmStatic
    fun getTagsData(): MutableList<SyriVelTags.Tag>? {
        logWarning(TAG, "getTagsData ::\ntagsData = $tagsData")
        return tagsData
    }

    @JvmStatic
    fun loadTagsData(context: Context): MutableList<SyriVelTags.Tag>? {
        return getTagsData()
    }

    @JvmStatic
    fun isKtvTagId(context: Context, id: String?): Boolean {
        // The name map outlives clearTagsData, so this can still match after the list is cleared.
        // An unknown id gives null, which never equals the resource string.
        val tag = tagNames[id]?.uppercase(Locale.getDefault())
        val ktv =
            context.getString(R.string.live_group_ktv_button)
        return tag == ktv
    }

    @JvmStatic
    fun isKtvTag(context: Context, id: String?): Boolean {
        val tag = getTagById(context, id)?.tag?.uppercase(Locale.getDefault())
        val ktv =
            context.getString(R.string.live_group_ktv_button)
        return tag == ktv
    }

    fun setTagsData(tags: MutableList<SyriVelTags.Tag>) {
        // Later calls are ignored until clearTagsData. The caller's list is stored as the same
        // object, not a copy.
        if (tagsData == null) {
            this.tagsData = tags
            cacheTagNames(tagsData)
        }
    }

    @SuppressLint("DefaultLocale")
    private fun cacheTagNames(tags: List<SyriVelTags.Tag>?) {
        if (tags != null) {
            for (tag in tags) {
                // Empty ids and "0" are left out, so isKtvTagId is false for them. A repeated id
                // keeps the last name.
                if (!StringUtils.isEmptyString(tag.id) && tag.id != "0")
                    tagNames[tag.id] = tag.tag
            }
        }
    }
}
