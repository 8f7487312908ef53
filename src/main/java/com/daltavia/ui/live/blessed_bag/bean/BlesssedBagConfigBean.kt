/*
 * Holds three nullable text fields on top of BaseBean, all starting null.
 */
package com.daltavia.ui.live.blessed_bag.bean

import base.BaseBean

class BlesssedBagConfigBean : BaseBean() {
    var price_content: String? = null
    var but_content: String? = null
    var im_title: String? = null
}
