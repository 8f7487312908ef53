package sdk.core

import elderen.LogHelper

object SdkConstants {
    val logger = LogHelper.instance
}
