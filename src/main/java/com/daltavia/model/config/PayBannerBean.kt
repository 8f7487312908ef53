/*
 * Holds two image-and-H5-link pairs for a pay banner: one plain pair and one pair with the screen
 * suffix.
 */
package com.daltavia.model.config

import app.serial.JsonSerializable

class PayBannerBean : JsonSerializable() {
    var imag_url: String? = null

    var h5_url: String? = null

    var imag_url_screen: String? = null

    var h5_url_screen: String? = null

}
