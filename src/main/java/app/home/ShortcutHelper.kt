/*
 * Publishes four launcher shortcuts, and each one opens MainActivity. The first opens it plainly.
 * The other three add the action "reload_tab" and a "tab_index" extra read from TabIndexHelper, so
 * MainActivity gets the tab to show. Setting dynamicShortcuts replaces the app's whole dynamic
 * set, so calling createDynamicShortcuts again republishes the same four.
 */
package app.home

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import app.findtab.TabIndexHelper
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.ui.home.MainActivity
import java.util.Arrays

class ShortcutHelper(private val context: Context) {
    /**
     * Null until createDynamicShortcuts runs, and set again on every call.
     */
    private var shortcutManager: ShortcutManager? = null
    // 桌面添加快捷方式
    @TargetApi(25)
    fun createDynamicShortcuts() {
        // The TargetApi annotation above only quiets lint about the API 25 shortcut classes; it
        // adds no runtime check of the device level.
        logWarning("MainActivity", "DynamicShortcutsModule -> createDynamicShortcuts ::")
        try {
            // getSystemService can return null; the !! below then throws a NullPointerException,
            // which the catch takes.
            shortcutManager = context.getSystemService(ShortcutManager::class.java)

            // Shortcut ids are fixed, so republishing updates these four entries rather than
            // adding new ones; setFlags leaves FLAG_ACTIVITY_CLEAR_TASK as the only flag.
            val shortcut1 = ShortcutInfo.Builder(context, "shortcut_info_1")
                    .setShortLabel("本地的人")
                    .setLongLabel("本地的人")
                    .setIcon(Icon.createWithResource(context, R.drawable.daltavia_img_shortcut_home))
                    .setIntent(Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))

                    .build()


            // The tab index is read when the shortcut is built, so a later change in tab order
            // shows only after this method runs again.
            val shortcut2 = ShortcutInfo.Builder(context, "shortcut_info_2")
                    .setShortLabel("相亲交友")
                    .setLongLabel("相亲交友")
                    .setIcon(Icon.createWithResource(context, R.drawable.daltavia_img_shortcut_live))
                    .setIntent(Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .setAction("reload_tab").putExtra("tab_index", TabIndexHelper.getLiveLoveTabIndex()))
                    .build()


            // Same pattern as the second shortcut, with the moment tab index.
            val shortcut3 = ShortcutInfo.Builder(context, "shortcut_info_3")
                    .setShortLabel("推荐动态")
                    .setLongLabel("推荐动态")
                    .setIcon(Icon.createWithResource(context, R.drawable.daltavia_img_shortcut_moment))
                    .setIntent(Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction("reload_tab").putExtra("tab_index", TabIndexHelper.getMomentTabIndex()))
                    .build()


            // Same again, with the message tab index.
            val shortcut4 = ShortcutInfo.Builder(context, "shortcut_info_4")
                    .setShortLabel("查看消息")
                    .setLongLabel("查看消息")
                    .setIcon(Icon.createWithResource(context, R.drawable.daltavia_img_shortcut_msg))
                    .setIntent(Intent(Intent.ACTION_VIEW, Uri.EMPTY, context, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setAction("reload_tab").putExtra("tab_index", TabIndexHelper.getMsgTabIndex()))
                    .build()

            // The whole dynamic set is replaced at once, and any earlier dynamic shortcut missing
            // from this list is removed.
            shortcutManager!!.dynamicShortcuts = Arrays.asList(shortcut1, shortcut2, shortcut3, shortcut4)
        } catch (e: Exception) {
            // Any exception is only printed, and the caller gets no sign that publishing failed.
            e.printStackTrace()
        }
    }
}
