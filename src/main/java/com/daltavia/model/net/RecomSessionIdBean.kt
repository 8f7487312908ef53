/*
 * Holds a single session id string, null until it is filled.
 */
package com.daltavia.model.net

import base.BaseBean

class RecomSessionIdBean : BaseBean() {
    var session_id: String? = null
}
