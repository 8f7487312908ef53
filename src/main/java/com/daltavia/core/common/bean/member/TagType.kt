/*
 * Serializable group of Tag entries with an id, title and numeric label type; every constructor
 * argument has a default, so it can also be built with no arguments.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import java.util.ArrayList

class TagType(
    @JvmField var id: String? = null,
    @JvmField var title: String? = null,
    @JvmField var tags: ArrayList<Tag>? = null,
    @JvmField var labelType: Int = 0
) : JsonSerializable()
