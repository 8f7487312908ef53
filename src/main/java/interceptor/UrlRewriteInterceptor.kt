/*
 * Rewrites outgoing OkHttp requests by the value of their "name" header. That name selects a
 * source pattern and a target pattern from NetworkMonitor's config. A pattern may hold a ":id"
 * segment, and the matching part of the URL is swapped accordingly. When no rewrite results, the
 * request proceeds unchanged, and debug builds log the outcome.
 */
package interceptor

import android.os.SystemClock
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UrlRewriteInterceptor : Interceptor {

    private val tag = UrlRewriteInterceptor::class.java.simpleName

    /**
     * Target patterns by name, re-read from the config on every access.
     */
    private val rewriteRules: Map<String, String>
        get() = NetworkMonitor.config.featureConfig.urlReplace.replacements

    /**
     * Source patterns by name, also read live.
     */
    private val rewriteTable: Map<String, String>
        get() = NetworkMonitor.config.featureConfig.urlReplace.supportUrls

    // 按 name 查找重写规则，返回重写后的 url，找不到时返回空串
    private fun rewriteUrl(url: String, name: String): String {
        // An empty result means "no rewrite", which intercept checks before replacing the URL.
        if (rewriteRules.isEmpty()) return ""

        if (rewriteTable.containsKey(name)) {
            val sourceUrl = rewriteTable[name]!!
            val targetUrl = rewriteRules[name] ?: ""
            var rewriteTarget = ""
            // Identical patterns or a missing target give no rewrite.
            if (sourceUrl == targetUrl || targetUrl.isEmpty()) {
                return ""
            }
            // Both patterns must hold ":id"; when only one does, the code falls through to the
            // empty result.
            if (sourceUrl.contains(":id") && targetUrl.contains(":id")) {
                // 源规则中 :id 之前的部分
                rewriteTarget = sourceUrl.split(":id")[0]
                // The source prefix before ":id" must appear in the URL.
                if (!url.contains(rewriteTarget)) {
                    return ""
                }
                if (sourceUrl.endsWith(":id") && targetUrl.endsWith(":id")) {
                    // Source "/a/:id" with target "/b/:id" turns "h/a/7" into "h/b/7", replacing
                    // every occurrence of the prefix.
                    return url.replace(rewriteTarget, targetUrl.split(":id")[0])
                } else if (!sourceUrl.endsWith(":id") && !targetUrl.endsWith(":id")) {
                    val sourceSuffix = sourceUrl.split(":id")[1]
                    val splitUrl = url.split(rewriteTarget)
                    if (splitUrl.size < 2) {
                        return ""
                    }
                    // Source "/a/:id/x" with target "/b/:id/y" splits "h/a/7/x" into "h" and
                    // "7/x", giving "h/b/7/y"; parts after the second are dropped.
                    return splitUrl[0] + targetUrl.split(":id")[0] + splitUrl[1].replace(sourceSuffix, targetUrl.split(":id")[1])
                } else if (sourceUrl.endsWith(":id.json") && targetUrl.endsWith(":id")) {
                    // Source "/a/:id.json" with target "/b/:id" turns "h/a/7.json" into "h/b/7";
                    // any other suffix gives no rewrite.
                    val sourceSuffix = sourceUrl.split(":id")[1]
                    val splitUrl = url.split(rewriteTarget)
                    if (splitUrl.size < 2 || sourceSuffix != ".json") {
                        return ""
                    }
                    // 消除 .json
                    return splitUrl[0] + targetUrl.split(":id")[0] + splitUrl[1].replace(sourceSuffix, "")
                }
            } else if (!sourceUrl.contains(":id") && !targetUrl.contains(":id")) {
                // Without ":id", a plain substring replacement is made.
                return url.replace(sourceUrl, targetUrl) // 重写后的 target
            }
        }
        return ""
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The reported cost covers only this interceptor's own work, since the end time is taken
        // before proceeding.
        val start = SystemClock.elapsedRealtime()
        val request = chain.request()
        // Requests without the header skip rewriting; the header itself stays on the request.
        val name = request.header("name")
        name?.let {
            val origin = request.url().toString()
            val rewriteUrl = rewriteUrl(origin, it)
            if (rewriteUrl.isNotEmpty()) {
                val builder = request.newBuilder().url(rewriteUrl)
                if (NetworkMonitor.config.debuggable) {
                    NetworkLogHolder.logger.verbose(tag, "intercept :: replace $origin to $rewriteUrl")
                }
                // Returns here, so a rewritten request skips the inspect log below.
                return chain.proceed(builder.build())
            } else {
                if (NetworkMonitor.config.debuggable) {
                    NetworkLogHolder.logger.error(tag, "intercept :: unable to find replace url for $origin")
                }
            }
        }
        if (NetworkMonitor.config.debuggable) {
            val path = request.url().encodedPath()
            val nonceStr = request.headers("noncestr")
            val end = SystemClock.elapsedRealtime()
            NetworkLogHolder.logger.verbose(tag, "intercept :: inspect : url = $path, uid = $nonceStr, cost = ${end - start}")
        }
        return chain.proceed(request)
    }
}
