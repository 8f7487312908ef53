/*
 * Holds one nullable string-to-string map per attribute, such as education, salary or smoking;
 * each map stays null until assigned, so readers must handle its absence.
 */
package com.daltavia.model.config

import base.BaseBean

class ConfigAttrs : BaseBean() {
    var blood_type: Map<String, String>? = null
    var drinking: Map<String, String>? = null
    var education: Map<String, String>? = null
    var live_with_parent: Map<String, String>? = null
    var living_condition: Map<String, String>? = null
    var marriage: Map<String, String>? = null
    var need_baby: Map<String, String>? = null
    var profession: Map<String, String>? = null
    var salary: Map<String, String>? = null
    var smoking: Map<String, String>? = null
    var two_place_love: Map<String, String>? = null
}
