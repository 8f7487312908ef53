/*
 * Holds one mutable flag, is_youth_open, which is false until it is assigned.
 */
package com.daltavia.ui.teen_mode.bean

import base.BaseBean

class WelvoMexInfo : BaseBean() {
    var is_youth_open = false
}
