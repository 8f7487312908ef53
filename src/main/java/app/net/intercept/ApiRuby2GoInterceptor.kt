/*
 * Rewrites outgoing request URLs to new routes chosen by server configuration. A request opts in
 * with a name header; rewriteUrl looks that name up in routeTable for the old path template and in
 * the cached Ruby2GoInfoModel list for the new one. The interceptor then sends either the
 * rewritten request, plus a header holding the milliseconds spent, or the untouched request when
 * the result is empty. The model list lives in the companion object, is loaded from preferences on
 * first use and is shared by all instances.
 */
package app.net.intercept

import android.os.SystemClock
import android.text.TextUtils
import app.InviteDialogGuard
import app.util5.PrefUtils
import app.util5.logVerbose
import com.daltavia.model.net.Ruby2GoInfoModel
import okhttp3.Interceptor
import okhttp3.Response

class ApiRuby2GoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val startTime = SystemClock.elapsedRealtime()
        val request = chain.request()
        // Only requests with a name header are candidates, and the header itself stays on the
        // request in both paths.
        val name = request.header("name")
        val url = request.url().toString()
        name?.let {
            val newUrl = rewriteUrl(url, name)
            if (!TextUtils.isEmpty(newUrl)) {
                // The added header holds the elapsed realtime in milliseconds from entering
                // intercept to building this request, which is the cost of the lookup and rewrite.
                val newRequest = request.newBuilder()
                    .url(newUrl)
                    .header(
                        "Interceptor-ApiRuby2GoInterceptor",
                        (SystemClock.elapsedRealtime() - startTime).toString()
                    )
                    .build()
                return chain.proceed(newRequest)
            }
        }
        return chain.proceed(request)
    }

    /**
     * 组装需要替换的路由，无需替换则返回空字符串
     */
    fun rewriteUrl(url: String, name: String): String {
        // A null configuration leaves cachedModels null, so the next call tries again. A
        // configuration without android_urls stores an empty list, which turns rewriting off for
        // the rest of the process.
        if (cachedModels == null) {
            val instance = PrefUtils.getV3Configuration(InviteDialogGuard.getAppContext())
            if (instance != null) {
                cachedModels = instance.android_urls ?: ArrayList()
            }

        }
        val apiUrl = url
        // An empty list, or a name missing from routeTable, falls through to the empty-string
        // result.
        cachedModels?.takeIf {
            it.isNotEmpty()
        }?.let {
            if (routeTable.containsKey(name)) {
                val originApi = routeTable.getValue(name)
                val newApi = getUrlByName(name)
                try {
                    // No rewrite happens when no route is configured for the name (empty newApi)
                    // or when the old path already starts with the new one.
                    if (!originApi.startsWith(newApi) && !TextUtils.isEmpty(newApi)) {
                        // originUrl is the text before the first :id, for example /v2/rooms/ for
                        // /v2/rooms/:id/sync.json. The URL must contain it, or the result is
                        // empty.
                        if (originApi.contains(":id") && newApi.contains(":id")) {
                            val originUrl = originApi.split(":id")[0]
                            if (!apiUrl.contains(originUrl)) {
                                return ""
                            }
                            if (originApi.endsWith(":id") && newApi.endsWith(":id")) {
                                // Example: old /v2/x/:id and new /v3/y/:id turn h/v2/x/42 into
                                // h/v3/y/42.
                                return apiUrl.replace(originUrl, newApi.split(":id")[0])
                            } else if (!originApi.endsWith(":id") && !newApi.endsWith(":id")) {
                                //xxx/audio_questions/:id/questions
                                val originEnd = originApi.split(":id")[1]
                                // Splitting on the prefix gives the part before it and the
                                // id-plus-suffix part, and only the first two pieces are used.
                                // Example: /v2/rooms/:id/guardian_angel to /v3/room/:id/angel
                                // turns h/v2/rooms/7/guardian_angel into h/v3/room/7/angel.
                                val urlList = apiUrl.split(originUrl)
                                return if (urlList.size < 2) "" else urlList[0] + newApi.split(":id")[0] + urlList[1].replace(
                                    originEnd,
                                    newApi.split(":id")[1]
                                )
                            } else if (originApi.endsWith(":id.json") && newApi.endsWith(":id")) {
                                val originEnd = originApi.split(":id")[1]
                                val urlList = apiUrl.split(originUrl)
                                // The .json suffix is dropped. Example: /v2/members/:id.json to
                                // /v3/member/:id turns h/v2/members/5.json into h/v3/member/5. If
                                // the suffix taken after the first :id is not exactly .json, the
                                // result is empty.
                                return if (urlList.size < 2 || originEnd != ".json") "" else urlList[0] + newApi.split(
                                    ":id"
                                )[0] + urlList[1].replace(
                                    originEnd,
                                    ""
                                )
                            }
                        } else if (!originApi.contains(":id") && !newApi.contains(":id")) {
                            // Plain paths are replaced wherever they occur in the URL. Pairs where
                            // only one side has :id reach none of these branches and end with an
                            // empty result.
                            return apiUrl.replace(originApi, newApi)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is only logged, so the request then goes out unchanged.
                    logVerbose("ApiRuby2GoInterceptor", e.toString())
                }
            }
        }
        return ""
    }

    fun getUrlByName(name: String): String {
        // Returns the url of the first model with a matching name. It returns an empty string when
        // the list is not loaded or nothing matches, and rewriteUrl treats that as no rewrite.
        return cachedModels?.firstOrNull {
            name == it.name
        }?.url ?: ""
    }

    companion object {
        //从配置中读取的路由替换列表，首次使用时加载
        var cachedModels: List<Ruby2GoInfoModel>? = null

        /**
         * Keys are the values expected in a request's name header, and values are old path
         * templates in which :id marks the segment kept across a rewrite. Only
         * chats_search_by_nickname has no leading slash.
         */
        val routeTable = hashMapOf<String, String>(
            "ouyu_launch" to "/v2/ouyu/launch",
            "ouyu_cancel" to "/v2/ouyu/cancel",
            "ouyu_relieve" to "/v2/ouyu/relieve",
            "ouyu_config" to "/v2/ouyu.json",
            "video_room_leave" to "/v2/video_rooms/:id/leave.json",
            "video_room_join" to "/v2/video_rooms/room.json",
            "update_member_info" to "/v2/members/:id.json",
            "chats_search_by_nickname" to "v2/chats/search_by_nickname",
            "rose_exchange_records" to "/v2/rose_exchange_records",
            "room_guardian_angel" to "/v2/rooms/:id/guardian_angel",
            "room_run_sync" to "/v2/rooms/:id/sync.json",
            "members_remove_sweetheart" to "/v2/members/remove_sweetheart.json",
            "members_from_moment" to "/v2/members/from_moment",
            "members_visitor_list" to "/v2/members/visitor_list",
            "members_ext" to "/v2/members/:id/ext.json",
            "configurations_wallet_agreement" to "/v1/configurations/wallet_agreement.json",
            "configurations_cupid_agreement" to "/v1/configurations/cupid_agreement.json",
            "configurations_agreements" to "/v1/configurations/agreements.json",
            "configurations_guides" to "/v1/configurations/guides.json",
            "configurations_config" to "/v1/configurations/config",
            "crash_reports_log_request" to "/v2/crash_reports/log_request.json",
            "invite_codes_share_config" to "/v2/invite_codes/share_config",
            "member_gift_list" to "/v2/gifts/member_gift_list.json",
            "rooms_new_operate" to "/v2/rooms/:id/operate.json"
        )
    }
}
