/*
 * Wraps a red-package list response: the check entries, the package's rose and lottery totals as
 * strings, and a lotteried flag that starts false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class BoostRedPackageLotteryListBean : BaseBean() {
    var boost_redpackage_list: ArrayList<BoostRedPackageCheckBean>? = null
    var red_package: RedPackageBean? = null
    var lotteried: Boolean = false

    class RedPackageBean : BaseBean() {
        var id: String? = null
        var total_rose_count: String? = null
        var total_lottery_count: String? = null
    }
}
