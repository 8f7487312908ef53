/*
 * Holds a single string constant used as a storage key.
 */
package app.mellerel

/**
 * 热门卡片规则是否已展示的存储键
 */
object MelleRelRules {

    val key = "has_show_hot_card_rules"
}
