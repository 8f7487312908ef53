/*
 * Single-method interface turning an AuthMode scene into display text.
 */
package scene

import app.types.AuthMode

/**
 * 场景 文案渲染接口
 */
fun interface SceneLabeler {
    fun format(scene: AuthMode): String
}
