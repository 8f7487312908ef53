/*
 * Nests nullable settings: a Me section holding a list of monologue text entries, each an id and
 * content pair.
 */
package com.daltavia.home_api.bean

import app.serial.JsonSerializable

class ModuleConfig : JsonSerializable() {
    class Me : JsonSerializable() {
        var monologue_texts: ArrayList<MonologueEditTips>? = null

        class MonologueEditTips(var id: String? = null, var content: String? = null) : JsonSerializable()
    }

    var me: Me? = null
}
