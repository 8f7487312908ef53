/*
 * Memoizes full class names: fullName reads a map created by TypeNameCache and, on a miss,
 * computeFullName asks TypeNameCache and stores the result.
 */
package typename

import kotlin.reflect.KClass
import typeinfo.TypeNameCache

/**
 * 缓存完整名称的映射
 */
private val fullNameCache: MutableMap<KClass<*>, String> = TypeNameCache.instance.createMap()

/**
 * 获取类的完整名称
 */
val KClass<*>.fullName: String
    get() = fullNameCache[this] ?: computeFullName(this)

/**
 * 计算并缓存类的完整名称
 * @param clazz 目标类
 * @return 类的完整名称
 */
fun computeFullName(clazz: KClass<*>): String {
    val result = TypeNameCache.instance.computeFullName(clazz)
    // Writes the entry on every call, even when one already exists.
    fullNameCache[clazz] = result
    return result
}
