/*
 * Reads gift settings from a cached JSON string, with nested groups for new-relation gift rules
 * and product payment state, all parsed in one pass by load.
 */
package com.daltavia.business.gift.common.configuration

import app.serial.JsonSerializable
import cache.CacheStore
import json.JsonUtils
import java.util.ArrayList

class GiftConfiguration : JsonSerializable() {
    var new_relation_gifts: NewRelationGifts? = null
    var product_config: ProductConfig? = null
    var gift_panel_style_test: ArrayList<Int>? = null

    class NewRelationGifts : JsonSerializable() {
        var member_id_suffix: ArrayList<Int>? = null
        var white_list: ArrayList<String>? = null
    }

    class ProductConfig : JsonSerializable() {
        var paid = false
    }
    companion object {
        private const val PREF_KEY_V3CONFIGURATION = "v3configuration"

        fun load(): GiftConfiguration? {
            // A missing cache entry falls back to an empty JSON object, so the parser never
            // receives null input.
            val str: String = CacheStore.cache.getString("v3configuration") ?: "{}"
            return JsonUtils.fromJson(str, GiftConfiguration::class.java)
        }
    }
}
