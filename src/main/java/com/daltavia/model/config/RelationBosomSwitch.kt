/*
 * A single flag, enabled by default until the data sets it false.
 */
package com.daltavia.model.config

import base.BaseBean

/**
 * 挚友关系开关
 */
class RelationBosomSwitch : BaseBean() {

    var isEnabled: Boolean = true
}
