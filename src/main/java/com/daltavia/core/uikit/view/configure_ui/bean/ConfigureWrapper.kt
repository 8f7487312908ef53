/*
 * Top-level holder of the page configuration list, which may be null.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

class ConfigureWrapper : BaseBean() {
    var result: List<ConfigurePageInfo>? = null
}
