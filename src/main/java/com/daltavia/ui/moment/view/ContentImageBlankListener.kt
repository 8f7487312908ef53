/*
 * Treats a touch on a blank part of the moment's image grid as a request to open the moment's
 * detail through the blank listener. It then tracks a moment click when the item view has a dot
 * page and the moment has a member.
 */
package com.daltavia.ui.moment.view

import com.daltavia.ui.login.view.MyGridView
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.common.utils.StringUtils

internal class ContentImageBlankListener(private val momentItemView: MomentItemView, private val listener: MomentItemView.OnBlankListener?, private val moment: Moment) : MyGridView.OnTouchBlankListener {

    override fun onTouchBlank() {
        listener?.onMomentDetail(moment, momentItemView.position)
        if (!StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            momentItemView.dotClickMoment(moment)
        }
    }
}
