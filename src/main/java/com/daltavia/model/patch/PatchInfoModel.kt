/*
 * Version and md5 are nullable strings that stay null until filled.
 */
package com.daltavia.model.patch

import base.BaseBean

/**
 * 已安装热修复补丁的信息。
 */
class PatchInfoModel : BaseBean() {
    var patch_version: String? = null
    var patch_md5: String? = null
}
