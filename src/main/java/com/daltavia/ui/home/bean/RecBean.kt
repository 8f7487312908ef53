package com.daltavia.ui.home.bean

import base.BaseBean

class RecBean : BaseBean() {

    /**
     * A city as the server names it: its id, name and the id of its province.
     */
    class CityListBean : BaseBean() {
        var id: String? = null
        var name: String? = null
        var parent_id: String? = null
    }
}
