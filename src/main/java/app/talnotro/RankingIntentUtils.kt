/*
 * Builds ranking web page URLs and opens them in QuickPayWebViewActivity under the "url" extra.
 * All three methods use the same rule for cupid_id. A URL ending in html, in any case, gets
 * ?cupid_id=. One ending in cupid_id= gets the id appended. One containing html? and = gets
 * &cupid_id=. Any other URL is left as it is. openWebPage then adds scene and mode, openRoomPage
 * takes those from a PkLiveRoom and adds tab numbers, and openWebPageWithTab adds tabAreaIndex
 * next to cupid_id.
 */
package app.talnotro

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.live2.LiveLoggerHolder
import app.pklive.room.isAudioPkMode
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

object RankingIntentUtils {

    fun openWebPage(context: Context?, url: String?, cupidId: String?, sceneId: String?, mode: String?) {
        if (context == null || TextUtils.isEmpty(url)) {
            LiveLoggerHolder.logger.d("RankingIntentUtils", "invalid params : context : ${null == context}, url : ${null == url}")
            return
        }
        var newUrl: String? = url
        // For example, a.html with cupidId 7, scene s and mode m ends up as
        // a.html?cupid_id=7&scene_id=s&mode=m. A null cupidId is written into the string as
        // "null".
        newUrl = if (newUrl?.endsWith("html", true) == true) {
            "$newUrl?cupid_id=$cupidId"
        } else if (newUrl?.endsWith("cupid_id=") == true) {
            "$newUrl$cupidId"
        } else if (newUrl?.contains("html?") == true && newUrl.contains("=")) {
            "$newUrl&cupid_id=$cupidId"
        } else {
            newUrl
        }

        // This suffix is appended with & in every branch, including when the URL was left
        // unchanged.
        val webPageUrl = "$newUrl&scene_id=$sceneId&mode=$mode"
        val quickIntent = Intent(context, QuickPayWebViewActivity::class.java)
        quickIntent.putExtra("url", webPageUrl)
        context.startActivity(quickIntent)
    }

    /**
     * A URL that matches no branch is passed on without cupid_id or tabAreaIndex.
     */
    fun openWebPageWithTab(context: Context?, url: String?, cupidId: String?, tabAreaIndex: Int) {
        var newUrl: String? = url
        // For example, list.html with cupidId 7 and index 2 becomes
        // list.html?cupid_id=7&tabAreaIndex=2.
        newUrl = if (newUrl?.endsWith("html", true) == true) {
            "$newUrl?cupid_id=$cupidId&tabAreaIndex=$tabAreaIndex"
        } else if (newUrl?.endsWith("cupid_id=") == true) {
            "$newUrl$cupidId&tabAreaIndex=$tabAreaIndex"
        } else if (newUrl?.contains("html?") == true && newUrl.contains("=")) {
            "$newUrl&cupid_id=$cupidId&tabAreaIndex=$tabAreaIndex"
        } else {
            newUrl
        }
        val quickIntent = Intent(context, QuickPayWebViewActivity::class.java)
        quickIntent.putExtra("url", newUrl)
        context?.startActivity(quickIntent)
    }

    fun openRoomPage(context: Context?, url: String?, room: PkLiveRoom?, tab2: Int) {
        if (context == null || room == null || TextUtils.isEmpty(url)) {
            LiveLoggerHolder.logger.d(
                "RankingIntentUtils",
                "invalid params : context : ${null == context}, url : ${null == url}, room : ${null == room}"
            )
            return
        }

        // The room member's id is preferred. An empty or missing one falls back to owner_member's
        // id, and if both are absent cupid_id is sent empty.
        var cupidId = room.member?.id ?: ""
        if (TextUtils.isEmpty(cupidId))
            cupidId = room.owner_member?.id ?: ""

        // A missing room id or mode becomes an empty string, so the query shows scene_id= rather
        // than null.
        val sceneId = room.room_id ?: ""
        val mode = room.mode ?: ""
        var webPageUrl = url
        webPageUrl = if (webPageUrl?.endsWith("html", true) == true) {
            "$webPageUrl?cupid_id=$cupidId"
        } else if (webPageUrl?.endsWith("cupid_id=") == true) {
            "$webPageUrl$cupidId"
        } else if (webPageUrl?.contains("html?") == true && webPageUrl.contains("=")) {
            "$webPageUrl&cupid_id=$cupidId"
        } else {
            webPageUrl
        }
        // tab1 is 2 for audio PK rooms and 3 otherwise. For example, an audio room with tab2 1
        // ends with &tab1=2&tab2=1.
        webPageUrl += "&scene_id=$sceneId&mode=$mode&tab1=${if (!room.isAudioPkMode()) 3 else 2}&tab2=$tab2"
        val quickIntent = Intent(context, QuickPayWebViewActivity::class.java)
        quickIntent.putExtra("url", webPageUrl)
        context.startActivity(quickIntent)
    }
}
