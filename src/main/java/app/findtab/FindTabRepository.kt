/*
 * Holds the find-tab lists as process-wide singleton state. initTabs starts two HomeApi requests,
 * for the "blind_date" and "make_friends" tab lists. Without waiting for either, it rebuilds the
 * six built-in tabs in defaultTabs. Callers read the three fields directly, so defaultTabs is
 * filled as soon as initTabs returns, while the remote lists fill in later.
 */
package app.findtab

import com.daltavia.ui.home.bean.FindTabBean
import api.callback.enqueueWithCallback
import api2.HomeApi
import network.ApiClientManager

object FindTabRepository {

    /**
     * The list is mutated in place, so callers holding a reference see it cleared and refilled on
     * each initTabs call.
     */
    val defaultTabs = ArrayList<FindTabBean>()

    var evvaNixTabs: ArrayList<FindTabBean>? = null
    var makeFriendTabs: ArrayList<FindTabBean>? = null

    /**
     * Both remote lists load asynchronously, so evvaNixTabs and makeFriendTabs stay null until
     * their responses arrive; a null response keeps the previous value.
     */
    fun initTabs() {
        // The two requests run independently and may complete in either order. Only onResponse is
        // set, so a response without data leaves the field unchanged.
        ApiClientManager.instance.getService(HomeApi::class.java)
                .getLiveTabs("blind_date").enqueueWithCallback {
                    onResponse = { _, response ->
                        response?.body()?.data?.let {
                            evvaNixTabs = it
                        }
                    }
                }

        ApiClientManager.instance.getService(HomeApi::class.java)
                .getLiveTabs("make_friends").enqueueWithCallback {
                    onResponse = { _, response ->
                        response?.body()?.data?.let {
                            makeFriendTabs  = it
                        }
                    }
                }

        // 默认额大厅分类
        val findTabBelli = FindTabBean().apply {
            // This built-in tab is the only one with a non-empty type; the other tabs carry only a
            // category.
            name = "推荐"
            selected = false
            category = "all"
            type = "recommend"
        }

        val findTabOpenly = FindTabBean().apply {
            name = "好看"
            selected = false
            category = "makefriend_openly"
            type = ""
        }

        val findTabVoice = FindTabBean().apply {
            name = "好听"
            selected = false
            category = "good_voice"
            type = ""
        }

        val findTabMany = FindTabBean().apply {
            name = "七人场"
            selected = false
            category = "makefriend_many"
            type = ""
        }

        val findTabKTV = FindTabBean().apply {
            name = "ktv"
            selected = false
            category = "ktv"
            type = ""
        }

        val findTabChat = FindTabBean().apply {
            name = "聊聊"
            selected = false
            category = "chat"
            type = ""
        }

        // Clearing first keeps repeated initTabs calls from stacking duplicate built-in tabs.
        defaultTabs.clear()
        defaultTabs.add(findTabBelli)
        defaultTabs.add(findTabOpenly)
        defaultTabs.add(findTabVoice)
        defaultTabs.add(findTabMany)
        defaultTabs.add(findTabKTV)
        defaultTabs.add(findTabChat)
    }

}
