/*
 * Carries one flag that selects plaintext privacy-data upload when true; it defaults to false,
 * meaning encrypted upload.
 */
package com.daltavia.model.config

import base.BaseBean

class PrivacyInfoUploadSetting : BaseBean() {

    /**
     * 上传隐私数据时，字段的明文上传或密文上传，
     * 如果是明文上传，则是 privacy_info_is_plaintext_upload = true
     */
    var privacy_info_is_plaintext_upload: Boolean = false
}
