/*
 * Has the same body as ContentImageBlankListener. A touch on a blank part of the image grid asks
 * the blank listener to open the moment's detail at the item's position, then a moment click is
 * tracked when a dot page is set and the moment has a member.
 */
package com.daltavia.ui.moment.view

import com.daltavia.ui.login.view.MyGridView
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.common.utils.StringUtils

internal class ContentImageDetailBlankListener(private val momentItemView: MomentItemView, private val listener: MomentItemView.OnBlankListener?, private val moment: Moment) : MyGridView.OnTouchBlankListener {

    override fun onTouchBlank() {
        listener?.onMomentDetail(moment, momentItemView.position)
        if (!StringUtils.isEmpty(momentItemView.dotPage) && moment.member != null) {
            momentItemView.dotClickMoment(moment)
        }
    }
}
