/*
 * Reads home-page configuration that is cached as JSON strings and decides whether a member passes
 * the register-tag check. Each getter reads its own cache key and parses it again on every call.
 * It returns null, without parsing, when isNullOrBlankLiteral accepts the cached string.
 * checkRegisterTag combines the V3 module config with the member's cached purpose, which
 * getPurpose reads from the separate notClearCache.
 */
package syleno

import cache.CacheStore
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.home_api.bean.ModuleConfig
import com.daltavia.home_api.bean.V3Config
import com.daltavia.home_api.bean.V3ModuleConfig
import json.JsonUtils
import app.logging.Logger2
import text.isNullOrBlankLiteral

object HomeConfigStore {

    /**
     * 注册标签校验通过（V3ModuleConfig）且交友目的为“找到结婚对象”时返回 true。
     */
    fun checkRegisterTag(bean: BaseMemberBean?): Boolean {
        bean ?: return false
        val v3Config = getV3ModuleConfig() ?: return false
        // A config without register_need_tags counts as not checked.
        val checked = v3Config.register_need_tags?.check(bean) ?: false
        val purpose = getPurpose(bean)
        Logger2.error("HomeCardFragment", "checkRegisterTag :: checked = $checked, purpose = $purpose")
        // Both conditions must hold. A member who passes the tag check but has an empty purpose
        // still gets false.
        if (checked && "找到结婚对象" == purpose) {
            return true
        }
        return false
    }

    fun getModuleConfig(): ModuleConfig? {
        val configStr = CacheStore.cache.getString("module_config")
        Logger2.error("HomeCardFragment", "getModuleConfig ::\nconfigStr = $configStr")
        // JSON errors are not caught here and go to the caller.
        return if (isNullOrBlankLiteral(configStr)) null else JsonUtils.fromJson(configStr, ModuleConfig::class.java)
    }

    fun getV3ModuleConfig(): V3ModuleConfig? {
        val configStr = CacheStore.cache.getString("prefutils_v3_moudle_config")
        Logger2.error("HomeCardFragment", "getV3ModuleConfig ::\nconfigStr = $configStr")
        return if (isNullOrBlankLiteral(configStr)) null else JsonUtils.fromJson(configStr, V3ModuleConfig::class.java)
    }

    fun getV3Config(): V3Config? {
        val v = CacheStore.cache.getString("v3configuration")
        Logger2.error("HomeCardFragment", "getV3Config ::\nv = $v")
        return if (isNullOrBlankLiteral(v)) null else JsonUtils.fromJson(v, V3Config::class.java)
    }

    /**
     * 读取该成员缓存的交友目的，没有 id 或没有缓存时返回空串。
     */
    fun getPurpose(bean: BaseMemberBean?): String {
        val mineId = bean?.id
        Logger2.error("HomeCardFragment", "getPurpose :: mineId = $mineId")
        if (isNullOrBlankLiteral(mineId)) return ""
        // The purpose key embeds the id, so member 42 is read from "member_purpose_42".
        return CacheStore.notClearCache.getString("member_purpose_$mineId") ?: ""
    }
}
