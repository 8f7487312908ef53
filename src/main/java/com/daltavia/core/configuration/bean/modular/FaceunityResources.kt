package com.daltavia.core.configuration.bean.modular

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names survive reflection-based parsing.
 */
@Keep
class FaceunityResources {
    var bundle_url: String? = null
    var bundle_md5: String? = null
    var ai_human_assets_bundle_md5: String? = null
    var ai_face_assets_bundle_md5: String? = null
    var ext_libs: Map<String, TalnoTroResources>? = emptyMap()
}
