/*
 * Decides whether a URL may be loaded in a webview by checking its host against allow rules read
 * from the global config. validate fetches the rules and hands the decision to validateInternal.
 * It then logs and tracks the verdict together with the caller's scene. validateInternal returns
 * the verdict paired with a reason string. Missing or empty rules, blank URLs and host-less
 * non-web URLs pass, and any exception fails.
 */
package app.jsbridge

import android.net.Uri
import androidx.annotation.VisibleForTesting
import app.apm.ApmSdk
import app.log.ConsoleHelper
import app.util5.GlobalConfigHolder
import kotlin.text.Regex

class WebviewUrlGuard private constructor() {
    companion object {
        private val instance = WebviewUrlGuard()
        private val tag: String = instance.javaClass.simpleName
        /**
         * A rule that starts with this prefix carries a pattern after it, and that pattern must
         * match the whole host.
         */
        private val regexPrefix="regex:"; //关键字 允许使用正则表达式

        /**
         * @param scene 使用场景，用于日志与埋点记录
         */
        fun validate(urlParam: String?, scene: String?): Boolean {
            // A null anywhere along the config chain gives a null rule list, which
            // validateInternal treats as no rules and so allows.
            val allowRules = GlobalConfigHolder.getV3Config()?.webview_guard?.allow_rules

            val (trust, msg) = validateInternal(urlParam, allowRules)

            ConsoleHelper.i(
                tag,
                "url = $urlParam, scene = $scene, valid = $trust, msg = $msg, rules = $allowRules"
            )

            ApmSdk.getCache().track("/feature/webview/validate") {
                put("url", urlParam ?: "")
                put("trust", trust.toString())
                put("msg", msg)
                put("scene", scene ?: "")
            }
            return trust;
        }

        @VisibleForTesting
        fun validateInternal(
            urlParam: String?,
            allowList: List<String>? // 支持域名（含其子域名）匹配，以及 "regex:" 前缀的正则表达式
        ): Pair<Boolean, String> {
            try {
                // Blank entries are dropped first, so a list holding only blank strings also
                // counts as empty and lets every URL through.
                val trustList = allowList?.filterNot { it.isBlank() } ?: emptyList()
                if (trustList.isEmpty()) {
                    // 未配置信任列表：不做拦截
                    return Pair(true, "trust_list_empty");
                }

                if (urlParam.isNullOrBlank()) {
                    return Pair(true, "url_is_blank");
                }

                var url = urlParam.trim()
                val uri = Uri.parse(url)
                var host = uri?.host;
                // Only http and https are refused without a host; any other scheme without a host
                // passes with an empty message.
                if (host.isNullOrBlank()) {
                    val scheme = uri?.scheme
                    if (scheme.equals("http", ignoreCase = true) ||
                        scheme.equals("https", ignoreCase = true)
                    ) {
                        // 网页地址无法解析出 host：不予信任
                        return Pair(false, "host_is_blank");
                    }
                    // 无 host 信息：不做拦截
                    return Pair(true, "");
                }

                // A rule matches the exact host, any subdomain, or a pattern. The rule example.com
                // accepts example.com and a.example.com but not badexample.com, because the suffix
                // check needs the leading dot.
                val matched = trustList.firstOrNull { trust ->
                    var regex = ""
                    // 判断 trust 是否是 regex 正则表达式
                    if (trust.startsWith(regexPrefix)) {
                        regex = trust.substringAfter(regexPrefix)
                    }

                    // 正则写错的规则不匹配任何 host，其余规则照常检查
                    trust == host || host.endsWith(".$trust") || (regex.isNotBlank() && runCatching { Regex(regex).matches(host) }.getOrDefault(false))
                }
                // The message is empty for both outcomes here, so only the boolean tells a match
                // from a miss.
                return Pair(matched != null, "")
            } catch (e: Exception) {
                ConsoleHelper.d(tag, throwable = e, msg = "validateInternal ::")
                // 检查出错：不予信任
                return Pair(false, "exp:${e.message}")
            }
        }
    }
}
