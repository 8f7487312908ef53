/*
 * Wraps a nullable list of MomentGroupAdmin entries under data.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class MomentGroupAdminsBean : BaseBean(), Serializable {

    var data: List<MomentGroupAdmin>? = null

}
