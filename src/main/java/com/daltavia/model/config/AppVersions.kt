/*
 * Plain update-record holder: its text fields start null and status starts at 0, a non-forced
 * update.
 */
package com.daltavia.model.config

import base.BaseBean

/**
 * 版本更新信息：status 非 0 为强制更新，url 为安装包下载地址。
 */
class AppVersions : BaseBean() {
    var version_num: String? = null
    var status: Int = 0
    var name: String? = null
    var title: String? = null
    var desc: String? = null
    var url: String? = null
}
