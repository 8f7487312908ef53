package com.daltavia.core.configuration.bean.modular

import androidx.annotation.Keep

/**
 * One extra native library of an effect SDK version: where to download it and its md5.
 */
@Keep
class TalnoTroResources {
    var lib_url: String? = null
    var lib_md5: String? = null
}
