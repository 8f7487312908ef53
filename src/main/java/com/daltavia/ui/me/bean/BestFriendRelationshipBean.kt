package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * The best-friend relationship switch of the configuration; open 0 turns the feature off.
 */
class BestFriendRelationshipBean : BaseBean() {
    var open: Int = 0
}
