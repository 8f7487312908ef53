/*
 * Holds an image's file path, pixel width and height, and a compress flag.
 */
package com.daltavia.business.moment.publish.ui.publish.bean

import base.BaseBean

class PublishImageInfoBean : BaseBean() {

    var filePath: String? = null

    var width = 0

    var height = 0

    var isCompress = false
}
